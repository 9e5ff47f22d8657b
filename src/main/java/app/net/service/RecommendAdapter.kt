/*
 * Fills one list row per Recommend item with its name, description, size, version and icon, and
 * shows a tag label only when the item has one.
 */
package app.net.service

import android.content.Context
import android.widget.ImageView
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.ItemViewHolder
import com.allever.lib.recommend.Recommend
import com.bumptech.glide.Glide
import lib.common.ext.getString
import org.evriria.secret.photo.album.R

class RecommendAdapter(context: Context, layoutID: Int, data: MutableList<Recommend>) : BaseRecyclerAdapter<Recommend>(context, layoutID, data) {

    override fun convert(holder: ItemViewHolder, position: Int, item: Recommend) {
        holder.setText(R.id.name, item.name)
        holder.setText(R.id.desc, item.desc)
        // The size is the localized label, a full-width colon, the number and " M"; for example, a
        // size of 12 shows the label followed by ：12 M.
        holder.setText(R.id.size, getString(R.string.size)+"："+item.size+ " M")
        // Glide loads the icon into the row's iv view and replaces whatever image a recycled row
        // still holds.
        Glide.with(context)
                .load(item.iconUrl)
                .into(holder.getView(R.id.iv) as ImageView)
        holder.setText(R.id.version, getString(R.string.version)+"："+item.version)
        val tag = item.tag
        // The tag view shows only for an item with a tag, so a recycled row drops the old one.
        if(tag.isNotEmpty()) {
            holder.setVisible(R.id.tag, true)
            holder.setText(R.id.tag, tag)
        } else {
            holder.setVisible(R.id.tag, false)
        }
    }

}
