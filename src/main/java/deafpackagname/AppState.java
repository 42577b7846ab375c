package deafpackagname;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens, kept in static fields.
 */
public class AppState {
    public static boolean redrawAll, modified, touchDisabled, stickerMode, fromEditor, backFromMyPhotos;
    public static int undoCount, actionCount, myPhotosPosition, imagePosition;
    // The brush the drawing starts with and the brush dialog shows selected.
    public static int selectedBrush = 2;
    public static String currentFragment = "";
    public static ArrayList<String> imageCache = new ArrayList<>();
    public static ArrayList<Bitmap> bitmapCache = new ArrayList<>();

    /**
     * True when every one of the permissions is granted, so also for an empty list.
     */
    public static boolean hasPermissions(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
