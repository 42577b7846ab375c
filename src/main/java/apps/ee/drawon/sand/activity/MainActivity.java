/*
 * Lets the user pick one of twelve sand surfaces and opens DrawActivity with that choice. Each
 * sand image uses this activity as its click listener. onSandSelected maps the clicked view id to
 * an integer sand type, passes it as the "sand_type" extra and finishes this screen. The back
 * button has its own listener, and a banner ad is requested only when a network connection is
 * present.
 */
package apps.ee.drawon.sand.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import apps.ee.drawon.sand.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import deafpackagname.BackClickListener;
import deafpackagname.MainAdListener;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton;
    public ImageView regularButton;
    public ImageView crispyButton;
    public ImageView smoothButton;
    public ImageView whiteButton;
    public ImageView desertButton;
    public ImageView moonButton;
    public ImageView crackedButton;
    public ImageView grassButton;
    public ImageView marsButton;
    public ImageView stoneyButton;
    public AdView adView;
    public ImageView deadSeaButton;
    public ImageView lavaButton;
    /**
     * Sand code sent to DrawActivity: regular 1, crispy 2, smooth 3, white 4, desert 5, moon 6,
     * cracked 7, grass 8, mars 9, stoney 10, dead sea 11, lava 12; it is 0 until a choice is made.
     */
    public int selectedSandType;

    /**
     * Only the twelve sand views have this activity as their listener, so each click reaching here
     * matches one case. Tapping the lava image, for example, sends sand_type 12.
     */
    private void onSandSelected(View view) {
        switch (view.getId()) {
            case R.id.iv_choose_stoney:
                this.selectedSandType = 10;
                break;
            case R.id.iv_choose_cracked:
                this.selectedSandType = 7;
                break;
            case R.id.iv_choose_crispy:
                this.selectedSandType = 2;
                break;
            case R.id.iv_choose_dead_sea:
                this.selectedSandType = 11;
                break;
            case R.id.iv_choose_desert:
                this.selectedSandType = 5;
                break;
            case R.id.iv_choose_grass:
                this.selectedSandType = 8;
                break;
            case R.id.iv_choose_lava:
                this.selectedSandType = 12;
                break;
            case R.id.iv_choose_mars:
                this.selectedSandType = 9;
                break;
            case R.id.iv_choose_moon:
                this.selectedSandType = 6;
                break;
            case R.id.iv_choose_regular:
                this.selectedSandType = 1;
                break;
            case R.id.iv_choose_smooth:
                this.selectedSandType = 3;
                break;
            case R.id.iv_choose_white:
                this.selectedSandType = 4;
                break;
        }
        Intent intent = new Intent(this, DrawActivity.class);
        intent.putExtra("sand_type", this.selectedSandType);
        startActivity(intent);
        // Finishing after the start removes this screen from the task's back stack.
        finish();
    }

    /**
     * Must run after setContentView and before setSandClickListeners, which dereferences every one
     * of these fields.
     */
    private void findSandViews() {
        this.regularButton = findViewById(R.id.iv_choose_regular);
        this.crispyButton = findViewById(R.id.iv_choose_crispy);
        this.smoothButton = findViewById(R.id.iv_choose_smooth);
        this.whiteButton = findViewById(R.id.iv_choose_white);
        this.desertButton = findViewById(R.id.iv_choose_desert);
        this.moonButton = findViewById(R.id.iv_choose_moon);
        this.crackedButton = findViewById(R.id.iv_choose_cracked);
        this.grassButton = findViewById(R.id.iv_choose_grass);
        this.marsButton = findViewById(R.id.iv_choose_mars);
        this.stoneyButton = findViewById(R.id.iv_choose_stoney);
        this.deadSeaButton = findViewById(R.id.iv_choose_dead_sea);
        this.lavaButton = findViewById(R.id.iv_choose_lava);
    }

    private void setSandClickListeners() {
        this.regularButton.setOnClickListener(this);
        this.crispyButton.setOnClickListener(this);
        this.smoothButton.setOnClickListener(this);
        this.whiteButton.setOnClickListener(this);
        this.desertButton.setOnClickListener(this);
        this.moonButton.setOnClickListener(this);
        this.crackedButton.setOnClickListener(this);
        this.grassButton.setOnClickListener(this);
        this.marsButton.setOnClickListener(this);
        this.stoneyButton.setOnClickListener(this);
        this.deadSeaButton.setOnClickListener(this);
        this.lavaButton.setOnClickListener(this);
    }

    /**
     * A null active network means there is no connection, so no ad is requested.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        this.onSandSelected(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        System.gc();
        Runtime.getRuntime().gc();
        this.findSandViews();
        this.setSandClickListeners();
        this.backButton = findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(new BackClickListener(this));
        // The ad listener is attached even when no request was made.
        adView = this.findViewById(R.id.adView);
        if (this.isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new MainAdListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
