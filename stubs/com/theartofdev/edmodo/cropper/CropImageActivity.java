// Stand-in for the Android Image Cropper library's CropImageActivity: no cropping screen; it takes
// the whole picked image as the crop. It decodes the source uri's image, writes it as a PNG into
// cacheDir and finishes with RESULT_OK and the PNG's file uri (read by CropImage.getActivityResult),
// or with RESULT_CANCELED when the image cannot be read. It uses no layout.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) throw new IOException("Cannot decode image: " + source);
            File output = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(output)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent result = new Intent();
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(output));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            Log.w("CropImageActivity", "Failed to crop image", e);
            // No error is carried; the library answers a failure with its own error result code
            // and the exception.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
