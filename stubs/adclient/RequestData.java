// Stand-in for the Mobile Ads SDK's internal request data held by an AdRequest.
package adclient;

public final class RequestData {
}
