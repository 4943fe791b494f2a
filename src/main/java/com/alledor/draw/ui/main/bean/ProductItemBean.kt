package com.alledor.draw.ui.main.bean

import com.android.billingclient.api.ProductDetails

data class ProductItemBean(
    var product: ProductDetails.SubscriptionOfferDetails,
    val parent: ProductDetails,
    var checked: Boolean = false, // 是否选中
) {
    /**
     * These are body properties, so equals, hashCode and copy ignore title and subTitle.
     */
    var title = ""
    var subTitle = ""
}
