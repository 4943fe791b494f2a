// Stand-in for Play Billing's QueryPurchaseHistoryParams.Builder.
package billing;

public final class HistoryParamsBuilder {
    public String productType;
}
