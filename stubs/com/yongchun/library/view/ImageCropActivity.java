/*
 * Stand-in for the yongchun crop screen (com.yongchun.library.view.ImageCropActivity; no registry
 * serves it): shows the image and, on OK, crops it to its centre square, saved as a new JPEG of
 * the cache; the path goes back as the callers read it: request 69, extra "outputPath".
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.artnchina.wenyiyun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropActivity extends Activity {
    public static final int REQUEST_CROP = 69;
    public static final String OUTPUT_PATH = "outputPath";
    private static final String EXTRA_PATH = "path";

    /** Opens the crop screen for the image at path. */
    public static void startCrop(Activity activity, String path) {
        activity.startActivityForResult(new Intent(activity, ImageCropActivity.class).putExtra(EXTRA_PATH, path), REQUEST_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra(EXTRA_PATH);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        root.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
        Button ok = new Button(this);
        ok.setText(R.string.image_crop_ok);
        ok.setOnClickListener(v -> {
            String out = crop(path);
            if (out != null) {
                setResult(RESULT_OK, new Intent().putExtra(OUTPUT_PATH, out));
            }
            finish();
        });
        root.addView(ok);
        setContentView(root);
        setTitle(R.string.image_crop_title);
    }

    private String crop(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        File out = new File(new File(getCacheDir(), "crop"), "crop_" + System.currentTimeMillis() + ".jpg");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
