/*
 * Binds thirteen views from SettingAct's layout to the activity's package-visible fields, and
 * clears them again on unbind. ButterKnife looks this class up by the target's name plus the
 * $$ViewBinder suffix when SettingAct calls ButterKnife.bind(this). That call must come after
 * setContentView, because each lookup searches the inflated layout.
 */
package com.fendetix.files.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fendetix.files.R;

/**
 * The bound T extends SettingAct, so the same assignments also serve any subclass of the activity.
 */
public class SettingAct$$ViewBinder<T extends SettingAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup, since each view is needed only until its cast
        // result is stored in the target.
        View view;
        view = finder.findRequiredView(source, R.id.rl_xieyi, "field 'rl_xieyi'");
        target.rl_xieyi = finder.castView(view, R.id.rl_xieyi, "field 'rl_xieyi'");
        view = finder.findRequiredView(source, R.id.rl_yinsi, "field 'rl_yinsi'");
        target.rl_yinsi = finder.castView(view, R.id.rl_yinsi, "field 'rl_yinsi'");
        view = finder.findRequiredView(source, R.id.rl_changeicon, "field 'rl_changeicon'");
        target.rl_changeicon = finder.castView(view, R.id.rl_changeicon, "field 'rl_changeicon'");
        view = finder.findRequiredView(source, R.id.choose_switch, "field 'choose_switch'");
        target.choose_switch = finder.castView(view, R.id.choose_switch, "field 'choose_switch'");
        view = finder.findRequiredView(source, R.id.choose_switch2, "field 'choose_switch2'");
        target.choose_switch2 = finder.castView(view, R.id.choose_switch2, "field 'choose_switch2'");
        view = finder.findRequiredView(source, R.id.ig_back, "field 'ig_back'");
        target.ig_back = finder.castView(view, R.id.ig_back, "field 'ig_back'");
        view = finder.findRequiredView(source, R.id.tv_gengxin2, "field 'tv_gengxin2'");
        target.tv_gengxin2 = finder.castView(view, R.id.tv_gengxin2, "field 'tv_gengxin2'");
        view = finder.findRequiredView(source, R.id.rl_gengxin, "field 'rl_gengxin'");
        target.rl_gengxin = finder.castView(view, R.id.rl_gengxin, "field 'rl_gengxin'");
        view = finder.findRequiredView(source, R.id.rl_guanyu, "field 'rl_guanyu'");
        target.rl_guanyu = finder.castView(view, R.id.rl_guanyu, "field 'rl_guanyu'");
        view = finder.findRequiredView(source, R.id.rl_mima, "field 'rl_mima'");
        target.rl_mima = finder.castView(view, R.id.rl_mima, "field 'rl_mima'");
        view = finder.findRequiredView(source, R.id.tv_mima2, "field 'tv_mima2'");
        target.tv_mima2 = finder.castView(view, R.id.tv_mima2, "field 'tv_mima2'");
        view = finder.findRequiredView(source, R.id.rl_guli, "field 'rl_guli'");
        target.rl_guli = finder.castView(view, R.id.rl_guli, "field 'rl_guli'");
        view = finder.findRequiredView(source, R.id.rl_fengm, "field 'rl_fengm'");
        target.rl_fengm = finder.castView(view, R.id.rl_fengm, "field 'rl_fengm'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, any code that reads these fields, such as SettingAct's click and switch
        // listeners, sees null.
        target.rl_xieyi = null;
        target.rl_yinsi = null;
        target.rl_changeicon = null;
        target.choose_switch = null;
        target.choose_switch2 = null;
        target.ig_back = null;
        target.tv_gengxin2 = null;
        target.rl_gengxin = null;
        target.rl_guanyu = null;
        target.rl_mima = null;
        target.tv_mima2 = null;
        target.rl_guli = null;
        target.rl_fengm = null;
    }
}
