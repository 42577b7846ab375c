/*
 * Shows drawn images one per page in a swipeable full-screen pager, with a page counter, close and
 * share buttons and a banner ad. onCreate clears several shared image caches, fills displayFiles,
 * then builds the pager and wires the buttons. The list comes from the external "Draw On
 * Sand/Images" folder when AppState.currentFragment is "MyPhotosFragment", and from the image
 * database otherwise. displayFiles feeds the adapter, the total count and the share action, so it
 * must be filled before setupViewPager runs. updatePageIndicator is a static entry point that lets
 * code outside this class refresh the counter.
 */
package apps.ee.drawon.sand.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ee.drawon.sand.R;
import apps.ee.drawon.sand.StickerView.StickerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import deafpackagname.AppState;
import deafpackagname.FullScreenAdListener;
import deafpackagname.FullScreenPagerAdapter;
import deafpackagname.ImageDatabase;
import deafpackagname.ImageFileFilter;
import deafpackagname.PageChangeListener;
import deafpackagname.Prefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class FullScreenImageActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String IMAGE_PATH_KEY = "image_path";
    public File[] storageFiles;
    public TextView currentPageText;
    public ImageView shareButton, closeButton;
    public TextView totalPageText;
    public ViewPager viewPager;
    public FullScreenPagerAdapter pagerAdapter;
    public ImageDatabase database;
    public Cursor cursor;
    public String imagePath;
    /**
     * Database files in cursor order, kept before they are reversed into displayFiles.
     */
    public ArrayList<File> cursorFiles = new ArrayList<>();
    /**
     * The list the pager shows; its size is the total count and its current entry is what gets
     * shared.
     */
    public ArrayList<File> displayFiles = new ArrayList<>();
    public AdView adView;

    /**
     * Static forwarder that lets code holding only the activity update the counter for a
     * zero-based page index.
     */
    public static void updatePageIndicator(FullScreenImageActivity fullScreenImageActivity, int i) {
        fullScreenImageActivity.updatePageText(i);
    }

    /**
     * The index is zero-based, so it is shifted by one for display: page index 2 of 5 images shows
     * "3 / " followed by "5".
     */
    private void updatePageText(int i) {
        this.currentPageText.setText((i + 1) + " / ");
        this.totalPageText.setText(String.valueOf(displayFiles.size()));
    }

    /**
     * Reads every image_path row, turns each into an absolute File and builds displayFiles in
     * reverse cursor order. For example, rows A, B, C give cursorFiles [A, B, C] and displayFiles
     * [C, B, A].
     */
    private void loadFilesFromDatabase() {
        displayFiles.clear();
        // A new list object is assigned here, so loading must finish before setupViewPager passes
        // displayFiles to the adapter.
        displayFiles = new ArrayList<>();

        this.database = new ImageDatabase(this);
        this.database.openDatabase();
        this.cursor = database.getImages();
        // An empty cursor skips the loop and leaves displayFiles empty, but the cursor and
        // database are still closed below.
        if (this.cursor.moveToFirst() && this.cursor.getCount() != 0) {
            if (this.cursor.moveToFirst()) {
                do {
                    this.imagePath = this.cursor.getString(this.cursor.getColumnIndex("image_path"));
                    File file = new File(this.imagePath).getAbsoluteFile();
                    // Missing entries are recreated as empty files
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    this.cursorFiles.add(file);
                } while (this.cursor.moveToNext());
            }
            // Newest images first
            for (int size = this.cursorFiles.size() - 1; size >= 0; size--) {
                displayFiles.add(this.cursorFiles.get(size));
            }
        }
        // Both the empty and non-empty paths reach these closes.
        this.cursor.close();
        this.database.close();
    }

    /**
     * The source is chosen by comparing AppState.currentFragment with "MyPhotosFragment", ignoring
     * case.
     */
    private void loadImages() {
        if (AppState.currentFragment.equalsIgnoreCase("MyPhotosFragment")) {
            loadFilesFromStorage();
        } else {
            loadFilesFromDatabase();
        }
    }

    private void loadFilesFromStorage() {
        displayFiles.clear();
        // The folder sits under the external storage root.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Draw On Sand" + File.separator + "Images");
        // storageFiles is assigned only when the folder exists, and stays null when it can't be
        // listed.
        if (file.exists()) {
            this.storageFiles = file.listFiles(new ImageFileFilter(this));

        }
        // If the folder is missing, unreadable or empty, displayFiles stays empty and the pager
        // shows no pages.
        if (this.storageFiles != null && this.storageFiles.length > 0) {
            for (File imageFile : this.storageFiles) {
                displayFiles.add(imageFile);
            }
            // File compares pathnames lexicographically, so the reversed order puts later names
            // first, e.g. img_2.jpg before img_1.jpg.
            Collections.sort(displayFiles, Collections.reverseOrder());
        }
    }

    private void setClickListeners() {
        this.closeButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
    }

    /**
     * Views are looked up after setContentView. The adapter receives the same displayFiles list
     * that the counter and the share action read.
     */
    private void setupViewPager() {
        this.viewPager = findViewById(R.id.viewpager);
        this.closeButton = findViewById(R.id.iv_close_pager);
        this.currentPageText = findViewById(R.id.tv_current_page);
        this.totalPageText = findViewById(R.id.tv_total_page);
        this.pagerAdapter = new FullScreenPagerAdapter(this, displayFiles);
        this.shareButton = findViewById(R.id.iv_share_image);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Registered before the initial setCurrentItem, so the indicator shows the starting page.
        this.viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // The "avairy" extra always opens the first page. Otherwise the start page is the position
        // AppState saved for the current source.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("avairy")) {
            this.viewPager.setCurrentItem(0);
        } else if (AppState.currentFragment.equalsIgnoreCase("MyPhotosFragment")) {
            this.viewPager.setCurrentItem(AppState.myPhotosPosition);
        } else {
            this.viewPager.setCurrentItem(AppState.imagePosition);
        }
        this.totalPageText.setText(String.valueOf(displayFiles.size()));
    }

    /**
     * A null active network means there is no connection.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * super runs first and finish is called on both paths. Only when opened with the "avairy"
     * extra does it also clear the "image" preference, reset AppState.fromEditor and play the
     * slide-out animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.gc();
        Runtime.getRuntime().gc();
        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("avairy")) {
            finish();
            return;
        }
        Prefs.putString(this, "image", "");
        AppState.fromEditor = false;
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        // Close reuses onBackPressed so that the same extra-dependent cleanup runs.
        if (view == closeButton) {
            onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (view == shareButton) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString(R.string.app_name));
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text_msg) + "\n"+ this.getApplicationContext().getResources().getString(R.string.app_name) + ".\n\n https://play.google.com/store/apps/details?id=" + this.getPackageName());
            // Shares the file on the pager's current page through a FileProvider URI whose
            // authority is the package name plus ".provider".
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", displayFiles.get(viewPager.getCurrentItem())));
            startActivity(Intent.createChooser(shareIntent, "Share Image"));

        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_screen_image);
        // The caches are cleared before the image list and pager are built.
        AppState.imageCache.clear();
        AppState.bitmapCache.clear();
        DrawActivity.drawableCache.clear();
        StickerView.stickerCache.clear();
        System.gc();
        Runtime.getRuntime().gc();
        this.loadImages();
        this.setupViewPager();
        this.setClickListeners();

        adView = this.findViewById(R.id.adView);
        // An ad is requested only when there is a connection, but the listener is attached either
        // way.
        if (this.isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new FullScreenAdListener(this));
    }
}
