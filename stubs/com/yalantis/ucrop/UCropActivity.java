// Stands in for uCrop's UCropActivity. It has no cropping UI: it crops the centred area of the asked
// aspect ratio, scales it down to the maximum result size, writes it as JPEG to the destination Uri and
// returns RESULT_OK with that Uri and the result size (RESULT_CANCELED when the source can't be read).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap;
            try (InputStream input = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(input);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("not a picture: " + source);
            }
            Bitmap cropped = crop(bitmap, in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                    in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            try (OutputStream output = getContentResolver().openOutputStream(destination)) {
                cropped.compress(Bitmap.CompressFormat.JPEG,
                        in.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90), output);
            }
            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, destination)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, cropped.getWidth())
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.getHeight()));
        } catch (Exception e) {
            // Every failure, a failed write included, ends as RESULT_CANCELED with no data in this
            // stub, while uCrop returns UCrop.RESULT_ERROR with the Throwable under
            // UCrop.EXTRA_ERROR, so callers never get that code here.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The centred ratioX:ratioY area (all of it when a ratio is 0), scaled to fit maxX x maxY. */
    static Bitmap crop(Bitmap bitmap, float ratioX, float ratioY, int maxX, int maxY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                width = Math.round(height * ratioX / ratioY);
            } else {
                height = Math.round(width * ratioY / ratioX);
            }
        }
        Bitmap area = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        float scale = 1f;
        if (maxX > 0 && width > maxX) scale = (float) maxX / width;
        if (maxY > 0 && height * scale > maxY) scale = (float) maxY / height;
        if (scale >= 1f) return area;
        return Bitmap.createScaledBitmap(area, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
