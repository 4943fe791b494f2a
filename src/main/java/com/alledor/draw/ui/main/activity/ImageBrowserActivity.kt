/*
 * Loads the "url" extra with Glide as a bitmap into WatermarkBitmapCallback, together with the
 * isOriginal flag, which is false when the extra is absent. A tap on the photo runs
 * ImageBrowserExitOnClick. Glide.with(this) ties the load to this activity's lifecycle.
 */
package com.alledor.draw.ui.main.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.alledor.tasks.ImageBrowserExitOnClick
import app.alledor.tasks.WatermarkBitmapCallback
import com.bumptech.glide.Glide
import databinding.ActivityImageBrowserBinding

/** 查看大图: the "url" picture full screen and zoomable, watermarked unless "isOriginal". */
class ImageBrowserActivity : AppCompatActivity() {

    lateinit var binding: ActivityImageBrowserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageBrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A tap leaves through the shared-element transition back to the result screen.
        binding.photoView.setOnClickListener(ImageBrowserExitOnClick(this))
        Glide.with(this).asBitmap().load(intent.getStringExtra("url"))
            .into(WatermarkBitmapCallback(this, intent.getBooleanExtra("isOriginal", false)))
    }
}
