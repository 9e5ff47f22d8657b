package app.album;

import androidx.fragment.app.Fragment;

import java.util.List;

public class FragmentListAdapter extends g.k.a.o {
    public List<Fragment> fragments;

    @Override
    public int d(Object obj) {
        return -1;
    }

    @Override
    public CharSequence e(int i) {
        return null;
    }

    /**
     * The list is kept by reference, not copied, so later edits to it show through c() and l().
     */
    public FragmentListAdapter(g.k.a.i_2 fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        this.fragments = list;
    }

    @Override
    public int c() {
        List<Fragment> list = this.fragments;
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Fragment l(int i) {
        List<Fragment> list = this.fragments;
        // With no list every index yields null. Otherwise an out-of-range index throws from
        // List.get.
        if (list == null) {
            return null;
        }
        return list.get(i);
    }
}
