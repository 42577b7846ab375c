/*
 * Robolectric tests of saving, sharing, browsing and deleting drawings in the Images folder of
 * external storage, which DrawActivity, the MyPhotosActivity grid and the FullScreenImageActivity
 * pager share. Tests prepare the folder with empty files and build activities through setup. Each
 * started intent is followed by hand, because Robolectric records an intent instead of launching
 * it. Static state in AppState and Draw is reset before each test, and the helpers idle the main
 * looper so posted work such as dialog clicks, fragment commits and banner callbacks runs before
 * the checks.
 */
package apps.ee.drawon.sand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.*;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import apps.ee.drawon.sand.StickerView.StickerView;
import apps.ee.drawon.sand.activity.*;
import apps.ee.drawon.sand.draw.Draw;
import deafpackagname.AppState;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest {
    /**
     * The folder the app saves into and the grid reads from; tests inspect it directly for what
     * was written or deleted.
     */
    File dir = new File(Environment.getExternalStorageDirectory(), "Draw On Sand/Images");

    @Before
    public void reset() {
        AppState.currentFragment = "";
        Draw.drawing = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates empty files under these names; with no names it only makes the folder.
     */
    void saved(String... names) throws Exception {
        dir.mkdirs();
        for (String n : names) {
            new File(dir, n).createNewFile();
        }
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static DrawActivity draw() {
        DrawActivity a = start(DrawActivity.class, null);
        // History and the sticker list are static, so a new activity alone would inherit strokes
        // and stickers from an earlier test.
        DrawActivity.clearHistory();
        StickerView.stickers.clear();
        return a;
    }

    static GridView grid(MyPhotosActivity m) {
        // Idling first lets the fragment transaction commit, so the fragment in simpleFrameLayout
        // exists and its root view is the GridView.
        idle();
        return (GridView) m.getSupportFragmentManager().findFragmentById(R.id.simpleFrameLayout).getView();
    }

    static String page(Activity v) {
        // Joins the current-page and total-page texts so a test can compare them as one string
        // such as "2 / 3".
        return "" + ((TextView) v.findViewById(R.id.tv_current_page)).getText() + ((TextView) v.findViewById(R.id.tv_total_page)).getText();
    }

    static void deleteAll(MyPhotosActivity m, int button) {
        m.findViewById(R.id.iv_all_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    FullScreenImageActivity tapInGrid(MyPhotosActivity m, int i) {
        GridView g = grid(m);
        g.performItemClick(g.getChildAt(i), i, i);
        // Robolectric only records the viewer intent the tap fires, so the viewer is built from
        // that intent here.
        return start(FullScreenImageActivity.class, shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void saveAndShareNeedAStrokeOrASticker() {
        DrawActivity a = draw();
        // With no stroke and no sticker, save and share each only show a toast: no confirm dialog
        // opens and no folder is made.
        a.findViewById(R.id.iv_save).performClick();
        assertEquals(a.getString(R.string.save_toast), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_share).performClick();
        assertEquals(a.getString(R.string.share_text), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(dir.exists());

        a.findViewById(R.id.iv_sticker).performClick();
        idle();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.card_recycler_view)).getChildAt(0).performClick();
        // One placed sticker is enough for save to ask for confirmation.
        a.findViewById(R.id.iv_save).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void shareSavesTheDrawingAndOffersTheFile() {
        DrawActivity a = draw();
        Draw d = DrawActivity.drawView;
        // A down at (10, 10) and an up at (90, 90) with no move between them make one stroke.
        d.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        d.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 90, 90, 0));
        // Share saves first, then offers the saved file through a chooser that wraps an
        // ACTION_SEND intent carrying a file URI.
        a.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(dir.listFiles()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void myCreationsNewestFirstAsViewerTapOpensThatImage() throws Exception {
        saved("20240101_000002.jpeg", "20250101_000000.jpeg", "notes.txt", "20240101_000003.jpeg");
        MyPhotosActivity m = start(MyPhotosActivity.class, null);
        // Of the four files only the three .jpeg ones are listed, and the expected order is by
        // name, descending.
        assertEquals(3, grid(m).getCount());
        assertEquals(Arrays.asList(new File(dir, "20250101_000000.jpeg"), new File(dir, "20240101_000003.jpeg"),
                new File(dir, "20240101_000002.jpeg")), m.photoList);
        // Index 2 is the last cell, so the viewer opens on the third of three over the same list.
        FullScreenImageActivity v = tapInGrid(m, 2);
        assertEquals(m.photoList, v.displayFiles);
        assertEquals("3 / 3", page(v));
    }

    @Test
    public void viewerSwipesSharesViaFileProviderAndCloses() throws Exception {
        saved("1.jpeg", "2.jpeg", "3.jpeg");
        // Tapping index 0 opens the viewer on the first image, and paging to item 1 updates the
        // counter.
        FullScreenImageActivity v = tapInGrid(start(MyPhotosActivity.class, null), 0);
        assertEquals("1 / 3", page(v));
        v.viewPager.setCurrentItem(1);
        assertEquals("2 / 3", page(v));
        v.findViewById(R.id.iv_share_image).performClick();
        Intent send = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing from the viewer goes through a content URI of the app's file provider, with the
        // folder's space percent-encoded.
        assertEquals("content://apps.ee.drawon.sand.provider/external_files/Draw%20On%20Sand/Images/2.jpeg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        v.findViewById(R.id.iv_close_pager).performClick();
        assertTrue(v.isFinishing());
    }

    @Test
    public void deleteAllAsksNoKeepsYesEmptiesTheGrid() throws Exception {
        saved("1.jpeg", "2.jpeg");
        MyPhotosActivity m = start(MyPhotosActivity.class, null);
        // No leaves both files; Yes empties the folder but keeps the folder itself, since
        // dir.list() must still return an array.
        deleteAll(m, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, dir.list().length);
        deleteAll(m, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, dir.list().length);
        assertEquals(0, grid(m).getCount());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoKeepsTheDrawingAndSharesNothing() throws Exception {
        // A file where the Images folder goes, so no image can be written in it.
        dir.getParentFile().mkdirs();
        dir.createNewFile();
        DrawActivity a = draw();
        DrawActivity.drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        DrawActivity.drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 90, 90, 0));
        // Save is confirmed but the write fails: the failure toast shows, the one stroke is kept,
        // and share then starts nothing and leaves the activity open.
        a.findViewById(R.id.iv_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Draw.strokes.size());
        a.findViewById(R.id.iv_share).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void nothingSavedEmptyGridDeleteAllCopesBackLeaves() {
        // Opened with no intent and nothing saved, the viewer shows "1 / 0" whether or not
        // AppState says it came from the photos fragment.
        for (String from : new String[]{"MyPhotosFragment", ""}) {
            AppState.currentFragment = from;
            assertEquals("1 / 0", page(start(FullScreenImageActivity.class, null)));
        }
        MyPhotosActivity m = start(MyPhotosActivity.class, null);
        assertEquals(0, grid(m).getCount());
        // Delete all on an empty grid must not fail and keeps the count at 0.
        deleteAll(m, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, grid(m).getCount());
        m.findViewById(R.id.iv_back_my_photos).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void bannerHidesOnNoFillAndStaysWithoutNetwork() throws Exception {
        // Only the folder is made, so the photos screens start with an empty list.
        saved();
        // First pass, with a network: AdView answers each load with a posted no-fill failure that
        // idle runs, and every banner is expected hidden. The network is then removed, and in the
        // second pass every banner is expected to stay visible.
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            for (Class<? extends Activity> c : Arrays.asList(MainActivity.class, DrawActivity.class, MyPhotosActivity.class, FullScreenImageActivity.class)) {
                Activity a = start(c, null);
                idle();
                assertEquals(c.getSimpleName(), visibility, a.findViewById(R.id.adView).getVisibility());
            }
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
    }
}
