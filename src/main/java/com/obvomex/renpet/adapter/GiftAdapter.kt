/*
 * Shows PrizeData items as gift rows, each with an image, name, stock count, usage condition and
 * an exchange button. setDatas replaces every row and redraws the whole list. onBindViewHolder
 * fills each row and connects its button to the listener from setChangeClickListener. That
 * listener must be set before any button is tapped, because the lateinit field throws when it is
 * read unset.
 */
package com.obvomex.renpet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.renpet.R
import com.obvomex.renpet.bean.PrizeData
import com.cynofen.baseutil.GlideEntity
import com.cynofen.baseutil.loadUrl
import com.cynofen.baseview.extern.click

class GiftAdapter(private val mContext: Context) : RecyclerView.Adapter<GiftAdapter.VH>() {

    private var list: MutableList<PrizeData> = ArrayList()

    private lateinit var listener: (PrizeData) -> Unit

    fun setDatas(list: MutableList<PrizeData>?) {
        // The passed list is copied, so clearing the old rows leaves the caller's list alone, and
        // null becomes an empty list.
        this.list.clear()
        this.list = list?.toMutableList() ?: mutableListOf()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(mContext).inflate(R.layout.item_gift, parent, false))

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = list[position]
        holder.ivGift.loadUrl(
            GlideEntity(
                data.pic,
                R.mipmap.icon_prize_default
            )
        )
        // A missing name, count or tips falls back to default text. An empty tips string also uses
        // the fallback, while an empty name is shown as it is.
        holder.tvName.text = data.name ?: "神秘礼物"
        holder.tvStock.text = "数量：${data.count ?: 0}"
        holder.tvUse.text = "使用条件:${if (data.tips.isNullOrEmpty()) "无" else data.tips}"

        // The click handler captures this row's data, so the listener receives the item that was
        // bound to this position.
        holder.tvChange.click { listener.invoke(data) }

    }

    fun setChangeClickListener(listener: (PrizeData) -> Unit) {
        this.listener = listener
    }

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val ivGift: ImageView = v.findViewById(R.id.ivGift)
        val tvName: TextView = v.findViewById(R.id.tvName)
        val tvStock: TextView = v.findViewById(R.id.tvStock)
        val tvChange: TextView = v.findViewById(R.id.tvChange)
        val tvUse: TextView = v.findViewById(R.id.tvUse)
    }
}
