/*
 * Binds a list of picked media items to grid cells, showing a thumbnail, a duration badge and, in
 * edit mode, a per-item check icon. The caller hands in the list with setList and registers click
 * and long-click listeners. onBindViewHolder reads each LocalMedia, picks which of its file paths
 * to load, and wires the cell's views to those listeners with the row position. setEditMode
 * switches every cell between plain and selectable display by rebinding the whole list. loadCover
 * is a separate static helper that loads a cropped video frame into any ImageView.
 */
package com.fendetix.files.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fendetix.files.R;
import com.fendetix.files.utils.MyItemClickListener;
import com.fendetix.files.utils.MyItemLongClickListener;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;

import java.util.ArrayList;

public   class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.ViewHolder> {

    Context mcontext;
    ArrayList<LocalMedia> list = new ArrayList<>() ;
    private MyItemClickListener clickListener = null;
    /**
     * Any value other than STATE_DEFAULT (0) counts as edit mode in onBindViewHolder.
     */
    int  mEditMode = STATE_DEFAULT;
    public MyItemLongClickListener mOnLongItemClickListener = null;
    public static final String TAG = "PictureSelector";
    private static final int STATE_DEFAULT = 0;

    public AlbumListAdapter (Context context){
        this.mcontext = context ;
    }
    public void setOnItemClick(MyItemClickListener listener) {
        this.clickListener = listener;
    }
    public void setOnLongItemClickListener(MyItemLongClickListener listener) {
        this.mOnLongItemClickListener = listener;
    }
    /**
     * Stores the list reference as given and does not notify the adapter, so the caller must
     * refresh it after replacing the list.
     */
    public void setList (  ArrayList<LocalMedia> list) {
        this.list = list;
    }

    public ArrayList<LocalMedia> getList (   ) {
        return list;
    }
    @Override
    public AlbumListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.gv_filter_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumListAdapter.ViewHolder holder, int position) {
        LocalMedia media = list.get(position);
        int chooseModel = media.getChooseModel();
        // Picks the image source from the edit flags: cut and not compressed gives the cut path,
        // neither cut nor compressed gives the original path, and any compressed item, cut or not,
        // gives the compressed path.
        String  path = media.isCut() && !media.isCompressed() ? media.getCutPath() : (!media.isCompressed() && !(media.isCut() && media.isCompressed()) ? media.getPath() : media.getCompressPath());
        long duration = media.getDuration();
        // Video items show the duration badge, and the audio branch below forces it visible
        // whatever the MIME check decided.
        holder.tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);
        if (chooseModel == SelectMimeType.ofAudio()) {
            holder.tvDuration.setVisibility(View.VISIBLE);
            int drawable = R.drawable.ps_ic_audio;
            holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0);
        } else {
            int drawable = R.drawable.ps_ic_video;
            holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0);
        }
        holder.tvDuration.setText(DateUtils.formatDurationTime(duration));
        // Audio has no frame to draw, so a fixed placeholder replaces the Glide load.
        if (chooseModel == SelectMimeType.ofAudio()) {
            holder.mImg.setImageResource(R.drawable.ps_audio_placeholder);
        } else {
            Glide.with(mcontext)
                    .load(path)
                    .centerCrop()
                    .placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(   holder.mImg);
        }


        // Edit mode reveals the icon and chooses its background from the item's checked flag;
        // setEditMode rebinds every cell so all of them follow the new mode.
        if (mEditMode == STATE_DEFAULT) {
            holder.mIvDel.setVisibility(View.GONE);
        } else {
            holder.mIvDel.setVisibility(View.VISIBLE);
            if (media.isChecked()) {
                holder.mIvDel.setBackgroundResource(R.mipmap.xuanz);
            } else {
                holder.mIvDel.setBackgroundResource(R.mipmap.xuanzh);
            }
        }
        // Listeners are attached only if they are already set when the row binds, so set them
        // before the list is shown.
        if (clickListener != null){
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick( holder.mImg, position) ;
                }
            });
        }
        // The icon reports through the same click listener as the image, so the receiver tells
        // them apart by the view passed in.
        if (clickListener != null){
            holder.mIvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick( holder.mIvDel, position) ;
                }
            });
        }
        if (mOnLongItemClickListener != null){
            holder.mImg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnLongItemClickListener.onLongItemClick( v, position) ;
                    // Returning false leaves the long press unconsumed by this handler.
                    return false;
                }
            });
        }
    }

    public void setEditMode(int mode) {
        this.mEditMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg, mIvDel;
        TextView tvDuration;
        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mIvDel = view.findViewById(R.id.iv_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }


    /**
     * Glide's frame() takes a time in microseconds, so for a video URL the cover is taken from
     * that offset rather than the first frame; centre-crop is applied both on the view and in the
     * request.
     */
    public static void loadCover(ImageView imageView, String url, Context context) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).setDefaultRequestOptions(new RequestOptions()
                .frame(4000000).centerCrop()).load(url).into(imageView);
    }
}
