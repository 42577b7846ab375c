package apps.ee.drawon.sand.MitUtils.AdsGridServiceUtils;

import android.support.v7.app.AppCompatActivity;

/**
 * A plain screen: its title in the action bar; back closes it.
 */
public class SettingsActivity extends AppCompatActivity {
}
