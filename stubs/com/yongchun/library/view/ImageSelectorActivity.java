/*
 * Stand-in for the yongchun image selector (com.yongchun.library.view.ImageSelectorActivity; no
 * registry serves it): lists the images on this device (DCIM and Pictures), lets the user pick one
 * (single mode, optionally cropped by ImageCropActivity) or up to maxCount (multiple mode), and
 * hands the paths back as the callers read them: request 66, ArrayList<String> extra "outputList".
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ImageSelectorActivity extends Activity {
    public static final int REQUEST_IMAGE = 66;
    public static final String REQUEST_OUTPUT = "outputList";
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    private static final String EXTRA_MAX = "MaxSelectNum";
    private static final String EXTRA_MODE = "SelectMode";
    private static final String EXTRA_CROP = "EnableCrop";

    private final ArrayList<String> images = new ArrayList<>();
    private ListView listView;
    private Button doneButton;
    private int maxCount;

    /** Opens the selector for maxCount images in mode; the camera, preview and compress flags are not offered by this stand-in. */
    public static void start(Activity activity, int maxCount, int mode, boolean showCamera, boolean enablePreview,
                         boolean compress, boolean enableCrop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX, maxCount);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_CROP, enableCrop);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 9));
        final boolean single = getIntent().getIntExtra(EXTRA_MODE, MODE_MULTIPLE) == MODE_SINGLE;
        final boolean crop = getIntent().getBooleanExtra(EXTRA_CROP, false);
        // The list comes only from walking DCIM and Pictures three folder levels deep, whereas the
        // library reads the device's image list from the media store.
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), 3);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(images.isEmpty() ? R.string.image_selector_empty : R.string.image_selector_title);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        listView = new ListView(this);
        ArrayList<String> names = new ArrayList<>();
        for (String path : images) {
            names.add(new File(path).getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, names));
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        if (single) {
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (crop) {
                    ImageCropActivity.startCrop(this, images.get(position));
                } else {
                    finishWith(images.get(position));
                }
            });
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            doneButton = new Button(this);
            root.addView(doneButton);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                }
                showCount();
            });
            doneButton.setOnClickListener(v -> {
                ArrayList<String> picked = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < images.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(images.get(i));
                    }
                }
                finishWith(picked.toArray(new String[0]));
            });
            showCount();
        }
        setContentView(root);
    }

    private void showCount() {
        doneButton.setText(getString(R.string.image_selector_done, listView.getCheckedItemCount(), maxCount));
    }

    private void collect(File dir, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory() && depth > 0) {
                collect(f, depth - 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp")) {
                images.add(f.getAbsolutePath());
            }
        }
    }

    private void finishWith(String... paths) {
        ArrayList<String> out = new ArrayList<>();
        for (String p : paths) {
            out.add(p);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(REQUEST_OUTPUT, out));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageCropActivity.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            finishWith(data.getStringExtra(ImageCropActivity.OUTPUT_PATH));
        }
    }
}
