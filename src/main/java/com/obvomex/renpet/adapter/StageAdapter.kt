/*
 * Shows a list of stage items, one row each with an image, name, level, coin price and an upgrade
 * button. setDatas replaces the rows and rebinds them all. onBindViewHolder chooses the price,
 * picture and text from the row's itemId, then wires the button to the callback stored by
 * setLevelClickListener. That callback must be set before any button is tapped. Images for items 3
 * to 6 come from the per-level resource arrays in the bean package.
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
import com.obvomex.renpet.bean.StageItemData
import com.obvomex.renpet.bean.listFood
import com.obvomex.renpet.bean.listHouse
import com.obvomex.renpet.bean.listKuaizi
import com.obvomex.renpet.bean.listPlant
import com.cynofen.baseutil.GlideEntity
import com.cynofen.baseutil.loadUrl
import com.cynofen.baseview.extern.click

class StageAdapter(private val mContext: Context) : RecyclerView.Adapter<StageAdapter.VH>() {
    private var list: MutableList<StageItemData> = mutableListOf()

    /**
     * Called with (item, score, coin) when a row's button is tapped. It stays unset until
     * setLevelClickListener runs, so a tap before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener:(item:Int, score:Int, coin:Int)->Unit

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = list[position]

        // This is the price shown and passed to the listener. It stays 0 for any itemId outside 1
        // to 6, and then no image, name or level is set.
        var coin = 0

        when(data.itemId){
            1->{
                coin = 59999
                holder.ivGift.loadUrl(GlideEntity(R.mipmap.icon_taiyang))
                holder.tvName.text = "温暖阳光"
                holder.tvLevel.text = "等级：${data.itemLevel?:0}"
            }
             2->{
                coin = 39999
                holder.ivGift.loadUrl(GlideEntity(R.mipmap.icon_yun))
                holder.tvName.text = "福云"
                holder.tvLevel.text = "等级：${data.itemLevel?:0}"
            }
            3->{
                coin = 39999
                // Clamps the level into 1..listHouse.size and uses it minus one as the image
                // index. A null or 0 level shows listHouse[0], and level 5 with three houses shows
                // listHouse[2]. The level text still shows the raw value.
                val index = Math.max(1,data.itemLevel?:0)
                val level = if(index > listHouse.size) listHouse.size else index

                holder.ivGift.loadUrl(GlideEntity(listHouse[level-1]))
                holder.tvName.text = "幸福小窝"
                holder.tvLevel.text = "等级：${data.itemLevel?:0}"
            }
            4->{
                coin = 5999
                // Same clamping against listKuaizi: with three images, level 2 shows
                // listKuaizi[1].
                val index = Math.max(1,data.itemLevel?:0)
                val level = if(index > listKuaizi.size) listKuaizi.size else index

                holder.ivGift.loadUrl(GlideEntity(listKuaizi[level-1]))
                holder.tvName.text = "筷子"
                holder.tvLevel.text = "等级：${data.itemLevel?:0}"
            }
            5->{
                coin = 4999
                // Same clamping against listPlant: a level above 3 shows its last image.
                val index = Math.max(1,data.itemLevel?:0)
                val level = if(index > listPlant.size) listPlant.size else index

                holder.ivGift.loadUrl(GlideEntity(listPlant[level-1]))
                holder.tvName.text = "碗"
                holder.tvLevel.text = "等级：${data.itemLevel?:0}"
            }
            6->{
                coin = 3999
                // Same clamping against listFood, which has four images, so level 9 shows
                // listFood[3].
                val index = Math.max(1,data.itemLevel?:0)
                val level = if(index > listFood.size) listFood.size else index

                holder.ivGift.loadUrl(GlideEntity(listFood[level-1]))
                holder.tvName.text = "食物"
                holder.tvLevel.text = "等级：${data.itemLevel?:0}"
            }
        }

        holder.tvUse.text = "说明:升级可获得对应魅力值"
        holder.tvCoin.text = "萌币:${coin}"

        // The handler captures this row's itemId and coin at bind time, and a null itemId is sent
        // as 0.
        holder.tvChange.click {
            listener(data.itemId?:0,data.itemId?:0,coin)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Keeps a copy of the given list, so clearing the old rows leaves the caller's list alone.
     * Null becomes a fresh empty list, and every row is rebound afterwards.
     */
    fun setDatas(list: MutableList<StageItemData>?){
        this.list.clear()

        this.list = list?.toMutableList() ?: mutableListOf()


        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Inflates against the parent for layout params but does not attach, because RecyclerView
        // adds the view itself.
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_stage, parent, false)
        return VH(v)
    }

    fun setLevelClickListener(listener:(item:Int, score:Int, coin:Int)->Unit){
        this.listener = listener
    }

    /**
     * Looks up the row's views once per holder, so binding does not repeat findViewById.
     */
    class VH(v: View):RecyclerView.ViewHolder(v){
        val ivGift = v.findViewById<ImageView>(R.id.ivStage)
        val tvName = v.findViewById<TextView>(R.id.tvName)
        val tvLevel = v.findViewById<TextView>(R.id.tvLevel)
        val tvCoin = v.findViewById<TextView>(R.id.tvCoin)

        val tvChange = v.findViewById<TextView>(R.id.tvChange)
        val tvUse = v.findViewById<TextView>(R.id.tvUse)
    }
}
