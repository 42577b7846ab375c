package deafpackagname;

import android.view.View;

import apps.ee.drawon.sand.activity.MainActivity;

public class BackClickListener implements View.OnClickListener {
    public MainActivity activity;

    public BackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
