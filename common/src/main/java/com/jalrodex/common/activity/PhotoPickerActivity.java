/*
 * Shows the device's images in a grid for picking and returns the picked paths. onCreate sets up
 * the adapter, tap toggling and the title bar's done button, then loads images only once
 * READ_EXTERNAL_STORAGE is granted, either at once or in the permission callback. photos and
 * selected are shared by the adapter, the tap handler and done; refreshSelection keeps the right
 * button's count and the tick marks in step after each change. done optionally crops each pick,
 * sets the result and closes.
 */
package com.jalrodex.common.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalrodex.common.R;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images, newest first, for picking up to ext "max_num" (default 1) of them.
 * The title bar's right button returns the picked paths as ext "extra_result". With
 * "extra_is_crop" each picked image is cut to its centre square, saved in the cache folder, and
 * that file's path is returned instead.
 */
public class PhotoPickerActivity extends BaseActivity {

    /**
     * Lets onRequestPermissionsResult tell this request's answer from any other.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * Filled once by loadPhotos, in the query's newest-first order; positions in the grid index
     * this list.
     */
    private final List<String> photos = new ArrayList<>();
    /**
     * Keeps the order of picking, which is the order returned; an ArrayList because
     * putStringArrayListExtra needs one.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxNum;
    private BaseAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.common_photo_picker_title));
        // With max_num 0 or less no image can be added and every tap on an unpicked one shows the
        // limit toast.
        maxNum = getIntent().getIntExtra("max_num", 1);
        // Each cell's image is made a third of the screen width tall: 360 px on a 1080 px wide
        // screen.
        final int itemSize = ScreenUtils.instance(this).getScreenWidth() / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_picker, parent, false);
                    // Height is set only on inflation; recycled views already carry it.
                    convertView.findViewById(R.id.iv_photo).getLayoutParams().height = itemSize;
                }
                PicassoUtil.setCenterCropImage(PhotoPickerActivity.this, photos.get(position),
                        (ImageView) convertView.findViewById(R.id.iv_photo));
                // The tick is recomputed on every bind, so a recycled view never keeps the tick of
                // the image it showed before.
                convertView.findViewById(R.id.tv_check).setVisibility(
                        selected.contains(photos.get(position)) ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        GridView gvPhotos = findView(R.id.gv_photos);
        gvPhotos.setAdapter(adapter);
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                // A tap unpicks a picked image, and picks a new one only while fewer than maxNum
                // are picked: with maxNum 3 and three picked, a fourth tap shows the toast and
                // changes nothing.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < maxNum) {
                    selected.add(path);
                } else {
                    XMToast.showShortToast(getString(R.string.common_photo_picker_max, maxNum));
                }
                // Runs after all three branches, so the count and ticks are redrawn even when
                // nothing changed.
                refreshSelection();
            }
        });
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        // Gives the right button its count text before anything is picked.
        refreshSelection();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            // Until this is granted the grid stays empty; nothing is queried.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or a cancelled request with empty grantResults, leaves the grid empty with no
        // second request.
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        }
    }

    private void loadPhotos() {
        // Only the DATA column, the file path, is asked for, sorted by DATE_ADDED so the newest
        // come first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The resolver answers null when there is no media provider.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the single column requested.
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void refreshSelection() {
        titleBar.setRightText(getString(R.string.common_photo_picker_done, selected.size(), maxNum));
        adapter.notifyDataSetChanged();
    }

    private void done() {
        // Without cropping the result is the selected list itself.
        ArrayList<String> result = selected;
        if (getIntent().getBooleanExtra("extra_is_crop", false)) {
            result = new ArrayList<>();
            for (String path : selected) {
                // done runs from the button tap, so each image is decoded, cropped and written in
                // turn before the screen closes.
                result.add(cropSquare(path));
            }
        }
        // RESULT_OK is sent even when nothing is picked, with an empty list.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("extra_result", result));
        finish();
    }

    private String cropSquare(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        // Decoded at no less than 1024 px on the short side, or at full size if smaller.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(path, options);
        if (src == null) {
            // A file that does not decode is returned under its own path, uncropped.
            return path;
        }
        int size = Math.min(src.getWidth(), src.getHeight());
        // For a 2000x1500 bitmap, size is 1500 and the square starts at x 250, y 0.
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
        // The name comes from the source path's hash, so picking the same path again rewrites the
        // same cache file.
        File out = new File(getCacheDir(), "crop_" + Integer.toHexString(path.hashCode()) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            e.printStackTrace();
            // When the write fails the original path is returned, so a result can mix cropped and
            // uncropped paths.
            return path;
        }
        return out.getPath();
    }
}
