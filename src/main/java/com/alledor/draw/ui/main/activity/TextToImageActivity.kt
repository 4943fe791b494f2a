/*
 * Inflates the container layout, then builds GenerateFragment with "info" under the same argument
 * key and commits an add into fragment_container.
 */
package com.alledor.draw.ui.main.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alledor.draw.R
import com.alledor.draw.ui.main.bean.InspirationsItemBean
import com.alledor.draw.ui.main.fragment.GenerateFragment
import databinding.ActivityTextToImageBinding

/** 文生图界面: hosts GenerateFragment, handing it an inspiration passed in as "info". */
class TextToImageActivity : AppCompatActivity() {

    lateinit var binding: ActivityTextToImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTextToImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            val fragment = GenerateFragment()
            // Without "info" the fragment gets no arguments at all, not an empty Bundle.
            intent.getParcelableExtra<InspirationsItemBean>("info")?.let { info ->
                fragment.arguments = Bundle().apply { putParcelable("info", info) }
            }
            // commit() only schedules the add, so the add does not run before onCreate returns.
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }
}
