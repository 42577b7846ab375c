package deafpackagname;

import apps.ee.drawon.sand.activity.DrawActivity;

/**
 * Kept by the drawing screen; it is only constructed.
 */
public class ActionHelper {
    public DrawActivity activity;

    public ActionHelper(DrawActivity activity) {
        this.activity = activity;
    }
}
