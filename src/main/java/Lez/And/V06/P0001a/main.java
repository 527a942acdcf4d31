/*
 * Children's home screen: a parents' button above a scrolling list built from HK_Expansion rows
 * sorted by titleage. Each row gives one age header, and expanded ages show their visible
 * installed titles in rows beneath. Tapping a header flips its Expansion flag in the database and
 * rebuilds the whole list. Each resume rebuilds too, so titles that MainActivity records appear.
 * Sizes scale the ArrHeight design values against the longer screen side.
 */
package Lez.And.V06.P0001a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

//儿童主界面：按年龄分栏显示已安装的主题
public class main extends Activity {

	// 以1280像素高的设计为准：0-顶栏 1-年龄栏 2-家长区栏目 6-主题行 7-图标 8-按钮
	public static int[] ArrHeight = { 100, 80, 60, 0, 0, 0, 200, 120, 60 };
	/**
	 * titleage is parsed as an index into this array, so stored ages must be 0 to 4.
	 */
	private String[] m_strAge = { "0-1岁", "1-2岁", "2-3岁", "3-4岁", "4-5岁" };

	private DisplayMetrics m_metric;
	private int m_height;
	private LinearLayout m_layoutList;
	private SQLiteDatabase mSQLiteDatabase = null;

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
		m_height = Math.max(m_metric.widthPixels, m_metric.heightPixels);

		LinearLayout M_Linear = new LinearLayout(this);
		M_Linear.setOrientation(LinearLayout.VERTICAL);
		M_Linear.setBackgroundColor(Color.WHITE);

		Button imManage = new Button(this);// 进入家长区
		// Twice as wide as tall: at 1920 px, 100 becomes 150 high and 300 wide.
		imManage.setLayoutParams(new LinearLayout.LayoutParams(
				ArrHeight[0] * 2 * m_height / 1280, ArrHeight[0] * m_height / 1280));
		imManage.setBackgroundResource(R.drawable.management);
		imManage.setText("家长区");
		imManage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(main.this, LoginActivity.class));
				// Finishing means back from the login screen does not return here; its cancel
				// button starts main again.
				finish();
			}
		});
		M_Linear.addView(imManage);

		ObservableScrollView sv = new ObservableScrollView(this);
		m_layoutList = new LinearLayout(this);
		m_layoutList.setOrientation(LinearLayout.VERTICAL);
		sv.addView(m_layoutList);
		M_Linear.addView(sv);
		setContentView(M_Linear);
	}

	@Override
	protected void onResume() {
		super.onResume();
		reflashList();
	}

	// 按HK_Expansion重建各年龄栏
	private void reflashList() {
		m_layoutList.removeAllViews();
		// Kept open in the field until the end of this method because addTitles queries through
		// it.
		mSQLiteDatabase = openOrCreateDatabase("Lez.db", Context.MODE_PRIVATE, null);
		Cursor cur = mSQLiteDatabase.rawQuery("select * from HK_Expansion order by titleage", null);
		while (cur.moveToNext()) {
			// Captured by the click listener, so the flag it flips is the one read when the list
			// was built.
			final IsExpansionData ex = new IsExpansionData(cur);
			TextView tvAge = new TextView(this);
			tvAge.setTextSize((int) (m_height * 24 / (1280 * m_metric.scaledDensity)));
			tvAge.setTextColor(Color.rgb(136, 161, 95));
			tvAge.setText(m_strAge[Integer.parseInt(ex.age)]);
			tvAge.setBackgroundResource(R.drawable.ageline);
			tvAge.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					"1".equals(ex.Expansion) ? R.drawable.jian : R.drawable.jia, 0);
			tvAge.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SQLiteDatabase db = openOrCreateDatabase("Lez.db", Context.MODE_PRIVATE, null);
					db.execSQL("UPDATE HK_Expansion SET Expansion=? WHERE titleage=?",
							new Object[] { "1".equals(ex.Expansion) ? "0" : "1", ex.age });
					db.close();
					// Rebuilds from the database rather than adding or removing rows in place.
					reflashList();
				}
			});
			m_layoutList.addView(tvAge, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, ArrHeight[1] * m_height / 1280));
			if ("1".equals(ex.Expansion)) {
				addTitles(ex.age);
			}
		}
		cur.close();
		mSQLiteDatabase.close();
	}

	// 该年龄已安装且可用的主题，每行六个
	private void addTitles(String age) {
		// Uses the handle reflashList opened; calling this outside reflashList would find it
		// closed.
		Cursor cur = mSQLiteDatabase.rawQuery("select * from HK_HaveInstall where titleage=?", new String[] { age });
		LinearTitle lt = null;
		while (cur.moveToNext()) {
			LinearTitleData data = new LinearTitleData(cur, 0);
			// Only titles with isvisible "1" are shown.
			if (!"1".equals(data.visible)) {
				continue;
			}
			if (lt == null) {
				// A row is started only when a visible title needs it, so no empty row is added.
				lt = new LinearTitle(this, m_metric);
			}
			lt.insertData(data);
			// A full row is added and a new one is started by the next title.
			if (lt.isfull) {
				lt.reflashLayout();
				m_layoutList.addView(lt);
				lt = null;
			}
		}
		// The last, partly filled row is added here; for example, eight visible titles give a full
		// row of six and a row of two.
		if (lt != null) {
			lt.reflashLayout();
			m_layoutList.addView(lt);
		}
		cur.close();
	}
}
