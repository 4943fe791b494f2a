package app.alledor.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alledor.draw.ui.main.activity.ImageBrowserActivity;
import com.github.chrisbanes.photoview.PhotoView;

import databinding.ActivityImageBrowserBinding;
import app.datastore.utils.AppUtils;

public final class WatermarkBitmapCallback extends p3.g_2<Bitmap> {
    public final ImageBrowserActivity activity;
    public final boolean noWatermark;

    public WatermarkBitmapCallback(ImageBrowserActivity activity, boolean noWatermark) {
        this.activity = activity;
        this.noWatermark = noWatermark;
    }

    @Override
    public final void a(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        ImageBrowserActivity activity = this.activity;
        // Sizes are given in dp and converted to pixels. At density 3, 13dp is 39px and 5dp is
        // 15px.
        Bitmap watermarked = AppUtils.addWatermark(BitmapFactory.decodeResource(activity.getResources(), com.alledor.draw.R.mipmap.watermark),
                bitmap, AppUtils.dp2px(activity, 13.0F), AppUtils.dp2px(activity, 5.0F));
        ActivityImageBrowserBinding binding = activity.binding;
        // binding must be set before the image arrives, or this call throws.
        if (binding == null) {
            db.i_2.l("binding");
            throw null;
        }
        ((PhotoView) binding.photoView).setImageBitmap(!noWatermark ? watermarked : bitmap);
    }
}
