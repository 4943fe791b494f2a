package app.alledor.tasks;

import android.util.Log;

import com.alledor.draw.ui.main.activity.BenefitOfProActivity;
import com.alledor.draw.ui.main.activity.BenefitOfProActivity$RestoreAction;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.ads.ql0;

import java.util.List;

import app.datastore.utils.DataStoreUtilsKt;
import billing.QueryPurchasesCallback;
import config.AppConfig;

public final class PurchaseRestoreListener implements QueryPurchasesCallback {
    public final BenefitOfProActivity activity;


    public PurchaseRestoreListener(BenefitOfProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchasesRestored(BillingResult result, List list) {
        int i = BenefitOfProActivity.sentinelCode;
        BenefitOfProActivity this$0 = this.activity;
        Log.e("test", "restore code" + result.a);
        if (result.a == 0) {
            Log.e("test", list.toString());
            boolean isSubscribed = !list.isEmpty();
            AppConfig.isSubscribed = isSubscribed;
            kotlinx.coroutines.scheduling.c_2 dispatcher = mb.n0_2.a;
            ql0.r(kotlinx.coroutines.internal.m_2.a, new BenefitOfProActivity$RestoreAction(this$0, null));
            DataStoreUtilsKt.putData(DataStoreUtilsKt.getLocalConfig2(this$0), "isSubscribed", AppConfig.isSubscribed);
        }

    }
}
