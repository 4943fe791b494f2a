// Stand-in for billing-ktx's ProductDetailsResponseListener that completes a deferred result.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

import kotlinx.coroutines.CompletableDeferred;

public final class ProductDetailsDeferredListener {
    private final CompletableDeferred<ProductDetailsQueryResult> deferred;

    public ProductDetailsDeferredListener(CompletableDeferred<ProductDetailsQueryResult> deferred) {
        this.deferred = deferred;
    }

    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
        deferred.complete(new ProductDetailsQueryResult(billingResult, productDetails));
    }
}
