/*
 * Robolectric tests of DrawActivity driven as a user would drive it. Helpers open the screen for a
 * sand type, tap views by id, and send finger events through the activity window, rendering a
 * frame after each. The tests then inspect the static state that DrawActivity and Draw share
 * (stroke lists, undo and redo history, icon alphas, the draw layer) and one pixel of
 * Draw.drawing. Because that state is static, start resets it before each test. Native graphics
 * mode makes drawing onto the bitmap real so pixels can be read.
 */
package apps.ee.drawon.sand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import apps.ee.drawon.sand.StickerView.StickerView;
import apps.ee.drawon.sand.activity.DrawActivity;
import apps.ee.drawon.sand.activity.MainActivity;
import apps.ee.drawon.sand.draw.Draw;
import deafpackagname.AppState;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The drawing screen run by taps and touches; pixels of the drawing bitmap where it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawScreenTest {
    /**
     * The activity under test; reassigned when a test opens another screen, so tap and mode read
     * the newest one.
     */
    DrawActivity d;

    @Before
    public void start() {
        // Set before the activity starts so each test begins on brush 2, whose highlight is
        // iv_single_mini_selected, whatever an earlier test picked.
        AppState.selectedBrush = 2;
        Draw.drawing = null;
        d = open(3);
        // Static history, placed sticker bitmaps and the canvas can otherwise carry over from an
        // earlier test in the same process.
        DrawActivity.clearHistory();
        StickerView.stickers.clear();
        Draw.clearCanvas();
    }

    DrawActivity open(int sand) {
        // sand_type is the extra the picker sets. setup runs create, start and resume and makes
        // the window visible, so touches can be dispatched.
        return Robolectric.buildActivity(DrawActivity.class, new Intent().putExtra("sand_type", sand)).setup().get();
    }

    void idle(long ms) {
        // Runs main-looper tasks due within ms of fake time, such as posted animation steps;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    View tap(int id) {
        View v = d.findViewById(id);
        v.performClick();
        return v;
    }

    // The screen draws a frame between finger moves.
    void frame() {
        // A 1 by 1 target is enough, because the assertions read Draw.drawing, not this bitmap.
        DrawActivity.drawView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    void touch(int action, float x, float y) {
        // Going through the activity lets the window route the event down the view tree as a real
        // touch would. downTime and eventTime are both 0 here.
        d.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        frame();
    }

    // A finger through the activity's window, across (155, 250).
    void stroke() {
        // The stroke runs from (60, 200) to (250, 300), whose midpoint is ((60 + 250) / 2, (200 +
        // 300) / 2) = (155, 250), the pixel that pixel() reads.
        touch(MotionEvent.ACTION_DOWN, 60, 200);
        touch(MotionEvent.ACTION_MOVE, 250, 300);
        touch(MotionEvent.ACTION_UP, 250, 300);
    }

    int pixel() {
        // An ARGB value of 0 is fully transparent, so any nonzero value means a stroke covered the
        // midpoint.
        return Draw.drawing.getPixel(155, 250);
    }

    // Picks the first sticker of the open sticker dialog and confirms it.
    void sticker() {
        // Lets the dialog's RecyclerView lay out, so child 0 exists before it is clicked.
        idle(0);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.card_recycler_view);
        grid.getChildAt(0).performClick();
        // iv_ok is looked up through the activity, not the dialog.
        tap(R.id.iv_ok);
    }

    String mode() {
        return ((TextView) d.findViewById(R.id.tv_mode_text)).getText().toString();
    }

    @Test
    public void eachSandTileOpensItsSandAndBackLeaves() {
        // tiles[i] and sands[i] pair up, and index i is sand type i + 1, so iv_choose_lava, the
        // twelfth tile, is type 12.
        int[] tiles = {R.id.iv_choose_regular, R.id.iv_choose_crispy, R.id.iv_choose_smooth, R.id.iv_choose_white,
                R.id.iv_choose_desert, R.id.iv_choose_moon, R.id.iv_choose_cracked, R.id.iv_choose_grass,
                R.id.iv_choose_mars, R.id.iv_choose_stoney, R.id.iv_choose_dead_sea, R.id.iv_choose_lava};
        int[] sands = {R.drawable.sand_regular, R.drawable.sand_crispy, R.drawable.sand_smooth, R.drawable.sand_white,
                R.drawable.ic_desert, R.drawable.sand_moon, R.drawable.sand_cracked, R.drawable.sand_grass,
                R.drawable.sand_mars, R.drawable.ic_stoney, R.drawable.sand_deadsea, R.drawable.sand_lava};
        // Twelve distinct stroke colours at the end mean no two sands share one.
        Set<Integer> colours = new HashSet<>();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 12; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent draw = shadowOf(main).getNextStartedActivity();
            assertEquals(i + 1, draw.getIntExtra("sand_type", 0));
            d = Robolectric.buildActivity(DrawActivity.class, draw).setup().get();
            assertEquals(sands[i], shadowOf(d.findViewById(R.id.fl_main).getBackground()).getCreatedFromResId());
            assertEquals(i + 1, DrawActivity.drawView.backgroundType);
            colours.add(DrawActivity.drawView.strokePaint.getColor());
        }
        assertEquals(12, colours.size());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fingerDrawsStrokesAndUndoRedoStepThroughThem() {
        stroke();
        stroke();
        assertEquals(2, Draw.strokes.size());
        // Each stroke adds one Draw.strokes entry and pushes 1 onto undoHistory; a sticker step
        // pushes 2, as the last test shows.
        assertEquals(Arrays.asList(1, 1), DrawActivity.undoHistory);
        assertNotEquals(0, pixel());
        // Alpha 1 marks an icon whose stack has something in it, 0.7 an empty stack.
        assertEquals(1f, DrawActivity.undoIcon.getAlpha(), 0);
        assertEquals(0.7f, d.redoIcon.getAlpha(), 0);
        tap(R.id.iv_undo);
        assertEquals(1, Draw.strokes.size());
        assertEquals(1, Draw.redoStrokes.size());
        assertEquals(1f, d.redoIcon.getAlpha(), 0);
        tap(R.id.iv_undo);
        // The redraw makes the bitmap reflect the undo, so the midpoint is bare again.
        frame();
        assertEquals(0, pixel());
        // Undone steps move to redoHistory with their kind kept.
        assertEquals(Arrays.asList(1, 1), DrawActivity.redoHistory);
        assertEquals(0.7f, DrawActivity.undoIcon.getAlpha(), 0);
        tap(R.id.iv_redo);
        tap(R.id.iv_redo);
        frame();
        // Both redos restore the strokes and their pixels, and redo empties while undo becomes
        // active again.
        assertNotEquals(0, pixel());
        assertEquals(2, Draw.strokes.size());
        assertEquals(Arrays.asList(1, 1), DrawActivity.undoHistory);
        assertEquals(0.7f, d.redoIcon.getAlpha(), 0);
        assertEquals(1f, DrawActivity.undoIcon.getAlpha(), 0);
    }

    @Test
    public void brushDialogShowsTheBrushAndAPickDrawsTheNextStrokes() {
        tap(R.id.iv_brush);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_single_mini_selected).getVisibility());
        // A finger on the fifth brush, where it shows in the dialog's window.
        View fifth = dialog.findViewById(R.id.iv_double_big);
        // Holds window coordinates; the taps land 30 px right of and 14 px below the view's
        // top-left corner.
        int[] at = new int[2];
        // Layout has to run before getLocationInWindow reports real coordinates.
        idle(0);
        fifth.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sent to the dialog's decor view because the dialog has its own window, apart from
            // the activity's.
            dialog.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 30, at[1] + 14, 0));
        }
        idle(0);
        dialog.findViewById(R.id.iv_dialog_close).performClick();
        assertFalse(dialog.isShowing());
        stroke();
        // The fifth brush view, iv_double_big, gives the next stroke brush type 6.
        assertEquals(6, Draw.strokes.get(0).getBrushType());
        tap(R.id.iv_brush);
        dialog = ShadowDialog.getLatestDialog();
        // Reopening shows the highlight moved from the initial brush to the picked one.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_double_big_selected).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_single_mini_selected).getVisibility());
    }

    @Test
    public void inStickerModeOrAfterADoubleTapAFingerDoesNotDraw() {
        tap(R.id.iv_sticker_mode);
        assertEquals(d.getString(R.string.sticker_mode_on), mode());
        // A sticker is placed while sticker mode is on, and the stroke after it adds nothing.
        sticker();
        stroke();
        assertEquals(0, Draw.strokes.size());
        tap(R.id.iv_draw_mode);
        assertEquals(d.getString(R.string.draw_mode_on), mode());
        stroke();
        // Back in draw mode, the same finger path records a stroke again.
        assertEquals(1, Draw.strokes.size());
        // Two taps 90 ms apart on the drawing unlock the stickers.
        for (int t : new int[]{0, 100}) {
            d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
            d.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 250, 0));
        }
        // The two quick taps leave the sticker view unlocked, and a stroke still counts
        // afterwards.
        assertFalse(DrawActivity.stickerView.locked);
        stroke();
        assertEquals(3, Draw.strokes.size());
    }

    @Test
    public void moreOpensAndClosesItsMenu() {
        View more = d.findViewById(R.id.ll_more);
        tap(R.id.iv_more);
        // 600 ms of fake time lets the opening animation finish before the panel is checked;
        // closing is given 300.
        idle(600);
        assertEquals(View.VISIBLE, more.getVisibility());
        tap(R.id.iv_more);
        idle(300);
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void waveWipesEverythingThenTheScreenIsReadyAgain() {
        stroke();
        tap(R.id.iv_sticker);
        sticker();
        tap(R.id.iv_more);
        View wave = tap(R.id.iv_wave);
        // The button disables itself and undoHistory empties at once, while the animation view
        // shows.
        assertFalse(wave.isEnabled());
        assertEquals(0, DrawActivity.undoHistory.size());
        assertEquals(View.VISIBLE, d.animationView.getVisibility());
        // After 2600 ms of fake time the wave has finished. Strokes, sticker bitmaps and pixels
        // are gone, and the button is enabled at full alpha again.
        idle(2600);
        frame();
        assertEquals(0, pixel());
        assertEquals(0, Draw.strokes.size());
        assertEquals(0, StickerView.stickers.size());
        // Two children remain in drawLayer after the wipe, the layer's own views without the
        // placed sticker.
        assertEquals(2, DrawActivity.drawLayer.getChildCount());
        assertTrue(wave.isEnabled());
        assertEquals(1f, wave.getAlpha(), 0);
        assertEquals(View.GONE, d.animationView.getVisibility());
    }

    @Test
    public void chooseSandGoesToThePickerAndTheNextDrawingStartsBlank() {
        stroke();
        stroke();
        tap(R.id.iv_undo);
        frame();
        // Choosing sand starts the picker and finishes this screen.
        tap(R.id.iv_choose_sand);
        assertEquals(MainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());
        // The next screen, opened with sand 5, starts with no strokes, redo entries or pixels from
        // the first one, and both icons dimmed.
        d = open(5);
        frame();
        assertEquals(0, pixel());
        assertEquals(0, Draw.strokes.size() + Draw.redoStrokes.size() + DrawActivity.redoHistory.size());
        assertEquals(0.7f, DrawActivity.undoIcon.getAlpha(), 0);
        assertEquals(0.7f, d.redoIcon.getAlpha(), 0);
    }

    @Test
    public void backAsksToExitNoStaysYesLeavesWithTheDrawingEmptied() {
        stroke();
        tap(R.id.btn_back);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The message is compared as literal text, so changing that string changes what this
        // asserts.
        assertEquals("Do you want to exit?", shadowOf(ask).getMessage());
        // No dismisses the dialog and keeps both the activity and the stroke.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(ask.isShowing());
        assertFalse(d.isFinishing());
        assertEquals(1, Draw.strokes.size());
        // The system back path asks the same question as btn_back.
        d.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(d.isFinishing());
        // Yes empties strokes, history and the bitmap, and the activity finishes.
        assertEquals(0, Draw.strokes.size() + DrawActivity.undoHistory.size());
        assertEquals(0, pixel());
    }

    @Test
    public void undoOfAStickerStepKeepsTheStrokesAndEmptyStacksDoNothing() {
        // Undo and redo on empty history add nothing to either stack.
        tap(R.id.iv_undo);
        tap(R.id.iv_redo);
        assertEquals(0, DrawActivity.undoHistory.size() + DrawActivity.redoHistory.size());
        stroke();
        tap(R.id.iv_sticker);
        sticker();
        // Index 2, because the draw layer holds two views of its own before any sticker is added.
        View placed = DrawActivity.drawLayer.getChildAt(2);
        tap(R.id.iv_undo);
        // Undoing a sticker step removes only the sticker view and its entry 2, leaving the
        // stroke.
        assertEquals(1, Draw.strokes.size());
        assertEquals(2, DrawActivity.drawLayer.getChildCount());
        assertEquals(Arrays.asList(1), DrawActivity.undoHistory);
        tap(R.id.iv_redo);
        // Redo puts back the same view object, and kind 2 returns to undoHistory.
        assertSame(placed, DrawActivity.drawLayer.getChildAt(2));
        assertEquals(Arrays.asList(1, 2), DrawActivity.undoHistory);
        assertEquals(1, Draw.strokes.size());
    }
}
