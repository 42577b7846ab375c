/*
 * Logs each finished media scan with its path and the content URI it got.
 */
package deafpackagname;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import apps.ee.drawon.sand.activity.DrawActivity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public DrawActivity activity;

    public MediaScanListener(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The uri is null when the scan failed, and the log then shows null.
        Log.i("MediaScanListener", "Scanned " + path + " as " + uri);
    }
}
