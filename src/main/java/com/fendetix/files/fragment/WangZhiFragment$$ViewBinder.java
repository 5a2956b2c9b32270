/*
 * Binds the four view fields of WangZhiFragment by finding each required view by id in the given
 * source and casting it to the field's type. unbind clears the same four fields, so the fragment
 * keeps no view references afterwards.
 */
package com.fendetix.files.fragment;

import butterknife.ButterKnife;

import com.fendetix.files.R;

public class WangZhiFragment$$ViewBinder<T extends WangZhiFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.listview = finder.castView(
                finder.findRequiredView(source, R.id.listview, "field 'listview'"),
            R.id.listview, "field 'listview'");
            target.iv_add = finder.castView(
                finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'"),
            R.id.iv_add, "field 'iv_add'");
            target.rl_nodata = finder.castView(
                finder.findRequiredView(source, R.id.rl_nodata, "field 'rl_nodata'"),
            R.id.rl_nodata, "field 'rl_nodata'");
            // adContainer is looked up under the splash_container id, not an id that matches its
            // name. The message string names the field, so an error about a missing view points at
            // adContainer.
            target.adContainer = finder.castView(
                finder.findRequiredView(source, R.id.splash_container, "field 'adContainer'"),
            R.id.splash_container, "field 'adContainer'");
    }

    @Override
    public void unbind(T target) {
        target.listview = null;
        target.iv_add = null;
        target.rl_nodata = null;
        target.adContainer = null;
    }

}
