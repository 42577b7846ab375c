/*
 * Brush icon listener fixed to type 5, which selects icon index 3.
 */
package deafpackagname;

import apps.ee.drawon.sand.activity.DrawActivity;

public class DoubleSmallBrushListener extends BrushListener {
    public DoubleSmallBrushListener(DrawActivity activity) {
        super(activity, 5);
    }
}
