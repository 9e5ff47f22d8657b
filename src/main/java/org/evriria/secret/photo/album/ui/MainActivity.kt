/*
 * Main screen that hosts three fragments in a ViewPager linked to a custom TabLayout, with the
 * current page tracked in PageTabs. initViews builds everything in order: notch handling, a
 * repeating rotation animation on the right-hand icon, the pager and its adapter, and one custom
 * tab view per PageTabs.PageType. Pager swipes reach the tabs through
 * TabLayoutOnPageChangeListener. Selecting a tab moves the pager, updates PageTabs.currentType,
 * notifies the PageTabs listeners and recolours every tab. Back presses open a recommendation
 * popup when RecommendStore has items, and otherwise fall through to the base handling.
 */
package org.evriria.secret.photo.album.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.allever.lib.common.ui.widget.tab.TabLayout
import androidx.appcompat.content.res.AppCompatResources
import app.AppContext as App
import app.mvp.MvpPresenter
import app.notch.NotchHelper
import app.net.service.RecommendPopup
import lib.common.base.recommend.RecommendStore
import org.evriria.secret.photo.album.R
import app.base.BaseSecurityActivity
import app.album.ui.adapter.PagerFragmentAdapter
import app.album.AlbumFragment
import app.album.BannerFragment
import app.album.MainPageListener
import app.album.PageTabs
import app.album.SettingsFragment
import app.gallery.album.task.BarePresenter as MainPresenter

class MainActivity : BaseSecurityActivity(), TabLayout.OnTabSelectedListener, View.OnClickListener {

    private lateinit var mVp: ViewPager
    private lateinit var mViewPagerAdapter: PagerFragmentAdapter
    private lateinit var mTab: TabLayout
    lateinit var titleView: TextView
    private val fragments: MutableList<Fragment> = ArrayList()

    private var selectedColor: Int = 0
    private var unselectedColor: Int = 0

    override fun createPresenter(): MvpPresenter<*> {
        return MainPresenter()
    }

    override fun getLayoutId(): Any {
        return R.layout.activity_main
    }

    override fun initViews() {
        NotchHelper.applyNotchFlags(window)
        // The top bar adjustment is not run directly; it is wrapped in a Runnable handed to
        // NotchHelper.checkNotch.
        NotchHelper.checkNotch(window, Runnable {
            this@MainActivity.adaptTopBar(
                findViewById<RelativeLayout>(R.id.rootLayout),
                findViewById<RelativeLayout>(R.id.top_bar)
            )
        })
        // Rotation keyframes in degrees for the right-hand icon. It wobbles by ±5 and ±7 degrees,
        // settles through 5 and 3, and then a run of trailing zeros keeps it still for the last
        // part of each 3000 ms cycle.
        animator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.iv_right),
            "rotation",
            *floatArrayOf(
                0.0f,
                5.0f,
                0.0f,
                -5.0f,
                0.0f,
                7.0f,
                0.0f,
                -7.0f,
                0.0f,
                5.0f,
                3.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f
            )
        )
        animator!!.duration = 3000
        animator!!.interpolator = AnticipateOvershootInterpolator()
        animator!!.startDelay = 1000
        // INFINITE repeats forever. The 1000 ms start delay applies only before the first
        // run.
        animator!!.repeatCount = ValueAnimator.INFINITE
        animator!!.start()
        mTab = findViewById<View>(R.id.tab_layout) as TabLayout
        mVp = findViewById<View>(R.id.id_main_vp) as ViewPager
        titleView = findViewById<View>(R.id.id_main_tv_title) as TextView
        (findViewById<View>(R.id.iv_right) as ImageView).setOnClickListener(this)
        (findViewById<View>(R.id.iv_right) as ImageView).visibility = View.GONE

        // Both colours are read once here and reused when tabs are recoloured in onTabSelected.
        selectedColor = resources.getColor(R.color.blue_txt_color)
        unselectedColor = resources.getColor(R.color.dark_gray)

        fragments.add(AlbumFragment())
        fragments.add(BannerFragment())
        fragments.add(SettingsFragment())

        mViewPagerAdapter = PagerFragmentAdapter(supportFragmentManager, this, fragments)
        // With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
        // recreate any of them.
        mVp.offscreenPageLimit = 3
        mVp.adapter = mViewPagerAdapter
        // MainPageListener receives this activity. TabLayoutOnPageChangeListener keeps the
        // selected tab in step with swipes.
        mVp.addOnPageChangeListener(MainPageListener(this))
        mVp.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mTab))
        mTab.setOnTabSelectedListener(this)

        // One tab is built per PageTabs.PageType value, in typeAt order.
        for (i in 0 until PageTabs.PageType.values().size) {
            // typeAt maps each position to its PageType. The tag stored below lets onTabSelected
            // recover that type from the tab.
            val tabType: PageTabs.PageType = PageTabs.typeAt(i)
            val titleResId: Int = tabType.titleRes

            val tab = mTab.newTab()
            tab.tag = tabType
            val view = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null)
            val imageView: ImageView = view.findViewById(R.id.iv_tab)!!
            val textView: TextView = view.findViewById(R.id.tv_tab)!!
            val type = PageTabs.typeAt(i)
            textView.setText(type.titleRes)
            imageView.setImageResource(type.iconRes)
            tab.customView = view
            tab.updateView()
            // Content description, icon and text of the tab, each followed by a view update.
            tab.contentDesc = (tab.parent ?: throw IllegalArgumentException("Tab not attached to a TabLayout"))
                .resources.getText(titleResId)
            tab.updateView()
            if (tab.parent == null) {
                throw IllegalArgumentException("Tab not attached to a TabLayout")
            }
            tab.icon = AppCompatResources.getDrawable(tab.parent.context, tabType.iconRes)
            tab.updateView()
            tab.text = (tab.parent ?: throw IllegalArgumentException("Tab not attached to a TabLayout"))
                .resources.getText(titleResId)
            tab.updateView()
            // The icon starts untinted. onTabSelected later tints the chosen tab with
            // selectedColor.
            val normalIcon: ImageView? = tab.customView?.findViewById(R.id.iv_tab)
            normalIcon?.colorFilter = null
            // The tab list is empty only on the first pass, so only the first tab is added with
            // selection set to true.
            mTab.addTab(tab, mTab.tabs.isEmpty())
        }

        // For any density d, d times 0 plus 0.5 is 0.5, which toInt truncates to 0. Both the
        // indicator width and the height below are therefore set to 0 px.
        mTab.setSelectedTabIndicatorWidth(App.context.resources
                .displayMetrics.density
                .times(0)
                .plus(0.5f)
            .toInt());
        mTab.setSelectedTabIndicatorHeight(
            run { App.context.resources }
                .displayMetrics.density
                .times(0)
                .plus(0.5f)
                .toInt()
        );
        mTab.setSelectedTabIndicatorColor(selectedColor)

    }

    override fun initData() {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The tab's position is used directly as the pager page index.
        mVp.currentItem = tab.position
        // This reads the PageType stored as the tab's tag in initViews.
        val selected: PageTabs.PageType = tab.tag as PageTabs.PageType
        val previous: PageTabs.PageType? = PageTabs.currentType
        // Listeners are notified only when the page type actually changes. Selecting the same type
        // skips straight to recolouring.
        if (previous != selected) {
            PageTabs.currentType = selected
            for (listener: PageTabs.PageChangeListener in PageTabs.changeListeners) {
                listener.onPageChanged(previous, selected)
            }
            // PageTabs.visibility is indexed by ordinal. selectionListeners hear only when the new
            // page's flag differs from the old page's. For example, moving from a page marked
            // false to one marked true reports (selected, true).
            val visible: Boolean = PageTabs.visibility[selected.ordinal]
            if (PageTabs.visibility[previous!!.ordinal] != visible) {
                for (listener: PageTabs.PageListener in PageTabs.selectionListeners) {
                    listener.onStateChanged(selected, visible)
                }
            }
        }
        // Every tab is repainted on each selection. The selected tab gets selectedColor on its
        // icon (SRC_IN tint) and its title, and every other tab loses its tint and takes
        // unselectedColor.
        for (i in 0 until mTab.getTabCount()) {
            val tabAt: TabLayout.Tab? = mTab.getTabAt(i)
            if (tabAt != null) {
                val normalIcon: ImageView? =
                    tabAt.customView?.findViewById(R.id.iv_tab)
                val normalTitle: TextView? =
                    tabAt.customView?.findViewById(R.id.tv_tab)
                if (tabAt == tab) {
                    normalIcon?.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
                    if (normalTitle != null) {
                        normalTitle.setTextColor(selectedColor)
                    }
                } else {
                    normalIcon?.colorFilter = null
                    if (normalTitle != null) {
                        normalTitle.setTextColor(unselectedColor)
                    }
                }
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onClick(view: View?) {
        when (view?.id) {
        }
    }

    /**
     * This field holds the animator so that onDestroy can cancel it. It is assigned in initViews.
     */
    private var animator: ObjectAnimator? = null

    override fun onDestroy() {
        // The icon animation repeats forever, so it is stopped with the screen.
        animator?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // When the base class asks for default handling, the popup logic is bypassed entirely.
        if (shouldUseDefaultBack()) {
            super.onBackPressed()
            return
        }
        // When recommendations are available, the popup replaces the usual back handling.
        // Otherwise handleBackPress runs.
        if (RecommendStore.items.isNotEmpty()) {
            val listener = RecommendListener(this)
            val dialog = RecommendPopup(this)
            dialog.listener = listener
            // The popup is not shown while the activity is already finishing.
            if (!isFinishing) {
                dialog.show()
                // The width is 280 dp converted to pixels with rounding. At density 3.0, 280 × 3 +
                // 0.5 = 840.5, which truncates to 840 px. The height wraps the content.
                dialog.window?.setLayout(
                    (280 * App.context.resources.displayMetrics.density + 0.5f).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        } else {
            handleBackPress()
        }
    }
}
