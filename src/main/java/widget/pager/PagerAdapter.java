package widget.pager;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages are made by instantiateItem and removed by destroyItem. The object returned for a position
 * is the key later passed to destroyItem, setPrimaryItem and isViewFromObject.
 */
public abstract class PagerAdapter {

    /**
     * Observers registered here are the ones told of data changes. The field is public and final,
     * so it is shared and never replaced.
     */
    public final DataSetObservable mObservable = new DataSetObservable();

    /**
     * 返回pager里面页面的数量
     */
    public abstract int getCount();

    /**
     * 创建给定position的页面
     *
     * @param container pager
     * @param position  要创建页面的位置
     * @return 为给定页面所创建并添加到容器的控件
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * 移除给定位置的页面。
     *
     * @param container The containing View which is displaying this adapter's page views.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(ViewGroup, int)}.
     */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract void setPrimaryItem(ViewGroup container, int position, Object object);

    /**
     * 在pager进行改变之后结束该更新。适配器应该确保它的状态与所有待定的更改一致
     *
     * @param container The containing View which is displaying this adapter's page views.
     */
    public abstract void finishUpdate(ViewGroup container);
    /**
     * 判断一个特定 key 代表的视图对象是否已经和包含 View 是相关联的
     * 是否为该 视图 和 ViewPager 对象的键值
     *
     * @param view   A View from {@link #instantiateItem(ViewGroup, int)}
     * @param object 在 instantiateItem(ViewGroup, int)来 创建key
     * @return 如果视图与特定的 key 是 相关联的, 则返回 true  否则为 false
     */
    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Parcelable saveState();

    public abstract void restoreState(Parcelable state, ClassLoader loader);

    /**
     * Pages have no title unless a subclass overrides this.
     */
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Called when a change in the shown pages is going to start being made.
     *
     * @param container The containing View which is displaying this adapter's page views.
     */
    public abstract void startUpdate(ViewGroup container);

    /**
     * The base answer is -1 for every object. Subclasses that track page positions must override.
     */
    public int getItemPosition(Object object) {
        return -1;
    }
}
