/*
 * Shows a leaderboard from a RankData model in a full-screen dialog, with default text when the
 * title, content or score-type label is null.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.renpet.R
import com.obvomex.renpet.adapter.RankAdapter
import com.obvomex.renpet.bean.RankData
import com.cynofen.baseview.extern.click

/**
 * 排行榜
 */
class RankDialog(
    context: Context, themeResId: Int, var model: RankData
) :
    Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rank)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        findViewById<TextView>(R.id.tvTitle).text = model.title ?: "排行榜"
        findViewById<TextView>(R.id.tvContent).text = model.content ?: ""
        findViewById<TextView>(R.id.tvType).text = model.type ?: "分数"
        // The adapter and layout manager are attached only when list is non-null. A null list
        // leaves the RecyclerView without an adapter.
        if (model.list != null) {
             findViewById<RecyclerView>(R.id.listRank).adapter= RankAdapter(context, model.list!!)
            findViewById<RecyclerView>(R.id.listRank).layoutManager= LinearLayoutManager(context)
        }
        // This covers both a null list and an empty one, so an empty list gets an adapter and also
        // shows the no-data toast.
        if (model.list.isNullOrEmpty()) {
            Toast.makeText(context, "当前没有数据，请稍后查看", Toast.LENGTH_SHORT).show()
        }
        findViewById<Button>(R.id.btnAdd).click {
            dismiss()
        }
    }
}
