/*
 * Binds the required rl_nodata view from the source into the fragment's rlNoData field, and sets
 * that field back to null on unbind.
 */
package com.fendetix.files.fragment;

import butterknife.ButterKnife;

import com.fendetix.files.R;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rlNoData = finder.castView(finder.findRequiredView(source, R.id.rl_nodata, "field 'rlNoData'"), R.id.rl_nodata, "field 'rlNoData'");
  }

  @Override
  public void unbind(T target) {
    target.rlNoData = null;
  }
}
