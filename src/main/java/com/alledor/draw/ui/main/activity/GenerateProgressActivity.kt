/*
 * Shows generation progress while polling on a fixed interval. onCreate reads the task id and
 * starts an Interval whose ticks run GenerateProgressPoller in a network scope. The poller sets
 * resultUrl and stops the interval; the tick that sees the interval stopped calls onPollEnded.
 * updateProgress drives the percentage animation in two stages.
 */
package com.alledor.draw.ui.main.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.alledor.tasks.DispatchClickListener
import app.alledor.tasks.DispatchRunnable
import app.alledor.tasks.GenerateProgressPoller
import app.alledor.tasks.ProgressAnimatorListener
import app.alledor.tasks.ProgressLayoutListener
import com.alledor.draw.R
import com.alledor.draw.ui.main.bean.GenerateParam
import com.drake.net.time.Interval
import com.drake.net.utils.scopeNetLife
import databinding.ActivityGenerateProgressBinding
import java.util.concurrent.TimeUnit

/**
 * 生成中: an animated percentage while GenerateProgressPoller polls the task ("id"). "done" opens
 * GenerateResultActivity with the task's extras, "timeout" tells the user; both end this screen.
 */
class GenerateProgressActivity : AppCompatActivity() {

    lateinit var binding: ActivityGenerateProgressBinding

    @JvmField
    var layoutDone = false

    // A field: Activity already has getTaskId().
    @JvmField
    var taskId = 0
    /**
     * Null when polling stopped without a result, which onPollEnded reports as a timeout.
     */
    var resultUrl: String? = null
    lateinit var interval: Interval
    private var animator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGenerateProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing "id" leaves DEFAULT_FLAG, 0.
        taskId = intent.getIntExtra("id", DEFAULT_FLAG)
        binding.close.setOnClickListener(DispatchClickListener(0, this))
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(ProgressLayoutListener(this))
        // The poller cancels the interval on "done" or "timeout"; each tick checks that after its poll.
        interval = Interval(POLL_SECONDS, TimeUnit.SECONDS, POLL_SECONDS).subscribe {
            scopeNetLife {
                GenerateProgressPoller(this@GenerateProgressActivity).poll(this)
                // The isFinishing check stops a later tick from calling onPollEnded again after
                // finish has been called.
                if (!interval.running && !isFinishing) onPollEnded()
            }
        }.life(this)
        interval.start()
    }

    /** The first call climbs to 90% in 10 s; the later one (more) creeps on to 99%. */
    fun updateProgress(more: Boolean) {
        // Cancelling first keeps the old animation from writing its values alongside the new one.
        animator?.cancel()
        // First stage: 0 to 90 over 10 s, about 9 points a second. Second stage: 90 to 99 over 60
        // s, about one point every 6.7 s.
        animator = ValueAnimator.ofInt(if (more) 90 else 0, if (more) 99 else 90).apply {
            duration = if (more) 60_000L else 10_000L
            addUpdateListener(ProgressAnimatorListener(this@GenerateProgressActivity))
            start()
        }
        // Only the first stage schedules a follow-up, timed for when its 10 s animation ends.
        if (!more) binding.root.postDelayed(DispatchRunnable(0, this), 10_000L)
    }

    private fun onPollEnded() {
        val url = resultUrl
        if (url == null) {
            Toast.makeText(this, R.string.generate_timeout, Toast.LENGTH_LONG).show()
        } else {
            startActivity(Intent(this, GenerateResultActivity::class.java).apply {
                putExtra("url", url)
                putExtra("param", intent.getParcelableExtra<GenerateParam>("param"))
                putExtra("imgId", taskId)
                putExtra("type", intent.getIntExtra("type", 0))
                putExtra("style_name", intent.getStringExtra("style_name"))
            })
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
        interval.cancel()
    }

    companion object {
        const val DEFAULT_FLAG = 0
        private const val POLL_SECONDS = 3L
    }
}
