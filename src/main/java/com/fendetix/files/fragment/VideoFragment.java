/*
 * Lists the video album folders under videofilepath as a grid and lets the user open, create,
 * rename or delete them. Each folder becomes an AlbumBean holding its file count, its size in MB
 * and a cover path. onCreateView binds the views, then onActivityCreated wires the widgets, may
 * load a banner ad and calls initData. initData rereads the saved sort order and rebuilds the list
 * from disk. Create, rename, a successful delete, a new sort order and the bus refresh each end in
 * initData. A long press or a handler message stores the album index in position before the menu
 * calls back into rename or delete.
 */
package com.fendetix.files.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.fendetix.files.R;
import com.fendetix.files.activity.AlbumActivity;
import com.fendetix.files.adapter.HomeAdapter;
import com.fendetix.files.base.Constants;
import com.fendetix.files.bean.AlbumBean;
import com.fendetix.files.bean.AlbumPictureBean;
import com.fendetix.files.utils.ConstansUtils;
import com.fendetix.files.utils.CustomDialogUtils;
import com.fendetix.files.utils.FileSizeUtil;
import com.fendetix.files.utils.FilesUtil;
import com.fendetix.files.utils.IntentUtils;
import com.fendetix.files.utils.LogTools;
import com.fendetix.files.utils.MyItemClickListener;
import com.fendetix.files.utils.MyItemLongClickListener;
import com.fendetix.files.utils.ShowDialog;
import com.fendetix.files.utils.ShowMessage;
import com.fendetix.files.utils.SortOrderUtils;
import com.fendetix.files.utils.SortOrderUtils2;
import com.fendetix.files.utils.SpaceItemDecoration;
import com.velvolia.adlibrary.interfaces.BannerAdCompat;
import com.velvolia.adlibrary.listener.BannerAdListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows each video album folder under Constants.videofilepath as a two-column grid.
 * ShowDialog.MyDialog supplies the rename and delete choices, and
 * CustomDialogUtils.MyDialog supplies the chosen sort order (sure).
 */
public class VideoFragment extends Fragment implements View.OnClickListener, ShowDialog.MyDialog, CustomDialogUtils.MyDialog {

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind, so it stays null until
     * onCreateView has run.
     */
    RelativeLayout rlNoData;
    private View view = null;
    private ImageView ig_add = null, iv_add;
    private RecyclerView lv_list = null;
    private HomeAdapter adapter = null;
    /**
     * Albums shown in the grid, rebuilt by initData; click indices and the position field index
     * into it.
     */
    private ArrayList<AlbumBean> list = null;
    /**
     * Folder names under videofilepath in the current sort order, including .nomedia if present;
     * list drops that entry, so indices here can differ from indices in list.
     */
    private ArrayList<String> list_file = null;
    /**
     * Index of the album last picked by long press or by a handler message; rename and delete act
     * on it.
     */
    private int position = 0;
    /**
     * Media entries of the album being deleted, handed to FilesUtil.moveToDCIMList.
     */
    private List<LocalMedia> list_selected = new ArrayList<>();
    private LinearLayout ig_back;

    private String videofilepath = Constants.videofilepath;
    private TextView tv_name;
    private String updateurl = "";
    private int appversionCode = 0;
    private int versionCode = 0;
    private Bundle bundle = null;
    private FrameLayout adContainer;
    /**
     * Replaced by the stored order in initData, which recognises six labels (time, name or size,
     * each ascending or descending); the label is passed unchanged to the sort utilities and the
     * sort dialog.
     */
    private String sort_order = "按时间升序";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding fills rlNoData, which initData reads, so this must run before
        // onActivityCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Registered here and unregistered in onDestroy, so the bus tag reaches noParamFun only
        // while the fragment exists.
        BusUtils.register(this);
        init();
        // The banner loads only when ConstansUtils.getintSdk returns true; otherwise adContainer
        // is left as inflated.
        if (ConstansUtils.getintSdk(getActivity())) {
            initAD();
        }
        initData();
    }

    private void initAD() {
        BannerAdCompat mBannerAdCompat=new BannerAdCompat(getActivity());
        mBannerAdCompat.initViewGroup(adContainer);
        mBannerAdCompat.loadAd(new BannerAdListener() {
            @Override
            public void onADError(int code, String msg) {
                LogTools.e("onADError错误码:"+code+"----->错误信息:"+msg);
                adContainer.removeAllViews();
            }

            @Override
            public void onADSuccess() {
                mBannerAdCompat.showAd();
            }

            @Override
            public void onADDismiss() {

            }

            @Override
            public void onADclick() {

            }
        });
    }


    /**
     * 控件初始化
     */
    public void init() {
        // Must run before initData, which sets the adapter on lv_list and whose setListener uses
        // the buttons found here.
        adContainer =view.findViewById(R.id.splash_container);
        ig_add = view.findViewById(R.id.ig_add);
        iv_add = view.findViewById(R.id.iv_add);
        ig_back = view.findViewById(R.id.ig_back);
        lv_list = view.findViewById(R.id.lv_list);
        tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText("视频");
        // Two columns; GridLayoutManager extends LinearLayoutManager, so the orientation setter
        // below applies to the grid.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        lv_list.addItemDecoration(new SpaceItemDecoration(getActivity()));
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lv_list.setLayoutManager(layoutManager);
        lv_list.setNestedScrollingEnabled(false);
    }

    /**
     * 刷新数据
     */
    private void initData() {
        // Reread on every call, so an order saved by sure takes effect on the next rebuild.
        sort_order = ConstansUtils.getSORT_ORDER_VIDEO(getActivity());
        // Fresh lists are allocated on each call, so nothing from the previous load is kept.
        list_file = new ArrayList<>();
        list = new ArrayList<>();
        // The folder order follows the saved label; an unknown label matches no branch, leaves
        // list_file empty and shows the empty-state view.
        if ("按时间升序".equals(sort_order) || "按时间降序".equals(sort_order)) {
            list_file.addAll(SortOrderUtils.orderByDate(videofilepath, sort_order));
        } else if ("按名称升序".equals(sort_order) || "按名称降序".equals(sort_order)) {
            list_file.addAll(SortOrderUtils.orderByName(videofilepath, sort_order));
        } else if ("按大小升序".equals(sort_order) || "按大小降序".equals(sort_order)) {
            list_file.addAll(SortOrderUtils.orderBySize(videofilepath, sort_order));
        }
        if (list_file.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            // Each folder other than .nomedia becomes an AlbumBean whose path joins videofilepath
            // and the folder name with "/".
            for (int i = 0; i < list_file.size(); i++) {
                if (!".nomedia".equals(list_file.get(i))) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setName(list_file.get(i));
                    albumBean.setNum(FilesUtil.getFileCount(videofilepath + "/" + list_file.get(i)));
                    albumBean.setPath(videofilepath + "/" + list_file.get(i));
                    // Size is requested in megabytes via SIZETYPE_MB.
                    albumBean.setPathcun(FileSizeUtil.getFileOrFilesSize(videofilepath + "/" + list_file.get(i), FileSizeUtil.SIZETYPE_MB));
                    // The same sort order is applied to the files inside the folder, so the cover
                    // is whichever file that order puts first.
                    ArrayList<LocalMedia> lis = new ArrayList<LocalMedia>();
                    if ("按时间升序".equals(sort_order) || "按时间降序".equals(sort_order)) {
                        lis = SortOrderUtils2.orderByDate(videofilepath + "/" + list_file.get(i), sort_order);
                    } else if ("按名称升序".equals(sort_order) || "按名称降序".equals(sort_order)) {
                        lis = SortOrderUtils2.orderByName(videofilepath + "/" + list_file.get(i), sort_order);
                    } else if ("按大小升序".equals(sort_order) || "按大小降序".equals(sort_order)) {
                        lis = SortOrderUtils2.orderBySize(videofilepath + "/" + list_file.get(i), sort_order);
                    }
                    // A null or empty result means the album has no cover; an empty path is stored
                    // rather than null.
                    if (lis != null && lis.size() != 0) {
                        albumBean.setFengmpath(lis.get(0).getPath());
                    } else {
                        albumBean.setFengmpath("");
                    }
                    list.add(albumBean);
                }
            }
        }
        // Checked again on list, because a folder holding only .nomedia gives list_file one entry
        // but list none, which must still show the empty-state view.
        if (list.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            rlNoData.setVisibility(View.GONE);
        }
        // The adapter is created once and reused; later calls hand it the new list and notify it,
        // so the RecyclerView keeps the same adapter instance.
        if (adapter == null) {
            adapter = new HomeAdapter(getActivity());
            adapter.setHandler(handler);
            adapter.setList(list);
            lv_list.setAdapter(adapter);
        } else {
            adapter.setList(list);
            adapter.setHandler(handler);
            adapter.notifyDataSetChanged();
        }
        // Click listeners are set again on each refresh; for the views this replaces the earlier
        // listener.
        setListener();
    }

    /**
     * 事件监听
     **/
    public void setListener() {
        ig_add.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        ig_back.setOnClickListener(this);
        // Opens AlbumActivity with type 2 and the album's path and name; the adapter position
        // indexes list directly.
        adapter.setOnItemClick(new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("path", list.get(position).getPath());
                bundle.putString("name", list.get(position).getName());
                LogTools.e("path==" + list.get(position).getPath());
                IntentUtils.getInstance().openActivity(getActivity(), AlbumActivity.class, bundle);
            }
        });
        // Stores the index in the fragment's position field, which rename and delete read later,
        // then shows the rename/delete menu.
        adapter.setOnLongItemClickListener(new MyItemLongClickListener() {
            @Override
            public void onLongItemClick(View itemView, int position) {
                if (adapter != null) {
                    VideoFragment.this.position = position;
                    ShowDialog.showPhotoSetting2(adapter.getList().get(position).getName(), getActivity(), VideoFragment.this);
                }
            }
        });
    }


    /**
     * The adapter receives this handler via setHandler; a message with what 0 carries the album
     * index in arg1 and its name in obj, and opens the same menu as a long press.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                position = msg.arg1;
                ShowDialog.showPhotoSetting2((String) msg.obj, getActivity(), VideoFragment.this);
            }
        }
    };

    /**
     * 删除相册中的文件到原始相册里（position 是 list 的下标，list 不含 .nomedia）
     **/
    private void delPhotoFile(int position) {
        // Collects every file of the album; if there are any, they are moved back to DCIM first,
        // and the folder is deleted only when that move succeeds, so a failed move leaves the
        // album and list untouched.
        list_selected = new ArrayList<>();
        list_selected = getFilesAllName(list.get(position).getPath());
        LogTools.e("list_file===" + list.get(position).getPath());
        if (list_selected.size() > 0) {

            if (FilesUtil.moveToDCIMList(getActivity(), list_selected)) {
                FilesUtil.deleteDirectory(list.get(position).getPath());
                initData();
                ShowMessage.showToast(getActivity(), "删除成功");
            } else {
                ShowMessage.showToast(getActivity(), "删除失败");
            }
        } else {
            // An empty album has nothing to restore, so its folder is deleted directly.
            FilesUtil.deleteDirectory(list.get(position).getPath());
            initData();
            ShowMessage.showToast(getActivity(), "删除成功");
        }

    }


    /**
     * Builds a checked LocalMedia for every entry except .nomedia; a folder that is missing,
     * unreadable or empty yields an empty list.
     */
    public static List<LocalMedia> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        List<LocalMedia> list_fi = new ArrayList<>();
        if (files == null || files.length == 0) {
            return list_fi;
        }
        for (int i = 0; i < files.length; i++) {
            if (!".nomedia".equals(files[i].getName())) {
                LocalMedia medi = new LocalMedia();
                medi.setPath(files[i].getPath());
                // moveToDCIMList 只移动勾选的文件：删除相册时整个相册都要还原
                medi.setChecked(true);
                medi.setFileName(files[i].getName());
                // The MIME type comes from the extension only; a file with any other extension
                // keeps whatever LocalMedia holds by default.
                if (checkIsImageFiles(files[i].getPath())) {
                    medi.setMimeType("image");
                } else if (checkIsVideoFile(files[i].getPath())) {
                    medi.setMimeType("video");
                }
                medi.setSize(new File(files[i].getPath()).length());

                list_fi.add(medi);
            }

        }
        return list_fi;
    }

    /**
     * 判断文件是否为图片
     *
     * @return true 是 | false 否
     */
    public static boolean checkIsImageFiles(String file) {
        // Takes the text after the last dot, lowercased, e.g. "a/Clip.JPG" gives "jpg" and true;
        // with no dot, lastIndexOf returns -1, so the whole path is compared.
        String temp = file.substring(file.lastIndexOf(".") + 1).toLowerCase();
        if (temp.equals("jpg") || temp.equals("png") || temp.equals("gif")
                || temp.equals("jpeg") || temp.equals("bmp")) {
            return true;
        }
        return false;
    }

    /**
     * 判断文件是否为视频
     *
     * @return true 是 | false 否
     */
    public static boolean checkIsVideoFile(String file) {
        // Same extension rule as checkIsImageFiles, e.g. "movie.MOV" gives "mov" and true, while
        // "movie.mkv" gives false.
        String temp = file.substring(file.lastIndexOf(".") + 1).toLowerCase();
        if (temp.equals("mp4") || temp.equals("3gp") || temp.equals("mov")) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both add buttons open the create dialog (type 0, no name); without storage permission
        // only the request is made, and the user must tap again after granting it.
        switch (v.getId()) {
            case R.id.ig_add:
            case R.id.iv_add:
                if (PermissionUtils.isGranted("STORAGE")) {
                    showDialog("新建", "", 0, 0, "");
                } else {
                    PermissionUtils.permissionGroup("STORAGE").request();
                }
                break;
            case R.id.ig_back:
                // Opens the sort dialog with the current order; the choice comes back through
                // sure.
                CustomDialogUtils.showPhotoSetting(getActivity(), this,sort_order);
                break;

        }
    }


    /**
     * item菜单dialog
     **/
    private void showDialog(String titles, String name, int position, int type, String messages) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_new_album, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Dialog_No_border)
                .setView(view)
                .create();
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_huanyuan = view.findViewById(R.id.tv_huany);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        EditText et_name = view.findViewById(R.id.et_name);
        et_name.setHint("请输入影音相册名称");
        RelativeLayout rl_del = view.findViewById(R.id.rl_del);
        // Type 0 is create or rename, depending on whether name is empty; type 1 is the delete
        // confirmation, which shows messages and hides the name field.
        if (type == 0) {
            rl_del.setVisibility(View.GONE);
        } else if (1 == type) {
            tv_huanyuan.setText(messages);
            et_name.setVisibility(View.GONE);
        }
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_title.setText(titles);
        // A rename prefills the current name and puts the cursor at its end.
        if (!TextUtils.isEmpty(name)) {
            et_name.setText(name);
            et_name.setSelection(name.length());
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (0 == type) {
                    String eet_name = et_name.getText().toString();
                    // Only an exactly empty name is rejected; a name of spaces passes.
                    if ("".equals(eet_name)) {
                        ShowMessage.showToast(getActivity(), "请输入影音相册名称");
                        return;
                    }
                    if (TextUtils.isEmpty(name)) {
                        // Create path: the folder is made if absent, and the bean added to list is
                        // discarded when initData rebuilds list from disk below.
                        String path = videofilepath + et_name.getText().toString() + "/";
                        File loadPath = new File(path);
                        if (!loadPath.exists()) {
                            loadPath.mkdirs();
                        }
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setName(eet_name);
                        albumBean.setNum(0);
                        albumBean.setPath(path);
                        list.add(albumBean);
                    } else {
                        // Rename path renames the folder on disk and updates the bean at position,
                        // which initData then replaces with a fresh reading.
                        FilesUtil.FixFileName(videofilepath + name, eet_name);
                        list.get(position).setName(eet_name);
                        list.get(position).setPath(videofilepath + eet_name);
                    }
                    initData();
                } else if (1 == type) {
                    // Delete acts on the position captured by the long press or the handler
                    // message, not on the position argument of this dialog.
                    delPhotoFile(position);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.PictureThemeDialogWindowStyle);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog takes 90% of the display width, e.g. a 1080 px display gives 972 px, with
            // its height wrapped to the content.
            params.width = (int) (display.getWidth() * 0.9f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }


    /**
     * 判断文件夹下的所有文件
     **/
    public static List<AlbumPictureBean> getFilesAllNames(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        List<AlbumPictureBean> list_fi = new ArrayList<>();
        // Keeps only files whose extension is one of the image or video types, in the order
        // listFiles returns them.
        for (int i = 0; i < files.length; i++) {
            if (checkIsImageorVideoFile(files[i].getPath())) {
                AlbumPictureBean albumPictureBean = new AlbumPictureBean();
                albumPictureBean.setPath(files[i].getPath());
                albumPictureBean.setFile_name(files[i].getName());
                list_fi.add(albumPictureBean);
            }

        }
        return list_fi;
    }

    /***
     * 判断是否是照片或视频 根据文件后缀名
     **/
    public static boolean checkIsImageorVideoFile(String fileName) {
        boolean isImageFile = false;
        // Accepts the union of the extension sets in checkIsImageFiles and checkIsVideoFile, using
        // the same last-dot rule.
        String FileEnd = fileName.substring(fileName.lastIndexOf(".") + 1,
                fileName.length()).toLowerCase();
        if (FileEnd.equals("jpg") || FileEnd.equals("png") ||
                FileEnd.equals("gif") || FileEnd.equals("jpeg")
                || FileEnd.equals("bmp") || FileEnd.equals("mp4") ||
                FileEnd.equals("3gp") || FileEnd.equals("mov")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    @Override
    public void rename(String title) {
        // Called back from the ShowDialog menu; title becomes the prefilled name, and position
        // selects the album to rename.
        showDialog("重命名", title, position, 0, "");
    }

    @Override
    public void delete(String title) {
        // The title argument is not used; deletion targets the entry of list at position.
        showDialog("删除", "", position, 1, "确认删除并还原该影音相册？");
    }

    /**
     * Lets other screens request a reload through this bus tag; it runs on the main thread because
     * initData updates views.
     */
    @BusUtils.Bus(tag = "刷新视频列表", threadMode = BusUtils.ThreadMode.MAIN)
    public void noParamFun() {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    public void sure(String type) {
        // The new order is saved first, because initData reads it back from storage.
        ConstansUtils.putSORT_ORDER_VIDEO(getActivity(), type);
        initData();
    }

    @Override
    public void cancel(int type) {

    }
}
