package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for com.lzy.imagepicker.ui.ImageGridActivity (lzy imagepicker 0.5/0.6, not served by
 * any registry here). It lists the image files of one folder of this device, newest first, each
 * drawn by ImagePicker's ImageLoader with a box to tick; at most ImagePicker's select limit can be
 * ticked. "完成" returns the ticked images as the real picker does: result code 1004 with the
 * ArrayList&lt;ImageItem&gt; under "extra_result_items". Back returns nothing (RESULT_CANCELED).
 * Setting: the system property {@value #FOLDER_PROPERTY} names the folder; without it the
 * device's DCIM folder is listed.
 */
public class ImageGridActivity extends Activity {
    public static final String FOLDER_PROPERTY = "imagepicker.folder";
    private static final List<String> IMAGE_SUFFIXES =
            Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");

    private final List<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        btnOk = new Button(this);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        root.addView(btnOk);
        // No camera cell is added, even when ImagePicker's showCamera is set. The real grid puts a
        // camera cell first in that case.
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new GridAdapter());
        root.addView(grid, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        updateOkButton();
    }

    /**
     * Only the top level of one folder is read from the file system. The real picker instead
     * gathers images from every folder through the MediaStore and lets the user switch between
     * folders.
     */
    private void loadImages() {
        String folder = System.getProperty(FOLDER_PROPERTY);
        File dir = folder != null ? new File(folder)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            int dot = name.lastIndexOf('.');
            if (file.isFile() && dot >= 0 && IMAGE_SUFFIXES.contains(name.substring(dot))) {
                ImageItem item = new ImageItem();
                item.path = file.getAbsolutePath();
                images.add(item);
            }
        }
    }

    private void updateOkButton() {
        int limit = ImagePicker.getInstance().getSelectLimit();
        btnOk.setText("完成(" + selected.size() + "/" + limit + ")");
        btnOk.setEnabled(!selected.isEmpty());
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ImageItem item = images.get(position);
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
            FrameLayout cell = new FrameLayout(ImageGridActivity.this);
            ImageView imageView = new ImageView(ImageGridActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new FrameLayout.LayoutParams(size, size));
            if (ImagePicker.getInstance().getImageLoader() != null) {
                ImagePicker.getInstance().getImageLoader()
                        .displayImage(ImageGridActivity.this, item.path, imageView, size, size);
            }
            final CheckBox checkBox = new CheckBox(ImageGridActivity.this);
            checkBox.setChecked(selected.contains(item));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int limit = ImagePicker.getInstance().getSelectLimit();
                    if (checkBox.isChecked() && selected.size() >= limit) {
                        checkBox.setChecked(false);
                        Toast.makeText(ImageGridActivity.this, "最多选择" + limit + "张图片",
                                Toast.LENGTH_SHORT).show();
                    } else if (checkBox.isChecked()) {
                        selected.add(item);
                    } else {
                        selected.remove(item);
                    }
                    updateOkButton();
                }
            });
            cell.addView(checkBox, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.TOP | android.view.Gravity.END));
            return cell;
        }
    }
}
