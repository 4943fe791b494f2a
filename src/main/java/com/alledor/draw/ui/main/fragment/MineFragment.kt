/*
 * Shows stored generation tasks in a two-column grid and refreshes their status from the server.
 * loadData reads every task from the taskHistory store, asks v1/tasks about those still
 * generating, saves the new statuses and refills the list with done and generating tasks, newest
 * id first. The adapter and TaskClickListener read that same list instance, so it is changed in
 * place. The scope's finally handler then shows either the grid or the empty view.
 */
package com.alledor.draw.ui.main.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alledor.draw.ui.main.activity.SettingsActivity
import com.alledor.draw.ui.main.bean.TaskBean
import com.alledor.draw.ui.main.bean.TaskStatusBean
import com.alledor.draw.ui.main.bean.toJson
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.google.gson.Gson
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import databinding.FragmentMineBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import adapter.BottomSpacingDecoration
import adapter.TaskAdapter
import app.datastore.utils.putData
import app.datastore.utils.taskHistory
import java.util.stream.Collectors

class MineFragment : Fragment() {

    lateinit var binding: FragmentMineBinding
    var list: MutableList<TaskBean> = arrayListOf()


    @SuppressLint("NotifyDataSetChanged")
    private fun loadData() {
        val scope = scopeNetLife {
            binding.progress.visibility = View.VISIBLE
            // Takes one snapshot of the store: each stored value is a JSON string parsed into a
            // TaskBean, and tasks is null when the fragment has no context.
            var tasks =
                context?.run {
                    taskHistory.data
                }?.map { preferences ->
                    preferences.asMap().values.map {
                        Gson().fromJson(it as String, TaskBean::class.java)
                    }
                }?.first()

            // With no stored tasks the list is left untouched; the finally handler still runs and
            // picks the grid or the empty view.
            if (tasks.isNullOrEmpty()) {
                return@scopeNetLife
            }

            val ids = tasks.filter { it.status == "generating" }.map { it.id }
            if (ids.isEmpty()) {
                // Filled only when still empty, so the repeated calls from onResume and
                // onHiddenChanged don't append the same tasks again.
                if (list.isEmpty()) {
                    list.addAll(tasks.filter { it.status == "done" || it.status == "generating" })
                }
            } else {
                val response: List<TaskStatusBean> = Get<List<TaskStatusBean>>(
                    "v1/tasks",
                    null
                ) {
                    // Sends the pending ids comma-joined, so ids 3 and 7 become ids=3,7.
                    httpUrl.setQueryParameter(
                        "ids", ids.stream().map { it.toString() }.collect(Collectors.joining(","))
                    )
                }.await()

                if (response.isNotEmpty()) {
                    response.forEach { item ->
                        val bean = tasks!!.find { it.id == item.id } ?: return@forEach
                        bean.status = item.status
                        context?.taskHistory?.putData(bean.id.toString(), bean.toJson())
                    }

                    // Re-reads the store so the list is rebuilt from the statuses just written.
                    tasks = context?.run {
                        taskHistory.data
                    }?.map { preferences ->
                        preferences.asMap().values.map {
                            Gson().fromJson(it as String, TaskBean::class.java)
                        }
                    }?.first()
                    if (!tasks.isNullOrEmpty()) {
                        list.clear()
                        list.addAll(tasks.filter { item -> item.status == "done" || item.status == "generating" })
                    }
                } else if (list.isEmpty()) {
                    // No statuses came back: the stored tasks are shown as they are, on the first load.
                    list.addAll(tasks.filter { it.status == "done" || it.status == "generating" })
                }
            }

            if (list.size > 1) {
                // Newest first by id, so ids 2, 9, 5 show as 9, 5, 2.
                list.sortByDescending { it.id }
            }
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
        // error handler of the scope
        scope.catchHandler = ErrorLogger
        // runs once the scope has finished, with or without error
        scope.finallyHandler = {
            binding.progress.visibility = View.GONE
            if (list.isNotEmpty()) {
                binding.recyclerView.visibility = View.VISIBLE
                binding.empty.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.empty.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMineBinding.inflate(
            layoutInflater,
            container,
            false
        )

        binding.imageSetting.setOnClickListener {
            startActivity(Intent(context, SettingsActivity::class.java))
        }

        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val adapter = TaskAdapter(list)
        adapter.listener = TaskClickListener(binding.recyclerView, this)
        binding.recyclerView.adapter = adapter
        // Converts 16dp to pixels, rounding to nearest: at density 2.75 it gives 44.5, truncated
        // to 44.
        val spacing = (16 * binding.recyclerView.context.resources.displayMetrics.density + 0.5f).toInt()
        binding.recyclerView.addItemDecoration(BottomSpacingDecoration(spacing))

        loadData()

        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Hiding and showing a fragment doesn't resume it, so the tasks are reloaded here when
            // it becomes visible again.
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        UltimateBarX.statusBarOnly(this)
            .fitWindow(true)
            .transparent()
            .light(true)
            .apply()

        // Pads the top bar by the status bar height so its content sits below the transparent
        // status bar.
        UltimateBarX.addStatusBarTopPadding(binding.topBar)

    }


}
