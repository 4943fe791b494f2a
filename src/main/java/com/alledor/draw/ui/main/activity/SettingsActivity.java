/*
 * Inflates the layout and makes the status bar transparent, with content drawn under it. The top
 * bar is padded by the status bar height so it stays clear of it, and SettingsFragment is placed
 * in the container on first creation.
 */
package com.alledor.draw.ui.main.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.fragment.SettingsFragment;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import app.alledor.tasks.SettingsFinishOnClick;
import databinding.ActivitySettingsBinding;

/** Hosts SettingsFragment below a top bar whose back button finishes. */
public final class SettingsActivity extends AppCompatActivity {

    private ActivitySettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        UltimateBarX.statusBarOnly(this).fitWindow(false).transparent().light(true).apply();
        UltimateBarX.addStatusBarTopPadding(binding.topBar);
        binding.back.setOnClickListener(new SettingsFinishOnClick(this));
        // On recreation the fragment manager restores the fragment itself; replacing it here again
        // would swap in a fresh instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }
}
