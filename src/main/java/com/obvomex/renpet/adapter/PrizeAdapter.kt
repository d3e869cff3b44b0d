/*
 * Shows prize rows in a RecyclerView and passes the row a user taps to a callback.
 * onBindViewHolder fills each VH with picture, name, price, stock and a description, and picks the
 * label and icon by the row's type and id. Rows with type -1 show an extra marker, and tapping
 * them only shows a toast. The callback must be set through setChangeClickListener before any tap.
 */
package com.obvomex.renpet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.renpet.R
import com.obvomex.renpet.bean.PrizeItemData
import com.obvomex.renpet.bean.formatMeili
import com.cynofen.baseutil.GlideEntity
import com.cynofen.baseutil.loadUrl
import com.cynofen.baseview.extern.click

class PrizeAdapter(private val mContext: Context) : RecyclerView.Adapter<PrizeAdapter.VH>()  {

    private var list = mutableListOf<PrizeItemData>()

    /**
     * Null gives an empty list. The given list is copied, so clearing the old rows leaves the
     * caller's list alone, and every row is redrawn.
     */
    fun setDatas(list: MutableList<PrizeItemData>?) {
        this.list.clear()
        this.list = list?.toMutableList() ?: mutableListOf()
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = list[position]
        // The remote picture is requested first, with a default image. For ids 1–6 in the
        // non-type-1 branch below, a bundled icon is then requested for the same view.
        holder.ivGift.loadUrl(GlideEntity(data.pic, R.mipmap.icon_prize_default))
        // The buy marker shows only for type -1, the same type whose taps are refused below.
        holder.ivBuy.visibility = if (data.type != null && data.type == -1) View.VISIBLE else View.GONE
        holder.tvName.text = "名称：${data.name ?: "神秘礼物"}"
        // A null price or stock is shown as formatMeili(0) rather than as "null".
        holder.tvPrice.text = "萌币：${data.price ?: formatMeili(0)}"
        holder.tvStock.text = "库存：${data.stock ?: formatMeili(0)}"
        // Every type except 1, including null and -1, gets the description label and may get a
        // bundled icon. Only type 1 gets the use-condition label. A null or empty tips shows the
        // fallback text.
        if (data.type == null || data.type != 1) {
            holder.tvUse.text = "说明：${if (data.tips.isNullOrEmpty()) "无" else data.tips}"
            // Prizes with fixed ids use bundled icons instead of the remote picture
            when (data.id) {
                1L -> holder.ivGift.loadUrl(GlideEntity(R.mipmap.icon_taiyang))
                2L -> holder.ivGift.loadUrl(GlideEntity(R.mipmap.icon_yun))
                3L -> holder.ivGift.loadUrl(GlideEntity(R.mipmap.icon_fangzi))
                4L -> holder.ivGift.loadUrl(GlideEntity(R.mipmap.icon_mukuaizi))
                5L -> holder.ivGift.loadUrl(GlideEntity(R.mipmap.icon_he))
                6L -> holder.ivGift.loadUrl(GlideEntity(R.mipmap.icon_binggan))
            }
        } else {
            holder.tvUse.text = "使用条件：${if (data.tips.isNullOrEmpty()) "无" else data.tips}"
        }
        // Handlers are set again on every bind and capture this row's data, so a recycled holder
        // reports the row it now shows. The button and the whole row follow the same rule: type -1
        // shows a toast, and any other type, including null, calls the listener.
        holder.tvChange.click {
            if (data.type == null || data.type != -1) {
                listener(data)
            } else {
                Toast.makeText(mContext, "该物品已经兑换，请到包裹里进行升级", Toast.LENGTH_SHORT).show()
            }
        }
        holder.item.click {
            if (data.type == null || data.type != -1) {
                listener(data)
            } else {
                Toast.makeText(mContext, "该物品已经兑换，请到包裹里进行升级", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(mContext).inflate(R.layout.item_prize, parent, false))
    }

    /**
     * setChangeClickListener must be called before any row is tapped, because reading an
     * uninitialized lateinit property throws.
     */
    private lateinit var listener: (PrizeItemData) -> Unit

    fun setChangeClickListener(listener: (PrizeItemData) -> Unit) {
        this.listener = listener
    }

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val ivGift: ImageView = v.findViewById(R.id.ivGift)
        val ivBuy: ImageView = v.findViewById(R.id.ivBuy)
        val tvName: TextView = v.findViewById(R.id.tvName)
        val tvStock: TextView = v.findViewById(R.id.tvStock)
        val tvChange: TextView = v.findViewById(R.id.tvChange)
        val tvUse: TextView = v.findViewById(R.id.tvUse)
        val tvPrice: TextView = v.findViewById(R.id.tvPrice)
        val item: ConstraintLayout = v.findViewById(R.id.rooter)
    }
}
