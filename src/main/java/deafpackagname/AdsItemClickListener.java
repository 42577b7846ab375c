/*
 * Opens the Play Store page of a tapped grid app: the item's JSON entry gives the package name,
 * which is appended to the store details URL and sent as a VIEW intent.
 */
package deafpackagname;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import apps.ee.drawon.sand.activity.SplashMenuActivity;

import org.json.JSONObject;

/**
 * A tapped listed app: opens its store page.
 */
public class AdsItemClickListener implements AdapterView.OnItemClickListener {
    public SplashMenuActivity activity;

    public AdsItemClickListener(SplashMenuActivity activity) {
        this.activity = activity;
    }

    public static void openStorePage(Context context, String packageName) {
        // A context that is not an activity would need FLAG_ACTIVITY_NEW_TASK; the listener passes
        // its activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item must be a JSONObject, as AdsGridAdapter supplies.
        openStorePage(activity, ((JSONObject) parent.getItemAtPosition(position)).optString("package"));
    }
}
