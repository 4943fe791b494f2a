/*
 * A Runnable that dispatches on kind. A kind of 0 handles a subscription result event for
 * BenefitOfProActivity, and any other value applies a data list to a banner. target and data are
 * cast without checks, so their runtime types must match kind or run throws ClassCastException.
 */
package app.alledor.tasks

import android.os.Bundle
import dialog.LoadingDialog
import app.datastore.utils.AppUtils
import com.alledor.draw.ui.main.activity.BenefitOfProActivity
import com.alledor.draw.ui.main.event.SubscribeSuccessEvent
import com.alledor.draw.ui.main.helper.PlayBillingHelper
import com.zhpan.bannerview.BannerViewPager

/**
 * 功能：两个 Runnable 任务合一：支付结果埋点 / banner 数据应用
 */
class PurchaseResultTask(
    val target: Any,
    val kind: Int,
    val data: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> run0()
            else -> run2()
        }
    }

    private fun run0() {
        val eventBean = target as SubscribeSuccessEvent
        val ac = data as BenefitOfProActivity

        if (eventBean.success) {//购买成功
            // On success, purchases are re-queried and a loading dialog carrying
            // FinishOnDismissListener is shown before the event is logged.
            PlayBillingHelper.getInstance(ac.application).queryPurchases(ac)
            LoadingDialog(ac).apply {
                setOnDismissListener(FinishOnDismissListener(ac))
                show()
            }
            // The event describes the checked product. When none is checked nothing is logged,
            // although on success the query and dialog have already run.
            val item = ac.products.firstOrNull { it.checked } ?: return
            val params = Bundle()
            params.putString("base_plan_id", item.product.basePlanId)
            params.putString("product_id", item.parent.productId)
            params.putString("result", "1")
            AppUtils.logEvent(ac, "pro_purchase_result", params)
        } else {//购买失败
            val item = ac.products.firstOrNull { it.checked } ?: return
            val params = Bundle()
            params.putString("base_plan_id", item.product.basePlanId)
            params.putString("product_id", item.parent.productId)
            // Both branches log the same two ids. Only result differs: "1" for success, "0" for
            // failure.
            params.putString("result", "0")
            AppUtils.logEvent(ac, "pro_purchase_result", params)
        }
    }



    private fun run2() {
        val banner = target as BannerViewPager<*>
        val list = data as List<*>
        BannerViewPager.applyData(banner, list)
    }
}
