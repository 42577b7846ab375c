/*
 * Banner listener for the main screen's adView.
 */
package deafpackagname;

import apps.ee.drawon.sand.activity.MainActivity;

public class MainAdListener extends AdStatusListener {
    public MainAdListener(MainActivity activity) {
        super(activity.adView);
    }
}
