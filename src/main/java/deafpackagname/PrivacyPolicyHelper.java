package deafpackagname;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import apps.ee.drawon.sand.R;

public class PrivacyPolicyHelper {
    /**
     * Opens the privacy policy page, whose address is the privacy_policy_url setting.
     */
    public static void openPrivacyPolicy(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url))));
    }
}
