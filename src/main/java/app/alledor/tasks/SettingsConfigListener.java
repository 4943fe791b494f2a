/*
 * One class serving two unrelated callbacks, with primary and secondary cast to different types in
 * each. As a purchases listener it forwards the restore result, together with the activity and
 * fragment, to the settings fragment's handler. As a task-completion listener it takes the remote
 * config and the launcher screen. On success it saves the ad_config JSON to the local store and
 * parses it into the global ad config.
 */
package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.LauncherActivity;
import com.alledor.draw.ui.main.bean.AdConfig;
import com.alledor.draw.ui.main.fragment.SettingsFragment;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.gson.Gson;

import java.util.List;

import app.datastore.utils.DataStoreUtilsKt;
import config.AppConfig;
import com.google.android.gms.tasks.OnCompleteListener;
import remote.RemoteConfig;
import com.google.android.gms.tasks.Task;

public final class SettingsConfigListener implements OnCompleteListener<Boolean>, PurchasesUpdatedListener {
    /**
     * What primary and secondary hold depends on which callback the instance is registered for. A
     * wrong pairing throws ClassCastException at the cast.
     */
    public final Object primary;
    public final Object secondary;

    public SettingsConfigListener(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        SettingsFragment.onRestoreResult((androidx.fragment.app.FragmentActivity) this.primary, (SettingsFragment) this.secondary, billingResult, purchases);
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        RemoteConfig remoteConfig = (RemoteConfig) this.primary;
        LauncherActivity activity = (LauncherActivity) this.secondary;
        // On failure the stored and global ad config are left as they were.
        if (task.isSuccessful()) {
            String adConfigJson = remoteConfig.getString("ad_config");
            DataStoreUtilsKt.putData(DataStoreUtilsKt.getLocalConfig(activity), "ad_config", adConfigJson);
            AppConfig.adConfig = new Gson().fromJson(adConfigJson, AdConfig.class);
        }
    }
}
