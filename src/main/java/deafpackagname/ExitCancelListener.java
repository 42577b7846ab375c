/*
 * Dialog button that only dismisses, as RemindLaterListener does, and holds a drawing screen
 * reference.
 */
package deafpackagname;

import apps.ee.drawon.sand.activity.DrawActivity;

public class ExitCancelListener extends RemindLaterListener {
    public DrawActivity activity;

    public ExitCancelListener(DrawActivity activity) {
        this.activity = activity;
    }
}
