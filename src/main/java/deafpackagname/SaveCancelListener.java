/*
 * Dialog button that only dismisses, as RemindLaterListener does, and holds a drawing screen
 * reference.
 */
package deafpackagname;

import apps.ee.drawon.sand.activity.DrawActivity;

public class SaveCancelListener extends RemindLaterListener {
    public DrawActivity activity;

    public SaveCancelListener(DrawActivity activity) {
        this.activity = activity;
    }
}
