// Stand-in for Play Billing's AcknowledgePurchaseParams and its Builder.
package billing;

public final class AcknowledgeParams {
    public String purchaseToken;

    public static final class Builder {
        public String purchaseToken;
    }
}
