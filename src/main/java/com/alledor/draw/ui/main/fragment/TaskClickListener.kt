/*
 * Opens the result screen for a tapped task, passing its fields as intent extras.
 */
package com.alledor.draw.ui.main.fragment

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.alledor.draw.ui.main.activity.GenerateResultActivity
import adapter.SelectionListener

class TaskClickListener(private val view: RecyclerView, private val fragment: MineFragment) :
    SelectionListener {
    override fun onSelected(position: Int) {
        view.context.run {
            Intent(view.context, GenerateResultActivity::class.java).apply {
                // Indexes the fragment's shared list, the same one the adapter shows, so the
                // position matches the sorted order on screen; fromGallery is always true from
                // this screen.
                val taskBean = fragment.list[position]
                this.putExtra("param", taskBean.param)
                this.putExtra("url", taskBean.url)
                this.putExtra("imgId", taskBean.id)
                this.putExtra("type", taskBean.type)
                this.putExtra("style_name", taskBean.styleName)
                this.putExtra("fromGallery", true)
            }.let { startActivity(it) }
        }
    }
}
