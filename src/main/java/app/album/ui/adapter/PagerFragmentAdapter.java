/*
 * Feeds a fixed list of fragments to a view pager. The page count and each page come straight from
 * that list.
 */
package app.album.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PagerFragmentAdapter extends FragmentPagerAdapter {

  /**
   * The list is read on every call, so any change to it must be followed by notifyDataSetChanged.
   */
  public List<Fragment> fragments;

  public PagerFragmentAdapter(FragmentManager fm, Context context,
      List<Fragment> fragments) {
    super(fm);
    this.fragments = fragments;
  }

  @Override
  public Fragment getItem(int position) {
    // Positions come from getCount, so they stay within the list bounds.
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }
}
