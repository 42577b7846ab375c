/*
 * Pager adapter that builds one ImageView per file when the pager asks, adds it to the pager and
 * removes it when the page is dropped; each page's view is also its key.
 */
package deafpackagname;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * One page per image file, showing the whole image.
 */
public class FullScreenPagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<File> files;

    public FullScreenPagerAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the added view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Decoded at full size with no sampling; a file that cannot be decoded gives a null bitmap
        // and an empty page.
        imageView.setImageBitmap(BitmapFactory.decodeFile(files.get(position).getAbsolutePath()));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added for this page.
        container.removeView((View) object);
    }
}
