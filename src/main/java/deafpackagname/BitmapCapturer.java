/*
 * Renders a view into a new ARGB bitmap the size the view has now.
 */
package deafpackagname;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view, at its size, into a new bitmap.
 */
public class BitmapCapturer {
    public Context context;
    public View view;

    public BitmapCapturer(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public Bitmap capture() {
        // The view must be laid out first: a width or height of zero makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
