// Stand-in for com.photoselector.ui.PhotoSelectorActivity (photoselector library): a plain picker
// over the device's pictures (MediaStore plus the external Pictures and DCIM folders, newest
// first). Reads the extra "intent_photo_num_limit" (most pictures that may be ticked) and returns,
// with RESULT_OK, the extra "photos": an ArrayList<PhotoModel> of the ticked files in the order
// ticked, each checked. Back, or 完成 with nothing ticked, returns RESULT_CANCELED without data.
// The extra "isHead" is not used: no cropping.
package com.photoselector.ui;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.photoselector.R;
import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PhotoSelectorActivity extends Activity {

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private int limit;
    private final List<String> images = new ArrayList<>();
    private final List<String> picked = new ArrayList<>();
    private Button doneButton;
    private PhotoAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limit = getIntent().getIntExtra("intent_photo_num_limit", 9);
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        images.addAll(findImages());

        LinearLayout root = new LinearLayout(this);
        root.setId(R.id.layout_album);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        bar.addView(doneButton);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        grid.setEmptyView(empty);

        setContentView(root);
        updateDoneButton();
    }

    /** Image files known to MediaStore and those under Pictures and DCIM, newest first. */
    private List<String> findImages() {
        Set<String> paths = new LinkedHashSet<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
        List<String> list = new ArrayList<>(paths);
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                long diff = new File(b).lastModified() - new File(a).lastModified();
                return diff > 0 ? 1 : diff < 0 ? -1 : 0;
            }
        });
        return list;
    }

    private static void scan(File dir, Set<String> paths) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, paths);
            } else {
                String name = f.getName().toLowerCase(Locale.US);
                for (String suffix : IMAGE_SUFFIXES) {
                    if (name.endsWith(suffix)) {
                        paths.add(f.getAbsolutePath());
                        break;
                    }
                }
            }
        }
    }

    private void toggle(String path) {
        if (picked.contains(path)) {
            picked.remove(path);
        } else if (picked.size() >= limit) {
            Toast.makeText(this, "最多只能选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            picked.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + picked.size() + "/" + limit + ")");
    }

    private void done() {
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<PhotoModel> photos = new ArrayList<>();
            for (String path : picked) {
                PhotoModel photo = new PhotoModel();
                photo.setOriginalPath(path);
                photo.setChecked(true);
                photos.add(photo);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("photos", photos);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
        }
        finish();
    }

    /** Decodes a thumbnail about the size of one grid cell. */
    private Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= cellSize && options.outHeight / (sample * 2) >= cellSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(PhotoSelectorActivity.this);
                ImageView image = new ImageView(PhotoSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                CheckBox check = new CheckBox(PhotoSelectorActivity.this);
                // the cell takes the click; the box only shows the state
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            String path = images.get(position);
            ((ImageView) cell.getChildAt(0)).setImageBitmap(thumbnail(path));
            ((CheckBox) cell.getChildAt(1)).setChecked(picked.contains(path));
            return cell;
        }
    }
}
