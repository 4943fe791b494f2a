package app.alledor.tasks;

import android.content.Context;

import com.alledor.draw.ui.main.activity.MainActivity;
import com.alledor.draw.ui.main.bean.AdConfig;
import com.google.gson.Gson;

import org.json.JSONObject;

import config.GlobalConfig;
import dialog.UpgradeDialog;
import utils.PrefsUtils;

public final class RemoteConfigFetchListener implements o6.d_2 {
    public final n9.c_2 remoteConfig;
    public final MainActivity activity;

    public RemoteConfigFetchListener(n9.c_2 remoteConfig, MainActivity activity) {
        this.remoteConfig = remoteConfig;
        this.activity = activity;
    }

    @Override
    public final void f(o6.i_2 task) {
        try {
            int i = MainActivity.DEFAULT_FLAG;
            var remoteConfig = this.remoteConfig;
            db.i_2.f("$remoteConfig", remoteConfig);
            Context context = this.activity;
            db.i_2.f("this$0", context);
            db.i_2.f("task", task);
            // Runs only on a successful fetch. On failure no flag, dialog or ad config changes.
            if (task.n()) {
                // Set before parsing, so it stays true even if the JSON below throws.
                GlobalConfig.configFetched = true;
                String versionJson = remoteConfig.b("app_version");
                JSONObject object = new JSONObject(versionJson);
                // optInt gives 0 for a missing key. A non-negative versionCode is never below 0,
                // so no dialog is shown then.
                int latestVersion = object.optInt("latestVersion");
                int forceUpgradeVersion = object.optInt("forceUpgradeVersion");
                int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                // The forced check comes first. With versionCode 10, forceUpgradeVersion 12 and
                // latestVersion 15, only the type 1 dialog is shown.
                if (versionCode < forceUpgradeVersion) {
                    new UpgradeDialog(context, 1).show();
                } else if (versionCode < latestVersion) {
                    new UpgradeDialog(context, 2).show();
                }
                String adConfigJson = remoteConfig.b("ad_config");
                // The raw JSON is stored before Gson parses it, so the saved copy exists even if
                // parsing fails.
                PrefsUtils.putString(PrefsUtils.getPrefs(context), "ad_config", adConfigJson);
                GlobalConfig.adConfig = new Gson().fromJson(adConfigJson, AdConfig.class);
            }
        } catch (Throwable e) {
            // Rethrows checked exceptions such as JSONException unchanged, without declaring them.
            throw rethrow$(e);
        }
    }

    /**
     * The cast to T is erased, so the original throwable is thrown as is.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        throw (T) t;
    }
}
