/*
 * View showing one bitmap that the user can drag with one finger and scale and rotate with a
 * two-finger pinch. onTouch updates position, scale and rotation from the PointerTracker, and
 * onDraw rebuilds the matrix from those values on every frame.
 */
package apps.ee.drawon.sand.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import deafpackagname.PointerTracker;
import deafpackagname.Vector2;

public class ViewSizeStick extends View implements View.OnTouchListener{

    public final int imageWidth;
    public final int imageHeight;

    public PointerTracker tracker;

    public Vector2 firstTouch = null;
    public Vector2 secondTouch = null;
    public Vector2 firstPrevTouch = null;
    public Vector2 secondPrevTouch = null;

    /**
     * rotation is in radians and is converted to degrees for Matrix in onDraw; scale is halved
     * when drawing, so 1 shows the image at half size.
     */
    public float rotation = 0f;
    public float scale = 1f;

    public boolean centered = false;

    public Vector2 position;
    public Bitmap image;
    public Matrix matrix;

    public ViewSizeStick(Context context, Bitmap image) {
        super(context);
        matrix = new Matrix();
        position = new Vector2();
        tracker = new PointerTracker(2);
        this.image = image;
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        setMeasuredDimension(imageWidth, imageHeight);
        setOnTouchListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centring waits for the first draw because the view only has a size once it has been laid
        // out.
        if(!centered) {
            position.set(getWidth() / 2, getHeight() / 2);
            centered = true;
        }
        Paint paint = new Paint();

        // The image centre is first moved to the origin so that rotation and scaling pivot around
        // it, and then moved to position; at scale 1 a 400x300 bitmap is drawn 200x150, centred on
        // position.
        matrix.reset();
        matrix.postTranslate(-imageWidth / 2f, -imageHeight / 2f);
        matrix.postRotate(radiansToDegrees(rotation));
        matrix.postScale(scale / 2f, scale / 2f);
        matrix.postTranslate(position.getX(), position.getY());
        canvas.drawBitmap(image, matrix, paint);
    }

    /**
     * Uses the exact size when one is given, otherwise the image size, capped by the limit in
     * AT_MOST mode: a 500 px wide image under AT_MOST 300 measures 300.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        if(widthMode == MeasureSpec.EXACTLY)
            width = widthSize;
        else if(widthMode == MeasureSpec.AT_MOST)
            width = Math.min(imageWidth, widthSize);
        else
            width = imageWidth;

        if(heightMode == MeasureSpec.EXACTLY)
            height = heightSize;
        else if(heightMode == MeasureSpec.AT_MOST)
            height = Math.min(imageHeight, heightSize);
        else
            height = imageHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The touch vectors are cleared on each event so they only hold points from the current
        // one; any error is printed and swallowed, and returning true keeps the whole gesture
        // coming here.
        firstTouch = null;
        secondTouch = null;
        firstPrevTouch = null;
        secondPrevTouch = null;

        try {
            tracker.update(event);

            if (tracker.getPointerCount() == 1) {
                // one finger translates drawing
                firstTouch = tracker.getCurrentPoint(0);
                firstPrevTouch = tracker.getPreviousPoint(0);
                // The delta moves the image by the finger's motion since the previous event.
                position.add(tracker.getDelta(0));
            }

            if (tracker.getPointerCount() == 2) {
                // compute rotation and scale from a two finger pinch
                firstTouch = tracker.getCurrentPoint(0);
                firstPrevTouch = tracker.getPreviousPoint(0);
                secondTouch = tracker.getCurrentPoint(1);
                secondPrevTouch = tracker.getPreviousPoint(1);

                Vector2 prev = tracker.getPreviousVector(0, 1);
                Vector2 next = tracker.getCurrentVector(0, 1);

                float prevMagnitude = prev.length();
                float nextMagnitude = next.length();

                if (prevMagnitude != 0) {
                    // The ratio is current over previous: fingers moving from 100 to 200 px apart
                    // give 2, doubling scale. The zero check avoids dividing by zero when the
                    // fingers coincided.
                    float ratio = nextMagnitude / prevMagnitude;
                    scale *= ratio;
                }

                float deltaAngle = Vector2.angleBetween(prev, next);
                rotation -= deltaAngle;
            }


            invalidate();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return true;
    }

    /**
     * Matrix rotation takes degrees: pi/2 gives 90.
     */
    public static float radiansToDegrees(float radians) {
        return (float)(radians * 180.0 / Math.PI);
    }

    /**
     * Redraws the image with its alpha multiplied by opacity/255 and keeps the result. Opacity 128
     * on an opaque image gives about half opacity, and calls compound, so two such calls leave
     * about a quarter.
     */
    public void applyAlpha(int opacity){
        //need a mutable bitmap
        image = image.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap emptyBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas emptyCanvas = new Canvas(emptyBitmap);

        Paint paint = new Paint();
        paint.setAlpha(opacity);

        emptyCanvas.drawBitmap(image, 0, 0, paint);
        image = emptyBitmap.copy(Bitmap.Config.ARGB_8888, true);
        emptyBitmap.recycle();
    }

}
