/*
 * Connects IndexActivity's eight tab icon and label fields to their views, and routes clicks on
 * the four tab containers to the activity's onClick. bind must run before any code touches those
 * fields. unbind clears the fields again. Every view is looked up in source and cast to the
 * field's type. The quoted description names the field or method in the error raised when a
 * required view is missing.
 */
package com.fendetix.files.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fendetix.files.R;

public class IndexActivity$$ViewBinder<T extends IndexActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView/castView pair fills one field. A missing id fails here at bind time,
    // not later as a null in the activity.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.tv_image, "field 'tv_image'");
    target.tv_image = finder.castView(view, R.id.tv_image, "field 'tv_image'");
    view = finder.findRequiredView(source, R.id.iv_video, "field 'iv_video'");
    target.iv_video = finder.castView(view, R.id.iv_video, "field 'iv_video'");
    view = finder.findRequiredView(source, R.id.tv_video, "field 'tv_video'");
    target.tv_video = finder.castView(view, R.id.tv_video, "field 'tv_video'");
    view = finder.findRequiredView(source, R.id.iv_wangye, "field 'iv_wangye'");
    target.iv_wangye = finder.castView(view, R.id.iv_wangye, "field 'iv_wangye'");
    view = finder.findRequiredView(source, R.id.tv_wangye, "field 'tv_wangye'");
    target.tv_wangye = finder.castView(view, R.id.tv_wangye, "field 'tv_wangye'");
    view = finder.findRequiredView(source, R.id.iv_my, "field 'iv_my'");
    target.iv_my = finder.castView(view, R.id.iv_my, "field 'iv_my'");
    view = finder.findRequiredView(source, R.id.tv_my, "field 'tv_my'");
    target.tv_my = finder.castView(view, R.id.tv_my, "field 'tv_my'");
    view = finder.findRequiredView(source, R.id.rl_image, "method 'onClick'");
    // The debouncing wrapper drops a second click that arrives in quick succession before
    // forwarding to onClick. A double tap does not switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_video, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wangye, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls only the eight view fields. The click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.iv_image = null;
    target.tv_image = null;
    target.iv_video = null;
    target.tv_video = null;
    target.iv_wangye = null;
    target.tv_wangye = null;
    target.iv_my = null;
    target.tv_my = null;
  }
}
