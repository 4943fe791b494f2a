/*
 * Completion handler for a remote config fetch on the main screen. On success it marks the config
 * as fetched and compares the installed version code with two thresholds from the "app_version"
 * JSON to pick an upgrade dialog. It then stores the "ad_config" JSON locally and parses it into
 * AppConfig. A failed task changes nothing.
 */
package app.alledor.tasks;

import android.content.Context;

import com.alledor.draw.ui.main.activity.MainActivity;
import com.alledor.draw.ui.main.bean.AdConfig;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.datastore.utils.DataStoreUtilsKt;
import config.AppConfig;
import dialog.UpgradeDialog;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.tasks.OnCompleteListener;
import remote.RemoteConfig;
import com.google.android.gms.tasks.Task;

public final class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
    public final RemoteConfig remoteConfig;
    public final MainActivity activity;

    public RemoteConfigFetchListener(RemoteConfig remoteConfig, MainActivity activity) {
        this.remoteConfig = remoteConfig;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        try {
            var remoteConfig = this.remoteConfig;
            Intrinsics.checkNotNullParameter(remoteConfig, "$remoteConfig");
            Context context = this.activity;
            Intrinsics.checkNotNullParameter(context, "this$0");
            Intrinsics.checkNotNullParameter(task, "task");
            if (task.isSuccessful()) {
                AppConfig.configFetched = true;
                String versionJson = remoteConfig.getString("app_version");
                JSONObject object = new JSONObject(versionJson);
                // optInt gives 0 for a missing key, so a missing threshold never shows a dialog.
                int latestVersion = object.optInt("latestVersion");
                int forceUpgradeVersion = object.optInt("forceUpgradeVersion");
                int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                // The forced check comes first. With forceUpgradeVersion 42 and latestVersion 45,
                // versionCode 40 shows type 1, 43 shows type 2 and 45 shows none.
                if (versionCode < forceUpgradeVersion) {
                    new UpgradeDialog(context, 1).show();
                } else if (versionCode < latestVersion) {
                    new UpgradeDialog(context, 2).show();
                }
                // Runs only after the version step, so malformed version JSON throws first and
                // leaves the ad config unchanged.
                String adConfigJson = remoteConfig.getString("ad_config");
                DataStoreUtilsKt.putData(DataStoreUtilsKt.getLocalConfig(context), "ad_config", adConfigJson);
                AppConfig.adConfig = new Gson().fromJson(adConfigJson, AdConfig.class);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones such as JSONException included, without
     * wrapping it; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
