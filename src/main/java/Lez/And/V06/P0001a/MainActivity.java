/*
 * Builds the parents' screen as one scrolling column with two sections. The first lists APKs in
 * the lezdata folder on external storage that have a matching .txt note. The second lists the
 * catalogue stored in HK_TitleList of Lez.db. While the application's loading flag is 0, onCreate
 * fetches the catalogue on a background thread, replaces the table, then posts a rebuild to the
 * main thread. Progress broadcasts update matching rows, and a stopped or finished download leaves
 * HK_DownIngList and triggers a rebuild. Each resume first reconciles HK_HaveInstall with the
 * package manager, then rebuilds.
 */
package Lez.And.V06.P0001a;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//家长区：已下载的主题和服务器上的在线内容
public class MainActivity extends Activity {

	/**
	 * Static, so it lives as long as the process and is shared with any class that reads it;
	 * Helper.setServerRoot clears it between tests.
	 */
	public static Map<String, Integer> stopmap = new HashMap<String, Integer>();//下载进度
	/**
	 * Package name handed to the installer; reflashInstall reads it on the next resume and resets
	 * it to empty, so one pending install is checked once.
	 */
	public static String m_strInstall = "";//正在安装的包名

	private DisplayMetrics m_metric;
	/**
	 * Longer screen side in pixels, used as the scale base against a 1280-pixel design so sizes do
	 * not change with orientation.
	 */
	private int m_height;
	private LinearLayout m_layoutList;
	/**
	 * Online rows from the last resetMenu, searched by the receiver to route progress; cleared and
	 * refilled on every rebuild.
	 */
	private ArrayList<DownLinTitle> m_arrDown = new ArrayList<DownLinTitle>();
	/**
	 * Shared handle that each method opens and closes again before returning, so nothing keeps it
	 * open between calls.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Downloaded APKs and their notes live here, each file named by titleid.
	 */
	private String m_strLezdata = Environment.getExternalStorageDirectory() + "/lezdata/";

	private BroadcastReceiver m_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String titleid = intent.getStringExtra("titleid");
			String rate = intent.getStringExtra("rate");
			// Every online row with this titleid gets the rate; if none matches, only the check
			// below runs.
			for (DownLinTitle dlt : m_arrDown) {
				if (dlt.data.titleid.equals(titleid)) {
					dlt.setLoadProgress(rate);
				}
			}
			// isdown defaults to true, so a broadcast without it only updates progress unless rate
			// is "100". For example, rate "42" without isdown just shows 42%, while a pause (rate
			// "0", isdown false) leaves the queue.
			if (!intent.getBooleanExtra("isdown", true) || "100".equals(rate)) {
				mSQLiteDatabase = openOrCreateDatabase("Lez.db", Context.MODE_PRIVATE, null);
				mSQLiteDatabase.execSQL("DELETE FROM HK_DownIngList WHERE titleid=?", new Object[] { titleid });
				mSQLiteDatabase.close();
				// Rebuild so the row picks up its new state, such as downloaded once its note
				// exists.
				resetMenu();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		m_metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m_metric);
		// For example, 720x1280 in either orientation gives 1280, a scale factor of 1.
		m_height = Math.max(m_metric.widthPixels, m_metric.heightPixels);

		ObservableScrollView sv = new ObservableScrollView(this);
		sv.setBackgroundColor(Color.WHITE);
		m_layoutList = new LinearLayout(this);
		m_layoutList.setOrientation(LinearLayout.VERTICAL);
		sv.addView(m_layoutList);
		setContentView(sv);

		// Registered here and unregistered in onDestroy, so progress reaches this screen only
		// while it exists.
		registerReceiver(m_receiver, new IntentFilter("android.intent.action.MY_RECEIVER"));
		final appcontext app = (appcontext) getApplication();
		// 0 means the catalogue has not been loaded in this process. Success sets it to 1, so
		// later openings reuse HK_TitleList without a network call. A failed fetch leaves it 0, so
		// the next onCreate tries again.
		if (app.getIslodingall() == 0) {
			final String strUrl = appcontext.getServerRoot(this) + "productList.php";
			new Thread() {
				@Override
				public void run() {
					if (loadTitleList(strUrl)) {
						// Only a successful load posts; the flag change and rebuild then happen on
						// the main thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								app.setIslodingall(1);
								resetMenu();
							}
						});
					}
				}
			}.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reconcile installs before rebuilding so the rebuild's HK_HaveInstall lookups see current
		// state.
		reflashInstall();
		resetMenu();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(m_receiver);
		super.onDestroy();
	}

	// 从服务器读取在线内容到HK_TitleList，每行一个主题，字段以|分隔
	private boolean loadTitleList(String strUrl) {
		// All lines are read before the database is touched, so a failed read leaves the stored
		// catalogue intact.
		ArrayList<String[]> arrTitle = new ArrayList<String[]>();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(strUrl).openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
			String str;
			while ((str = in.readLine()) != null) {
				String[] fields = str.split("\\|");
				// Only lines with exactly 11 fields are kept, matching the 11 placeholders below.
				// split drops trailing empty strings, so a line whose last field is empty yields
				// fewer than 11 and is skipped.
				if (fields.length == 11) {
					arrTitle.add(fields);
				}
			}
			in.close();
			c.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			// On any IOException the table is left as it was and the caller does not set the
			// loaded flag.
			return false;
		}
		SQLiteDatabase db = openOrCreateDatabase("Lez.db", Context.MODE_PRIVATE, null);
		// The clear and all inserts commit together. A response with no valid lines still clears
		// the table and returns true.
		db.beginTransaction();
		db.execSQL("DELETE FROM HK_TitleList");
		for (String[] fields : arrTitle) {
			db.execSQL("INSERT INTO HK_TitleList values(?,?,?,?,?,?,?,?,?,?,?)", fields);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	// 安装程序返回后记录已安装的主题，删除已卸载的主题
	private void reflashInstall() {
		mSQLiteDatabase = openOrCreateDatabase("Lez.db", Context.MODE_PRIVATE, null);
		ArrayList<String> arrGone = new ArrayList<String>();
		// Titles whose package is gone are collected first and deleted only after the cursor is
		// closed.
		Cursor cur = mSQLiteDatabase.rawQuery("select titleid from HK_HaveInstall", null);
		while (cur.moveToNext()) {
			if (!isInstalled(cur.getString(0))) {
				arrGone.add(cur.getString(0));
			}
		}
		cur.close();
		for (String titleid : arrGone) {
			mSQLiteDatabase.execSQL("DELETE FROM HK_HaveInstall WHERE titleid=?", new Object[] { titleid });
		}
		// When m_strInstall is empty this path names "lezdata/.txt", but the length check below
		// stops it being used.
		File fileTxt = new File(m_strLezdata + m_strInstall + ".txt");
		// A title is recorded only if an install is pending, its package now exists and its note
		// is still on disk.
		if (m_strInstall.length() > 0 && isInstalled(m_strInstall) && fileTxt.exists()) {
			IstLinTitleData data = new IstLinTitleData(fileTxt.getPath());
			// Deleting first means a reinstall replaces the row instead of adding a second one.
			mSQLiteDatabase.execSQL("DELETE FROM HK_HaveInstall WHERE titleid=?", new Object[] { data.titleid });
			// The version and other fields come from the note; isvisible '1' makes the home screen
			// show it.
			mSQLiteDatabase.execSQL("INSERT INTO HK_HaveInstall (titleid,titlename,titleage,titletype,titleability,titleversion,isvisible) "
					+ "values(?,?,?,?,?,?,'1')", new Object[] { data.titleid, data.titlename, data.age, data.type, data.skill, data.verson });
		}
		mSQLiteDatabase.close();
		// Cleared whatever the outcome, so an abandoned install is not recorded on a later resume.
		m_strInstall = "";
	}

	/**
	 * The titleid is used as the package name; lookup failure means not installed.
	 */
	private boolean isInstalled(String titleid) {
		try {
			getPackageManager().getPackageInfo(titleid, 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	private void addSectionTitle(String strTitle) {
		TextView tvTitle = new TextView(this);
		// Converts m_height*24/1280 pixels to sp by dividing by scaledDensity, truncated to int.
		// For example, 1280 px with scaledDensity 2 gives 12 sp.
		tvTitle.setTextSize((int) (m_height * 24 / (1280 * m_metric.scaledDensity)));
		tvTitle.setTextColor(Color.rgb(136, 161, 95));
		tvTitle.setText(strTitle);
		// Height scales main.ArrHeight[2] by the screen; 60 at 1920 px gives 90 px.
		m_layoutList.addView(tvTitle, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, main.ArrHeight[2] * m_height / 1280));
	}

	// 重建已下载和在线内容两部分
	public void resetMenu() {
		m_layoutList.removeAllViews();
		// Clearing the array stops the receiver from updating rows that are no longer attached.
		m_arrDown.clear();
		// Counts once per row across both sections.
		int back_id = 0;
		addSectionTitle("已下载");
		// listFiles returns null if the folder is missing or unreadable; the downloaded section
		// then stays empty.
		File[] files = new File(m_strLezdata).listFiles();
		if (files != null) {
			for (File f : files) {
				String strPath = f.getPath();
				// An APK without its note beside it is not listed.
				if (strPath.endsWith(".apk") && new File(strPath.substring(0, strPath.length() - 4) + ".txt").exists()) {
					IstLinTitle ilt = new IstLinTitle(this, strPath, m_metric, back_id++, this);
					ilt.reflashLayout();
					m_layoutList.addView(ilt);
				}
			}
		}
		addSectionTitle("在线内容");
		mSQLiteDatabase = openOrCreateDatabase("Lez.db", Context.MODE_PRIVATE, null);
		Cursor cur = mSQLiteDatabase.rawQuery("select * from HK_TitleList", null);
		while (cur.moveToNext()) {
			String titleid = cur.getString(cur.getColumnIndex("titleid"));
			String strVerson = "";
			int downflag = 0;
			Cursor curDown = mSQLiteDatabase.rawQuery("select titleid from HK_DownIngList where titleid=?", new String[] { titleid });
			Cursor curIn = mSQLiteDatabase.rawQuery("select titleversion from HK_HaveInstall where titleid=?", new String[] { titleid });
			// The first matching state wins: a note on disk gives 2, a queued row 1, and an
			// installed row passing UTools.isVision 3; otherwise 0. In MainActivityTest, installed
			// 1.0 against catalogue 2.0 gives 3, while equal versions give 0.
			if (new File(m_strLezdata + titleid + ".txt").exists()) {
				downflag = 2;
			} else if (curDown.getCount() > 0) {
				downflag = 1;
			} else if (curIn.moveToFirst() && UTools.isVision(curIn.getString(0), cur.getString(cur.getColumnIndex("titleversion")))) {
				downflag = 3;
				// The installed version shown on the row, such as 版本：1.0.
				strVerson = curIn.getString(0);
			}
			curDown.close();
			curIn.close();
			// The APK path under lezdata is where this title's download goes.
			DownLinTitle dlt = new DownLinTitle(this, downflag, cur, m_metric, back_id++, strVerson, this, m_strLezdata + titleid + ".apk");
			dlt.reflashLayout();
			m_layoutList.addView(dlt);
			// Only online rows are tracked for progress broadcasts.
			m_arrDown.add(dlt);
		}
		cur.close();
		mSQLiteDatabase.close();
	}
}
