/*
 * Wraps one Play Billing client connection for the app's single subscription product, and runs
 * purchase, acknowledgement, product lookup, history lookup and owned-purchase queries through it.
 * The singleton's constructor creates the client with itself as listener and starts connecting at
 * once. A failed setup or a disconnect starts a bounded retry loop. A purchase starts in
 * processPurchases, and its results return through onPurchasesUpdated, which acknowledges the
 * purchase. A successful acknowledgement posts SubscribeSuccessEvent and re-runs queryPurchases,
 * whose result updates AppConfig.isSubscribed. Every query first checks client readiness, then
 * hands results to a listener or to a CompletableDeferred that the caller awaits.
 */
package com.alledor.draw.ui.main.helper

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import app.datastore.utils.localConfig
import app.datastore.utils.putData
import billing.AcknowledgeCallable
import billing.AcknowledgeListener
import billing.AcknowledgeParams
import billing.AcknowledgeTimeoutRunnable
import billing.BillingCallable
import billing.BillingStateListener
import billing.BuyIntentExtraParamsCallable
import billing.HistoryDeferredListener
import billing.HistoryParamsBuilder
import billing.HistoryQueryResult
import billing.HistoryTimeoutRunnable
import billing.ProductDetailsDeferredListener
import billing.ProductDetailsQueryResult
import billing.PurchaseHistoryListener
import billing.PurchaseResultRunnable
import billing.QueryHistoryCallable
import billing.QueryPurchasesCallable
import billing.QueryTimeoutRunnable
import com.alledor.draw.ui.main.event.SubscribeStatusEvent
import com.alledor.draw.ui.main.event.SubscribeSuccessEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.f_2
import com.google.android.gms.internal.play_billing.a4_2
import com.google.android.gms.internal.play_billing.u_2
import com.google.gson.Gson
import config.AppConfig
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import logging.BillingEventLogger
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Serves as both the purchases listener and the connection-state listener for the one
 * BillingClient it owns. The constructor accepts a nullable Application but init rejects null, so
 * a null argument fails at construction.
 */
class PlayBillingHelper private constructor(application: Application?) : PurchasesUpdatedListener,
    BillingStateListener {
    /**
     * Assigned once in init and always a BillingClientImpl, which is why later methods cast it
     * without a type check.
     */
    private val billingClient: BillingClient

    companion object{
        const val TAG = "PlayBillingHelper"
        /**
         * Volatile so that the unlocked first read in getInstance sees an instance fully published
         * by another thread.
         */
        @Volatile
        private var sInstance: PlayBillingHelper? = null

        /**
         * Uses double-checked locking, so only the first call's application is used; later calls
         * return the same instance and ignore their argument.
         */
        @JvmStatic
        fun getInstance(application:Application): PlayBillingHelper {
            return sInstance ?: synchronized(this) {
                sInstance ?: PlayBillingHelper(application).also {
                    sInstance = it
                }
            }
        }

        /**
         * Changes nothing unless the result's a field is 0, so a failed query never clears the
         * flag. On 0, any non-empty list counts as subscribed. For example, a stored false with
         * one purchase becomes true, and then the event is posted and "isSubscribed" is written.
         * An empty list with a of 0 sets false the same way. If the value already matches, no
         * event is posted and nothing is written.
         */
        @JvmStatic
        fun handlePurchasesResult(
            context: Context?,
            billingResult: BillingResult,
            list: List<Purchase?>
        ) {
            if (billingResult.a == 0) {
                Log.e("test",list.toString())
                if (AppConfig.isSubscribed != list.isNotEmpty()) {
                    AppConfig.isSubscribed = list.isNotEmpty()
                    // Posts on the main dispatcher and blocks the calling thread until the post
                    // has run.
                    runBlocking(Dispatchers.Main) {
                        EventBus.getDefault().post(SubscribeStatusEvent())
                    }
                    // With a null context the in-memory flag still changes but is not persisted;
                    // onAcknowledgeResult relies on this path by passing null.
                    if (context != null) {
                        val dataStore = context.localConfig
                        if (dataStore != null) {
                            dataStore.putData(
                                "isSubscribed",
                                AppConfig.isSubscribed
                            )
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun handleHistoryResult(
            billingResult: BillingResult,
            purchaseList: List<*>?
        ) {
            var hasValidSubscription = false
            if (billingResult.a == 0 && purchaseList != null) {
                // Each element is cast to PurchaseHistoryRecord, so a list holding any other type
                // throws ClassCastException here.
                for (purchase in purchaseList) {
                    if ((purchase as PurchaseHistoryRecord).a()
                            .contains("alledor_subscription_v1.0")
                    ) {
                        hasValidSubscription = true
                    }
                }
            }
        }
    }

    /**
     * Connecting starts right away, so calls made before setup finishes find the client not ready
     * and take their failure branches.
     */
    init {
        requireNotNull(application) { "Please provide a valid Context." }
        billingClient = BillingClientImpl(application, this, true)
        startConnection()
    }

    private fun startConnection() {
        billingClient.startConnection(this)
    }

    /**
     * Makes at most three attempts, each with a fresh listener followed by a one-second blocking
     * wait. The counter advances when the callback arrives or when an exception is thrown. For
     * example, three consecutive exceptions take tries from 1 to 2, 3 and 4, which ends the loop.
     * A callback with a of 0 sets the flag and ends the loop early.
     */
    private fun retryBillingServiceConnection() {
        var tries = 1
        var isConnectionEstablished = false

        do {
            try {
                // The flag and counter are local variables captured by this listener and read by
                // the loop condition after each wait.
                val billingServiceConnection = object : BillingStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        tries++
                        if (billingResult.a == 0) {
                            isConnectionEstablished = true
                            Log.d(TAG, "Billing connection retry succeeded.")
                        } else {
                            Log.e(TAG, "Billing connection retry failed: ${billingResult.b}")
                        }
                    }

                    // Left empty so that a disconnect reported to a retry listener does not start
                    // another nested retry loop.
                    override fun onBillingServiceDisconnected() { }

                }
                billingClient.startConnection(billingServiceConnection)

                // Gives the setup callback time to arrive before the loop condition is checked;
                // this blocks the thread that reported the disconnect or setup failure.
                runBlocking { delay(1000L) }

            } catch (e: Exception) {
                e.message?.let { Log.e(TAG,it) }
                tries += 1
            }
        } while (tries <= 3 && !isConnectionEstablished)
    }

    /**
     * Only the helper's own listener reaches here; retry listeners ignore disconnects.
     */
    override fun onBillingServiceDisconnected() {
        Log.e(TAG, "GBPL Service disconnected")
        retryBillingServiceConnection()
    }

    /**
     * Any non-zero a logs b and starts the retry loop; a 0 result only logs.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.a == 0) {
            Log.d(TAG, "Billing response OK")
        } else {
            Log.e(TAG, billingResult.b)
            retryBillingServiceConnection()
        }
    }

    /**
     * When a is 0, each purchase is handled in turn inside runBlocking, so this callback's thread
     * waits for every acknowledgement to be dispatched. Every other code only logs here. The
     * success event is not posted from this method; it waits for a successful acknowledgement.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.e("test_purchase_result",billingResult.a.toString())

        // The codes 1, 7 and 5 match the messages logged for them; every other value falls through
        // to the generic log.
        when (billingResult.a) {
            0 -> {
                if (purchases != null) {
                    for (purchase in purchases) {
                        runBlocking {
                            handlePurchase(purchase)
                        }
                    }
                } else {
                    Log.d(TAG, "Null Purchase List Returned from OK response!")
                }
            }

            1 -> {
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase")
            }

            7 -> {
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item")
            }

            5 -> {
                Log.e(
                    TAG,
                    "onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The SKU product ID must match and the APK you " +
                            "are using must be signed with release keys."
                )
            }

            else -> {
                Log.d(TAG, "BillingResult [" + billingResult.a + "]: " + billingResult.b)
            }
        }
        // Any non-zero code posts a failure event, including a user cancel (1) and an
        // already-owned item (7). A 0 result posts nothing here, even when the list is null.
        if (billingResult.a != 0) {
            EventBus.getDefault().post(SubscribeSuccessEvent(false))
        }
    }

    /**
     * Acknowledges only when purchaseState is not 4 and acknowledged is false. Because
     * acknowledged defaults to true, a purchase without that field is skipped. For example, a
     * purchase with purchaseState 0 and acknowledged false is acknowledged using its token.
     */
    private suspend fun handlePurchase(purchase: Purchase) {
        val purchaseState = purchase.c.optInt("purchaseState", 1)
        if (purchaseState != 4 && !purchase.c.optBoolean("acknowledged", true)) {
            val acknowledgePurchaseParams = AcknowledgeParams.Builder()
            acknowledgePurchaseParams.purchaseToken =
                purchase.c.optString("token", purchase.c.optString("purchaseToken"))

            // The acknowledge request is built and submitted on the IO dispatcher, so the calling
            // coroutine suspends until submission finishes.
            withContext(Dispatchers.IO) {
                val purchaseToken = acknowledgePurchaseParams.purchaseToken
                    ?: throw IllegalArgumentException("Purchase token must be set")
                val params = AcknowledgeParams()
                params.purchaseToken = purchaseToken
                val listener = AcknowledgeListener { billingResult -> onAcknowledgeResult(billingResult) }
                val client = billingClient as BillingClientImpl
                // These gates are checked in order, and the first one that fails hands its fixed
                // f_2 result straight to the listener. If all pass, the acknowledge callable is
                // submitted with a 30000 ms limit and a timeout runnable built on the same
                // listener. When that call returns null, the listener receives client.d() instead.
                if (!client.b()) {
                    listener.onAcknowledged(f_2.j)
                } else if (TextUtils.isEmpty(params.purchaseToken)) {
                    u_2.f("BillingClient", "Please provide a valid purchase token.")
                    listener.onAcknowledged(f_2.g)
                } else if (!client.k) {
                    listener.onAcknowledged(f_2.b)
                } else if (client.f(
                        AcknowledgeCallable(client, params, listener),
                        30000L,
                        AcknowledgeTimeoutRunnable(0, listener),
                        client.c()
                    ) == null
                ) {
                    listener.onAcknowledged(client.d())
                }
            }
        }
    }

    /**
     * Acts only when a is 0, posting the success event and then refreshing ownership on the main
     * dispatcher while blocking the caller. Because queryPurchases gets a null context, the
     * refreshed isSubscribed changes in memory but is not written to local config.
     */
    fun onAcknowledgeResult(billingResult: BillingResult) {
        Log.d(TAG, "acknowledgePurchase responseCode: " + billingResult.a)
        if (billingResult.a == 0) {
            runBlocking(Dispatchers.Main) {
                EventBus.getDefault().post(SubscribeSuccessEvent(true))
                queryPurchases(null)
            }
        }
    }

    /**
     * Returns nothing. It throws on invalid parameters, starts ProxyBillingActivity on success,
     * and on every other path posts the failure result to client.c's handler for the purchases
     * listener. It runs on the caller's thread and can block for up to 5000 ms while waiting for
     * the buy intent.
     */
    fun processPurchases(activity: Activity, productDetails: ProductDetails, offerToken:String) {
        val paramsBuilder = BillingFlowParams.ProductDetailsParams.Builder()
        paramsBuilder.a = productDetails
        if (productDetails.a() != null) {
            paramsBuilder.b = productDetails.a().a
        }
        // This replaces any value set just above, so the offerToken argument is always the one
        // carried into the launch bundle.
        paramsBuilder.b = offerToken
        if (paramsBuilder.a == null) {
            throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
        }
        val productDetailsParamsList = listOf(BillingFlowParams.ProductDetailsParams(paramsBuilder))

        // Validate the products and assemble the billing flow parameters
        val paramsList = ArrayList(productDetailsParamsList)
        // The list always has exactly one element here, so the check passes and the loops below
        // run once. They still enforce the multi-product rules.
        val hasProducts = !paramsList.isEmpty()
        if (!hasProducts) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        val firstParams = paramsList[0]
        for (i in 0 until paramsList.size) {
            val params = paramsList[i] ?: throw IllegalArgumentException("ProductDetailsParams cannot be null.")
            if (i != 0) {
                val details = params.a
                // Each later product must share the first product's d, unless it is
                // "play_pass_subs"; with one product this comparison never runs.
                if (details.d != firstParams.a.d && details.d != "play_pass_subs") {
                    throw IllegalArgumentException("All products should have same ProductType.")
                }
            }
        }
        val packageName = firstParams.a.b.optString("packageName")
        // Package names must all match the first product's, except where either side is
        // "play_pass_subs".
        for (params in paramsList) {
            if (firstParams.a.d != "play_pass_subs" && params.a.d != "play_pass_subs"
                && packageName != params.a.b.optString("packageName")
            ) {
                throw IllegalArgumentException("All products must have the same package name.")
            }
        }
        val billingFlowParams = BillingFlowParams()
        // True when the first product has a packageName, and that alone decides hasExtraParams
        // further down.
        billingFlowParams.a = hasProducts && !paramsList[0].a.b.optString("packageName").isEmpty()
        billingFlowParams.b = null
        billingFlowParams.c = null
        val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
        val hasExternalTransactionId = !TextUtils.isEmpty(null)
        if (hasOldPurchase && hasExternalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        // No subscription replacement is requested: token, transaction id and the int field c are
        // left empty or 0.
        val subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams()
        subscriptionUpdateParams.a = null
        subscriptionUpdateParams.c = 0
        subscriptionUpdateParams.b = null
        billingFlowParams.d = subscriptionUpdateParams
        billingFlowParams.f = ArrayList()
        billingFlowParams.g = false
        // e holds the product params list built by a4_2.t, and it is read back below as
        // detailsParamsList.
        billingFlowParams.e = a4_2.t(paramsList)

        // Launch the billing flow; failures are delivered to the purchases listener on the client's handler
        val client = billingClient as BillingClientImpl
        val isReady = client.b()
        val handler: Handler = client.c
        lateinit var billingResult: BillingResult
        // Stays true on every failure path so the result reaches the purchases listener. It
        // becomes false only when the buy screen is actually started.
        var deliverResult = true
        if (!isReady) {
            billingResult = f_2.j
            BillingEventLogger.log(2, 2, billingResult)
        } else {
            // f was set to an empty list above, so skuDetails is null on this path and the flow
            // continues with ProductDetails.
            val skuDetailsList = ArrayList<SkuDetails>()
            skuDetailsList.addAll(billingFlowParams.f)
            val detailsParamsList = billingFlowParams.e
            val skuDetails = skuDetailsList.firstOrNull()
            val firstDetailsParams = detailsParamsList.firstOrNull() as BillingFlowParams.ProductDetailsParams?
            // Purchases through SkuDetails are not supported here
            if (skuDetails != null) {
                throw NullPointerException()
            }
            // Non-null here because paramsList always held one element.
            val firstDetails = firstDetailsParams!!.a
            val productId = firstDetails.c
            val productType = firstDetails.d
            // A "subs" product needs client.h. Without it the result is f_2.l and event 9 is
            // logged.
            if (productType == "subs" && !client.h) {
                u_2.f("BillingClient", "Current client doesn't support subscriptions.")
                billingResult = f_2.l
                BillingEventLogger.log(9, 2, billingResult)
            } else {
                // Every other operand is fixed to its empty value above, so this reduces to
                // billingFlowParams.a. For example, a product with packageName set makes it true,
                // which then requires client.j.
                val hasExtraParams = !(billingFlowParams.b == null && billingFlowParams.c == null
                        && billingFlowParams.d.b == null && billingFlowParams.d.c == 0
                        && !billingFlowParams.a && !billingFlowParams.g)
                if (hasExtraParams && !client.j) {
                    u_2.f("BillingClient", "Current client doesn't support extra params for buy intent.")
                    billingResult = f_2.f
                    BillingEventLogger.log(18, 2, billingResult)
                } else if (skuDetailsList.size > 1 && !client.n) {
                    u_2.f("BillingClient", "Current client doesn't support multi-item purchases.")
                    billingResult = f_2.n
                    BillingEventLogger.log(19, 2, billingResult)
                } else if (detailsParamsList.isEmpty() || client.o) {
                    var failureEvent = 0
                    var callable: Callable<*>? = null
                    // client.j chooses the extra-params callable that carries the bundle built
                    // below; otherwise a plain BillingCallable is used with no bundle.
                    if (client.j) {
                        val supportsPendingPurchases = client.k
                        val supportsPendingSubscriptions = client.p
                        val pendingPurchasesEnabled = client.q
                        val pendingSubscriptionsEnabled = client.r
                        val alternativeBillingEnabled = client.s
                        val bundle = Bundle()
                        bundle.putString("playBillingLibraryVersion", client.b)
                        // The c field was set to 0 above, so prorationMode is left out of the
                        // bundle on this path.
                        val prorationMode = billingFlowParams.d.c
                        if (prorationMode != 0) {
                            bundle.putInt("prorationMode", prorationMode)
                        }
                        if (!TextUtils.isEmpty(billingFlowParams.b)) {
                            bundle.putString("accountId", billingFlowParams.b)
                        }
                        if (!TextUtils.isEmpty(billingFlowParams.c)) {
                            bundle.putString("obfuscatedProfileId", billingFlowParams.c)
                        }
                        if (billingFlowParams.g) {
                            bundle.putBoolean("isOfferPersonalizedByDeveloper", true)
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putStringArrayList("skusToReplace", arrayListOf<String?>(null))
                        }
                        if (!TextUtils.isEmpty(billingFlowParams.d.a)) {
                            bundle.putString("oldSkuPurchaseToken", billingFlowParams.d.a)
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("oldSkuPurchaseId", null)
                        }
                        if (!TextUtils.isEmpty(billingFlowParams.d.b)) {
                            bundle.putString("originalExternalTransactionId", billingFlowParams.d.b)
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("paymentsPurchaseParams", null)
                        }
                        // Each pending-purchase key is added only when both the support flag and
                        // the enabled flag on the client are true.
                        if (supportsPendingPurchases && pendingPurchasesEnabled) {
                            bundle.putBoolean("enablePendingPurchases", true)
                        }
                        if (supportsPendingSubscriptions && pendingSubscriptionsEnabled) {
                            bundle.putBoolean("enablePendingPurchaseForSubscriptions", true)
                        }
                        if (alternativeBillingEnabled) {
                            bundle.putBoolean("enableAlternativeBilling", true)
                        }
                        // skuDetailsList is empty on this path, so the ProductDetails branch below
                        // builds the bundle.
                        if (!skuDetailsList.isEmpty()) {
                            val skuDetailsTokens = ArrayList<String>()
                            ArrayList<String>()
                            ArrayList<String>()
                            ArrayList<String>()
                            ArrayList<String>()
                            val skuIterator = skuDetailsList.iterator()
                            if (skuIterator.hasNext()) {
                                skuIterator.next()
                                throw NullPointerException()
                            }
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                            }
                            if (skuDetailsList.size > 1) {
                                val additionalSkus = ArrayList<String>(skuDetailsList.size - 1)
                                val additionalSkuTypes = ArrayList<String>(skuDetailsList.size - 1)
                                if (1 < skuDetailsList.size) {
                                    skuDetailsList[1]
                                    throw NullPointerException()
                                }
                                bundle.putStringArrayList("additionalSkus", additionalSkus)
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                            }
                        } else {
                            // The first product is the main item, and only later ones go into
                            // additionalSkus and additionalSkuTypes, so their capacity is size
                            // minus one. For example, two products give two offer tokens and one
                            // additional SKU. With a single product both lists stay empty, and
                            // their keys are left out.
                            val additionalSkus = ArrayList<String>(detailsParamsList.size - 1)
                            val additionalSkuTypes = ArrayList<String>(detailsParamsList.size - 1)
                            val skuDetailsTokens = ArrayList<String>()
                            val offerIdTokens = ArrayList<String>()
                            val serializedDocIds = ArrayList<String>()
                            for (i in 0 until detailsParamsList.size) {
                                val detailsParams = detailsParamsList[i] as BillingFlowParams.ProductDetailsParams
                                val details = detailsParams.a
                                if (!details.f.isEmpty()) {
                                    skuDetailsTokens.add(details.f)
                                }
                                // Offer tokens are added for every product, keeping
                                // SKU_OFFER_ID_TOKEN_LIST aligned by position with the product
                                // order.
                                offerIdTokens.add(detailsParams.b)
                                val serializedDocId = details.g
                                if (!TextUtils.isEmpty(serializedDocId)) {
                                    serializedDocIds.add(serializedDocId)
                                }
                                if (i > 0) {
                                    additionalSkus.add((detailsParamsList[i] as BillingFlowParams.ProductDetailsParams).a.c)
                                    additionalSkuTypes.add((detailsParamsList[i] as BillingFlowParams.ProductDetailsParams).a.d)
                                }
                            }
                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                            }
                            if (!serializedDocIds.isEmpty()) {
                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                            }
                            if (!additionalSkus.isEmpty()) {
                                bundle.putStringArrayList("additionalSkus", additionalSkus)
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                            }
                        }
                        // The ProductDetails branch always adds SKU_OFFER_ID_TOKEN_LIST, so
                        // client.l must be true. Otherwise f_2.o is recorded as event 21 and no
                        // callable is created.
                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.l) {
                            billingResult = f_2.o
                            failureEvent = 21
                        } else {
                            if (skuDetails != null) {
                                throw NullPointerException()
                            }
                            val details = firstDetailsParams.a
                            val hasPackageName: Boolean
                            // hasPackageName records whether skuPackageName was added, and it
                            // feeds the apiVersion choice below.
                            if (!TextUtils.isEmpty(details.b.optString("packageName"))) {
                                bundle.putString("skuPackageName", details.b.optString("packageName"))
                                hasPackageName = true
                            } else {
                                hasPackageName = false
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("accountName", null)
                            }
                            // A PROXY_PACKAGE extra on the launching activity's intent is
                            // forwarded with that package's versionName. A package that cannot be
                            // found is recorded as "package not found" rather than failing the
                            // launch.
                            val intent = activity.intent
                            if (intent == null) {
                                u_2.f("BillingClient", "Activity's intent is null.")
                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                val proxyPackage = intent.getStringExtra("PROXY_PACKAGE")
                                bundle.putString("proxyPackage", proxyPackage)
                                try {
                                    bundle.putString(
                                        "proxyPackageVersion",
                                        client.e.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                                    )
                                } catch (e: PackageManager.NameNotFoundException) {
                                    bundle.putString("proxyPackageVersion", "package not found")
                                }
                            }
                            // Reaching this line requires client.o, and detailsParamsList has one
                            // entry, so 17 is chosen here. The values 15, 9 and 6 apply only when
                            // those conditions do not hold.
                            val apiVersion = if (client.o && !detailsParamsList.isEmpty()) 17
                            else if (client.m && hasPackageName) 15 else if (client.k) 9 else 6
                            callable = BuyIntentExtraParamsCallable(client, apiVersion, productId, productType, billingFlowParams, bundle)
                        }
                    } else {
                        callable = BillingCallable(client, productId, productType, 0)
                    }
                    if (callable != null) {
                        // The callable is submitted with a 5000 ms limit and no timeout runnable,
                        // and the calling thread then waits up to 5000 ms on the returned future.
                        val future = client.f(callable, 5000L, null, handler)
                        try {
                            val resultBundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                            val responseCode = u_2.a(resultBundle, "BillingClient")
                            val debugMessage = u_2.d(resultBundle, "BillingClient")
                            // A non-zero code becomes a new BillingResult carrying that code and
                            // message, logged as event 3 and posted through the handler.
                            if (responseCode != 0) {
                                u_2.f("BillingClient", "Unable to buy item, Error response code: $responseCode")
                                billingResult = BillingResult()
                                billingResult.a = responseCode
                                billingResult.b = debugMessage
                                BillingEventLogger.log(3, 2, billingResult)
                            } else {
                                // The PendingIntent from BUY_INTENT is passed on to
                                // ProxyBillingActivity. No result is posted from here, and the
                                // f_2.i assignment only gives the lateinit a value.
                                val intent = Intent(activity, ProxyBillingActivity::class.java)
                                intent.putExtra("BUY_INTENT", resultBundle!!.getParcelable<PendingIntent>("BUY_INTENT"))
                                activity.startActivity(intent)
                                billingResult = f_2.i
                                deliverResult = false
                            }
                        } catch (e: TimeoutException) {
                            u_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                            billingResult = f_2.k
                            failureEvent = 4
                        } catch (e: CancellationException) {
                            u_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                            billingResult = f_2.k
                            failureEvent = 4
                        } catch (e: Exception) {
                            u_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e)
                            billingResult = f_2.j
                            failureEvent = 5
                        }
                    }
                    // A value of 0 means either the buy screen started or a non-zero response code
                    // that was already logged as event 3.
                    if (failureEvent != 0) {
                        BillingEventLogger.log(failureEvent, 2, billingResult)
                    }
                } else {
                    u_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.")
                    billingResult = f_2.p
                    BillingEventLogger.log(20, 2, billingResult)
                }
            }
        }
        // Thread.interrupted also clears the thread's interrupt flag, so an interrupted caller
        // drops the result and loses the interrupt status.
        if (deliverResult && !Thread.interrupted()) {
            handler.post(PurchaseResultRunnable(client, 0, billingResult))
        }
    }


    /**
     * Queries the single subscription product, which has type "subs", and suspends until a result
     * arrives. It returns an empty list whenever a is not 0 or the details list is null, so
     * callers cannot tell a failure from a product with no details.
     */
    @Suppress("unused")
    suspend fun queryProductDetails(): List<ProductDetails> {
        val params = QueryProductDetailsParams.Builder()

        val productBuilder = QueryProductDetailsParams.Product.Builder()
        productBuilder.a = "alledor_subscription_v1.0"
        productBuilder.b = "subs"
        val list = arrayListOf(QueryProductDetailsParams.Product(productBuilder))
        require(!list.isEmpty()) { "Product list cannot be empty." }
        val hashSet = HashSet<String>()
        for (productDetailsParams in list) {
            // "play_pass_subs" is not counted toward the product-type set, and only one other type
            // is allowed; the single "subs" product here gives a set size of 1.
            if ("play_pass_subs" != productDetailsParams.b) {
                hashSet.add(productDetailsParams.b)
            }
        }
        require(hashSet.size <= 1) { "All products should be of the same product type." }
        params.a = a4_2.t(list)

        // Query product details asynchronously
        val queryProductDetailsParams = QueryProductDetailsParams(params)

        val result: ProductDetailsQueryResult =
            withContext(Dispatchers.IO) {
                // The deferred is completed either by the listener passed to the callable or
                // directly below on a gate failure, so await is not left waiting when submission
                // fails.
                val deferred = CompletableDeferred<ProductDetailsQueryResult>(null)
                val listener = ProductDetailsDeferredListener(deferred)
                val client = billingClient as BillingClientImpl
                var failedResult: BillingResult? = null
                if (!client.b()) {
                    failedResult = f_2.j
                } else if (!client.o) {
                    u_2.f("BillingClient", "Querying product details is not supported.")
                    failedResult = f_2.p
                } else if (client.f(
                        BillingCallable(client, queryProductDetailsParams, listener, 1),
                        30000L,
                        QueryTimeoutRunnable(1, listener),
                        client.c()
                    ) == null
                ) {
                    // When the submitting call returns null, client.d() becomes the failure result
                    // with an empty details list.
                    failedResult = client.d()
                }
                if (failedResult != null) {
                    deferred.complete(ProductDetailsQueryResult(failedResult, ArrayList<ProductDetails>()))
                }
                deferred.await()
            }
        Log.e("test",result.toString())
        val billingResult = result.billingResult
        val productDetailsList = result.productDetailsList
        Log.e("test", productDetailsList.toString())
        if (billingResult.a == 0) {
            return productDetailsList ?: ArrayList()
        } else {
            return ArrayList()
        }
    }

    /**
     * Blocks the calling thread on the IO dispatcher until the history result arrives. It returns
     * true only when a is 0 and some record's a() contains the subscription product id.
     */
    fun queryHistory(): Boolean{
        val params = HistoryParamsBuilder()
        params.productType = "subs"
        var isHistorySubscribed = false
        runBlocking(Dispatchers.IO) {
            val productType = params.productType ?: throw IllegalArgumentException("Product type must be set")
            val deferred = CompletableDeferred<HistoryQueryResult>(null)
            val listener: PurchaseHistoryListener = HistoryDeferredListener(deferred)
            val client = billingClient as BillingClientImpl
            if (!client.b()) {
                // Failure results go through the same listener that completes the awaited
                // deferred, so await returns at once instead of waiting.
                listener.onHistoryResult(f_2.j, null)
            } else if (client.f(
                    QueryHistoryCallable(client, productType, listener),
                    30000L,
                    HistoryTimeoutRunnable(0, listener),
                    client.c()
                ) == null
            ) {
                listener.onHistoryResult(client.d(), null)
            }
            val historyRecordList = deferred.await()
            val gson = Gson()
            Log.e("test_history", gson.toJson(historyRecordList.records))
            if(historyRecordList.billingResult.a == 0) {
                // The comparison with true turns a null records list into false, and each record
                // is cast to PurchaseHistoryRecord.
                isHistorySubscribed = historyRecordList.records?.any {
                    (it as PurchaseHistoryRecord).a().contains("alledor_subscription_v1.0")
                } == true
            }
        }

        return isHistorySubscribed
    }

    /**
     * Does not block. When the client is not ready, or the submitting call returns null, the
     * listener is called synchronously on the caller's thread with a null list. Otherwise the
     * method returns and leaves the listener to the scheduled query or its 30000 ms timeout
     * runnable. The default listener runs handleHistoryResult.
     */
    @Suppress("unused")
    fun queryHistoryAsync(
        listener: PurchaseHistoryListener = PurchaseHistoryListener { result, list ->
            handleHistoryResult(result, list)
        }
    ){
        val params = HistoryParamsBuilder()
        params.productType = "subs"
        val productType = params.productType
        val client = billingClient as BillingClientImpl
        val billingResult: BillingResult
        if (!client.b()) {
            billingResult = f_2.j
        } else {
            if (client.f(
                    QueryHistoryCallable(client, productType, listener),
                    30000L,
                    HistoryTimeoutRunnable(0, listener),
                    client.c()
                ) != null
            ) {
                return
            }
            billingResult = client.d()
        }
        listener.onHistoryResult(billingResult, null)
    }


    /**
     * Queries owned "subs" purchases. The default listener passes the given context to
     * handlePurchasesResult, so a non-null context also persists the result. Gate failures call
     * the listener synchronously with a fixed result and b_2.v as the list; otherwise the query is
     * submitted with a 30000 ms timeout runnable.
     */
    @Suppress("unused")
    fun queryPurchases(
        context: Context?,
        listener: PurchasesUpdatedListener = PurchasesUpdatedListener { billingResult, list ->
            handlePurchasesResult(context, billingResult, list)
        }
    ){
        val client = billingClient as BillingClientImpl
        if (!client.b()) {
            listener.onPurchasesUpdated(f_2.j, com.google.android.gms.internal.play_billing.b_2.v)
        } else if (TextUtils.isEmpty("subs")) {
            u_2.f("BillingClient", "Please provide a valid product type.")
            listener.onPurchasesUpdated(f_2.e, com.google.android.gms.internal.play_billing.b_2.v)
        } else if (client.f(
                QueryPurchasesCallable(client, "subs", listener),
                30000L,
                QueryTimeoutRunnable(0, listener),
                client.c()
            ) == null
        ) {
            // A null return from the submitting call delivers client.d() to the listener, so it is
            // still called once on this path.
            listener.onPurchasesUpdated(client.d(), com.google.android.gms.internal.play_billing.b_2.v)
        }
    }

}
