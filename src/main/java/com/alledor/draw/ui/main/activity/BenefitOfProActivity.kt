/*
 * Builds the Pro purchase screen and wires billing to it through helper listeners and coroutines.
 * onCreate registers for EventBus, binds the shared products list, checks current purchases, and
 * in one coroutine loads the plans before querying purchase history. Subscribing buys the checked
 * plan; the billing result arrives as SubscribeSuccessEvent and is handled on the UI thread.
 */
package com.alledor.draw.ui.main.activity

import adapter.ProductAdapter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.alledor.tasks.ProductLoadCoroutine
import app.alledor.tasks.PurchaseRestoreListener
import app.alledor.tasks.PurchaseResultTask
import app.alledor.tasks.QueryHistoryAction
import app.alledor.tasks.SubscriptionRestoreListener
import com.alledor.draw.ui.main.bean.ProductItemBean
import com.alledor.draw.ui.main.event.SubscribeSuccessEvent
import com.alledor.draw.ui.main.helper.PlayBillingHelper
import databinding.ActivityBenefitOfProBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The Pro page: the subscription's plans from billing (one per base plan, the cheapest offer, the
 * first checked), subscribe through the billing flow and restore purchases. A user who turns out
 * to be subscribed leaves the page.
 */
class BenefitOfProActivity : AppCompatActivity() {
    companion object {
        const val sentinelCode = 0
    }

    lateinit var binding: ActivityBenefitOfProBinding

    /** The plans shown, in order; ProductAdapter shows this very list. */
    @JvmField
    val products = ArrayList<ProductItemBean>()

    /** Whether the user has subscription history (then no trial or discount mark is shown). */
    @JvmField
    var purchaseHistory = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBenefitOfProBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBus.getDefault().register(this)
        binding.productRecycler.layoutManager = LinearLayoutManager(this)
        binding.productRecycler.adapter = ProductAdapter(products)
        binding.close.setOnClickListener { finish() }
        binding.restore.setOnClickListener {
            PlayBillingHelper.getInstance(application).queryPurchases(this, PurchaseRestoreListener(this))
        }
        binding.subscribe.setOnClickListener { subscribe() }
        checkHasSubscribed()
        // The two steps run in sequence inside the coroutine, so queryHistory starts only after
        // load returns. lifecycleScope cancels the coroutine when the activity is destroyed.
        lifecycleScope.launch {
            ProductLoadCoroutine(this@BenefitOfProActivity).load()
            queryHistory()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** Asks billing whether the user already owns the subscription (SubscriptionRestoreListener). */
    fun checkHasSubscribed() {
        PlayBillingHelper.getInstance(application).queryPurchases(this, SubscriptionRestoreListener(this))
    }

    /** Loads the purchase history off the main thread (it blocks) and re-titles the plans with it. */
    @Suppress("UNCHECKED_CAST")
    fun queryHistory() {
        // QueryHistoryAction is a suspend lambda built with a null completion and cast to the
        // block type that launch expects. launch supplies the real continuation when it starts the
        // block on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO, block = QueryHistoryAction(this, null) as suspend CoroutineScope.() -> Unit)
    }

    private fun subscribe() {
        // Does nothing when no plan is checked, for example before the products load, while the
        // list is still empty.
        val item = products.firstOrNull { it.checked } ?: return
        PlayBillingHelper.getInstance(application).processPurchases(this, item.parent, item.product.offerToken)
    }

    /**
     * The default thread mode delivers the event on the posting thread, which need not be the main
     * thread; runOnUiThread moves the work there.
     */
    @Subscribe
    fun onSubscribeResult(event: SubscribeSuccessEvent) {
        runOnUiThread(PurchaseResultTask(event, 0, this))
    }
}
