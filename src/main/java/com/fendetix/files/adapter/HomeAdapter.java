/*
 * Fills album list rows with each album's shortened name, rounded storage size, item count and
 * cover image. The caller supplies the list, a Handler for the per-row more button, and optional
 * click and long-click listeners. onBindViewHolder reads each AlbumBean and hooks those up with
 * the row position. A cover chosen in settings, read through ConstansUtils, overrides every
 * album's own cover.
 */
package com.fendetix.files.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fendetix.files.R;
import com.fendetix.files.bean.AlbumBean;
import com.fendetix.files.utils.ConstansUtils;
import com.fendetix.files.utils.FilesUtil;
import com.fendetix.files.utils.MyItemClickListener;
import com.fendetix.files.utils.MyItemLongClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;

/*显示相册相关信息的适配器*/
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private Context mcontext;
    private MyItemClickListener clickListener = null;
    public MyItemLongClickListener mOnLongItemClickListener = null;
    private ArrayList<AlbumBean> list = new ArrayList<>() ;
    private Handler handler ;
    public HomeAdapter(Context context) {
        mcontext = context;
    }
    public void setOnItemClick(MyItemClickListener listener) {
        this.clickListener = listener;
    }
    public void setOnLongItemClickListener(MyItemLongClickListener listener) {
        this.mOnLongItemClickListener = listener;
    }
    public void setHandler (Handler handler){
            this.handler = handler ;
    }
            public void setList (  ArrayList<AlbumBean> list) {
                this.list = list;
            }

            public ArrayList<AlbumBean> getList (   ) {
                return list;
            }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_album, parent, false);
        return new ViewHolder (view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AlbumBean list_bean = list.get(position);
        String name = list_bean.getName() ;
        double memorySize = list_bean.getPathcun() ;
        // Names longer than six characters are passed to changeToStar with 3 and 3 before display;
        // shorter names show unchanged.
        if (6 < name.length()){
            name = FilesUtil.changeToStar(name,3,3) ;
        }
        holder.tv_name.setText(name) ;
        // A zero size is printed through an int cast, giving "0MB" instead of "0.0MB".
        if (0.0 == memorySize){
            holder.tv_neicun.setText("内存："+ (int) memorySize+"MB");
        }else {
            if (0.0 != memorySize) {
                // Rounds to two decimals half up, so 3.14159 becomes 3.14 before the text is
                // built.
                BigDecimal b = new BigDecimal(memorySize);
                memorySize = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            holder.tv_neicun.setText("内存："+ memorySize+"MB");
        }
        // Zero and non-zero counts print the same way, as the number itself.
        int imagnum = list_bean.getNum();
        if (imagnum == 0) {
            holder.tv_imagenum.setText("数量：" + 0);
        } else {
            holder.tv_imagenum.setText("数量：" + imagnum);
        }
        String fengmpath = list_bean.getFengmpath() ;
        // 设置里选了相册封面时，每个相册都显示它
        String album_cover = ConstansUtils.getALBUM_COVER(mcontext);
        if (!TextUtils.isEmpty(album_cover)) {
            fengmpath = album_cover;
        }
        // With no cover path the default album icon is loaded; the same icon is also Glide's error
        // image when a path fails to load.
        if (!TextUtils.isEmpty(fengmpath)) {
            Glide.with(mcontext).load(fengmpath).
                    error(R.mipmap.icon_album_moren)
                    .into(holder.ig_pic);
        } else {
            Glide.with(mcontext).load(R.mipmap.icon_album_moren).
                    error(R.mipmap.icon_album_moren)
                    .into(holder.ig_pic);
        }
        holder.ig_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts what 0 with the row position in arg1 and the album name in obj; setHandler
                // must have been called before this button is tapped.
                Message message = new Message();
                message.arg1 = position;
                message.obj = list_bean.getName();
                message.what = 0;
                handler.sendMessage(message);
            }
        });

        // Row listeners are attached only if they are set before the row binds.
        if (clickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick( v, position) ;
                }
            });
        }
        if (mOnLongItemClickListener != null){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnLongItemClickListener.onLongItemClick( v, position) ;
                    // Returning true consumes the long press.
                    return true ;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // setList is expected to receive a non-null list, as size() is called on it directly.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ig_pic;   //相册的封面
        TextView tv_name, tv_imagenum, tv_neicun;       //相册的名字、数量、内存
        ImageView ig_more;   //相册的编辑内容
        public ViewHolder(View view) {
            super(view);
            ig_pic = view.findViewById(R.id.ig_pic);
            tv_name = view.findViewById(R.id.tv_name);
            ig_more = view.findViewById(R.id.ig_more);
            tv_imagenum = view.findViewById(R.id.tv_imagenum);
            tv_neicun = view.findViewById(R.id.tv_neicun);
        }
    }

}
