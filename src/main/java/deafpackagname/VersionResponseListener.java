/*
 * Parses the version check's JSON body in one pass. It compares version_code with the installed
 * package's versionCode, stores the outcome on the activity and shows the update dialog when it is
 * newer. It then appends every listed app object to both the menu and exit ad lists and notifies
 * the ads listener.
 */
package deafpackagname;

import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.Response;

import apps.ee.drawon.sand.activity.SplashMenuActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the service's answer: a newer version code than the app's shows the update dialog, and
 * the listed apps fill the grids.
 */
public class VersionResponseListener implements Response.Listener<String> {
    public SplashMenuActivity activity;

    public VersionResponseListener(SplashMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            // Strictly greater: a served code equal to or below the installed one leaves
            // hasNewUpdate false, and a missing version_code throws JSONException.
            activity.hasNewUpdate = answer.getInt("version_code") > versionCode;
            if (activity.hasNewUpdate) {
                SplashMenuActivity.showUpdateDialog(activity);
            }
            JSONArray apps = answer.optJSONArray("apps");
            // A missing apps key makes optJSONArray return null and skips the loop. The same
            // JSONObject goes into both lists.
            for (int i = 0; apps != null && i < apps.length(); i++) {
                activity.adsData.menuAds.add(apps.getJSONObject(i));
                activity.adsData.exitAds.add(apps.getJSONObject(i));
            }
            // Reached only when every step above parsed. A JSONException at any point, even
            // mid-loop, jumps to the catch, so the grids are not told to refresh.
            activity.adsData.listener.onAdsDataLoaded();
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            Log.w("VersionResponseListener", "Unreadable answer: " + response, e);
        }
    }
}
