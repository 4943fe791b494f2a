/*
 * Pairs one Play Billing subscription offer with its parent product and builds display text for
 * it. The transform extension reads the offer's pricing phases and takes the title and renewal
 * subtitle from the billing period of the last phase. When there is more than one phase, it adds
 * the cheapest phase's length and a free-trial or discount label to the title. Results go into the
 * mutable title and subTitle fields, which start empty, so transform must run before they are
 * shown.
 */
package com.alledor.draw.ui.main.bean

import android.content.Context
import com.alledor.draw.R
import com.android.billingclient.api.ProductDetails

data class ProductItemBean(
    var product: ProductDetails.SubscriptionOfferDetails,
    val parent: ProductDetails,
    var checked: Boolean = false, // 是否选中
) {
    /**
     * Stays empty until transform finds a D, W, M or Y period.
     */
    var title = ""
    var subTitle = ""
}

/**
 * [showIntroductoryMark] 指定不显示介绍标记
 *
 * 处理订阅描述文案展示相关逻辑
 * */
fun ProductItemBean.transform(context: Context, showIntroductoryMark: Boolean = false) {
    // Any exception, such as an empty billing period or a non-numeric count, is caught and
    // printed, so title and subTitle keep whatever was assigned before the failure.
    try {
        val list = product.pricingPhases.pricingPhaseList
        // An empty phase list leaves both fields untouched and raises nothing.
        if (list.isNotEmpty()) {
            // The mark needs an earlier phase before the recurring one, and passing true
            // suppresses it.
            val showMark = list.size > 1 && !showIntroductoryMark  // 默认显示
            val lastSub = list.last()
            // The last phase is treated as the recurring price; dropping the leading character
            // turns "P1W" into "1W".
            val period = lastSub.billingPeriod.substring(1)// 第一个字符为P
            // Only the first letter is acted on, because both paths below return; a letter other
            // than D, W, M or Y leaves the fields unchanged.
            period.forEach { c ->
                if (c.isLetter()) {
                    when (c.toString()) {
                        "D" -> {
                            title = context.getString(R.string.sub_page_opt_daily)
                            subTitle = context.getString(
                                R.string.sub_page_renew,
                                lastSub.formattedPrice,
                                context.getString(R.string.sub_page_day)
                            )
                        }

                        "W" -> {
                            title = context.getString(R.string.sub_page_ts_weekly)
                            subTitle = context.getString(
                                R.string.sub_page_renew, lastSub.formattedPrice,
                                context.getString(R.string.sub_page_week)
                            )
                        }

                        "M" -> {
                            title = context.getString(R.string.sub_page_opt_monthly)
                            subTitle = context.getString(
                                R.string.sub_page_renew, lastSub.formattedPrice,
                                context.getString(R.string.sub_page_month)
                            )
                        }

                        "Y" -> {
                            title = context.getString(R.string.sub_page_opt_yearly)
                            subTitle = context.getString(
                                R.string.sub_page_renew, lastSub.formattedPrice,
                                context.getString(R.string.sub_page_year)
                            )
                        }


                    }
                    // Example: a free P3D phase at 0 micros before a weekly P1W phase gives the
                    // weekly title followed by ", 3", the day string and the free-trial string,
                    // and a subtitle prefixed with the "then" string.
                    if (showMark) {
                        subTitle = context.getString(R.string.sub_page_then) + " " + subTitle
                        // The cheapest phase is taken as the introductory offer; when prices tie,
                        // minBy keeps the first.
                        val first = list.minBy { priceInfo ->
                            priceInfo.priceAmountMicros
                        }
                        val builder = StringBuilder(this.title) // Title改成带周期的
                        // 例如每周 P1W
                        val firstPeriod = first.billingPeriod.substring(1)
                        firstPeriod.forEach { element ->
                            if (element.isLetter()) {
                                // The digits before the unit letter give the count, so "3D" yields
                                // 3.
                                val count = firstPeriod.substring(
                                    0,
                                    firstPeriod.indexOf(element)
                                )

                                builder.append(", ${Integer.parseInt(count)}")

                                val period = when (element.toString()) {
                                    "D" -> " " + context.getString(R.string.sub_page_day)
                                    "W" -> " " + context.getString(R.string.sub_page_week)
                                    "M" -> " " + context.getString(R.string.sub_page_month)
                                    "Y" -> " " + context.getString(R.string.sub_page_year)
                                    else -> ""
                                }
                                builder.append(period)
                                // A price of zero micros marks a free trial, and any other price
                                // marks a discount.
                                val suffix = if (first.priceAmountMicros == 0L)
                                    " " + context.getString(R.string.sub_page_free_trial)
                                else
                                    " " + context.getString(R.string.sub_page_discount)
                                builder.append(suffix)
                                this.title = builder.toString()
                                return
                            }
                        }
                        // Reached when the cheapest period has no letter; the catch below receives
                        // it after subTitle has already been prefixed.
                        throw NoSuchElementException("Char sequence contains no character matching the predicate.")
                    }
                    return
                }
            }
            // Reached when the recurring period has no letter, and caught below.
            throw NoSuchElementException("Array contains no element matching the predicate.")
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
