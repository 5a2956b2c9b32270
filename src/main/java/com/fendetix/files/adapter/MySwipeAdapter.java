/*
 * Backs a swipeable list of ItemBean rows, each revealing ZhiDing, edit and delete buttons. It
 * follows BaseSwipeAdapter's split: generateView inflates item_swipe and configures its
 * SwipeLayout once per new view, and fillValues rebinds the title, button visibility and button
 * clicks for a position each time. Each button forwards to its listener if one is set, then closes
 * all open rows. The list is held by reference from the constructor, so outside changes show only
 * after the caller notifies the adapter.
 */
package com.fendetix.files.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.fendetix.files.R;
import com.fendetix.files.bean.ItemBean;
import com.fendetix.files.utils.MyItemClickListener;
import com.fendetix.files.utils.MyItemDelListener;
import com.fendetix.files.utils.MyItemEditListener;
import com.fendetix.files.utils.MyItemZhiDingListener;

import java.util.List;

/*左右滑动的适配器*/
public class MySwipeAdapter extends BaseSwipeAdapter {

    private Context context;
    private List<ItemBean> list;
    private MyItemClickListener clickListener = null;
    private MyItemZhiDingListener ZhiDingListener = null;
    private MyItemEditListener EditListener = null;
    private MyItemDelListener DelListener = null;
    public MySwipeAdapter(Context context, List<ItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the SwipeLayout's id in item_swipe, since generateView looks the layout up by
        // this id.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_swipe, null);
        SwipeLayout swipeLayout = view.findViewById(getSwipeLayoutResourceId(position));
        //设置是否可以滑动
        swipeLayout.setSwipeEnabled(true);
        // Every callback is empty, so this listener reacts to no swipe events.
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }
            @Override
            public void onOpen(SwipeLayout layout) {
            }
            @Override
            public void onStartClose(SwipeLayout layout) {
            }
            @Override
            public void onClose(SwipeLayout layout) {
            }
            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }
            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
        //单击swipelayout的时候，swipelayout是否自动关闭
        swipeLayout.setClickToClose(false);
        return view;
    }
    //条目左右操作点击事件
    @Override
    public void fillValues(final int position, View convertView) {
        TextView tv_guli = convertView.findViewById(R.id.tv_guli);
        TextView tv_zhiding = convertView.findViewById(R.id.swipe_top);
        TextView tv_edit = convertView.findViewById(R.id.swipe_open);
        TextView tv_del = convertView.findViewById(R.id.swipe_delete);

        tv_guli.setText(list.get(position).getCrateTitle());
        // Row 0 is already first, so its ZhiDing button is hidden.
        if (position == 0) {
            tv_zhiding.setVisibility(View.GONE);
        } else {//复用第一行的视图时置顶按钮要回来
            tv_zhiding.setVisibility(View.VISIBLE);
        }

        // Each handler uses the position captured at fill time and closes every open row after the
        // listener runs, whether or not a listener is set.
        tv_zhiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ZhiDingListener != null) {
                    ZhiDingListener.onItemZhiDingClick(v, position);
                }
                closeAllItems();
            }
        });

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EditListener != null) {
                    EditListener.onItemEditClick(v, position);
                }
                closeAllItems();
            }
        });

        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DelListener != null) {
                    DelListener.onItemDelClick(v, position);
                }
                closeAllItems();
            }
        });

    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public ItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the same list object the adapter displays, so edits through it alter the rows shown.
     */
    public List<ItemBean> getList() {
        return list;
    }

    public void setOnItemClick(MyItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemZhiDingClick(MyItemZhiDingListener listener) {
        this.ZhiDingListener = listener;
    }

    public void setOnItemEditClick(MyItemEditListener listener) {
        this.EditListener = listener;
    }

    public void setOnItemDelClick(MyItemDelListener listener) {
        this.DelListener = listener;
    }

    /**
     * Lets outside code close every swiped-open row through the base class's closeAllItems.
     */
    public void setcloseAllItems() {
        closeAllItems();
    }
}
