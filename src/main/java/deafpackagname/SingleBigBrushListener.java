/*
 * Brush icon listener fixed to type 4, the third icon.
 */
package deafpackagname;

import apps.ee.drawon.sand.activity.DrawActivity;

public class SingleBigBrushListener extends BrushListener {
    public SingleBigBrushListener(DrawActivity activity) {
        super(activity, 4);
    }
}
