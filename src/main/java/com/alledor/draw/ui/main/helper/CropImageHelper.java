package com.alledor.draw.ui.main.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.datastore.utils.AppUtils;

/**
 * Result contract for the system crop action. createIntent creates the output Uri and keeps it in
 * outUri so that parseResult can return it.
 */
public final class CropImageHelper extends ActivityResultContract<CropImageResult, Uri> {

    private Uri outUri;

    @Override
    public final Intent createIntent(Context context, CropImageResult input) {
        var intent = new Intent("com.android.camera.action.CROP");

        // output
        if (Build.VERSION.SDK_INT >= 29) {
            var format = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
            var contentValues = new ContentValues();
            contentValues.put("_display_name", "JPEG_" + format + ".jpg");
            // The new entry takes the MIME type of the source image.
            contentValues.put("mime_type", context.getContentResolver().getType(input.getUri()));
            contentValues.put("relative_path", Environment.DIRECTORY_DCIM);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.getContentUri("external_primary"), contentValues);
            outUri = uri;
        } else {
            // Before API 29 the same file name is reused, so each crop replaces the previous
            // result.
            var outFile = AppUtils.createImageFile(context, "crop_result_10.jpg");
            outUri = Uri.fromFile(outFile);
        }

        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, used both for the grant and on the intent.
        context.grantUriPermission(context.getPackageName(), outUri, 1);
        intent.addFlags(1);

        intent.putExtra("noFaceDetection", true);
        intent.setDataAndType(input.getUri(), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", true);
        intent.putExtra("output", outUri);

        // Size and aspect extras are sent only when both values of a pair are non-zero. Zero
        // leaves that choice to the crop app.
        if (input.getOutputX() != 0 && input.getOutputY() != 0) {
            intent.putExtra("outputX", input.getOutputX());
            intent.putExtra("outputY", input.getOutputY());
        }

        if (input.getAspectX() != 0 && input.getAspectY() != 0) {
            intent.putExtra("aspectX", input.getAspectX());
            intent.putExtra("aspectY", input.getAspectY());
        }

        return intent;
    }

    @Override
    public final Uri parseResult(int resultCode, Intent intent) {
        // -1 is RESULT_OK. Any other code, including a cancel, yields null. The Uri returned is
        // the one from the last createIntent call.
        Uri uri = resultCode == -1 ? outUri : null;
        return uri;
    }

    public CropImageHelper() {}

    public final void setOutUri(Uri outUri) {
        this.outUri = outUri;
    }

    public final Uri getOutUri() {
        return outUri;
    }
}
