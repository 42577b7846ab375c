/*
 * A Volley StringRequest that also carries the SplashMenuActivity. Method, URL and both callbacks
 * go straight to StringRequest, which hands the response body as a String to the listener.
 */
package deafpackagname;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import apps.ee.drawon.sand.activity.SplashMenuActivity;

/**
 * The version check sent to the app-listing service.
 */
public class VersionCheckRequest extends StringRequest {
    public SplashMenuActivity activity;

    public VersionCheckRequest(SplashMenuActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }
}
