/*
 * Builds the recommend dialog from the recommend store and routes every button to a
 * RecommendClickHandler with a kind number. The list rows get kinds 0 to 2 by position, the more
 * button 3 and the close button 4. Row taps end in navigate, which picks the item by index and
 * launches handleIvClick on the popup's main-thread scope. The owner's PopupCallback lives in
 * callback, a plain field for Java and the listener property for Kotlin.
 */
package app.net.service

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemEventListener
import app.ui.adapter.ItemViewHolder
import com.allever.lib.recommend.Recommend
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import lib.common.base.recommend.RecommendStore
import lib.shared.core.recommend.PopupCallback
import org.evriria.secret.photo.album.R
import unnamed.RecommendClickHandler

/** The popup's other name. */
typealias RecommendDialog = RecommendPopup

/**
 * The recommend popup shown on Back in the main screen: the first three items of the recommend
 * store (one per navigate kind 0-2; tapping one downloads it through handleIvClick), a "more"
 * button that opens the recommend screen (kind 3) and an exit button (kind 4).
 */
class RecommendPopup(@JvmField val context: Activity) : Dialog(context) {

    @JvmField
    var callback: PopupCallback? = null

    /** The listener its owner sets is the callback the buttons report to. */
    var listener: PopupCallback?
        get() = callback
        set(value) {
            callback = value
        }

    @JvmField
    val items: List<Recommend> = RecommendStore.items.take(3)

    private val scope = MainScope()

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_recommend)
        // The adapter gets its own mutable copy, so nothing it changes reaches items, which
        // navigate indexes.
        val adapter = RecommendAdapter(context, R.layout.item_recommend, items.toMutableList())
        adapter.listener = object : ItemEventListener {
            override fun onItemClick(position: Int, holder: ItemViewHolder) =
                RecommendClickHandler(position, this@RecommendPopup).onClick(holder.itemView)

            override fun onItemLongClick(position: Int, holder: ItemViewHolder) = false
        }
        // The layout must hold the list, more and close ids; a missing one throws a
        // NullPointerException at its !!.
        val list = findViewById<RecyclerView>(R.id.recommend_list)!!
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        findViewById<View>(R.id.recommend_more)!!.setOnClickListener(RecommendClickHandler(3, this))
        findViewById<View>(R.id.recommend_close)!!.setOnClickListener(RecommendClickHandler(4, this))
    }

    companion object {
        /** Downloads the item at [index]; the popup closes one second later. */
        @JvmStatic
        fun navigate(popup: RecommendPopup, activity: Activity, index: Int) {
            // index must be below items.size, at most three, and matches the row position the
            // adapter reported.
            val item = popup.items[index]
            popup.scope.launch { popup.handleIvClick(activity, item.url) }
        }
    }
}
