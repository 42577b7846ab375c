/*
 * Application subclass that publishes itself in a static field once created and lends out one
 * Volley request queue, built lazily, that callers add requests to.
 */
package apps.ee.drawon.sand.MitUtils.AdsGridServiceUtils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue.
 */
public class AppController extends Application {
    public static AppController instance;
    public RequestQueue requestQueue;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        instance = this;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is built on the first added request and reused for every later one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
