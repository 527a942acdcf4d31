/*
 * Application subclass holding four int loading flags shared across the process through getters
 * and setters. At startup it creates the external lezdata folder and the local SQLite tables,
 * before any activity can query them. getServerRoot reads the server address from preferences,
 * falling back to a built-in default.
 */
package Lez.And.V06.P0001a;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

public class appcontext extends Application {

	/** 是否加载所有的标签 */
	private int islodingall = 0;
	// 新歌
	private int islodinNew = 0;
	// 流行
	private int islodinPopular = 0;
	// 推荐
	private int islodinRecommend = 0;

	public int getIslodinNew() {
		return islodinNew;
	}

	public void setIslodinNew(int islodinnew) {
		this.islodinNew = islodinnew;
	}

	public int getIslodinPopular() {
		return islodinPopular;
	}

	public void setIslodinPopular(int islodinpopular) {
		this.islodinPopular = islodinpopular;
	}

	public int getIslodinRecommend() {
		return islodinRecommend;
	}

	public void setIslodinRecommend(int islodinRecommend) {
		this.islodinRecommend = islodinRecommend;
	}

	public int getIslodingall() {
		return islodingall;
	}

	public void setIslodingall(int islodingall) {
		this.islodingall = islodingall;
	}

	/** 应用商店服务器的根地址 */
	public static String getServerRoot(Context context) {
		// The default applies only while nothing is stored under the server key in the private Lez
		// preferences.
		return context.getSharedPreferences("Lez", Context.MODE_PRIVATE)
				.getString("server", "http://www.appstore.example/server/");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// mkdirs creates missing parent folders and returns false if the folder exists; its result
		// is ignored.
		new File(Environment.getExternalStorageDirectory() + "/lezdata/").mkdirs();
		// Reused so HK_DownIngList and HK_TitleList get identical untyped columns.
		String strColumns = "(titleid,titleindex,titleurl,titleurlpic,titlesize,titlename,titleage,titletype,titleability,titletime,titleversion)";
		SQLiteDatabase db = openOrCreateDatabase("Lez.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS HK_HaveInstall (titleid,titlename,titleage,titletype,titleability,titleversion,isvisible)");
		db.execSQL("CREATE TABLE IF NOT EXISTS HK_DownIngList " + strColumns);
		db.execSQL("CREATE TABLE IF NOT EXISTS HK_TitleList " + strColumns);
		db.execSQL("CREATE TABLE IF NOT EXISTS HK_Expansion (titleage,Expansion)");
		Cursor cur = db.rawQuery("select * from HK_Expansion", null);
		// Seeds only an empty table, so relaunches add no duplicates: five rows, titleage 0
		// through 4, each Expansion '1'.
		if (cur.getCount() == 0) {
			for (int i = 0; i <= 4; i++) {
				db.execSQL("INSERT INTO HK_Expansion (titleage,Expansion) values(?,'1')", new Object[] { "" + i });
			}
		}
		cur.close();
		db.close();
	}

}
