/*
 * Two checks read these tables. paramsAllowed refuses a reserved event name or any bundle holding
 * "_r" or "_dbg". eventAllowed passes every event but "_cmp", which must meet the same key rule
 * and come from an allowed origin, and is then tagged. The name patterns match, for example,
 * "_ltv_" plus three capital letters, or "_cc1" to "_cc5".
 */
package connectorsupport;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The bridge's origin and name rules. The analytics SDK keeps some origins, event names, parameter
 * keys and user-property names for itself; other components may not use them.
 */
public final class ConnectorRules {
    /** Origins only the SDK itself logs under. */
    public static final Set<String> BLOCKED_ORIGINS = new HashSet<>(Arrays.asList("auto", "app", "am"));

    /** Event names only the SDK itself logs. */
    public static final HashSet<String> BASE_NAMES = new HashSet<>(Arrays.asList(
            "_e", "_f", "_iap", "_s", "_au", "_ui", "_cd", "_in", "_xa", "_xu", "_aq", "_aa", "_ai", "_ac",
            "campaign_details", "_ug", "_iapx", "_exp_set", "_exp_clear", "_exp_activate", "_exp_timeout",
            "_exp_expire"));

    /** Parameter keys only the SDK sets. */
    private static final List<String> RESERVED_PARAMS = Arrays.asList("_r", "_dbg");

    /** User-property names the SDK keeps. */
    public static final List<String> RESERVED_NAMES = Arrays.asList(
            "firebase_last_notification", "first_open_time", "first_visit_time", "last_deep_link_referrer",
            "user_id", "first_open_after_install", "lifetime_user_engagement", "session_user_engagement",
            "non_personalized_ads", "ga_session_number", "ga_session_id", "last_gclid", "session_number",
            "session_id", "_fot", "_fvt", "_ldl", "_id", "_fi", "_lte", "_se", "_npa", "_sno", "_sid",
            "_lgclid");

    /** Patterns of user-property names the SDK keeps (lifetime values, cohort properties). */
    public static final List<String> RESERVED_NAME_PATTERNS = Arrays.asList("^_ltv_[A-Z]{3}$", "^_cc[1-5]{1}$");

    /** False for an SDK-only event name or params carrying an SDK-only key. */
    public static boolean paramsAllowed(Bundle params, String name) {
        // A reserved name fails before params are read, so it fails even with a null bundle.
        if (BASE_NAMES.contains(name)) {
            return false;
        }
        // A null bundle has no keys to refuse, so an allowed name with null passes.
        if (params != null) {
            for (String key : RESERVED_PARAMS) {
                if (params.containsKey(key)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Any event but the campaign event "_cmp" is allowed. "_cmp" needs params without SDK-only keys
     * and comes only from fcm, fdl or fiam, which it is tagged with ("_cis").
     */
    public static boolean eventAllowed(String origin, String name, Bundle params) {
        // Only the exact, case-sensitive "_cmp" is checked; "_CMP" passes untouched.
        if (!"_cmp".equals(name)) {
            return true;
        }
        // Unlike paramsAllowed, a null bundle fails here, since "_cmp" must carry the "_cis" tag
        // written below.
        if (BLOCKED_ORIGINS.contains(origin) || params == null) {
            return false;
        }
        for (String key : RESERVED_PARAMS) {
            if (params.containsKey(key)) {
                return false;
            }
        }
        // Any other origin, e.g. "clx", is refused. origin must not be null here, because a switch
        // on a null String throws NullPointerException.
        switch (origin) {
            case "fcm":
                // This writes into the caller's bundle and replaces any "_cis" it held, so true
                // also means the bundle was changed.
                params.putString("_cis", "fcm_integration");
                return true;
            case "fdl":
                params.putString("_cis", "fdl_integration");
                return true;
            case "fiam":
                params.putString("_cis", "fiam_integration");
                return true;
            default:
                return false;
        }
    }
}
