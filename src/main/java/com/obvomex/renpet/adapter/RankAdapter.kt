/*
 * Shows a ranking list in a RecyclerView, with one row per RankItemData showing its rank, name and
 * score. The list is given once at construction and is never replaced here, so each row's rank
 * comes from its position alone.
 */
package com.obvomex.renpet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.renpet.R
import com.obvomex.renpet.bean.RankItemData

class RankAdapter(private val mContext: Context, val list: List<RankItemData>) : RecyclerView.Adapter<RankAdapter.VH>() {


    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data: RankItemData = list[position]
        // The shown rank is the position plus one. Ranks 1–3 get badge images with the text
        // cleared, and every other rank shows its number.
        when (position + 1) {
            1 -> {
                holder.tvRank.text = ""
                holder.tvRank.setBackgroundResource(R.mipmap.icon_rank1)
            }
            2 -> {
                holder.tvRank.text = ""
                holder.tvRank.setBackgroundResource(R.mipmap.icon_rank2)
            }
            3 -> {
                holder.tvRank.text = ""
                holder.tvRank.setBackgroundResource(R.mipmap.icon_rank3)
            }
            else -> {
                holder.tvRank.text = (position + 1).toString()
                // Resetting the background to 0 is needed because rows are recycled. Without it, a
                // holder that showed a badge for ranks 1–3 would keep that image when it is
                // rebound to a lower rank.
                holder.tvRank.setBackgroundResource(0)
            }
        }
        // A null name or score shows as empty text, so a recycled row never keeps the previous
        // entry's values.
        holder.tvName.text = data.name ?: ""
        holder.tvScore.text = data.scores ?: ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(mContext).inflate(R.layout.item_rank, parent, false))
    }

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val tvScore: TextView = v.findViewById(R.id.tvScore)
        val tvName: TextView = v.findViewById(R.id.tvName)
        val tvRank: TextView = v.findViewById(R.id.tvRank)
    }
}
