/*
 * Binds AlbumActivity's view fields to the views of its layout. bind finds each of nine ids in
 * source through the Finder and casts the view into the matching package-private field of the
 * target. unbind clears the same nine fields. AlbumActivity calls ButterKnife.bind right after
 * setContentView, so the fields are filled before it uses them.
 */
package com.fendetix.files.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fendetix.files.R;

public class AlbumActivity$$ViewBinder<T extends AlbumActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView does not hand back null for a missing id. The quoted field name is the
        // text that describes the failed field in the resulting error.
        view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
        target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
        view = finder.findRequiredView(source, R.id.rl_nodata, "field 'rlNoData'");
        target.rlNoData = finder.castView(view, R.id.rl_nodata, "field 'rlNoData'");
        view = finder.findRequiredView(source, R.id.tv_check_all, "field 'tvCheckAll'");
        target.tvCheckAll = finder.castView(view, R.id.tv_check_all, "field 'tvCheckAll'");
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
        target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
        view = finder.findRequiredView(source, R.id.lay_bottom, "field 'layBottom'");
        target.layBottom = finder.castView(view, R.id.lay_bottom, "field 'layBottom'");
        view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
        target.rl_main = finder.castView(view, R.id.rl_main, "field 'rl_main'");
        view = finder.findRequiredView(source, R.id.iv_del, "field 'iv_del'");
        target.iv_del = finder.castView(view, R.id.iv_del, "field 'iv_del'");
        view = finder.findRequiredView(source, R.id.ll_quanxuan, "field 'll_quanxuan'");
        target.ll_quanxuan = finder.castView(view, R.id.ll_quanxuan, "field 'll_quanxuan'");
        view = finder.findRequiredView(source, R.id.ll_paixu, "field 'll_paixu'");
        target.ll_paixu = finder.castView(view, R.id.ll_paixu, "field 'll_paixu'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, any access to these fields sees null, and the target no longer holds
        // references to its views.
        target.tvEdit = null;
        target.rlNoData = null;
        target.tvCheckAll = null;
        target.tvDelete = null;
        target.layBottom = null;
        target.rl_main = null;
        target.iv_del = null;
        target.ll_quanxuan = null;
        target.ll_paixu = null;
    }
}
