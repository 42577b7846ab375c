/*
 * Robolectric test, run with native graphics so pixels are real, that draws a sand stroke and
 * places a sticker in DrawActivity, then drives the save button through its confirm dialog. The
 * static helpers send touches to the shared static Draw view and run the main looper. The saved
 * JPEG is decoded and checked pixel by pixel against the app's own drawables with a loose colour
 * match, because JPEG shifts colours slightly. Static drawing, history and sticker state is reset
 * first, since it outlives any one activity.
 */
package apps.ee.drawon.sand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;

import apps.ee.drawon.sand.StickerView.StickerView;
import apps.ee.drawon.sand.activity.*;
import apps.ee.drawon.sand.draw.Draw;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveDrawingTest {

    // A finger on the Draw view, then a frame drawn, as the screen does.
    static void touch(int action, float x, float y) {
        Draw d = DrawActivity.drawView;
        d.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // Drawing into a throwaway bitmap of the view's size runs its drawing code as a screen
        // frame would; the view must already be laid out, because Bitmap.createBitmap rejects a
        // zero width or height.
        d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sums the per-channel differences of blue (bits 0-7), green (8-15) and red (16-23), ignoring
     * alpha; for example 0xFF102030 against 0xFF152A30 differs by 0 + 10 + 5 = 15, which is under
     * 40 and so counts as near.
     */
    static boolean near(int a, int b) {
        int d = 0;
        for (int s = 0; s < 24; s += 8) {
            d += Math.abs((a >> s & 255) - (b >> s & 255));
        }
        return d < 40;
    }

    @Test
    public void yesSavesJpegOfSandStrokeAndStickerThenOpensViewer() throws Exception {
        Draw.drawing = null;
        DrawActivity a = Robolectric.buildActivity(DrawActivity.class, new Intent().putExtra("sand_type", 3)).setup().get();
        DrawActivity.clearHistory();
        StickerView.stickers.clear();
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 100, 140);
        touch(MotionEvent.ACTION_UP, 100, 140);
        a.findViewById(R.id.iv_sticker).performClick();
        idle();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.card_recycler_view)).getChildAt(0).performClick();
        idle();

        View save = a.findViewById(R.id.iv_save);
        save.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The No button must close the dialog without creating the Images folder at all.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        File dir = new File(Environment.getExternalStorageDirectory(), "Draw On Sand/Images");
        assertFalse(dir.exists());

        save.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        String name = files[0].getName();
        assertTrue(name, name.matches("\\d{8}_\\d{6}\\.jpeg"));
        byte[] jpeg = Files.readAllBytes(files[0].toPath());
        BitmapFactory.Options o = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(DrawActivity.drawLayer.getWidth(), saved.getWidth());
        assertEquals(DrawActivity.drawLayer.getHeight(), saved.getHeight());
        int sand = BitmapFactory.decodeResource(a.getResources(), R.drawable.sand_smooth).getPixel(0, 0);
        // A spot off the stroke, (300, 400), must match the sand drawable, while (60, 80), the
        // midpoint of the stroke from (20, 20) to (100, 140), must not.
        assertTrue(near(sand, saved.getPixel(300, 400)));
        assertFalse(near(sand, saved.getPixel(60, 80)));
        int sticker = BitmapFactory.decodeResource(a.getResources(), R.drawable.stricker_1).getPixel(48, 48);
        // The sticker drawable's centre pixel, (48, 48), is expected at the centre of the saved
        // image, where the placed sticker lands.
        assertTrue(near(sticker, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));

        assertEquals(a.getString(R.string.save_image), ShadowToast.getTextOfLatestToast());
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is told which image to open by the file name without its .jpeg extension,
        // under the extra key "avairy".
        assertEquals(name.replace(".jpeg", ""), viewer.getStringExtra("avairy"));
    }
}
