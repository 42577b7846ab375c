package deafpackagname;

import android.app.Activity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the listing service names, for the menu grid and the exit dialog's grid, and who is
 * told when they have arrived.
 */
public class AdsGridData {
    public List<JSONObject> menuAds = new ArrayList<>();
    public List<JSONObject> exitAds = new ArrayList<>();
    public AdsDataListener listener;

    public interface AdsDataListener {
        void onAdsDataLoaded();
    }

    public AdsGridData(Activity activity) {
        this.listener = (AdsDataListener) activity;
    }
}
