/*
 * Binds the seven view fields of a MyFragment to views looked up by id in a layout source, and
 * clears them again. bind looks each id up as a required view and casts it to the field's type.
 * unbind nulls those same seven fields.
 */
package com.fendetix.files.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fendetix.files.R;

public class MyFragment$$ViewBinder<T extends com.fendetix.files.fragment.MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description that names the field, so a missing id is reported by field
    // rather than only by number.
    view = finder.findRequiredView(source, R.id.rl_fenx, "field 'rl_fenx'");
    target.rl_fenx = finder.castView(view, R.id.rl_fenx, "field 'rl_fenx'");
    view = finder.findRequiredView(source, R.id.rl_guanyu, "field 'rl_guanyu'");
    target.rl_guanyu = finder.castView(view, R.id.rl_guanyu, "field 'rl_guanyu'");
    view = finder.findRequiredView(source, R.id.rl_guli, "field 'rl_guli'");
    target.rl_guli = finder.castView(view, R.id.rl_guli, "field 'rl_guli'");
    view = finder.findRequiredView(source, R.id.rl_shez, "field 'rl_shez'");
    target.rl_shez = finder.castView(view, R.id.rl_shez, "field 'rl_shez'");
    view = finder.findRequiredView(source, R.id.rl_pingfen, "field 'rl_pingfen'");
    target.rl_pingfen = finder.castView(view, R.id.rl_pingfen, "field 'rl_pingfen'");
    view = finder.findRequiredView(source, R.id.rl_gengxin, "field 'rl_gengxin'");
    target.rl_gengxin = finder.castView(view, R.id.rl_gengxin, "field 'rl_gengxin'");
    view = finder.findRequiredView(source, R.id.tv_gengxin2, "field 'tv_gengxin2'");
    target.tv_gengxin2 = finder.castView(view, R.id.tv_gengxin2, "field 'tv_gengxin2'");
  }

  @Override
  public void unbind(T target) {
    // Nulling drops the fragment's references to the old view tree; the list must match the fields
    // set in bind.
    target.rl_fenx = null;
    target.rl_guanyu = null;
    target.rl_guli = null;
    target.rl_shez = null;
    target.rl_pingfen = null;
    target.rl_gengxin = null;
    target.tv_gengxin2 = null;
  }
}
