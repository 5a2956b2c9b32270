/*
 * Binds the target's ig_back and tv_name fields to views with those ids, failing with the field
 * name if one is missing. unbind sets both back to null.
 */
package com.fendetix.files.activity;

import butterknife.ButterKnife;

import com.fendetix.files.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.ig_back = finder.castView(finder.findRequiredView(source, R.id.ig_back, "field 'ig_back'"), R.id.ig_back, "field 'ig_back'");
        target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    }

    @Override
    public void unbind(T target) {
        target.ig_back = null;
        target.tv_name = null;
    }
}
