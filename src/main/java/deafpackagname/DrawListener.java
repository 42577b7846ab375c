package deafpackagname;

import android.view.View;

/**
 * Told which item of the sticker grid was tapped.
 */
public interface DrawListener {
    void onItemClick(View view, int position);
}
