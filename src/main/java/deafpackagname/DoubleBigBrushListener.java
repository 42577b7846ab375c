/*
 * Brush icon listener fixed to type 6, the last of five icons.
 */
package deafpackagname;

import apps.ee.drawon.sand.activity.DrawActivity;

public class DoubleBigBrushListener extends BrushListener {
    public DoubleBigBrushListener(DrawActivity activity) {
        super(activity, 6);
    }
}
