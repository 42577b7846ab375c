package deafpackagname;

import apps.ee.drawon.sand.activity.SplashMenuActivity;

/**
 * A tapped app of the menu grid: opens its store page.
 */
public class UpdateItemClickListener extends AdsItemClickListener {
    public UpdateItemClickListener(SplashMenuActivity activity) {
        super(activity);
    }
}
