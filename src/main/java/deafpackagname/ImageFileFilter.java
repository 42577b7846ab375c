/*
 * Accepts regular files whose names end in .jpeg in any case, so PHOTO.JPEG passes but photo.jpg
 * and folders do not.
 */
package deafpackagname;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the image files the drawing screen saves.
 */
public class ImageFileFilter implements FileFilter {
    public Context context;

    public ImageFileFilter(Context context) {
        this.context = context;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().toLowerCase().endsWith(".jpeg");
    }
}
