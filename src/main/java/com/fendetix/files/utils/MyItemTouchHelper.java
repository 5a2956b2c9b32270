/*
 * Lets the user reorder an album list by long-pressing an item and dragging it in any of the four
 * directions, with swiping turned off. The list and adapter given to the constructor are the ones
 * the RecyclerView shows. Each move step reorders that list in place and then tells the adapter to
 * animate the move. The constructor also casts the fragment to the nested callback interface and
 * stores it in a static field that each new instance overwrites.
 */
package com.fendetix.files.utils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fendetix.files.adapter.HomeAdapter;
import com.fendetix.files.bean.AlbumBean;

import java.util.Collections;
import java.util.List;

public class MyItemTouchHelper extends ItemTouchHelper.Callback {

    //RecyclerView适配器对象引用
    private HomeAdapter recycleViewAdapter;
    //数据集合引用
    private List<AlbumBean> pictureBeans;
    public static MyItemTouchHelperCallBack myItemTouchHelper;

    /**
     * 创建构造函数，将数据源和自定义监听事件接口引用传入
     */
    public MyItemTouchHelper(Fragment activity, List<AlbumBean> pictureBeans, HomeAdapter recycleViewAdapter) {
        this.pictureBeans = pictureBeans;
        this.recycleViewAdapter = recycleViewAdapter;
       // The fragment must implement MyItemTouchHelperCallBack, or this cast throws
       // ClassCastException while the helper is built.
       myItemTouchHelper = (MyItemTouchHelperCallBack)activity;
    }

    /**
     * 返回标志位(也就是允许对RecyclerView的什么操作)
     * 上下左右拖动被允许
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // With no swipe directions, ItemTouchHelper does not start a swipe, so onSwiped below is
        // left empty.
        int swipeFlags = 0;//这里给0
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 开启长按拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * 设置禁止侧滑删除
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * 拖动动作的监听
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        //拖动时禁止父控件拦截触摸事件
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        //得到拖动view初始位置
        int fromPosition = source.getAdapterPosition();
        //得到目标移动view的位置
        int toPosition = target.getAdapterPosition();
        // Shifts the dragged item one slot at a time so the items in between move by one, instead
        // of exchanging only the two ends. Example: moving from 2 to 5 swaps (2,3), (3,4) and
        // (4,5), so the item lands at 5 and the old items 3 to 5 move to 2 to 4.
        if (fromPosition < toPosition) {
            // 通过遍历，及时更新数据源
            for (int i = fromPosition; i < toPosition; i++) {
                // Collections.swap方法：把集合中指定位置的两个值做交换
                Collections.swap(pictureBeans, i, i + 1);
            }
        } else {
            // Moving up mirrors this: from 5 to 2 swaps (5,4), (4,3) and (3,2).
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(pictureBeans, i, i - 1);
            }
        }
        //更新UI
        recycleViewAdapter.notifyItemMoved(fromPosition, toPosition);
        // Returning true reports that the item now sits at the target's position.
        return true;
    }

    /**
     * 该方法会在ItemTouchHelper开始一个拖动或侧滑时调用
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

    }

    // 回调接口
    public interface MyItemTouchHelperCallBack {
        void sure();
    }

}
