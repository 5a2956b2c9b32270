/*
 * Shows the files of one folder in a three-column grid. The user can add photos or videos to it
 * from the gallery, preview them and, in edit mode, check items and move them back out. onCreate
 * builds one picture-selector style; init then reads the type, path and name extras, and initData
 * loads and sorts the folder into the static list_selected, which the adapter displays.
 * setListener depends on that adapter already existing. Checking, check-all and deleting keep
 * checkedCount and the button labels in step with the checked flags on list_selected. Folder
 * changes are announced as BusUtils photo or video refresh messages, and CustomDialogUtils answers
 * come back through sure(), routed by dialog_type.
 */
package com.fendetix.files.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.fendetix.files.R;
import com.fendetix.files.adapter.AlbumListAdapter;
import com.fendetix.files.base.MyApplication;
import com.fendetix.files.utils.ConstansUtils;
import com.fendetix.files.utils.CustomDialogUtils;
import com.fendetix.files.utils.FilesUtil;
import com.fendetix.files.utils.FullyGridLayoutManager;
import com.fendetix.files.utils.GlideEngine;
import com.fendetix.files.utils.LogTools;
import com.fendetix.files.utils.MyItemClickListener;
import com.fendetix.files.utils.ScreenUtils;
import com.fendetix.files.utils.ShowMessage;
import com.fendetix.files.utils.SortOrderUtils2;
import com.fendetix.files.view.DragViewUtil;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.basic.IBridgeViewLifecycle;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements CustomDialogUtils.MyDialog so that the sort dialog and the permission notice report
 * back to sure() and cancel().
 */
public class AlbumActivity extends Activity implements View.OnClickListener, CustomDialogUtils.MyDialog {
    /**
     * This list is static, so every instance of the activity shares one list that outlives each
     * instance. initData replaces it with a fresh list on each load. The adapter, the add flow,
     * check-all and delete all work on it.
     */
    private static ArrayList<LocalMedia> list_selected = new ArrayList<LocalMedia>();
    private TextView tv_name = null;
    private LinearLayout ig_back = null;
    private ImageView ig_add = null;
    private RecyclerView gv_list = null;
    private AlbumListAdapter adapter = null;
    private Bundle mBundle = null;
    /**
     * A value of 1 selects the photo sort order and photo refresh message, and 2 selects the video
     * ones. The value is also passed to openGallery as the media type to pick.
     */
    private int pictureMimeType = 0;
    /**
     * Target folder, read from the extras. Like list_selected it is static, so it keeps its last
     * value when an intent carries no extras.
     */
    private static String path = "";
    private static String name = "";
    private PictureSelectorStyle selectorStyle = null;
    /**
     * Holds one of six labels (time, name or size, each ascending or descending) that initData
     * matches. The default is ascending by time.
     */
    private String sort_order = "按时间升序";
    /**
     * AlbumActivity$$ViewBinder writes these during ButterKnife.bind, so they are null until
     * onCreate has bound them. They must stay non-private so that the binder can assign them.
     */
    TextView tvEdit;
    RelativeLayout rlNoData;
    TextView tvCheckAll;
    TextView tvDelete;
    LinearLayout layBottom;
    RelativeLayout rl_main;
    ImageView iv_del;
    LinearLayout ll_quanxuan;
    LinearLayout ll_paixu;

    private static final int STATE_DEFAULT = 0;//普通状态
    private static final int STATE_EDIT = 1;//编辑状态

    /**
     * mEditMode and editorStatus describe the same state and are switched together in
     * updateEditState and deleteCheckItem. The mode is passed to the adapter, and the flag gates
     * checking in the item listener.
     */
    private int mEditMode = STATE_DEFAULT;

    private boolean editorStatus = false;//编辑状态
    private int dialog_type = 0; /*1排序、2打开权限*/
    /**
     * Must equal the number of items in list_selected whose checked flag is set. The delete and
     * check-all labels are derived from it.
     */
    private int checkedCount = 0;//选择数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Binding has to happen before init, because initData already uses rlNoData and
        // setListener uses the bound views.
        ButterKnife.bind(this);
        // Paired with the removal from MyApplication.activities and BusUtils.unregister in
        // onDestroy.
        MyApplication.activities.add(this);
        BusUtils.register(this);

        // The three style objects below are combined once into selectorStyle. Both the preview on
        // item click and the gallery opened by the add button reuse it.
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(false);
        selectMainStyle.setPreviewDisplaySelectGallery(true);
        selectMainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        selectMainStyle.setSelectNormalText(getString(R.string.ps_send));
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(this, 52));
        selectMainStyle.setPreviewSelectText(getString(R.string.ps_select));
        selectMainStyle.setPreviewSelectTextSize(14);
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(this, 6));
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        selectMainStyle.setSelectText(getString(R.string.ps_send_num));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        selectMainStyle.setAdapterItemIncludeEdge(false);


        TitleBarStyle selectTitleBarStyle = new TitleBarStyle();
        selectTitleBarStyle.setHideCancelButton(true);
        selectTitleBarStyle.setAlbumTitleRelativeLeft(true);
        selectTitleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        selectTitleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        selectTitleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);

        BottomNavBarStyle selectBottomNavBarStyle = new BottomNavBarStyle();
        selectBottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_half_grey));
        selectBottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));
        selectBottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));
        selectBottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        selectBottomNavBarStyle.setCompleteCountTips(false);
        selectBottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));
        selectBottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));

        /*PictureSelectorStyle*/
        selectorStyle = new PictureSelectorStyle();
        selectorStyle.setTitleBarStyle(selectTitleBarStyle);
        selectorStyle.setBottomBarStyle(selectBottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);

        // Order matters: init creates the adapter through initData, and setListener then calls
        // adapter.setOnItemClick, which needs a non-null adapter.
        init();
        setListener();
        FilesUtil fu = new FilesUtil();
        // The callback hands over an IntentSender and the item it concerns as plain Objects. The
        // sender is launched with request code 10012, and a failed launch is only logged.
        fu.setCallBack((sender, media) -> {
            IntentSender intentSender = (IntentSender) sender;
            try {
                startIntentSenderForResult(intentSender, 10012, null, 0, 0
                        , 0, null);
            } catch (IntentSender.SendIntentException sendException) {
                sendException.printStackTrace();
                LogTools.e("删除失败：" + sendException);
            }
        });

    }

    /**
     * Undoes the two registrations made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activities.remove(this);
        BusUtils.unregister(this);
    }

    /**
     * 初始化
     */
    public void init() {
        tv_name = this.findViewById(R.id.tv_name);
        ig_back = this.findViewById(R.id.ig_back);
        gv_list = this.findViewById(R.id.gv_list);
        ig_add = this.findViewById(R.id.ig_add);
        // Without extras, the type stays 0, and path and name keep whatever the static fields held
        // before.
        mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            pictureMimeType = mBundle.getInt("type");
            path = mBundle.getString("path");
            name = mBundle.getString("name");
        }
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, FullyGridLayoutManager.VERTICAL, false);
        gv_list.setLayoutManager(manager);
        // Three columns with 8 dp gaps; false gives no spacing on the outer edges.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8), false);
        gv_list.addItemDecoration(decoration);

        initData();
        String name_s = "";
        // Names of up to 6 characters are shown as they are. Longer names first go through
        // FilesUtil.changeToStar with 6 and 0. For example, a 10-character name is passed through
        // it, but a 6-character name is not.
        if (6 < name.length()) {
            name_s = FilesUtil.changeToStar(name, 6, 0);
        } else {
            name_s = name;
        }
        tv_name.setText(name_s);
    }

    /**
     * Reloads the folder in the saved order for the current type, fills in missing sizes and
     * refreshes the grid. It runs on first display and again after sure() stores a new sort order.
     */
    void initData() {
        // With type 0, sort_order is not read from settings, so the ascending-by-time default
        // applies.
        if (1 == pictureMimeType) {
            sort_order = ConstansUtils.getSORT_ORDER(this);
        } else if (2 == pictureMimeType) {
            sort_order = ConstansUtils.getSORT_ORDER_VIDEO(this);
        }
        list_selected = new ArrayList<LocalMedia>();
        // Each pair of labels picks the sort key, and the label itself is passed on to give the
        // direction. A label that matches none of the six leaves the list empty, which then shows
        // the empty-state view.
        if ("按时间升序".equals(sort_order) || "按时间降序".equals(sort_order)) {
            list_selected.addAll(SortOrderUtils2.orderByDate(path, sort_order));
        } else if ("按名称升序".equals(sort_order) || "按名称降序".equals(sort_order)) {
            list_selected.addAll(SortOrderUtils2.orderByName(path, sort_order));
        } else if ("按大小升序".equals(sort_order) || "按大小降序".equals(sort_order)) {
            list_selected.addAll(SortOrderUtils2.orderBySize(path, sort_order));
        }
        for (LocalMedia localMedia : list_selected) {
            // Items whose width or height is 0 get their size read from the file, and videos also
            // get their duration, before the adapter sees them.
            if (localMedia.getWidth() == 0 || localMedia.getHeight() == 0) {
                if (PictureMimeType.isHasImage(localMedia.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(localMedia.getPath());
                    localMedia.setWidth(imageExtraInfo.getWidth());
                    localMedia.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(this, localMedia.getPath());
                    localMedia.setWidth(videoExtraInfo.getWidth());
                    localMedia.setHeight(videoExtraInfo.getHeight());
                    localMedia.setDuration(videoExtraInfo.getDuration());
                }
            }
        }
        // The adapter is built only once. Later calls hand it the new list and notify it, because
        // list_selected is a new object each time.
        if (adapter == null) {
            adapter = new AlbumListAdapter(this);
            adapter.setList(list_selected);
            gv_list.setAdapter(adapter);
        } else {
            adapter.setList(list_selected);
            adapter.notifyDataSetChanged();
        }
        // 重新载入的条目都未勾选：数量与按钮文字随之归零
        setAllItemUnchecked();
        // rlNoData is the empty-state view, shown only when nothing was loaded.
        if (ObjectUtils.isNotEmpty(list_selected)) {
            rlNoData.setVisibility(View.GONE);
        } else {
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置监听
     */
    public void setListener() {
        // ig_add and ll_paixu can be dragged around within rl_main as well as tapped.
        DragViewUtil.registerDragAction(ig_add, rl_main);
        DragViewUtil.registerDragAction(ll_paixu, rl_main);
        ig_back.setOnClickListener(this);
        ll_paixu.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCheckAll.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        ll_quanxuan.setOnClickListener(this);
        ig_add.setOnClickListener(this);
        // The adapter reports which child of an item was tapped: the thumbnail opens a preview,
        // and the check control toggles the item.
        adapter.setOnItemClick(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.fiv) {/* 点击条目 */
                    ArrayList<LocalMedia> list = adapter.getList();
                    // The preview starts at the tapped position over the adapter's current list.
                    // The lifecycle callbacks do nothing.
                    PictureSelector.create(AlbumActivity.this)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setSelectorUIStyle(selectorStyle)
                            .isVideoPauseResumePlay(true)
                            .setAttachViewLifecycle(new IBridgeViewLifecycle() {
                                @Override
                                public void onViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {
                                }

                                @Override
                                public void onDestroy(Fragment fragment) {
                                }
                            })
                            .startActivityPreview(position, false, list);
                } else if (view.getId() == R.id.iv_del) {/* 勾选或取消勾选 */
                    // Outside edit mode, taps on the check control are ignored.
                    if (editorStatus) {
                        LocalMedia localMedia = adapter.getList().get(position);
                        if (!localMedia.isChecked()) {
                            // Example with 3 items: checking two shows 删除(2) while 全选 is still
                            // offered. Checking the third makes checkedCount equal the size, so
                            // the label switches to 取消全选 and iv_del shows the all-checked image.
                            // Unchecking all of them returns to plain 删除.
                            checkedCount++;
                            localMedia.setChecked(true);
                        } else {
                            localMedia.setChecked(false);
                            checkedCount--;
                        }
                        if (checkedCount == 0) {/* 初始状态 */
                            tvDelete.setText("删除");
                            iv_del.setBackgroundResource(R.mipmap.xuanzh);
                            tvCheckAll.setText("全选");
                        } else {
                            if (checkedCount == adapter.getList().size()) {
                                iv_del.setBackgroundResource(R.mipmap.xuanz);
                                tvCheckAll.setText("取消全选");
                            } else {
                                iv_del.setBackgroundResource(R.mipmap.xuanzh);
                                tvCheckAll.setText("全选");
                            }
                            tvDelete.setText("删除("+checkedCount+")");
                        }
                        adapter.notifyDataSetChanged();
                        if (ObjectUtils.isNotEmpty(list_selected)) {
                            rlNoData.setVisibility(View.GONE);
                        } else {
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Confirmation for moving the checked files back; only the sure button runs delPhotoFile().
     * The text field is hidden, and the name is set only when non-empty.
     */
    private void showDialog(String title, String name, int pictureMimeType) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_new_album, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Dialog_No_border).setView(inflate).create();
        TextView dialog_tv_title = inflate.findViewById(R.id.tv_title);
        Button cancel = inflate.findViewById(R.id.btn_cancel);
        Button sure = inflate.findViewById(R.id.btn_sure);
        TextView huany = inflate.findViewById(R.id.tv_huany);
        EditText editText = inflate.findViewById(R.id.et_name);
        editText.setVisibility(View.GONE);
        dialog_tv_title.setText(title);
        ImageView iv_close = inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> dialog.dismiss());
        // The prompt quotes checkedCount; tv_delete only opens this dialog when the count is above
        // 0.
        huany.setText("确认删除并还原选中的"+checkedCount+"个文件？");
        if (!TextUtils.isEmpty(name)) {
            editText.setText(name);
            editText.setSelection(name.length());
        }
        cancel.setOnClickListener(view -> dialog.dismiss());

        // The dialog closes after delPhotoFile returns, whether or not the move succeeded.
        sure.setOnClickListener(view -> {
            delPhotoFile();
            dialog.dismiss();
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // 设置背景色透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 设置对齐方式
            window.setGravity(Gravity.CENTER);
            // 设置动画
            window.setWindowAnimations(R.style.PictureThemeDialogWindowStyle);

            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            // Example: on a 1080-pixel-wide display the dialog is 972 pixels wide, and its height
            // follows the content.
            p.width = (int) (d.getWidth() * 0.9F); // 宽度设置为屏幕的0.9
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(p);
            View decorView = window.getDecorView();// 获取window的decorView
            // With zero padding on the decor view, the inflated layout gets the whole 0.9 width.
            decorView.setPadding(0, 0, 0, 0);
        }
    }

    /*
     * 删除并还原选中的文件 同时更新adapter
     * */
    private void delPhotoFile() {
        // The whole list_selected is handed over. On success, deleteCheckItem drops the checked
        // items and the matching list is told to refresh. On failure, the list and its checks are
        // left unchanged.
        boolean moved = FilesUtil.moveToDCIMList(this, list_selected);
        if (moved){
            deleteCheckItem();
            if (1 == pictureMimeType) {
                BusUtils.post("刷新照片列表");
            } else if (2 == pictureMimeType) {
                BusUtils.post("刷新视频列表");
            }
            LogTools.e("toString_===" + BusUtils.toString_());
            ShowMessage.showToast(this, "删除并还原成功");
        } else ShowMessage.showToast(this, "删除并还原失败");
    }

    /*
     * 获得指定文件夹下所有文件
     * */
    public static List<LocalMedia> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        List<LocalMedia> localMedias = new ArrayList<LocalMedia>();
        // listFiles returns null when path is not a readable directory. That case and an empty
        // folder both give an empty list.
        if (files == null) {
            return localMedias;
        }
        if (files.length == 0) {
            return localMedias;
        }
        for (int i = 0; i < files.length; i++) {
            if (".nomedia".equals(files[i].getName())) {//过滤一些文件 ".nomedia"
                continue;
            }
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(files[i].getPath());
            localMedia.setFileName(files[i].getName());
            // Files that are neither image nor video by extension are still added, with no mime
            // type set.
            if (checkIsImageFile(files[i].getPath())) {
                localMedia.setMimeType("image");

            } else if (checkIsVideoFile(files[i].getPath())) {
                localMedia.setMimeType("video");

            }
            localMedias.add(localMedia);
        }
        return localMedias;
    }

    //判断是否是jpg,png,gif,jpeg,bmp,mp4,3gp,mov
    public static boolean checkIsImageorVideoFile(String fileName) {
        boolean isImageOrVideoFile = false;
        // The extension is everything after the last dot, lowercased: IMG_1.JPG gives jpg and
        // matches. A name with no dot gives lastIndexOf -1, so the whole name is compared; for
        // example, readme stays readme and fails.
        String end = fileName.substring(fileName.lastIndexOf(".") + 1,
                fileName.length()).toLowerCase();
        if (end.equals("jpg") || end.equals("png") || end.equals("gif")
                || end.equals("jpeg") || end.equals("bmp") || end.equals("mp4") || end.equals("3gp") || end.equals("mov")) {
            isImageOrVideoFile = true;
        }
        return isImageOrVideoFile;
    }

    public static boolean checkIsImageFile(String fileName) {
        boolean isImageFile = false;
        // Same extension rule as above, limited to the five image endings.
        String end = fileName.substring(fileName.lastIndexOf(".") + 1,
                fileName.length()).toLowerCase();
        if (end.equals("jpg") || end.equals("png") || end.equals("gif")
                || end.equals("jpeg") || end.equals("bmp")) {
            isImageFile = true;
        }
        return isImageFile;
    }

    public static boolean checkIsVideoFile(String fileName) {
        boolean isVideoFile = false;
        // Same extension rule, limited to mp4, 3gp and mov, so a .webm file is not counted as
        // video.
        String end = fileName.substring(fileName.lastIndexOf(".") + 1,
                fileName.length()).toLowerCase();
        if (end.equals("mp4") || end.equals("3gp") || end.equals("mov")) {
            isVideoFile = true;
        }
        return isVideoFile;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ig_back:
                this.finish();
                break;
            //添加
            case R.id.ig_add:
                // On Android 12 and later this only shows a notice dialog; in every case the
                // gallery below opens straight away.
                checkMwdiaManagerPermission();
                // Up to 3 images and 3 videos may be picked, and pictureMimeType decides what the
                // gallery offers.
                PictureSelector.create(this)
                        .openGallery(pictureMimeType)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setMaxSelectNum(3)
                        .setMinSelectNum(0)
                        .setMaxVideoSelectNum(3)
                        .setMinVideoSelectNum(0)
                        .isMaxSelectEnabledMask(true)
                        .setSelectorUIStyle(selectorStyle)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // The first pass fills in missing width and height as initData
                                // does, and logs each result. It does not set durations.
                                for (LocalMedia media : result) {
                                    if (media.getWidth() == 0 || media.getHeight() == 0) {
                                        if (PictureMimeType.isHasImage(media.getMimeType())) {
                                            MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                            media.setWidth(imageExtraInfo.getWidth());
                                            media.setHeight(imageExtraInfo.getHeight());
                                        } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                            MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath());
                                            media.setWidth(videoExtraInfo.getWidth());
                                            media.setHeight(videoExtraInfo.getHeight());
                                        }
                                    }
                                    LogTools.e("是否压缩:" + media.isCompressed());
                                    LogTools.e("压缩:" + media.getCompressPath());
                                    LogTools.e("原图:" + media.getPath());
                                    LogTools.e("绝对路径:" + media.getRealPath());
                                    LogTools.e("是否裁剪:" + media.isCut());
                                    LogTools.e("裁剪:" + media.getCutPath());
                                    LogTools.e("是否开启原图:" + media.isOriginal());
                                    LogTools.e("原图路径:" + media.getOriginalPath());
                                    LogTools.e("宽高: " + media.getWidth() + "x" + media.getHeight());
                                    LogTools.e("Size: " + media.getDuration());
                                }
                                // Each picked file is moved into this folder, and a null return
                                // skips that item. The new entry keeps the source path in cutPath
                                // and the new location in path. It is appended to list_selected
                                // without re-sorting.
                                for (int i = 0; i < result.size(); i++) {
                                    File file = FilesUtil.move(AlbumActivity.this, result.get(i), path);
                                    if (file != null) {
                                        LocalMedia localMedia = new LocalMedia();
                                        localMedia.setCutPath(result.get(i).getPath());
                                        localMedia.setPath(file.getPath());
                                        localMedia.setFileName(file.getName());
                                        if (PictureMimeType.isHasImage(result.get(i).getMimeType())) {
                                            localMedia.setMimeType("image");
                                        } else if (PictureMimeType.isHasVideo(result.get(i).getMimeType())) {
                                            localMedia.setMimeType("video");
                                            localMedia.setDuration(result.get(i).getDuration());
                                        }
                                        LogTools.e("movefile==" + file.getPath() + "&&&" + file.getName());
                                        list_selected.add(localMedia);
                                    }
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (ObjectUtils.isNotEmpty(list_selected)) {
                                    rlNoData.setVisibility(View.GONE);
                                    // Adding files shows the edit button again, which
                                    // deleteCheckItem hides when the list empties.
                                    tvEdit.setVisibility(View.VISIBLE);
                                } else {
                                    rlNoData.setVisibility(View.VISIBLE);
                                }
                                // Listeners on the bus are told to reload the photo or video list.
                                if (1 == pictureMimeType) {
                                    BusUtils.post("刷新照片列表");
                                } else if (2 == pictureMimeType) {
                                    BusUtils.post("刷新视频列表");
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });


                break;
            case R.id.ll_paixu:
                // dialog_type tells sure() that the answer is a sort order.
                dialog_type = 1;
                CustomDialogUtils.showPhotoSetting(this, null, sort_order);
                break;
            case R.id.tv_edit:/* 编辑 */
                // Edit mode opens only when there is something to check.
                if (list_selected.size() != 0) {
                    updateEditState();
                } else ShowMessage.showToast(this, "请先去添加文件");
                break;
            case R.id.tv_delete:
                if (checkedCount == 0) {
                    ShowMessage.showToast(this, "请先勾选要删除的文件");
                    return;
                }
                showDialog("删除", "", pictureMimeType);
                break;
            case R.id.tv_check_all:
            case R.id.iv_del:
            case R.id.ll_quanxuan:
                // The label text serves as the state: 全选 means a tap checks everything, and 取消全选
                // means a tap unchecks everything. The three views share this handler.
                if ("全选".equals(tvCheckAll.getText().toString())) {
                    tvCheckAll.setText("取消全选");
                    setAllItemChecked(); /* 全选 */
                    iv_del.setBackgroundResource(R.mipmap.xuanz);
                } else if ("取消全选".equals(tvCheckAll.getText().toString())) {
                    tvCheckAll.setText("全选");
                    setAllItemUnchecked(); /* 取消全选 */
                    iv_del.setBackgroundResource(R.mipmap.xuanzh);
                }
                break;
        }
    }

    private void updateEditState() {/* 更新状态，显示或隐藏编辑模式 */
        // Toggles the mode. Leaving edit mode unchecks everything, so checkedCount returns to 0.
        mEditMode = (mEditMode == STATE_DEFAULT) ? STATE_EDIT : STATE_DEFAULT;
        if (mEditMode == STATE_EDIT) {
            tvEdit.setText("取消");
            layBottom.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            tvEdit.setText("编辑");
            layBottom.setVisibility(View.GONE);
            editorStatus = false;
            setAllItemUnchecked();
        }
        // The adapter is told the new mode on every toggle.
        adapter.setEditMode(mEditMode);
    }

    private void setAllItemChecked() {/* 设置所有待选操作状态为勾选 */
        if (adapter == null) {
            return;
        }
        // Sets checkedCount to the list size, so 5 items show "删除(5)".
        for (int i = 0; i < list_selected.size(); i++) {
            list_selected.get(i).setChecked(true);
        }
        adapter.notifyDataSetChanged();
        checkedCount = list_selected.size();
        tvDelete.setText("删除(" + checkedCount + ")");
    }

    private void setAllItemUnchecked() {/* 设置所有待选操作状态为未勾选 */
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < list_selected.size(); i++) {
            list_selected.get(i).setChecked(false);
        }
        adapter.notifyDataSetChanged();
        // Labels and count are reset together; initData and updateEditState rely on this.
        tvDelete.setText("删除");
        tvCheckAll.setText("全选");
        checkedCount = 0;
    }

    private void deleteCheckItem() {/* 删除选中的文件 */
        if (adapter == null) {
            return;
        }
        // The loop walks backwards so that removing index i does not shift items not yet visited.
        // With [a, b, c] and b and c checked, c and then b are removed, leaving [a]. A forward
        // walk would skip the item after each removal.
        for (int i = list_selected.size() - 1; i >= 0; i--) {
            if (list_selected.get(i).isChecked()) {
                list_selected.remove(i);
            }
        }

        // If items remain, only the counter resets. If none remain, edit mode closes (the counter
        // too), the edit button is hidden until files are added and the empty-state view shows.
        if (list_selected.size() != 0) {
            checkedCount = 0;
            tvDelete.setText("删除");
        } else {
            tvEdit.setText("编辑");
            layBottom.setVisibility(View.GONE);
            editorStatus = false;
            mEditMode = STATE_DEFAULT;
            adapter.setEditMode(mEditMode);
            checkedCount = 0;
            tvEdit.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sure(String str) {
        // Sort answer: str is saved as the order for this type, a refresh message is posted and
        // the grid reloads in the new order.
        if (1 == dialog_type) {/*1排序*/
            if (1 == pictureMimeType) {
                ConstansUtils.putSORT_ORDER(AlbumActivity.this, str);
                BusUtils.post("刷新照片列表");
            } else if (2 == pictureMimeType) {
                ConstansUtils.putSORT_ORDER_VIDEO(AlbumActivity.this, str);
                BusUtils.post("刷新视频列表");
            }
            // initData rereads the folder in the new order and clears all checks.
            initData();
        } else if (2 == dialog_type) {/*2打开权限*/
            //跳转到媒体管理权限页面
            Intent intent = new Intent(Settings.ACTION_REQUEST_MANAGE_MEDIA);
            // ACTION_REQUEST_MANAGE_MEDIA exists from Android 12, the only versions on which
            // dialog_type 2 is set. It names the app to be shown as package:<name>.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Both dialog types ignore a cancel.
     */
    @Override
    public void cancel(int flag) {
    }

    private void checkMwdiaManagerPermission() {
        // Build.VERSION_CODES.S is Android 12. On older versions nothing is shown and dialog_type
        // keeps its value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            dialog_type = 2;/*1排序、2打开权限*/
            CustomDialogUtils.showNoticeDialog("提示", "您的系统版本较高，建议您根据提示打开应用权限！", "允许", "拒绝", this, null);
        }
    }
}
