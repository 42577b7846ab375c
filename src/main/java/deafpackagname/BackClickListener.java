/*
 * Back-icon listener for the main screen, behaving as BackButtonListener.
 */
package deafpackagname;

import apps.ee.drawon.sand.activity.MainActivity;

public class BackClickListener extends BackButtonListener {
    public BackClickListener(MainActivity activity) {
        super(activity);
    }
}
