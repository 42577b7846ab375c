/*
 * Brush icon listener fixed to type 2, the first icon and AppState's starting brush.
 */
package deafpackagname;

import apps.ee.drawon.sand.activity.DrawActivity;

public class SingleMiniBrushListener extends BrushListener {
    public SingleMiniBrushListener(DrawActivity activity) {
        super(activity, 2);
    }
}
