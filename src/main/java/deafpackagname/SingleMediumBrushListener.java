/*
 * Brush icon listener fixed to type 3, which selects icon index 1.
 */
package deafpackagname;

import apps.ee.drawon.sand.activity.DrawActivity;

public class SingleMediumBrushListener extends BrushListener {
    public SingleMediumBrushListener(DrawActivity activity) {
        super(activity, 3);
    }
}
