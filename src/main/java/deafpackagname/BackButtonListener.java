package deafpackagname;

import android.view.View;

import apps.ee.drawon.sand.activity.DrawActivity;

public class BackButtonListener implements View.OnClickListener {
    public DrawActivity activity;

    public BackButtonListener(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
