package deafpackagname;

import android.app.Dialog;
import android.view.View;

import apps.ee.drawon.sand.activity.SplashMenuActivity;

/**
 * Yes in the exit dialog: closes the dialog and the app.
 */
public class DialogYesListener extends DialogNoListener {
    public DialogYesListener(SplashMenuActivity activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        activity.finish();
    }
}
