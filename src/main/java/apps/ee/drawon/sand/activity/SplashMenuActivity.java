/*
 * Works as the start menu. It initializes Mobile Ads, wires the start and "my creation" buttons,
 * sends a version check over Volley and shows grids of promoted apps. onAdsDataLoaded, the
 * AdsGridData.AdsDataListener callback, fills the menu grid from adsData.menuAds. The exit dialog,
 * opened by back or the exit button, fills its own grid from exitAds when connected. onCreate must
 * set activity, adsData and adsServiceUrl before fetchVersionCode or showExitDialog use them.
 * adDialog and adTimestamp are static, so they are shared by every instance and reached through
 * static methods.
 */
package apps.ee.drawon.sand.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import apps.ee.drawon.sand.MitUtils.AdsGridServiceUtils.AppController;
import apps.ee.drawon.sand.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import apps.ee.drawon.sand.MitUtils.AdsGridServiceUtils.SettingsActivity;
import apps.ee.drawon.sand.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import apps.ee.drawon.sand.MitUtils.LoadMakSekure;
import apps.ee.drawon.sand.MitUtils.UnderlineTextView;
import apps.ee.drawon.sand.R;

import com.android.volley.Request;
import com.google.android.gms.ads.MobileAds;

import deafpackagname.AdsGridAdapter;
import deafpackagname.AdsGridData;
import deafpackagname.AdsItemClickListener;
import deafpackagname.DialogNoListener;
import deafpackagname.DialogYesListener;
import deafpackagname.PrivacyClickListener;
import deafpackagname.PrivacyPolicyHelper;
import deafpackagname.RemindLaterListener;
import deafpackagname.StartClickListener;
import deafpackagname.MyCreationClickListener;
import deafpackagname.UpdateItemClickListener;
import deafpackagname.UpdateNowListener;
import deafpackagname.VersionCheckRequest;
import deafpackagname.VersionErrorListener;
import deafpackagname.VersionResponseListener;

import java.util.ArrayList;
import java.util.List;

public class SplashMenuActivity extends Activity implements View.OnClickListener, AdsGridData.AdsDataListener {
    public LoadMakSekure adsService;
    /**
     * Base URL of the ads service, empty until onCreate fills it; request paths are appended to
     * it.
     */
    public String adsServiceUrl = "";
    public List<String> permissionList = new ArrayList<>();
    public int permissionRequestCode = 23;
    public static final int ADS_INTERVAL = 7;
    public Boolean hasNewUpdate;
    public Activity activity;
    public AdsGridData adsData;
    public GridView adsGridView;
    public LinearLayout adsTextLayout;
    public boolean adsLoaded;
    /**
     * Holds the dialog from the most recent showUpdateDialog call.
     */
    public static AlertDialog adDialog;
    public static long adTimestamp;
    public ImageView startButton;
    public ImageView myCreationButton;

    /**
     * Static wrapper so that helper classes can run the permission check and then read the missing
     * list and request code below.
     */
    public static boolean checkStoragePermission(SplashMenuActivity splashMenuActivity) {
        return splashMenuActivity.checkPermissions();
    }

    public static List getMissingPermissions(SplashMenuActivity splashMenuActivity) {
        return splashMenuActivity.permissionList;
    }

    public static int getPermissionRequestCode(SplashMenuActivity splashMenuActivity) {
        return splashMenuActivity.permissionRequestCode;
    }

    /**
     * Only READ_EXTERNAL_STORAGE is checked. The method returns true when it is granted and
     * otherwise leaves it in permissionList.
     */
    private boolean checkPermissions() {
        boolean allGranted = false;
        this.permissionList.clear();
        int storagePermission = PermissionChecker.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        if (storagePermission != PermissionChecker.PERMISSION_GRANTED) {
            this.permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (this.permissionList.isEmpty()) {
            allGranted = true;
        }
        return allGranted;
    }

    /**
     * Uses the activity and adsData fields, so it must only be called after onCreate has set them.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this.activity);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.layout_onbackdialog, null);
        ImageView noButton = dialogView.findViewById(R.id.btn_no_backadsdialog);
        ImageView yesButton = dialogView.findViewById(R.id.btn_yes_backadsdialog);
        LinearLayout linearLayout = dialogView.findViewById(R.id.layout_bdadstext);
        GridView gridView =dialogView.findViewById(R.id.ads_gridview);
        UnderlineTextView underlineTextView = dialogView.findViewById(R.id.privacy);
        underlineTextView.setOnClickListener(new PrivacyClickListener(this));
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The size is applied after show(), when the window exists.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // The ad grid and its heading are shown only when connected and exitAds is non-empty;
        // otherwise they keep their visibility from the layout.
        if (ConnectivityReceiver.isConnected() && this.adsData.exitAds.size() != 0) {
            gridView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            gridView.setAdapter(new AdsGridAdapter(this.activity, R.layout.ads_griditem, this.adsData.exitAds));
            gridView.setOnItemClickListener(new AdsItemClickListener(this));
        }
        // Both buttons receive this dialog instance along with the activity.
        noButton.setOnClickListener(new DialogNoListener(this, dialog));
        yesButton.setOnClickListener(new DialogYesListener(this, dialog));
    }

    /**
     * super is never called, so back always shows the exit dialog instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        // The position of default does not affect matching, so any id without a case simply
        // returns.
        switch (view.getId()) {
            case R.id.btn_exit:
                showExitDialog();
                return;
            default:
                return;
            case R.id.btn_setting:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                return;
            case R.id.btn_trending:
                startActivity(new Intent(getApplicationContext(), TrendingAppActivity.class));
                return;
            case R.id.text_privacy:
                PrivacyPolicyHelper.openPrivacyPolicy(this);
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window feature and fullscreen flags are set before setContentView, which the
        // no-title request requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.menu_activity);
        MobileAds.initialize(this,getString(R.string.APP_ID));
        System.gc();
        Runtime.getRuntime().gc();
        this.adsGridView = findViewById(R.id.ads_gridview);
        this.adsTextLayout = findViewById(R.id.layout_adstext);
        this.startButton = findViewById(R.id.btn_start);
        this.myCreationButton = findViewById(R.id.btn_mycreation);
        this.startButton.setOnClickListener(new StartClickListener(this));
        this.myCreationButton.setOnClickListener(new MyCreationClickListener(this));
        // activity is assigned before AdsGridData and LoadMakSekure are built with it.
        this.activity = this;
        this.adsData = new AdsGridData(this.activity);
        this.adsService = new LoadMakSekure(this.activity);
        // The service URL must be set before fetchVersionCode appends "check_version_code" to it.
        this.adsServiceUrl = this.adsService.MitAdsService();
        fetchVersionCode();
    }

    /**
     * Stores the value in the shared static field and returns it for use in the same expression.
     */
    public static long setAdTimestamp(long timestamp) {
        adTimestamp = timestamp;
        return timestamp;
    }

    public static long getAdTimestamp() {
        return adTimestamp;
    }

    public void fetchVersionCode() {
        // Any exception while building or queuing the POST request is logged and the version check
        // is skipped.
        try {
            String url = this.adsServiceUrl + "check_version_code";
            VersionCheckRequest versionCheckRequest = new VersionCheckRequest(this, Request.Method.POST, url, new VersionResponseListener(this), new VersionErrorListener(this));
            AppController.getInstance().addToRequestQueue(versionCheckRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdsDataLoaded() {
        // If menuAds is empty, the grid and its heading keep their layout visibility and get no
        // adapter.
        if (this.adsData.menuAds.size() != 0) {
            this.adsGridView.setVisibility(View.VISIBLE);
            this.adsTextLayout.setVisibility(View.VISIBLE);
            AdsGridAdapter adsGridAdapter = new AdsGridAdapter(this.activity, R.layout.ads_griditem, this.adsData.menuAds);
            this.adsGridView.setAdapter(adsGridAdapter);
            this.adsGridView.setOnItemClickListener(new UpdateItemClickListener(this));
        }
    }

    /**
     * Static so it can be shown over any host activity. Each call replaces the adDialog reference
     * with a new cancelable dialog.
     */
    public static void showUpdateDialog(Activity hostActivity) {
        adDialog = new AlertDialog.Builder(hostActivity, R.style.MyAlertDialogStyle).setTitle("New update available!").setMessage("New Update Availble to download. \nPlease Update This app to enjoy latest features.We have removed some minor bugs for you. \nThanks you.").setPositiveButton("Update", new UpdateNowListener(hostActivity)).setNegativeButton("Remind Me Later", new RemindLaterListener()).create();
        adDialog.setCancelable(true);
        adDialog.show();
    }
}
