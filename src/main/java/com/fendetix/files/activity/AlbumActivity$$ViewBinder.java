package com.fendetix.files.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fendetix.files.R;

/**
 * Assigns AlbumActivity's package-visible view fields during ButterKnife.bind. They stay null
 * until then, so bind must run before init() and setListener().
 */
public class AlbumActivity$$ViewBinder<T extends AlbumActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
        target.tvEdit = (TextView) finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
        view = (View) finder.findRequiredView(source, R.id.rl_nodata, "field 'rvNormalShow'");
        target.rvNormalShow = (RelativeLayout) finder.castView(view, R.id.rl_nodata, "field 'rvNormalShow'");
        view = (View) finder.findRequiredView(source, R.id.tv_check_all, "field 'tvCheckAll'");
        target.tvCheckAll = (TextView) finder.castView(view, R.id.tv_check_all, "field 'tvCheckAll'");
        view = (View) finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
        target.tvDelete = (TextView) finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
        view = (View) finder.findRequiredView(source, R.id.lay_bottom, "field 'layBottom'");
        target.layBottom = (LinearLayout) finder.castView(view, R.id.lay_bottom, "field 'layBottom'");
        view = (View) finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
        target.rl_main = (RelativeLayout) finder.castView(view, R.id.rl_main, "field 'rl_main'");
        view = (View) finder.findRequiredView(source, R.id.iv_del, "field 'iv_del'");
        target.iv_del = (ImageView) finder.castView(view, R.id.iv_del, "field 'iv_del'");
        view = (View) finder.findRequiredView(source, R.id.ll_quanxuan, "field 'll_quanxuan'");
        target.ll_quanxuan = (LinearLayout) finder.castView(view, R.id.ll_quanxuan, "field 'll_quanxuan'");
        view = (View) finder.findRequiredView(source, R.id.ll_paixu, "field 'll_paixu'");
        target.ll_paixu = (LinearLayout) finder.castView(view, R.id.ll_paixu, "field 'll_paixu'");
    }

    @Override
    public void unbind(T target) {
        target.tvEdit = null;
        target.rvNormalShow = null;
        target.tvCheckAll = null;
        target.tvDelete = null;
        target.layBottom = null;
        target.rl_main = null;
        target.iv_del = null;
        target.ll_quanxuan = null;
        target.ll_paixu = null;
    }
}
