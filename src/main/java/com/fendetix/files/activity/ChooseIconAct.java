/*
 * Lets the user pick one of seven launcher icon variants and switches the app's enabled launch
 * component to match. onCreate reads the saved choice from the "icon_name" preferences, builds a
 * list of the six other variants and shows it. Tapping an entry passes its type to setActivity,
 * which enables the matching component, disables the other six, saves the type under the same key
 * and shows a toast. The activity adds itself to MyApplication.activities on create and removes
 * itself on destroy.
 */
package com.fendetix.files.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fendetix.files.R;
import com.fendetix.files.adapter.ChooseIconAdapter;
import com.fendetix.files.base.MyApplication;
import com.fendetix.files.bean.ChooseIconBean;
import com.fendetix.files.utils.ShowMessage;

import java.util.ArrayList;
import java.util.List;

public class ChooseIconAct extends Activity implements View.OnClickListener {
    private ListView listview = null;
    /**
     * Entries shown in the list; filled once by initIcons before initView hands the list to the
     * adapter.
     */
    private List<ChooseIconBean> iconList = new ArrayList<>();
    /**
     * Values 0 to 6 match the seven variants built in initIcons and switched in setActivity.
     */
    private int choose_type = 0; //当前选择的图标类型，默认为0
    private LinearLayout ig_back = null;
    /**
     * Preferences file "icon_name", also used by setActivity; its key "icon_name" stores the last
     * chosen type.
     */
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseicon);
        MyApplication.activities.add(ChooseIconAct.this);
        //初始化移除列表中的点击过得内容
        if (sharedPreferences == null) {
            // On a fresh instance the field is null here, so the preferences and editor are opened
            // once per activity.
            sharedPreferences = getSharedPreferences("icon_name", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        // With nothing saved yet the default 0 is used, so the first variant counts as current.
        choose_type = sharedPreferences.getInt("icon_name", 0);
        // initIcons must run before initView because the adapter is built from iconList.
        initIcons();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activities.remove(ChooseIconAct.this);
    }

    /**
     * Adds one entry per variant, each pairing a name string, an icon and its type, and skips the
     * current type, so for a saved type in 0 to 6 the list has six entries; e.g. with choose_type
     * 2 it holds types 0, 1, 3, 4, 5 and 6 in that order.
     */
    private void initIcons() {
        if (choose_type != 0) {
            iconList.add(new ChooseIconBean(R.string.app_name, R.mipmap.icon_1, 0));
        }

        if (choose_type != 1) {
            iconList.add(new ChooseIconBean(R.string.app_name2, R.mipmap.icon_2, 1));
        }

        if (choose_type != 2) {
            iconList.add(new ChooseIconBean(R.string.app_name3, R.mipmap.icon_3, 2));
        }
        if (choose_type != 3) {
            iconList.add(new ChooseIconBean(R.string.app_name4, R.mipmap.icon_4, 3));
        }
        if (choose_type != 4) {
            iconList.add(new ChooseIconBean(R.string.app_name5, R.mipmap.icon_5, 4));
        }
        if (choose_type != 5) {
            iconList.add(new ChooseIconBean(R.string.app_name6, R.mipmap.icon_6, 5));
        }
        if (choose_type != 6) {
            iconList.add(new ChooseIconBean(R.string.app_name7, R.mipmap.icon_7, 6));
        }

    }

    private void initView() {
        ig_back = findViewById(R.id.ig_back);
        ig_back.setOnClickListener(this);
        listview = findViewById(R.id.listview);
        ChooseIconAdapter adapter = new ChooseIconAdapter(ChooseIconAct.this,
                R.layout.item_chooseicon, iconList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the type from the adapter's list rather than using position, because the
                // skipped current type shifts positions; with current type 0, position 0 is type
                // 1.
                int type = adapter.getList().get(position).getType();
                setActivity(type);
            }
        });
    }

    /**
     * 根据类型设置对应的activity
     * 如果要新增移动则先删除原有图标再生成新的图标
     */
    public void setActivity(int type) {

        // Each of the seven blocks below compares type with a different value, so for types 0 to 6
        // exactly one component ends enabled and the rest are disabled; DONT_KILL_APP keeps the
        // process alive while the settings change.
        PackageManager mPackageManager = getPackageManager();
        if (type == 0) {
            // Type 0 maps to SplashActivity; types 1 to 6 map to components named by the package
            // name plus .icon_2 through .icon_7.
            mPackageManager.setComponentEnabledSetting(new ComponentName(ChooseIconAct.this,
                            getPackageName() + ".activity.SplashActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            mPackageManager.setComponentEnabledSetting(new ComponentName(ChooseIconAct.this,
                            getPackageName() + ".activity.SplashActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }

        if (1 == type) {
            mPackageManager.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".icon_2"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            mPackageManager.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".icon_2"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }

        if (2 == type) {
            mPackageManager.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".icon_3"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            mPackageManager.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".icon_3"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        if (3 == type) {
            mPackageManager.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".icon_4"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            mPackageManager.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".icon_4"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        if (4 == type) {
            mPackageManager.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".icon_5"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            mPackageManager.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".icon_5"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        if (5 == type) {
            mPackageManager.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".icon_6"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            mPackageManager.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".icon_6"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        if (6 == type) {
            mPackageManager.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".icon_7"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            mPackageManager.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".icon_7"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        // Covers a call to this public method before onCreate has opened the preferences.
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences("icon_name", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        // commit writes synchronously, so the new type is stored before the toast; the next
        // onCreate reads it to leave this variant out of the list.
        editor.putInt("icon_name", type);
        editor.commit();

        ShowMessage.showToast(this, "正在重新生成新的桌面图标，预计五秒后生效，请稍候");
    }

    @Override
    public void onClick(View v) {
        // Only the back control is handled; it closes the screen without changing the icon.
        switch (v.getId()) {
            case R.id.ig_back:
                finish();
                break;
        }
    }

}
