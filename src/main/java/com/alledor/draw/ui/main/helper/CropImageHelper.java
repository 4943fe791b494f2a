package com.alledor.draw.ui.main.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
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

    private ContentResolver resolver;

    @Override
    public final Intent createIntent(Context context, CropImageResult input) {
        var intent = new Intent("com.android.camera.action.CROP");

        // output
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var format = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
            var contentValues = new ContentValues();
            contentValues.put("_display_name", "JPEG_" + format + ".jpg");
            // The crop is always written as JPEG, so the new entry is typed as one.
            contentValues.put("mime_type", "image/jpeg");
            contentValues.put("relative_path", Environment.DIRECTORY_DCIM);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.getContentUri("external_primary"), contentValues);
            outUri = uri;
            // The content Uri rides in the clip data, so the grant flags below reach the crop app.
            intent.setClipData(ClipData.newRawUri("output", uri));
            // Kept so that a crop that does not finish can remove the entry again.
            resolver = context.getContentResolver();
        } else {
            // Before API 29 the same file name is reused, so each crop replaces the previous
            // result.
            var outFile = AppUtils.createImageFile(context, "crop_result_10.jpg");
            outUri = Uri.fromFile(outFile);
        }

        // Read and write are granted both here and on the intent, so the crop app may write the
        // output.
        context.grantUriPermission(context.getPackageName(), outUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.putExtra("noFaceDetection", true);
        intent.setDataAndType(input.getUri(), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The result is the file at the output Uri; a bitmap in the result could pass the binder's
        // size limit.
        intent.putExtra("return-data", false);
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
        // Any code other than RESULT_OK, including a cancel, yields null and deletes the media
        // entry made for it. The Uri returned is the one from the last createIntent call.
        Uri uri = resultCode == Activity.RESULT_OK ? outUri : null;
        if (uri == null && resolver != null && outUri != null) {
            resolver.delete(outUri, null, null);
        }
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
