/*
 * Click listener that dismisses its dialog; it also keeps the activity, so subclasses such as
 * DialogYesListener can finish it afterwards.
 */
package deafpackagname;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * No in the exit dialog: closes the dialog.
 */
public class DialogNoListener implements View.OnClickListener {
    public Activity activity;
    public Dialog dialog;

    public DialogNoListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
