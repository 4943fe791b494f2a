package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.LauncherActivity;
import com.alledor.draw.ui.main.bean.AdConfig;
import com.alledor.draw.ui.main.fragment.SettingsFragment;
import com.android.billingclient.api.BillingResult;
import com.google.gson.Gson;

import java.util.List;

import app.datastore.utils.DataStoreUtilsKt;
import billing.QueryPurchasesCallback;
import config.AppConfig;

public final class SettingsConfigListener implements o6.d_2, QueryPurchasesCallback {
    public final Object primary;
    public final Object secondary;

    public SettingsConfigListener(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onPurchasesRestored(BillingResult billingResult, List purchases) {
        SettingsFragment.onRestoreResult((androidx.fragment.app.n_2) this.primary, (SettingsFragment) this.secondary, billingResult, purchases);
    }

    @Override
    public final void f(o6.i_2 task) {
        n9.c_2 remoteConfig = (n9.c_2) this.primary;
        LauncherActivity this$0 = (LauncherActivity) this.secondary;
        int i = LauncherActivity.sentinelCode;
        if (task.n()) {
            String adConfigJson = remoteConfig.b("ad_config");
            DataStoreUtilsKt.putData(DataStoreUtilsKt.getLocalConfig2(this$0), "ad_config", adConfigJson);
            AppConfig.adConfig = new Gson().fromJson(adConfigJson, AdConfig.class);
        }
    }
}
