package apps.ee.drawon.sand.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Lies over the drawing. Unlocked (sticker mode) it takes the touches, so a finger does not
 * draw, and marks the area where stickers are placed with a dashed frame; locked it lets the
 * touches through to the drawing.
 */
public class StickerView extends View {
    public static ArrayList<Bitmap> stickers = new ArrayList<>();
    public static ArrayList<Bitmap> stickerCache = new ArrayList<>();
    public static boolean controlItemsHidden = true;
    public boolean locked = true;
    public Paint framePaint = new Paint();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
        framePaint.setPathEffect(new DashPathEffect(new float[]{16, 12}, 0));
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        controlItemsHidden = locked;
        invalidate();
    }

    /**
     * Hides the placing marks, so a capture of the drawing holds none.
     */
    public static void setControlItemsHidden() {
        controlItemsHidden = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!controlItemsHidden) {
            canvas.drawRect(8, 8, getWidth() - 8, getHeight() - 8, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !locked;
    }
}
