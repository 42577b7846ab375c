/*
 * Reports whether the device has an active network that is connected or connecting, asking the
 * system connectivity service.
 */
package apps.ee.drawon.sand.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver {
    /**
     * True while a network is up or connecting.
     */
    public static boolean isConnected() {
        // AppController.onCreate must have run, since the service is reached through the static
        // application instance.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
