/*
 * Hosts the saved-photos screen in a fragment container, with back and delete-all buttons and a
 * banner ad. onCreate records which storage and camera permissions are missing, creates and opens
 * the image database, then shows MyPhotosFragment. The database stays open until onDestroy closes
 * it. Static accessors let other classes read photoFiles and photoList, set photoFiles and swap
 * the shown fragment. Delete-all asks for confirmation only while AppState.currentFragment is
 * "MyPhotosFragment".
 */
package apps.ee.drawon.sand.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import apps.ee.drawon.sand.R;
import apps.ee.drawon.sand.fragment.MyPhotosFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import deafpackagname.AppState;
import deafpackagname.PhotosAdListener;
import deafpackagname.PhotosNoListener;
import deafpackagname.PhotosYesListener;
import deafpackagname.ImageDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyPhotosActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton;
    public ImageDatabase database;
    public ImageView deleteAllButton;
    public File[] photoFiles;
    public ArrayList<File> photoList = new ArrayList<>();
    /**
     * Request code that onRequestPermissionsResult matches before it reads the results.
     */
    public int permissionRequestCode = 23;
    public Fragment fragment = null;
    /**
     * Rebuilt by each checkPermissions call with the permissions that are still missing.
     */
    public List<String> permissionList = new ArrayList<>();
    public AdView adView;

    public static File[] getPhotoFiles(MyPhotosActivity myPhotosActivity) {
        return myPhotosActivity.photoFiles;
    }

    public static ArrayList getPhotoList(MyPhotosActivity myPhotosActivity) {
        return myPhotosActivity.photoList;
    }

    /**
     * Each permission not granted is added to permissionList, and true is
     * returned only when the list ends up empty.
     */
    private boolean checkPermissions() {
        boolean allGranted = false;
        this.permissionList.clear();
        int storagePermission = PermissionChecker.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int cameraPermission = PermissionChecker.checkSelfPermission(this, "android.permission.CAMERA");
        if (storagePermission != PermissionChecker.PERMISSION_GRANTED) {
            this.permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (cameraPermission != PermissionChecker.PERMISSION_GRANTED) {
            this.permissionList.add("android.permission.CAMERA");
        }
        if (this.permissionList.isEmpty()) {
            allGranted = true;
        }
        return allGranted;
    }

    /**
     * A failure in createDatabase is only logged, and openDatabase is still called afterwards.
     */
    private void initDatabase() {
        this.database = new ImageDatabase(this);
        try {
            this.database.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.database.openDatabase();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * AppState.backFromMyPhotos is set before leaving, for whichever screen reads it next.
     */
    @Override
    public void onBackPressed() {
        System.gc();
        Runtime.getRuntime().gc();
        AppState.backFromMyPhotos = true;
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View view) {
        // Delete-all with the photos fragment shown opens the dialog and returns. Delete-all in
        // any other state, or the back button, falls through to onBackPressed. Any other id
        // returns without action.
        switch (view.getId()) {
            case R.id.iv_all_delete:
                System.gc();
                Runtime.getRuntime().gc();
                if (AppState.currentFragment.equalsIgnoreCase("MyPhotosFragment")) {
                    new AlertDialog.Builder(this).setMessage("Are you sure you want to delete all Images ?").setCancelable(false).setPositiveButton("Yes", new PhotosYesListener(this)).setNegativeButton("No", new PhotosNoListener(this)).show();
                    return;
                }
                break;
            case R.id.iv_back_my_photos:
                break;
            default:
                return;
        }
        System.gc();
        Runtime.getRuntime().gc();
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_photos);
        System.gc();
        Runtime.getRuntime().gc();
        this.backButton = findViewById(R.id.iv_back_my_photos);
        this.deleteAllButton = findViewById(R.id.iv_all_delete);
        this.backButton.setOnClickListener(this);
        this.deleteAllButton.setOnClickListener(this);
        // The boolean result is ignored here; the call only fills permissionList.
        this.checkPermissions();
        this.initDatabase();
        this.fragment = MyPhotosFragment.newInstance();
        this.replaceFragment(this.fragment);

        adView = this.findViewById(R.id.adView);
        if (this.isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new PhotosAdListener(this));

    }

    @Override
    public void onDestroy() {
        // Closes the database that initDatabase opened, before the activity is torn down.
        this.database.close();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.permissionRequestCode) {
            // Only the first result is checked. If storage is granted and camera denied, no toast
            // appears.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the files it stored so callers can use the value in the same expression.
     */
    public static File[] setPhotoFiles(MyPhotosActivity myPhotosActivity, File[] files) {
        myPhotosActivity.photoFiles = files;
        return files;
    }

    public static void showFragment(MyPhotosActivity myPhotosActivity, Fragment fragment) {
        myPhotosActivity.replaceFragment(fragment);
    }

    /**
     * Replaces whatever fragment occupies simpleFrameLayout. commit schedules the change, so it
     * does not happen immediately.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.simpleFrameLayout, fragment);
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        beginTransaction.commit();
    }
}
