/*
 * Checks the home screen against eight installed titles seeded into HK_HaveInstall before each
 * test, one with its last column set to "0". It covers rows of six titles, a section that stays
 * closed across restarts, launching a title and opening the lock.
 */
package Lez.And.V06.P0001a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mainTest {

	@Before
	public void installSevenTitlesAndAHiddenOne() {
		SQLiteDatabase db = Helper.db();
		for (int i = 1; i <= 8; i++) {
			// Seeds packages com.example.t1 to t8 with titles title1 to title8; only t4 gets "0"
			// in the last column, the title the tests expect hidden.
			db.execSQL("INSERT INTO HK_HaveInstall values(?,?,'2','1','12','2.0',?)",
					new Object[] { "com.example.t" + i, "title" + i, i == 4 ? "0" : "1" });
		}
		// The database is closed before any activity is set up.
		db.close();
	}

	@Test
	public void installedTitlesOfAnAgeFillRowsOfSixLeavingHiddenOnesOut() {
		main home = Robolectric.setupActivity(main.class);
		List<LinearTitle> rows = Helper.find(home, LinearTitle.class);
		assertEquals(2, rows.size());
		// The 7 visible titles split as 6 then 1; since t4 is left out, the lone title in the
		// second row is t8.
		assertEquals(6, rows.get(0).childNum);
		assertEquals(1, rows.get(1).childNum);
		assertEquals("com.example.t8", rows.get(1).data00.titleid);
		assertFalse(Helper.texts(home).contains("title4"));
		assertTrue(Helper.texts(home).contains("title5"));
	}

	@Test
	public void closingASectionHidesItsRowsAndStaysClosed() {
		main home = Robolectric.setupActivity(main.class);
		TextView header = null;
		for (TextView tv : Helper.find(home, TextView.class)) {
			if (tv.getText().toString().equals("2-3岁")) {
				header = tv;
			}
		}
		header.performClick();
		assertEquals(0, Helper.find(home, LinearTitle.class).size());

		// A fresh instance still shows no rows, so the closed state outlives the activity; 6 texts
		// remain on screen.
		home = Robolectric.setupActivity(main.class);
		assertEquals(0, Helper.find(home, LinearTitle.class).size());
		assertEquals(6, Helper.texts(home).size());
	}

	@Test
	public void tappingATitleStartsItsMainActivity() {
		main home = Robolectric.setupActivity(main.class);
		LinearTitle row = Helper.find(home, LinearTitle.class).get(0);
		// Child index 1 of the first row holds t2, whose `<package>.main` class is the one
		// launched.
		row.getChildAt(1).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals("com.example.t2", started.getComponent().getPackageName());
		assertEquals("com.example.t2.main", started.getComponent().getClassName());
	}

	@Test
	public void theManagementButtonOpensTheLock() {
		main home = Robolectric.setupActivity(main.class);
		Helper.find(home, Button.class).get(0).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Opening the lock also finishes the home screen.
		assertTrue(home.isFinishing());
	}
}
