/*
 * Hosts three tab fragments in one container and switches between them without recreating them.
 * Tab indexes, TAGS and the tabs array share one order, so index i is clicked, found and created
 * under TAGS[i]. The chosen index is saved in the instance state and reselected on recreation,
 * after the fragment manager has restored the fragments by tag.
 */
package com.alledor.draw.ui.main.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.fragment.FunctionSelectFragment;
import com.alledor.draw.ui.main.fragment.InspirationsFragment;
import com.alledor.draw.ui.main.fragment.MineFragment;

import app.alledor.tasks.RemoteConfigFetchListener;
import databinding.ActivityMainBinding;
import remote.RemoteConfig;
import remote.RemoteConfigManager;

/**
 * The main screen: the create, inspirations and mine tabs, switched with show/hide (so the
 * fragments get onHiddenChanged), and the remote config check (RemoteConfigFetchListener).
 */
public final class MainActivity extends AppCompatActivity {

    public static final int TAB_CREATE = 0;
    public static final int TAB_INSPIRATIONS = 1;
    public static final int TAB_MINE = 2;
    /**
     * The order must match TAB_CREATE, TAB_INSPIRATIONS and TAB_MINE, because the index picks the
     * tag.
     */
    private static final String[] TAGS = {"create", "inspirations", "mine"};
    private static final String STATE_TAB = "tab";

    private ActivityMainBinding binding;
    /**
     * -1 matches no tab, so the first selectTab call always runs, including after recreation.
     */
    private int currentTab = -1;

    public ActivityMainBinding getBinding() {
        return binding;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        TextView[] tabs = {binding.tabCreate, binding.tabInspirations, binding.tabMine};
        for (int i = 0; i < tabs.length; i++) {
            // A copy per iteration, because the lambda can only capture an effectively final
            // variable.
            int index = i;
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        selectTab(savedInstanceState == null ? TAB_CREATE : savedInstanceState.getInt(STATE_TAB, TAB_CREATE));

        RemoteConfig remoteConfig = RemoteConfigManager.getRemoteConfig();
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new RemoteConfigFetchListener(remoteConfig, this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, currentTab);
    }

    /** Shows the tab's fragment (adding it the first time) and hides the others. */
    public void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        // An index outside 0..2 matches no tag, so every fragment is hidden and no tab is
        // selected.
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    // Created only on first selection; after that the fragment is only shown or
                    // hidden.
                    tx.add(R.id.fragment_container, newTab(i), TAGS[i]);
                } else {
                    tx.show(fragment);
                }
            } else if (fragment != null && !fragment.isHidden()) {
                tx.hide(fragment);
            }
        }
        // commitNow applies the change before returning, so the next findFragmentByTag sees a
        // fragment that was just added.
        tx.commitNow();
        currentTab = index;
        binding.tabCreate.setSelected(index == TAB_CREATE);
        binding.tabInspirations.setSelected(index == TAB_INSPIRATIONS);
        binding.tabMine.setSelected(index == TAB_MINE);
    }

    private static Fragment newTab(int index) {
        switch (index) {
            case TAB_INSPIRATIONS:
                return new InspirationsFragment();
            case TAB_MINE:
                return new MineFragment();
            default:
                return new FunctionSelectFragment();
        }
    }
}
