/*
 * Tests the parents' catalogue list. In the first test, six served titles are each put into a
 * known state, checked in catalogue order, then rechecked after version edits without the server.
 * In the second, the server refuses connections, so only the downloaded file and the stored
 * catalogue row show and the loading flag stays 0.
 */
package Lez.And.V06.P0001a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import appstore.AppStoreServer;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void catalogueFromTheServerShowsEachTitleWithItsState() throws Exception {
		// Catalogue order is row order, so index i in states refers to the i-th title here.
		AppStoreServer server = Helper.serve(folder.getRoot(), "Lez.And.V06.PDONE", "Lez.And.V06.PLOAD", "Lez.And.V06.POLD",
				"Lez.And.V06.PNEW", "Lez.And.V06.PSAME", "Lez.And.V06.PNULL");
		Helper.downloaded("Lez.And.V06.PDONE", 1, "2.0");
		SQLiteDatabase db = Helper.db();
		// A queued download with no note on disk gives state 1.
		db.execSQL("INSERT INTO HK_DownIngList (titleid) values('Lez.And.V06.PLOAD')");
		db.close();
		Helper.installed("Lez.And.V06.POLD", "1.0");
		Helper.installed("Lez.And.V06.PSAME", "2.0");
		// A null installed version gives state 0.
		Helper.installed("Lez.And.V06.PNULL", null);

		MainActivity area = Robolectric.setupActivity(MainActivity.class);
		Helper.idleUntil(() -> Helper.find(area, DownLinTitle.class).size() == 6);
		List<DownLinTitle> rows = Helper.find(area, DownLinTitle.class);
		// In order: downloaded, queued, older installed version, not installed, same version, null
		// version.
		int[] states = { 2, 1, 3, 0, 0, 0 };
		for (int i = 0; i < 6; i++) {
			assertEquals(states[i], rows.get(i).getDownState());
		}
		assertEquals("版本：1.0", rows.get(2).m_textDown.getText().toString());
		// The download path is the server root joined with the APK name from the catalogue.
		assertEquals(server.getRoot() + "Lez.And.V06.PNEW.apk", rows.get(3).data.LoadPath);
		assertEquals(1, Helper.find(area, IstLinTitle.class).size());
		// A successful fetch sets the loading flag to 1.
		assertEquals(1, ((appcontext) RuntimeEnvironment.getApplication()).getIslodingall());
		server.stop();

		db = Helper.db();
		db.execSQL("UPDATE HK_HaveInstall SET titleversion='' WHERE titleid='Lez.And.V06.PNULL'");
		db.execSQL("UPDATE HK_TitleList SET titleversion='2'");
		db.execSQL("UPDATE HK_TitleList SET titleversion='' WHERE titleid='Lez.And.V06.POLD'");
		db.close();
		// With the server stopped, resetMenu rereads only the tables. An empty catalogue version
		// for POLD, and an empty installed version against "2" for PNULL, both give state 0.
		area.resetMenu();
		assertEquals(0, Helper.find(area, DownLinTitle.class).get(2).getDownState());
		assertEquals(0, Helper.find(area, DownLinTitle.class).get(5).getDownState());
	}

	@Test
	public void downloadedTitleIsListedAndTheStoredCatalogueStaysWhenTheServerIsDown() throws Exception {
		// Binding and closing a socket yields a port with nothing listening, so the catalogue
		// fetch fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		Helper.setServerRoot("http://127.0.0.1:" + closed.getLocalPort() + "/server/");
		Helper.downloaded("Lez.And.V06.PDONE", 3, "2.5");
		SQLiteDatabase db = Helper.db();
		// Eleven values to match the table's columns.
		db.execSQL("INSERT INTO HK_TitleList values('Lez.And.V06.PKEPT','1','u','p','1','kept','2','1','1','t','1.0')");
		db.close();

		MainActivity area = Robolectric.setupActivity(MainActivity.class);
		// There is no condition to poll for a failed fetch, so the test waits a fixed time, then
		// idles the main looper.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		IstLinTitle listed = Helper.find(area, IstLinTitle.class).get(0);
		List<String> texts = Helper.texts(area);
		assertTrue(texts.contains("name Lez.And.V06.PDONE"));
		assertTrue(texts.contains("版本：2.5"));
		assertEquals(3, listed.data.size);
		// The failed fetch left the stored catalogue row in place.
		assertEquals("kept", Helper.find(area, DownLinTitle.class).get(0).getTitleName());
		assertEquals(0, ((appcontext) RuntimeEnvironment.getApplication()).getIslodingall());
	}
}
