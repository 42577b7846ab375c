/*
 * Receives Volley's failure callback for the version check and writes a warning under the tag
 * VersionErrorListener. It leaves the update dialog and the ad grids untouched.
 */
package deafpackagname;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import apps.ee.drawon.sand.activity.SplashMenuActivity;

/**
 * A failed version check is only logged: nothing shows.
 */
public class VersionErrorListener implements Response.ErrorListener {
    public SplashMenuActivity activity;

    public VersionErrorListener(SplashMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("VersionErrorListener", "Version check failed", error);
    }
}
