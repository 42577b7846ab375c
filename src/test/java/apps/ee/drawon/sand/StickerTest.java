/*
 * Robolectric tests of stickers in DrawActivity: choosing one from the category dialog, moving,
 * scaling and rotating it with one or two fingers, cancelling it, and capturing the drawing layer.
 * A fresh activity is built before each test, with static draw, history and sticker state cleared.
 * place opens the dialog and adds its first sticker, which is expected as drawLayer's third child.
 * touch builds raw multi-pointer MotionEvents so gestures replay pointer by pointer against
 * ViewSizeStick's position, scale and rotation.
 */
package apps.ee.drawon.sand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import apps.ee.drawon.sand.StickerView.StickerView;
import apps.ee.drawon.sand.activity.DrawActivity;
import apps.ee.drawon.sand.draw.Draw;
import apps.ee.drawon.sand.draw.ViewSizeStick;
import deafpackagname.BitmapCapturer;
import deafpackagname.Stroke;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    DrawActivity a;

    @Before
    public void start() {
        Draw.drawing = null; // its static canvas does not outlive a test
        a = Robolectric.buildActivity(DrawActivity.class).setup().get();
        DrawActivity.clearHistory();
        StickerView.stickers.clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View tap(View root, String id) {
        // Looks the view up by resource name and, before clicking, requires it to be fully on
        // screen: its visible rectangle must match its size, so a clipped or hidden control fails
        // the test.
        View v = root.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
        Rect shown = new Rect();
        assertTrue(id + " shows whole", v.getGlobalVisibleRect(shown) && shown.width() == v.getWidth() && shown.height() == v.getHeight());
        v.performClick();
        idle();
        return v;
    }

    ViewSizeStick place(String icon) {
        tap(a.getWindow().getDecorView(), icon);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.card_recycler_view);
        grid.getChildAt(0).performClick();
        idle();
        // Before placing, drawLayer holds two children with the sticker view at index 1, so a new
        // sticker is expected at index 2.
        return (ViewSizeStick) DrawActivity.drawLayer.getChildAt(2);
    }

    // Fingers firstId, firstId + 1, ... at the given x, y pairs.
    static void touch(View v, int action, int firstId, float... xy) {
        // Each pointer takes two values, x then y; pointer ids count up from firstId, and an odd
        // trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = firstId + i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * ACTION_POINTER_DOWN (5) with pointer index 1 in the index bits, 5 | 1 << 8 = 261: the second
     * finger landing.
     */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Test
    public void stickerDialogSwitchesCategoriesPlacesConfirmsAndClosesToDrawMode() {
        View decor = a.getWindow().getDecorView();
        tap(decor, "iv_sticker_mode");
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView grid = d.findViewById(R.id.card_recycler_view);
        assertEquals(8, grid.getAdapter().getItemCount());
        // Item counts for categories 1 to 5; walking from 5 down to 1 ends on the first category,
        // which the dialog opened on with 8 items.
        int[] counts = {8, 7, 9, 27, 4};
        for (int n = 5; n >= 1; n--) {
            tap(d.getWindow().getDecorView(), "iv_sticker_type" + n);
            assertEquals(counts[n - 1], grid.getAdapter().getItemCount());
            for (int m = 1; m <= 5; m++) {
                View selected = d.findViewById(a.getResources().getIdentifier("iv_sticker_type" + m + "_selected", "id", a.getPackageName()));
                assertEquals(m == n ? View.VISIBLE : View.GONE, selected.getVisibility());
            }
        }
        // Picking a sticker closes the dialog and adds it as drawLayer's third child; confirming
        // with iv_ok then leaves undo history [2].
        grid.getChildAt(1).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(3, DrawActivity.drawLayer.getChildCount());
        assertTrue(DrawActivity.drawLayer.getChildAt(2) instanceof ViewSizeStick);
        assertEquals(1, StickerView.stickers.size());
        tap(decor, "iv_ok");
        assertEquals("[2]", DrawActivity.undoHistory.toString());

        // Closing the dialog by its close icon or by back must both return to draw mode and lock
        // the sticker view.
        for (String close : new String[]{"close icon", "back"}) {
            tap(decor, "iv_sticker_mode");
            d = ShadowDialog.getLatestDialog();
            if (close.equals("back")) d.onBackPressed(); else tap(d.getWindow().getDecorView(), "iv_dialog_close");
            idle();
            assertFalse(close, d.isShowing());
            assertEquals(a.getString(R.string.draw_mode_on), ((TextView) a.findViewById(R.id.tv_mode_text)).getText().toString());
            assertTrue(close, DrawActivity.stickerView.locked);
        }
    }

    @Test
    public void oneFingerMovesAndANewOrLiftedFingerDoesNotJump() {
        ViewSizeStick s = place("iv_sticker");
        float x = s.position.getX(), y = s.position.getY();
        // Finger 0 moves by (30, -10). The POINTER_UP carries no index bits, so it lifts pointer
        // index 0, finger 0. Finger 1 then moves from (300, 300) to (305, 310), adding (5, 10),
        // for a total of (35, 0) with no jump to where the new finger is.
        touch(s, MotionEvent.ACTION_DOWN, 0, 100, 100);
        touch(s, MotionEvent.ACTION_MOVE, 0, 130, 90);
        touch(s, SECOND_DOWN, 0, 130, 90, 300, 300);
        touch(s, MotionEvent.ACTION_POINTER_UP, 0, 130, 90, 300, 300);
        touch(s, MotionEvent.ACTION_MOVE, 1, 305, 310);
        assertEquals(x + 35, s.position.getX(), 0.01);
        assertEquals(y, s.position.getY(), 0.01);
        assertEquals(1f, s.scale, 0);
        assertEquals(0f, s.rotation, 0);
    }

    @Test
    public void spreadingTwoFingersEnlargesAndCoincidentFingersDoNotBreakScale() {
        ViewSizeStick s = place("iv_sticker");
        // Both fingers start at one point, a distance of 0; the checks expect scale 1 when they
        // first spread to 100 apart, and 2 when they reach 200.
        touch(s, MotionEvent.ACTION_DOWN, 0, 100, 100);
        touch(s, SECOND_DOWN, 0, 100, 100, 100, 100);
        touch(s, MotionEvent.ACTION_MOVE, 0, 100, 100, 200, 100);
        assertEquals(1f, s.scale, 0.001);
        touch(s, MotionEvent.ACTION_MOVE, 0, 100, 100, 300, 100);
        assertEquals(2f, s.scale, 0.001);
        assertEquals(0f, s.rotation, 0.001);
    }

    @Test
    public void clockwiseTwistOnScreenIncreasesRotation() {
        ViewSizeStick s = place("iv_sticker");
        // The second finger's offset from the first turns from (100, 0) to (0, 100), a quarter
        // turn that is clockwise on a screen whose y grows downward, so rotation is π/2 while the
        // distance of 100 keeps scale at 1.
        touch(s, MotionEvent.ACTION_DOWN, 0, 100, 100);
        touch(s, SECOND_DOWN, 0, 100, 100, 200, 100);
        touch(s, MotionEvent.ACTION_MOVE, 0, 100, 100, 100, 200);
        assertEquals(Math.PI / 2, s.rotation, 0.001);
        assertEquals(1f, s.scale, 0.001);
    }

    @Test
    public void cancelKeepsTheDrawingWhenNoStickerIsPlacedAndRemovesAPlacedOne() {
        View decor = a.getWindow().getDecorView();
        // Cancelling with nothing placed leaves drawLayer's two children; cancelling a placed
        // sticker detaches it and keeps the sticker view at index 1.
        tap(decor, "iv_cancel");
        assertEquals(2, DrawActivity.drawLayer.getChildCount());
        ViewSizeStick s = place("iv_sticker");
        tap(decor, "iv_cancel");
        assertNull(s.getParent());
        assertSame(DrawActivity.stickerView, DrawActivity.drawLayer.getChildAt(1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void capturedDrawingHoldsTheStickerAndNoPlacingFrame() {
        ViewSizeStick s = place("iv_sticker_mode");
        // Control items are hidden before capturing, and row 8 of the capture must then hold no
        // pure white pixel anywhere along its width.
        StickerView.setControlItemsHidden();
        Bitmap b = new BitmapCapturer(a, DrawActivity.drawLayer).capture();
        // The capture's centre must hold the sticker image's centre pixel, (48, 48).
        assertEquals(s.image.getPixel(48, 48), b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        for (int x = 0; x < b.getWidth(); x++) {
            assertNotEquals(Color.WHITE, b.getPixel(x, 8));
        }
    }
}
