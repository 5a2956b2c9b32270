/*
 * Shows a full-width popup anchored to its caller that lists browsers in a ListView, where row 0
 * is always drawn as this app with its own name and icon and every later row shows the label and
 * icon of the matching ResolveInfo. Callers fill it through setList and get taps through
 * setOnItemClick, which receives the tapped row view and its position.
 */
package com.fendetix.files.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendetix.files.R;
import com.fendetix.files.utils.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的浏览器选择窗口。第 0 项是空的 ResolveInfo，代表本应用的内置浏览器，
 * 显示应用名和图标；其余显示已安装浏览器的名称和图标。
 */
public class RewritePopwindow extends PopupWindow {
    private Activity mActivity;
    /**
     * Starts empty and is replaced, not copied, by setList; entry 0 is counted as a row but its
     * contents are never read.
     */
    private List<ResolveInfo> list = new ArrayList<>();
    /**
     * May be set before or after the window is shown; a tap with no listener does nothing.
     */
    private MyItemClickListener clickListener = null;
    private BrowserAdapter adapter;

    public RewritePopwindow(Activity activity) {
        super(activity);
        this.mActivity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_browser, null);
        ListView lv_browser = contentView.findViewById(R.id.lv_browser);
        adapter = new BrowserAdapter();
        lv_browser.setAdapter(adapter);
        // 监听器在显示之后才设置，所以点击时再读取
        lv_browser.setOnItemClickListener((parent, view, position, id) -> {
            if (clickListener != null) {
                clickListener.onItemClick(view, position);
            }
        });
        // The cancel button only dismisses; it does not call the item listener.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with the focusable flag and the background drawable below, a touch outside the
        // window dismisses it.
        setOutsideTouchable(true);//点击外部关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Callers must pass a list whose first entry belongs to the built-in row, because getView
     * draws position 0 from resources whatever that entry holds.
     */
    public void setList(List<ResolveInfo> list) {
        this.list = list;
        adapter.notifyDataSetChanged();
    }

    public List<ResolveInfo> getList() {
        return list;
    }

    public void setOnItemClick(MyItemClickListener listener) {
        this.clickListener = listener;
    }

    private class BrowserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list gives zero rows, so the ListView stays empty instead of failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so id and position passed to the click listener are
            // equal.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old name and icon, so both branches below set both fields.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_browser, parent, false);
            }
            ImageView iv_icon = convertView.findViewById(R.id.iv_icon);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            if (position == 0) {//内置浏览器
                tv_name.setText(R.string.app_name);
                iv_icon.setImageResource(R.mipmap.icon_1);
            } else {
                PackageManager pm = mActivity.getPackageManager();
                ResolveInfo info = list.get(position);
                tv_name.setText(info.loadLabel(pm));
                iv_icon.setImageDrawable(info.loadIcon(pm));
            }
            return convertView;
        }
    }
}
