/*
 * Robolectric tests drive the parents' area against a local AppStoreServer that serves one title.
 * A tap records a service start, the test runs DownloadService from that intent by hand, and then
 * idles the main looper until background work shows. They check the downloaded bytes and note,
 * progress broadcasts, the refusal when LoadBarNum is 5, resumption of a partial file, failure
 * handling, install and uninstall intents, and deletion. Each test gets a fresh folder and server.
 */
package Lez.And.V06.P0001a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import appstore.AppStoreServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	/**
	 * Used as the package name, the server file names and the lezdata file names.
	 */
	private static final String ID = "Lez.And.V06.P3E008";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private AppStoreServer server;
	private Application app;

	@Before
	public void serve() throws Exception {
		// Writes the catalogue and APK, points the app at the server and clears the app's static
		// download state.
		server = Helper.serve(folder.getRoot(), ID);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		server.stop();
	}

	private MainActivity openArea() {
		MainActivity area = Robolectric.setupActivity(MainActivity.class);
		// Waits for the background catalogue fetch to produce the single online row.
		Helper.idleUntil(() -> Helper.find(area, DownLinTitle.class).size() == 1);
		return area;
	}

	private static DownLinTitle row(MainActivity area) {
		return Helper.find(area, DownLinTitle.class).get(0);
	}

	/**
	 * Returns the first recorded broadcast with this rate and isdown. The default of !isdown means
	 * a broadcast without isdown never matches.
	 */
	private Intent broadcast(String rate, boolean isdown) {
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (rate.equals(intent.getStringExtra("rate")) && intent.getBooleanExtra("isdown", !isdown) == isdown) {
				return intent;
			}
		}
		return null;
	}

	/**
	 * Taps the latest dialog's positive button, then idles so work it posts runs before the
	 * asserts.
	 */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tappingATitleDownloadsItShowsProgressThenOffersInstall() throws Exception {
		MainActivity area = openArea();
		row(area).m_button.performClick();
		// The tap alone moves the row to state 1 before any service runs.
		assertEquals(1, row(area).getDownState());
		Intent start = shadowOf(app).getNextStartedService();
		// Robolectric only records the startService intent, so the test builds and starts the
		// service itself.
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		// Waits until the downloaded section shows the title and the server reports a count of 1
		// for P3E008.
		Helper.idleUntil(() -> Helper.find(area, IstLinTitle.class).size() == 1 && server.getCount("P3E008") == 1);

		// The saved APK must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), ID + ".apk").toPath()),
				Files.readAllBytes(Helper.lezdata(ID + ".apk").toPath()));
		assertEquals("name " + ID, new IstLinTitleData(Helper.lezdata(ID + ".txt").getPath()).titlename);
		assertTrue(broadcast("2", true) != null);
		assertEquals(2, row(area).getDownState());
		assertEquals("100%", row(area).m_textInf.getText().toString());
		SQLiteDatabase db = Helper.db();
		assertEquals(0, db.rawQuery("select * from HK_DownIngList", null).getCount());
		db.close();
		// The download counter returns to 0 once the download has finished.
		assertEquals(0, DownLinTitle.LoadBarNum);

		// No isdown extra, so the receiver only updates the row's progress text.
		app.sendBroadcast(new Intent("android.intent.action.MY_RECEIVER").putExtra("titleid", ID).putExtra("rate", "42"));
		Helper.idleUntil(() -> row(area).m_textInf.getText().toString().equals("42%"));
	}

	@Test
	public void aPartialDownloadIsResumedFromWhereItStopped() throws Exception {
		byte[] whole = Files.readAllBytes(new File(folder.getRoot(), ID + ".apk").toPath());
		// Leaves the first 12345 bytes on disk; the test then checks only that the final file
		// equals the served one.
		Files.write(Helper.lezdata(ID + ".apk").toPath(), Arrays.copyOf(whole, 12345));
		Intent start = new Intent(app, DownloadService.class).putExtra("titleid", ID).putExtra("LoadPath", server.getRoot() + ID + ".apk")
				.putExtra("index", "0").putExtra("size", "1");
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		Helper.idleUntil(() -> Helper.lezdata(ID + ".txt").exists());
		assertArrayEquals(whole, Files.readAllBytes(Helper.lezdata(ID + ".apk").toPath()));
	}

	@Test
	public void aSixthDownloadWaitsAndAPauseIsBroadcastAsNotDownloading() {
		MainActivity area = openArea();
		// With the counter at 5 the tap shows the list-full dialog and starts no service.
		DownLinTitle.LoadBarNum = 5;
		row(area).m_button.performClick();
		assertEquals("下载列表已满，请稍后", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(app).getNextStartedService());

		DownLinTitle.LoadBarNum = 0;
		row(area).m_button.performClick();
		// downState false asks the running service to stop this title; a broadcast with rate "0"
		// and isdown false is expected.
		Intent pause = new Intent(app, DownloadService.class).putExtra("titleid", ID).putExtra("downState", false);
		Robolectric.buildService(DownloadService.class, pause).create().startCommand(0, 1);
		Helper.idleUntil(() -> broadcast("0", false) != null);
		assertEquals(ID, broadcast("0", false).getStringExtra("titleid"));
	}

	@Test
	public void aFailedDownloadIsBroadcastAndFreesItsPlace() throws Exception {
		// With the APK gone from the server folder, the download cannot succeed.
		new File(folder.getRoot(), ID + ".apk").delete();
		MainActivity area = openArea();
		row(area).m_button.performClick();
		Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Helper.idleUntil(() -> broadcast("0", false) != null);
		assertEquals(0, row(area).getDownState());
		// The failed download gives back its place in the counter and leaves the queue table.
		assertEquals(0, DownLinTitle.LoadBarNum);
		SQLiteDatabase db = Helper.db();
		assertEquals(0, db.rawQuery("select * from HK_DownIngList", null).getCount());
		db.close();
	}

	@Test
	public void installOpensTheInstallerOrAsksToUninstallAnOldVersion() throws Exception {
		// A downloaded note with size 1 and version 2.0, with no package installed yet.
		Helper.downloaded(ID, 1, "2.0");
		MainActivity area = openArea();
		// The first button on a downloaded row starts install; the second (see below) deletes.
		Helper.find(Helper.find(area, IstLinTitle.class).get(0), Button.class).get(0).performClick();
		Intent install = shadowOf(area).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(Helper.lezdata(ID + ".apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Set for the next resume, when reflashInstall checks whether the package appeared.
		assertEquals(ID, MainActivity.m_strInstall);

		// An older installed version makes the install button ask to uninstall first.
		Helper.installed(ID, "1.0");
		Helper.find(Helper.find(area, IstLinTitle.class).get(0), Button.class).get(0).performClick();
		assertEquals("系统安装有旧版本,需要卸载,你确定卸载吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		confirm();
		Intent uninstall = shadowOf(area).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + ID, uninstall.getDataString());

		SQLiteDatabase db = Helper.db();
		// A null installed version still leads to the uninstall question.
		db.execSQL("UPDATE HK_HaveInstall SET titleversion=NULL");
		db.close();
		// Reset so the dialog read next is the one this tap opens.
		ShadowAlertDialog.reset();
		Helper.find(Helper.find(area, IstLinTitle.class).get(0), Button.class).get(0).performClick();
		assertEquals("系统安装有旧版本,需要卸载,你确定卸载吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void deleteRemovesTheApkAndItsNoteAfterConfirmation() throws Exception {
		Helper.downloaded(ID, 1, "2.0");
		MainActivity area = openArea();
		Helper.find(Helper.find(area, IstLinTitle.class).get(0), Button.class).get(1).performClick();
		assertTrue(Helper.lezdata(ID + ".apk").exists());
		confirm();
		assertFalse(Helper.lezdata(ID + ".apk").exists());
		assertFalse(Helper.lezdata(ID + ".txt").exists());
		assertEquals(0, Helper.find(area, IstLinTitle.class).size());
		// After deletion the downloaded section is empty and the online row returns to state 0.
		assertEquals(0, row(area).getDownState());
	}

	@Test
	public void anInstallReportedByThePackageManagerAppearsOnTheHomeScreen() throws Exception {
		Helper.downloaded(ID, 1, "2.0");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Helper.find(Helper.find(controller.get(), IstLinTitle.class).get(0), Button.class).get(0).performClick();
		controller.pause();
		Helper.installed(ID, "ignored");
		SQLiteDatabase db = Helper.db();
		// The table is emptied so the row must come from reflashInstall reading the note; that is
		// why the version passed above does not matter.
		db.execSQL("DELETE FROM HK_HaveInstall");
		db.close();
		// Resume runs reflashInstall, which records the title and clears m_strInstall.
		controller.resume();
		assertEquals("", MainActivity.m_strInstall);

		main home = Robolectric.setupActivity(main.class);
		// The home screen, built from HK_HaveInstall, shows the title in its first slot.
		assertEquals(ID, Helper.find(home, LinearTitle.class).get(0).data00.titleid);
	}
}
