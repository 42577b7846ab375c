package deafpackagname;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog.
 */
public class RemindLaterListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
