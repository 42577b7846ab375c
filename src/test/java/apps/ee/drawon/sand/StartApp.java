/*
 * Starts a local HTTP server on port 8765 that serves the listing data file, then launches
 * SplashMenuActivity with the package's launcher intent. Once the ads grid appears, it renders the
 * whole window into a bitmap and writes it as a PNG before stopping the server. While waiting, it
 * alternates a sleep, which gives the server's thread time to answer, with idling the main looper
 * so the app's handling of the response runs.
 */
package apps.ee.drawon.sand;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import apps.ee.drawon.sand.activity.SplashMenuActivity;

import com.sun.net.httpserver.HttpServer;

import listing.AppListingServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test: with the app-listing stand-in serving
 * stubs/listing/apps.json, starts the launcher activity and saves its first screen to
 * target/menu.png once the service has answered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer server = new AppListingServer("stubs/listing/apps.json").start(8765);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("apps.ee.drawon.sand");
        SplashMenuActivity menu = Robolectric.buildActivity(SplashMenuActivity.class, launch).setup().get();
        // At most 200 rounds of 50 ms, about 10 seconds; if the grid never becomes visible, the
        // screen is still captured as it stands.
        for (int i = 0; i < 200 && menu.adsGridView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = menu.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/menu.png"));
        // A delay of 0 stops the server without waiting for exchanges in progress.
        server.stop(0);
    }
}
