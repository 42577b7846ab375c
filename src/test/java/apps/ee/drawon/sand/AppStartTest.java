/*
 * Robolectric test of the launch path. With read-storage permission granted, it starts the
 * launcher activity and clicks start. Each captured Intent is then fed into the next activity by
 * hand, checking that the lava tile sends sand_type 12 and that the drawing screen shows the lava
 * background.
 */
package apps.ee.drawon.sand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import apps.ee.drawon.sand.activity.DrawActivity;
import apps.ee.drawon.sand.activity.MainActivity;
import apps.ee.drawon.sand.activity.SplashMenuActivity;
import apps.ee.drawon.sand.draw.Draw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsAndLeadsThroughThePickerToTheDrawingScreen() {
        Draw.drawing = null; // its static canvas does not outlive a test
        // Granted up front so StartClickListener starts MainActivity rather than requesting
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("apps.ee.drawon.sand");
        SplashMenuActivity menu = Robolectric.buildActivity(SplashMenuActivity.class, launch).setup().get();
        menu.findViewById(R.id.btn_start).performClick();
        // Robolectric records started activities instead of running them, so each next screen is
        // built by hand from the captured Intent.
        Intent picker = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), picker.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, picker).setup().get();
        main.findViewById(R.id.iv_choose_lava).performClick();
        Intent draw = shadowOf(main).getNextStartedActivity();
        // The default 0 makes a missing extra fail the assertion instead of matching by chance.
        assertEquals(12, draw.getIntExtra("sand_type", 0));

        DrawActivity drawActivity = Robolectric.buildActivity(DrawActivity.class, draw).setup().get();
        FrameLayout root = drawActivity.findViewById(R.id.fl_main);
        // getCreatedFromResId reports which drawable resource the background was loaded from, so
        // this pins the lava image itself.
        assertEquals(R.drawable.sand_lava, shadowOf(root.getBackground()).getCreatedFromResId());
        // backgroundType carries the same number as the sand_type extra, 12 for lava.
        assertEquals(12, DrawActivity.drawView.backgroundType);
    }
}
