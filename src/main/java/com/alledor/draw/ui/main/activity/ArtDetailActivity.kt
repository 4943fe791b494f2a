/*
 * Fills the detail views from the parcelable extra, then routes "make the same" through EventBus
 * rather than starting the next screen directly. The activity registers itself as a subscriber at
 * the end of onCreate and unregisters in onDestroy, so onGenerateEvent can receive the post that
 * its own button makes.
 */
package com.alledor.draw.ui.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alledor.draw.R
import com.alledor.draw.ui.main.bean.InspirationsItemBean
import com.alledor.draw.ui.main.event.GenerateEvent
import com.bumptech.glide.Glide
import config.AppConfig
import dialog.StyleLimitDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One inspiration ("info", an InspirationsItemBean): its image, prompt and style. "Make the same"
 * posts GenerateEvent with the item (a payer-only style shows StyleLimitDialog to a non-subscriber
 * instead); its handler opens the text-to-image screen with it as "info".
 */
class ArtDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_art_detail)
        // A missing or unreadable extra gives null. The screen then closes at once, before any
        // view is filled and before the EventBus registration.
        val info = intent.getParcelableExtra<InspirationsItemBean>("info")
        if (info == null) {
            finish()
            return
        }
        // The URL is trimmed so that surrounding spaces do not break the load. Glide.with(this)
        // ties the request to this activity's lifecycle.
        Glide.with(this).load(info.imgUrl.trim()).into(findViewById<ImageView>(R.id.image))
        findViewById<TextView>(R.id.prompt).text = info.prompt
        findViewById<TextView>(R.id.style_name).text = info.styleName
        findViewById<View>(R.id.image_close).setOnClickListener { finish() }
        findViewById<View>(R.id.make_same).setOnClickListener {
            // A payer-only style, while not subscribed, opens the limit dialog as the style list does.
            if (!AppConfig.isSubscribed && info.styleId in AppConfig.payerOnlyStyleIds) {
                StyleLimitDialog(this).show()
            } else {
                // The post reaches every registered GenerateEvent subscriber, this activity
                // included, so the next screen is opened by onGenerateEvent and not by this
                // listener.
                EventBus.getDefault().post(GenerateEvent(info))
            }
        }
        EventBus.getDefault().register(this)
    }

    /**
     * MAIN thread mode runs the start on the UI thread even when the event is posted from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGenerateEvent(event: GenerateEvent) {
        startActivity(
            Intent(this, TextToImageActivity::class.java).putExtra("info", event.inspirationsItemBean)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
