// Stand-in for the settings screen of the maker's cross-promotion (ads-grid) service, whose
// content the code does not give: a plain screen that the menu opens.
package apps.ee.drawon.sand.MitUtils.AdsGridServiceUtils;

import android.support.v7.app.AppCompatActivity;

/**
 * A plain screen: its title in the action bar; back closes it.
 */
public class SettingsActivity extends AppCompatActivity {
}
