/*
 * Wires the password choice screen's views into its fields. bind looks up each of thirteen views
 * by resource id in the given source and casts it to the field's declared type, and unbind sets
 * the same thirteen fields back to null so the activity no longer holds them.
 */
package com.fendetix.files.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fendetix.files.R;

/**
 * Generic over T so the binder also accepts subclasses of PasswordChooseAct. It writes the
 * target's fields directly, so those fields must stay visible to this package and cannot be
 * private.
 */
public class PasswordChooseAct$$ViewBinder<T extends PasswordChooseAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines repeats one pattern: findRequiredView fetches the view from source, then
   * castView converts it to the field's type. The quoted string only labels the field in the error
   * raised when the id is absent or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ig_back, "field 'ig_back'");
    target.ig_back = finder.castView(view, R.id.ig_back, "field 'ig_back'");
    view = finder.findRequiredView(source, R.id.rl_pnum, "field 'rl_pnum'");
    target.rl_pnum = finder.castView(view, R.id.rl_pnum, "field 'rl_pnum'");
    view = finder.findRequiredView(source, R.id.rl_phand, "field 'rl_phand'");
    target.rl_phand = finder.castView(view, R.id.rl_phand, "field 'rl_phand'");
    view = finder.findRequiredView(source, R.id.rl_pclear, "field 'rl_pclear'");
    target.rl_pclear = finder.castView(view, R.id.rl_pclear, "field 'rl_pclear'");
    view = finder.findRequiredView(source, R.id.iv_pnum, "field 'iv_pnum'");
    target.iv_pnum = finder.castView(view, R.id.iv_pnum, "field 'iv_pnum'");
    view = finder.findRequiredView(source, R.id.iv_phand, "field 'iv_phand'");
    target.iv_phand = finder.castView(view, R.id.iv_phand, "field 'iv_phand'");
    view = finder.findRequiredView(source, R.id.iv_pclear, "field 'iv_pclear'");
    target.iv_pclear = finder.castView(view, R.id.iv_pclear, "field 'iv_pclear'");
    view = finder.findRequiredView(source, R.id.tv_pnum, "field 'tv_pnum'");
    target.tv_pnum = finder.castView(view, R.id.tv_pnum, "field 'tv_pnum'");
    view = finder.findRequiredView(source, R.id.tv_phand, "field 'tv_phand'");
    target.tv_phand = finder.castView(view, R.id.tv_phand, "field 'tv_phand'");
    view = finder.findRequiredView(source, R.id.tv_pclear, "field 'tv_pclear'");
    target.tv_pclear = finder.castView(view, R.id.tv_pclear, "field 'tv_pclear'");
    view = finder.findRequiredView(source, R.id.tv_pnum2, "field 'tv_pnum2'");
    target.tv_pnum2 = finder.castView(view, R.id.tv_pnum2, "field 'tv_pnum2'");
    view = finder.findRequiredView(source, R.id.tv_phand2, "field 'tv_phand2'");
    target.tv_phand2 = finder.castView(view, R.id.tv_phand2, "field 'tv_phand2'");
    view = finder.findRequiredView(source, R.id.tv_pclear2, "field 'tv_pclear2'");
    target.tv_pclear2 = finder.castView(view, R.id.tv_pclear2, "field 'tv_pclear2'");
  }

  /**
   * Mirrors bind field for field. A field added to bind without a matching null here would stay
   * referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.ig_back = null;
    target.rl_pnum = null;
    target.rl_phand = null;
    target.rl_pclear = null;
    target.iv_pnum = null;
    target.iv_phand = null;
    target.iv_pclear = null;
    target.tv_pnum = null;
    target.tv_phand = null;
    target.tv_pclear = null;
    target.tv_pnum2 = null;
    target.tv_phand2 = null;
    target.tv_pclear2 = null;
  }
}
