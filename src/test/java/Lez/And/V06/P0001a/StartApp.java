/*
 * Drives the app from its launcher activity through each screen it opens, under Robolectric,
 * against a local app store server serving stubs/sample. The loop builds each started activity,
 * lets `act` play one parent step on it, prints its texts, then follows the next activity it
 * started. `main` runs this test outside a build tool.
 */
package Lez.And.V06.P0001a;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import appstore.AppStoreServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app in Robolectric from its launcher activity, with the app store stand-in serving stubs/sample. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		// The process exit code is 0 only when every test passed, so a script can check it.
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; `getRoot` reports the port actually bound.
		AppStoreServer server = new AppStoreServer(new File("stubs/sample"), 0);
		Helper.setServerRoot(server.getRoot());
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		// Ends when a screen starts no other activity, since `getNextStartedActivity` then returns
		// null.
		while (intent != null) {
			// `setup()` takes the activity through create, start and resume, so its views exist
			// before `act` touches them.
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			act(activity);
			System.out.println(activity.getClass().getSimpleName() + ": " + Helper.texts(activity));
			intent = shadowOf(activity).getNextStartedActivity();
		}
		server.stop();
	}

	/** What a parent does on each screen: open the parents' area, set a gesture and draw it, look at the catalogue. */
	private static void act(Activity activity) {
		// Runs 500 ms of delayed main-looper work first, e.g. the splash screen's 500 ms hand-off
		// to `main`.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		if (activity instanceof main) {
			Helper.find(activity, Button.class).get(0).performClick();
		} else if (activity instanceof LoginActivity && activity.findViewById(R.id.tvNoSetPassword).getVisibility() == View.VISIBLE) {
			// The link is clicked twice in a row while it is visible.
			activity.findViewById(R.id.tvNoSetPassword).performClick();
			activity.findViewById(R.id.tvNoSetPassword).performClick();
		} else if (activity instanceof LoginActivity || activity instanceof SetPasswordActivity) {
			// The same three cells are drawn on both the login and the set-password screen.
			Helper.draw((LocusPassWordView) activity.findViewById(R.id.mLocusPassWordView), 0, 4, 8);
			if (activity instanceof SetPasswordActivity) {
				activity.findViewById(R.id.tvSave).performClick();
			}
		} else if (activity instanceof MainActivity) {
			// Blocks until at least one catalogue row has been added.
			Helper.idleUntil(() -> Helper.find(activity, DownLinTitle.class).size() > 0);
		}
	}
}
