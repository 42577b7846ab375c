/*
 * Robolectric tests of the start menu against a local AppListingServer. open writes a JSON answer
 * with a chosen version code and two apps into a temporary file. The server, started on port 8765,
 * serves that file, and open then builds SplashMenuActivity, whose version check goes out over
 * HTTP. until polls the main looper so the delivered callbacks run. The tests cover the update
 * dialog, both ad grids, the exit dialog, privacy links, settings, trending and the permission
 * request.
 */
package apps.ee.drawon.sand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import apps.ee.drawon.sand.MitUtils.AdsGridServiceUtils.SettingsActivity;
import apps.ee.drawon.sand.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import apps.ee.drawon.sand.activity.MainActivity;
import apps.ee.drawon.sand.activity.MyPhotosActivity;
import apps.ee.drawon.sand.activity.SplashMenuActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import listing.AppListingServer;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    AppListingServer service;
    HttpServer server;
    File data;
    SplashMenuActivity menu;

    @Before public void reset() {
        // adDialog is static, so a dialog left by an earlier test would satisfy the null checks
        // and until conditions here.
        SplashMenuActivity.adDialog = null;
    }

    @After public void stop() {
        // Stopping with a delay of 0 frees port 8765 at once for the next test's server; tests
        // that never call open have no server to stop.
        if (server != null) server.stop(0);
    }

    // Serves version code `code` and two listed apps, then opens the menu.
    void open(int code) throws Exception {
        // Only the first call in a test creates the file and starts the server. Later calls
        // rewrite the file before building a new menu.
        if (data == null) {
            data = tmp.newFile();
            server = (service = new AppListingServer(data.getPath())).start(8765);
        }
        // The tests treat 2 as newer and 1 or 0 as not, which fits an installed version code of 1.
        Files.write(data.toPath(), ("{\"version_code\":" + code + ",\"apps\":[{\"name\":\"Sky\",\"package\":\"com.x.sky\"},"
                + "{\"name\":\"Chalk\",\"package\":\"com.x.chalk\"}]}").getBytes());
        menu = Robolectric.buildActivity(SplashMenuActivity.class).setup().get();
    }

    /**
     * Tries up to 100 rounds of 50 ms, about five seconds. Each round runs the due main-looper
     * tasks. The final assert turns a timeout into a failure.
     */
    static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // The answer arrives as a task posted to the main looper, and the paused Robolectric
            // looper runs it only when idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    boolean listed() {
        // The grid becomes visible once listed apps arrive, so visibility signals that the answer
        // was handled.
        return menu.adsGridView.getVisibility() == View.VISIBLE;
    }

    Intent next() {
        return shadowOf(menu).getNextStartedActivity();
    }

    void click(int id) {
        menu.findViewById(id).performClick();
    }

    @Test public void j1MenuSendsVersionCheck() throws Exception {
        open(1);
        // requests counts what the server received, proving the menu sent the check on start.
        until(() -> service.requests > 0);
    }

    @Test public void j2NewerVersionShowsUpdateDialog() throws Exception {
        open(2);
        until(() -> SplashMenuActivity.adDialog != null);
        // Kept so the later until can tell the second dialog apart from this one.
        AlertDialog d = SplashMenuActivity.adDialog;
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Update opens the store page for the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=apps.ee.drawon.sand", next().getDataString());
        // A second check builds a fresh dialog, used for the negative button.
        menu.fetchVersionCode();
        until(() -> SplashMenuActivity.adDialog != d);
        SplashMenuActivity.adDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SplashMenuActivity.adDialog.isShowing());
    }

    @Test public void j3ListedAppsFillBothGrids() throws Exception {
        open(1);
        until(this::listed);
        assertEquals(View.VISIBLE, menu.adsTextLayout.getVisibility());
        GridView grid = menu.adsGridView;
        assertEquals(2, grid.getCount());
        // Position 1 of the menu grid is the second listed app, Chalk.
        grid.performItemClick(null, 1, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.x.chalk", next().getDataString());
        // The exit dialog has its own grid and label, filled from exitAds with the same two
        // entries.
        click(R.id.btn_exit);
        Dialog exit = ShadowDialog.getLatestDialog();
        grid = exit.findViewById(R.id.ads_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.layout_bdadstext).getVisibility());
        // getView with a null convertView builds a fresh row, whose TextView shows the app's name.
        assertEquals("Sky", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
        grid.performItemClick(null, 0, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.x.sky", next().getDataString());
    }

    @Test public void j4ExitDialogAndPrivacy() {
        menu = Robolectric.buildActivity(SplashMenuActivity.class).setup().get();
        // Back shows the exit dialog rather than finishing the menu.
        menu.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // No closes the dialog and keeps the menu running.
        exit.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());
        click(R.id.btn_exit);
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.privacy).performClick();
        // The privacy control in the exit dialog and text_privacy on the menu both open this one
        // string resource.
        String policy = menu.getString(R.string.privacy_policy_url);
        assertEquals(policy, next().getDataString());
        click(R.id.text_privacy);
        assertEquals(policy, next().getDataString());
        exit.findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertFalse(exit.isShowing());
        assertTrue(menu.isFinishing());
    }

    @Test public void j5SettingsAndTrending() {
        menu = Robolectric.buildActivity(SplashMenuActivity.class).setup().get();
        click(R.id.btn_setting);
        Intent i = next();
        assertEquals(SettingsActivity.class.getName(), i.getComponent().getClassName());
        // setup is run so each screen must start without throwing.
        Robolectric.buildActivity(SettingsActivity.class, i).setup();
        click(R.id.btn_trending);
        i = next();
        assertEquals(TrendingAppActivity.class.getName(), i.getComponent().getClassName());
        Robolectric.buildActivity(TrendingAppActivity.class, i).setup();
    }

    @Test public void j6StartAndMyCreationsWithPermission() {
        // With the permission granted, start and my creations both launch their screens directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        menu = Robolectric.buildActivity(SplashMenuActivity.class).setup().get();
        click(R.id.btn_start);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.btn_mycreation);
        assertEquals(MyPhotosActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test public void missingPermissionIsRequested() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int id : new int[] {R.id.btn_start, R.id.btn_mycreation}) {
            // A new menu for each button, so the recorded permission request belongs to that click
            // alone.
            menu = Robolectric.buildActivity(SplashMenuActivity.class).setup().get();
            click(id);
            // Robolectric records a permission request as a started activity with this action.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
            assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                    shadowOf(menu).getLastRequestedPermission().requestedPermissions);
        }
    }

    @Test public void sameOrOlderVersionShowsNothing() throws Exception {
        for (int code : new int[] {1, 0}) {
            open(code);
            until(this::listed);
            // Equal and older codes both leave adDialog null, while the apps still load.
            assertNull(SplashMenuActivity.adDialog);
        }
    }

    @Test public void noAnswerShowsNothing() throws Exception {
        // Without open no server is listening, so the check fails and only VersionErrorListener's
        // log entry appears.
        menu = Robolectric.buildActivity(SplashMenuActivity.class).setup().get();
        until(() -> !ShadowLog.getLogsForTag("VersionErrorListener").isEmpty());
        assertNull(SplashMenuActivity.adDialog);
        // The grid stays hidden because no apps arrived.
        assertFalse(listed());
    }
}
