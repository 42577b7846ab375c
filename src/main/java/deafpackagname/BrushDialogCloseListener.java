package deafpackagname;

import android.app.Dialog;

import apps.ee.drawon.sand.activity.DrawActivity;

/**
 * The brush dialog's close icon: closes the dialog.
 */
public class BrushDialogCloseListener extends DialogNoListener {
    public BrushDialogCloseListener(DrawActivity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
