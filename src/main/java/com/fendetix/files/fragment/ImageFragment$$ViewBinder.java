package com.fendetix.files.fragment;

import butterknife.ButterKnife;

import com.fendetix.files.R;

/**
 * Attaches the no-data layout rl_nodata to rlNoData. findRequiredView throws if that view is
 * missing.
 */
public class ImageFragment$$ViewBinder<T extends ImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.rlNoData = finder.castView(finder.findRequiredView(source, R.id.rl_nodata, "field 'rlNoData'"), R.id.rl_nodata, "field 'rlNoData'");
  }

  @Override public void unbind(T target) {
    // Drops the view reference on unbind.
    target.rlNoData = null;
  }
}
