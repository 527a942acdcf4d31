/*
 * Test support shared by the Robolectric tests. It finds views of a type in an activity's tree,
 * draws lock patterns with touch events, and pumps the main looper until a condition holds. It
 * also prepares app state: a served catalogue with its files, downloaded APKs with notes, packages
 * installed in both the package manager shadow and HK_HaveInstall, and a handle on Lez.db. The
 * paths and names match those the app uses.
 */
package Lez.And.V06.P0001a;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import appstore.AppStoreServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

final class Helper {

	static <T extends View> List<T> find(Activity activity, Class<T> type) {
		// Starting at the decor view covers the whole window.
		return find(activity.getWindow().getDecorView(), type);
	}

	static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	/**
	 * Depth-first, parent before children, children in index order; tests use this order when they
	 * index the returned list.
	 */
	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		for (TextView tv : find(activity, TextView.class)) {
			texts.add(tv.getText().toString());
		}
		return texts;
	}

	/** Draws a pattern over the 3x3 points (0..8, row by row) as a finger would. */
	static void draw(LocusPassWordView view, int... points) {
		// Every event in the gesture shares this timestamp.
		long t = SystemClock.uptimeMillis();
		// The loop runs one step past the last point to repeat it as ACTION_UP. For points 0,1,2
		// it sends DOWN at 0, MOVE at 1, MOVE at 2 and UP at 2. At least one point is required.
		for (int k = 0; k <= points.length; k++) {
			int p = points[Math.min(k, points.length - 1)];
			// Point p sits at column p%3 and row p/3, at the cell centre (2c+1)/6 of the size. For
			// example, p=5 gives x = 5/6 width and y = 1/2 height.
			float x = view.getWidth() * (p % 3 * 2 + 1) / 6f, y = view.getHeight() * (p / 3 * 2 + 1) / 6f;
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		}
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	static void idleUntil(BooleanSupplier condition) {
		// Fails the test after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs posted main-thread work; the sleep gives background threads time to
			// progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Serves a catalogue of the titles (version 2.0, 1 Mb, age 2) from the folder and points the app at it. */
	static AppStoreServer serve(File folder, String... titleids) throws IOException {
		String catalogue = "";
		for (int i = 0; i < titleids.length; i++) {
			String id = titleids[i];
			// Each line has the eleven |-separated fields that loadTitleList keeps.
			catalogue += id + "|" + i + "|" + id + ".apk|" + id + ".png|1|name " + id + "|2|1|12|2012-05-01|2.0\n";
			byte[] apk = new byte[30000];
			// Seeding with the index makes each title's bytes repeatable.
			new Random(i).nextBytes(apk);
			Files.write(new File(folder, id + ".apk").toPath(), apk);
			// The relative path needs the tests to run from the module directory.
			Files.copy(new File("src/main/assets/logo01.png").toPath(), new File(folder, id + ".png").toPath());
		}
		Files.write(new File(folder, "productList.txt").toPath(), catalogue.getBytes(StandardCharsets.UTF_8));
		AppStoreServer server = new AppStoreServer(folder, 0);
		setServerRoot(server.getRoot());
		return server;
	}

	/** Points the app at the server, and clears the download state that the app keeps in statics between tests. */
	static void setServerRoot(String root) {
		// commit writes synchronously, so the app reads the new root at once.
		RuntimeEnvironment.getApplication().getSharedPreferences("Lez", Context.MODE_PRIVATE).edit().putString("server", root).commit();
		DownLinTitle.LoadBarNum = 0;
		MainActivity.stopmap.clear();
		MainActivity.m_strInstall = "";
	}

	static File lezdata(String name) {
		return new File(Environment.getExternalStorageDirectory() + "/lezdata/", name);
	}

	/** A downloaded title: its APK and the note DownloadService writes beside it. */
	static void downloaded(String titleid, int size, String version) throws IOException {
		// 100 zero bytes stand in the APK's place; only the file's presence and name matter here.
		Files.write(lezdata(titleid + ".apk").toPath(), new byte[100]);
		// One field per line, read back by IstLinTitleData; tests check the name, size and version
		// from it.
		String note = titleid + "\nhttp://127.0.0.1:1/" + titleid + ".png\n" + size + "\nname " + titleid + "\n2\n1\n12\n" + version + "\n";
		Files.write(lezdata(titleid + ".txt").toPath(), note.getBytes(StandardCharsets.UTF_8));
	}

	static void installed(String titleid, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = titleid;
		// After this the package manager knows the package, so MainActivity.isInstalled returns
		// true for it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		SQLiteDatabase db = db();
		// Age '2' and isvisible '1'; the caller's version goes into titleversion.
		db.execSQL("INSERT INTO HK_HaveInstall values(?,'old','2','1','12',?,'1')", new Object[] { titleid, version });
		db.close();
	}

	static SQLiteDatabase db() {
		// The caller must close the returned database.
		return RuntimeEnvironment.getApplication().openOrCreateDatabase("Lez.db", Context.MODE_PRIVATE, null);
	}
}
