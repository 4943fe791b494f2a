/*
 * Builds the subscription list for the pro screen. It queries Play Billing product details, wraps
 * every subscription offer in a ProductItemBean and keeps one item per base plan. It then checks
 * the first item and refreshes the recycler. activity.products is rebuilt in place, so the adapter
 * keeps working on the same list instance.
 */
package app.alledor.tasks

import android.util.Log
import com.alledor.draw.ui.main.activity.BenefitOfProActivity
import com.alledor.draw.ui.main.bean.ProductItemBean
import com.alledor.draw.ui.main.bean.transform
import com.alledor.draw.ui.main.helper.PlayBillingHelper
import com.google.gson.Gson

/**
 * 功能：商品加载完整链路
 * 核心职责：拉取商品 -> 组装成 ProductItemBean -> 按 basePlanId 取价格最低 -> 默认勾选首项 -> 刷新列表
 * 注意点：组装后的处理交给 transform 函数
 */
class ProductLoadCoroutine(private val activity: BenefitOfProActivity) {

    suspend fun load() {
        activity.binding.loadingView.show()
        val helper = PlayBillingHelper.getInstance(activity.application)
        val productDetails = helper.queryProductDetails()
        activity.products.clear()
        for (k in productDetails.indices) {
            //offerDetails offer计划详情（offer：优惠促销）
            if (productDetails[k].subscriptionOfferDetails.isNullOrEmpty()) continue
            for (i in productDetails[k].subscriptionOfferDetails!!.indices) {
                // transform runs on each bean with the purchase history before any grouping.
                activity.products.add(ProductItemBean(productDetails[k].subscriptionOfferDetails!![i], productDetails[k]).apply { transform(activity, activity.purchaseHistory) })
            }
        }
        val resultList = activity.products
            .groupBy { it.product.basePlanId }
            .map { entry ->
                if (entry.value.size > 1) {
                    // When a base plan has several offers, the one whose first pricing phase is
                    // cheapest in micros wins, so 990000 beats 4990000. If any offer lacks a
                    // pricing phase, the index throws and the group's first item is used.
                    try { entry.value.minByOrNull { it.product.pricingPhases.pricingPhaseList[0].priceAmountMicros }!! } catch (e: Exception) { entry.value.first() }
                } else {
                    entry.value[0]
                }
            }
        Log.e("test_product", Gson().toJson(resultList))
        activity.products.clear()
        activity.products.addAll(resultList)
        if (activity.products.isNotEmpty()) {
            // The first remaining item is preselected, so a checked product exists whenever the
            // list is non-empty.
            activity.products[0].checked = true
        }
        activity.binding.productRecycler.adapter?.notifyItemRangeChanged(0, activity.products.size)
        activity.binding.loadingView.hide()
    }
}
