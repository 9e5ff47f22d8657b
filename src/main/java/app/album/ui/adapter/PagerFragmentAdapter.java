package app.album.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import g.k.a.i_2;
import g.k.a.o;

import java.util.List;

public class PagerFragmentAdapter extends o {

  public List<Fragment> fragments;

  /**
   * Keeps the given list by reference, so changes made to it elsewhere change the pages.
   */
  public PagerFragmentAdapter(i_2 fm, Context context,
      List<Fragment> fragments) {
    super(fm);
    this.fragments = fragments;
  }

  @Override
  public Fragment l(int position) {
    // position must be within the list, otherwise get throws IndexOutOfBoundsException.
    return fragments.get(position);
  }

  @Override
  public int c() {
    return fragments.size();
  }
}
