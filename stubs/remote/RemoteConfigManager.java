/*
 * Stand-in for Firebase Remote Config (Firebase.remoteConfig / FirebaseRemoteConfig.getInstance()),
 * which is not served here. It serves the parameters of the app's own defaults file,
 * res/raw/remote_config_defaults.json (app_version, ad_config).
 */
package remote;

public final class RemoteConfigManager {
    private static RemoteConfig instance;

    private RemoteConfigManager() {
    }

    public static synchronized RemoteConfig getRemoteConfig() {
        // Needs no DefaultApp here, while FirebaseRemoteConfig.getInstance() throws before
        // initializeApp.
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }
}
