/*
 * Contract for an indicator bound to a ViewPager; by extending OnPageChangeListener, it also
 * receives that pager's page-change callbacks.
 */
package com.norretec.interfaces;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
  void setViewPager(ViewPager view);

  void setCurrentItem(int item);

  void setViewPager(ViewPager view, int initialPosition);

  void notifyDataSetChanged();

  void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
