/*
 * Pager adapter that serves fragments straight from a list it shares with the caller, treating a
 * null list as having no pages.
 */
package app.album;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    @Override
    public int getItemPosition(Object obj) {
        // Reporting POSITION_UNCHANGED tells the pager to keep every page it has already created
        // when notifyDataSetChanged is called, instead of rebuilding or moving it.
        return POSITION_UNCHANGED;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return null;
    }

    /**
     * The list is kept by reference, not copied, so later edits to it show through getCount() and getItem().
     */
    public FragmentListAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        this.fragments = list;
    }

    @Override
    public int getCount() {
        List<Fragment> list = this.fragments;
        return list == null ? 0 : list.size();
    }

    @Override
    public Fragment getItem(int i) {
        List<Fragment> list = this.fragments;
        if (list == null) {
            return null;
        }
        // The index is not checked here, so a position at or past size() throws from List.get.
        return list.get(i);
    }
}
