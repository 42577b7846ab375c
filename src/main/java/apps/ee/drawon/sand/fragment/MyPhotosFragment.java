/*
 * Lists the .jpeg files in the Draw On Sand/Images folder on external storage, hands them to
 * MyPhotosActivity, and shows them in reverse path order in a three-column grid of thumbnails. The
 * list from MyPhotosActivity.getPhotoList is refilled and sorted, then given to the adapter, so a
 * grid position indexes that sorted list. A tap stores that position in AppState and opens the
 * full-screen viewer. Each onCreateView rebuilds the list from disk.
 */
package apps.ee.drawon.sand.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import apps.ee.drawon.sand.activity.FullScreenImageActivity;
import apps.ee.drawon.sand.activity.MyPhotosActivity;

import deafpackagname.AppState;
import deafpackagname.ImageFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of the saved images, in the viewer's order (newest first), so position i is page i.
 */
public class MyPhotosFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static MyPhotosFragment newInstance() {
        return new MyPhotosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        AppState.currentFragment = "MyPhotosFragment";
        MyPhotosActivity activity = (MyPhotosActivity) getActivity();
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Draw On Sand" + File.separator + "Images");
        File[] files = folder.listFiles(new ImageFileFilter(activity));
        // listFiles returns null when the folder is missing or unreadable, so an empty array is
        // stored instead.
        MyPhotosActivity.setPhotoFiles(activity, files == null ? new File[0] : files);
        ArrayList<File> photoList = MyPhotosActivity.getPhotoList(activity);
        // Cleared before filling, so the list holds only this scan's files.
        photoList.clear();
        Collections.addAll(photoList, MyPhotosActivity.getPhotoFiles(activity));
        // Reverse natural File order compares paths, so Images/b.jpeg comes before Images/a.jpeg.
        Collections.sort(photoList, Collections.reverseOrder());
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(3);
        gridView.setAdapter(new PhotoAdapter(activity, photoList));
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept in shared static state before the viewer opens, since the intent carries no extras.
        AppState.myPhotosPosition = position;
        startActivity(new Intent(getActivity(), FullScreenImageActivity.class));
    }

    public static class PhotoAdapter extends ArrayAdapter<File> {
        public PhotoAdapter(Context context, ArrayList<File> files) {
            super(context, 0, files);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call builds a new view and decodes the file
            // again.
            ImageView imageView = new ImageView(getContext());
            // Rows are 120 dp tall; density turns dp into pixels, for example 120 × 2.0 = 240 px,
            // and the cast truncates.
            imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * getContext().getResources().getDisplayMetrics().density)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 keeps one pixel in four along each side: a 1000×800 image decodes
            // as 250×200, a sixteenth of the memory.
            options.inSampleSize = 4;
            imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getAbsolutePath(), options));
            return imageView;
        }
    }
}
