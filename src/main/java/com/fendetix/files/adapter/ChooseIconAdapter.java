/*
 * Supplies rows of ChooseIconBean to an AdapterView, each row showing an icon and a name taken
 * from the bean's resource ids. getView inflates the row layout given to the constructor only when
 * no recycled view is offered, and keeps the row's two child views in a ViewHolder stored as the
 * row's tag.
 */
package com.fendetix.files.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendetix.files.R;
import com.fendetix.files.bean.ChooseIconBean;

import java.util.List;

/**
 * 更换图标列表：每行一个图标和它的名称
 */
public class ChooseIconAdapter extends ArrayAdapter<ChooseIconBean> {
    private int resourceId;
    private List<ChooseIconBean> list;

    public ChooseIconAdapter(Context context, int resource, List<ChooseIconBean> list) {
        super(context, resource, list);
        this.resourceId = resource;
        this.list = list;
    }

    public List<ChooseIconBean> getList() {
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseIconBean bean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = convertView.findViewById(R.id.iv_icon);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder, so findViewById runs once per
            // inflated row rather than on every bind.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv_icon.setImageResource(bean.getIconResId());
        // The int overload of setText looks the name up as a string resource.
        holder.tv_name.setText(bean.getNameResId());
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
    }
}
