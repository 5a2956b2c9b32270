/*
 * Shows each folder under the base album directory as a card in a two-column grid and lets the
 * user create, rename, delete and re-sort those albums. onActivityCreated looks up the views, may
 * start a banner ad, then calls initData. initData reads the saved sort order, lists the folders
 * through SortOrderUtils, builds one AlbumBean per folder with its file count, size in MB and
 * cover path, and hands the list to HomeAdapter. Long-clicks and handler messages store the chosen
 * index in position, and the settings dialog later calls back rename or delete, which reuse that
 * index. Each successful create, rename or delete, each sort choice in sure and each bus refresh
 * ends in initData, which rebuilds the list from disk.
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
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
 * ShowDialog.showPhotoSetting2 and CustomDialogUtils.showPhotoSetting both receive this fragment
 * as their callback target, and it is also the click listener for the header buttons.
 */
public class ImageFragment extends Fragment implements View.OnClickListener , ShowDialog.MyDialog , CustomDialogUtils.MyDialog{
    RelativeLayout rlNoData;
    private RecyclerView lv_list = null;
    private ImageView ig_add= null;
    private HomeAdapter adapter = null;
    /**
     * Album entries shown by the adapter; positions from item clicks, long-clicks and the handler
     * index into this list, not into list_file.
     */
    private ArrayList<AlbumBean> list = null;
    /**
     * Raw folder names from the sort helpers, which may include .nomedia; it is only used to build
     * list.
     */
    private ArrayList<String> list_file = null;
    private TextView tv_name;
    private View view;
    /**
     * Index into list chosen by the last long-click or handler message; rename and delete pass it
     * on to showDialog.
     */
    private int position = 0;
    private List<LocalMedia> list_selected = new ArrayList<>();
    /**
     * Base directory holding one subfolder per album.
     */
    private String filepath = Constants.filepath;
    private Bundle bundle = null;
    /**
     * Replaced in initData by the stored order, and handed to the sort dialog from onClick.
     */
    private String sort_order = "按时间升序";
    private LinearLayout ig_back;
    private FrameLayout adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // The binding fills rlNoData, which initData reads. Binding must therefore happen
        // before onActivityCreated runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        //开启广播订阅
        BusUtils.register(this);
        // init must run before initAD and initData, because both use views it looks up, such as
        // adContainer and lv_list.
        init();
            // The banner is loaded only when ConstansUtils.getintSdk returns true for this
            // activity.
            if (ConstansUtils.getintSdk(getActivity())) {
            initAD();
        }
        initData();
    }
    private void initAD() {
        final BannerAdCompat bannerAdCompat = new BannerAdCompat(getActivity());
        bannerAdCompat.initViewGroup(adContainer);
        bannerAdCompat.loadAd(new BannerAdListener() {
            @Override
            public void onADclick() {

            }

            @Override
            public void onADError(int i, String s) {
                // On a load error the container is emptied so it holds no ad views.
                LogTools.e("onADError错误码:" + i + "----->错误信息:" + s);
                adContainer.removeAllViews();
            }

            @Override
            public void onADSuccess() {
                // The ad is shown only after loading reports success.
                bannerAdCompat.showAd();
            }

            @Override
            public void onADDismiss() {
            }
        });
    }

    /**
     * Reads from view, so it must run after onCreateView has inflated the layout.
     */
    public void init() {
        adContainer =  view.findViewById(R.id.splash_container);
        ig_add =  view.findViewById(R.id.ig_add);
        iv_add =  view.findViewById(R.id.iv_add);
        ig_back =  view.findViewById(R.id.ig_back);
        lv_list = view.findViewById(R.id.lv_list);
        tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText("照片");
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        lv_list.addItemDecoration(new SpaceItemDecoration(getActivity()));
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        lv_list.setLayoutManager(mLayoutManager);
        lv_list.setNestedScrollingEnabled(false);
    }

    /**
     * Rebuilds list from disk in the saved sort order and refreshes the adapter. The same order
     * value is used twice: once to sort the album folders and again, for each folder, to sort its
     * contents so the first item can be the cover. A stored value outside the six known strings
     * leaves list_file empty, so the no-data layout shows.
     */
    private void initData() {
        sort_order = ConstansUtils.getSORT_ORDER(getActivity());
        list_file = new ArrayList<String>();
        list = new ArrayList<AlbumBean>();
        if ("按时间升序".equals(sort_order)||"按时间降序".equals(sort_order)) {
            list_file.addAll(SortOrderUtils.orderByDate(filepath, sort_order));
        } else if ("按名称升序".equals(sort_order)||"按名称降序".equals(sort_order) ) {
            list_file.addAll(SortOrderUtils.orderByName(filepath, sort_order));
        } else if ("按大小升序".equals(sort_order) || "按大小降序".equals(sort_order)) {
            list_file.addAll(SortOrderUtils.orderBySize(filepath, sort_order));
        }
        // This check only catches an empty listing; a listing holding only .nomedia passes it,
        // builds no beans, and is caught by the list check below.
        if (list_file.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            List<LocalMedia> list_file_item = null;
            for (int i = 0; i < list_file.size(); i++) {
                // The .nomedia marker file is not an album and gets no card.
                if (!".nomedia".equals(list_file.get(i))) {
                    AlbumBean bean = new AlbumBean();
                    bean.setName(list_file.get(i));
                    // Count, path, size and cover all use the joined path of the base directory,
                    // "/" and the folder name.
                    bean.setNum(FilesUtil.getFileCount(filepath + "/" + list_file.get(i)));
                    bean.setPath(filepath + "/" + list_file.get(i));
                    bean.setPathcun(FileSizeUtil.getFileOrFilesSize(filepath + "/" + list_file.get(i), FileSizeUtil.SIZETYPE_MB));
                    list_file_item = new ArrayList<LocalMedia>();
                    if ("按时间升序".equals(sort_order)||"按时间降序".equals(sort_order)) {
                        list_file_item = SortOrderUtils2.orderByDate(filepath + "/" + list_file.get(i), sort_order);
                    } else if ("按名称升序".equals(sort_order)||"按名称降序".equals(sort_order) ) {
                        list_file_item = SortOrderUtils2.orderByName(filepath + "/" + list_file.get(i), sort_order);
                    } else if ("按大小升序".equals(sort_order) || "按大小降序".equals(sort_order)) {
                        list_file_item = SortOrderUtils2.orderBySize(filepath + "/" + list_file.get(i), sort_order);
                    }
                    // The first entry of the sorted folder contents becomes the cover, so in date
                    // order it is the first file in the chosen direction. A null result or an
                    // empty folder gives an empty cover path.
                    if (list_file_item != null && list_file_item.size() != 0) {
                        bean.setFengmpath(list_file_item.get(0).getPath());
                    } else {
                        bean.setFengmpath("");
                    }

                    list.add(bean);
                }
            }
        }
        // Visibility is decided by list, so rlNoData is hidden again once albums exist after an
        // earlier empty state.
        if (list.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            rlNoData.setVisibility(View.GONE);
        }
        // The adapter is created and attached once; later calls reuse it and only swap the list,
        // set the handler and notify.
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
        // Runs on each reload because it needs adapter, which exists only after the block above.
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so the bus no longer calls noParamFun
        // after destruction.
        BusUtils.unregister(this);
    }

    public void setListener() {
        ig_add.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        ig_back.setOnClickListener(this);
        // A tap opens AlbumActivity with type 1 and the path and name of the album at that
        // position in list.
        adapter.setOnItemClick(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("path", list.get(pos).getPath());
                bundle.putString("name", list.get(pos).getName());
                LogTools.e("path==" + list.get(pos).getPath());
                IntentUtils.getInstance().openActivity(getActivity(), AlbumActivity.class, bundle);
            }
        });
        adapter.setOnLongItemClickListener(new MyItemLongClickListener() {
            @Override
            public void onLongItemClick(View view, int pos) {
                if (adapter != null) {
                    // Kept so that the later rename or delete callback knows which album was
                    // chosen.
                    position = pos;
                    ShowDialog.showPhotoSetting2(adapter.getList().get(pos).getName(), getActivity(), ImageFragment.this);
                }
            }
        });
    }

    /**
     * Deleting an album first moves its files out with moveToDCIMList. The folder is removed only
     * if that move succeeds. An album with no files is removed straight away. pos indexes list,
     * which leaves out the .nomedia entry that list_file may hold.
     */
    private void delPhotoFile(int pos) {
        list_selected = new ArrayList<LocalMedia>();
        list_selected = getFilesAllName(list.get(pos).getPath());
        LogTools.e("list_file===" + list.get(pos).getPath());
        // Example: a folder holding only .nomedia gives an empty list, so the folder is deleted
        // without any move.
        if (list_selected.size() <= 0) {
            FilesUtil.deleteDirectory(list.get(pos).getPath());
            initData();
            ShowMessage.showToast(getActivity(), "删除成功");
            return;
        }
        // If the move fails, the folder and list stay as they were and only a failure toast is
        // shown.
        if (FilesUtil.moveToDCIMList(getActivity(), list_selected)) {
            FilesUtil.deleteDirectory(list.get(pos).getPath());
            initData();
            ShowMessage.showToast(getActivity(), "删除成功");
        } else {
            ShowMessage.showToast(getActivity(), "删除失败");
        }
    }

    /**
     * Lists every file in path except .nomedia as a checked LocalMedia. The mime type is set only
     * for recognised image or video extensions, so other files keep the LocalMedia default. A
     * missing or unreadable folder gives a null listing and so an empty list.
     */
    public static List<LocalMedia> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        List<LocalMedia> list = new ArrayList<>();
        if (files == null) {
            return list;
        }
        if (files.length != 0) {
            for (int i = 0; i < files.length; i++) {
                if (!".nomedia".equals(files[i].getName())) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(files[i].getPath());
                    // moveToDCIMList 只移动勾选的文件：删除相册时整个相册都要还原
                    localMedia.setChecked(true);
                    localMedia.setFileName(files[i].getName());
                    if (checkIsImageFiles(files[i].getPath())) {
                        localMedia.setMimeType("image");
                    } else if (checkIsVideoFile(files[i].getPath())) {
                        localMedia.setMimeType("video");
                    }
                    // Size is read from a new File on the same path; File.length gives 0 if the
                    // file is gone by then.
                    localMedia.setSize(new File(files[i].getPath()).length());
                    list.add(localMedia);
                }
            }

        }
        return list;
    }


    /**
     * Takes the text after the last dot, lowercased: "IMG_1.JPG" gives "jpg" and so true. With no
     * dot, lastIndexOf gives -1, so the whole path is compared, which is false for a path like
     * "/a/photo".
     */
    public static boolean checkIsImageFiles(String imgFile) {
        String fileEnd = imgFile.substring(imgFile.lastIndexOf(".") + 1).toLowerCase();
        if (fileEnd.equals("jpg") || fileEnd.equals("png") || fileEnd.equals("gif")
                || fileEnd.equals("jpeg") || fileEnd.equals("bmp")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same last-dot rule for mp4, 3gp and mov: "clip.MOV" gives "mov" and so true.
     */
    public static boolean checkIsVideoFile(String filePath) {
        String fileEnd = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
        if (fileEnd.equals("mp4") || fileEnd.equals("3gp") || fileEnd.equals("mov")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ig_add:
            case R.id.iv_add:
                // Without the storage group granted, the tap only requests it; the user must tap
                // again after granting to get the dialog.
                if (!PermissionUtils.isGranted("STORAGE")) {
                    PermissionUtils
                            .permissionGroup("STORAGE").request();
                } else {
                    // Type 0 with an empty name opens the new-album form.
                    showDialog("新建", "", 0, 0, "");
                }
                break;
            case R.id.ig_back:
                // The ig_back view opens the sort-order dialog with the current order, and the
                // choice comes back through sure.
                CustomDialogUtils.showPhotoSetting(getActivity(), this, sort_order);
                break;
        }
    }

    /**
     * 新建、重命名或删除相册的对话框
     */
    private void showDialog( String title, final String  name, final int positon,final  int type,String huany) {
        // Type 0 shows the name field and hides the delete section; type 1 shows huany and hides
        // the name field. With type 0, an empty name means create and a non-empty name means
        // rename that folder; positon indexes list for rename and delete.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_new_album, null,
                false);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(),R.style.Dialog_No_border).setView(view)
                .create();
        TextView tv_title =  view.findViewById(R.id.tv_title);
        TextView tv_huany =  view.findViewById(R.id.tv_huany);
        Button btn_cancel =  view.findViewById(R.id.btn_cancel);
        Button btn_sure =  view.findViewById(R.id.btn_sure);
        final EditText et_name =  view.findViewById(R.id.et_name);
        et_name.setHint("请输入相册名称");
        RelativeLayout rl_del =  view.findViewById(R.id.rl_del);
        if (type == 0) {
            rl_del.setVisibility(View.GONE);
        } else if (1 == type) {
            tv_huany.setText(huany);
            et_name.setVisibility(View.GONE);
        }
        tv_title.setText(title);
        if (!TextUtils.isEmpty(name)) {
            et_name.setText(name);
            // Puts the caret at the end of the prefilled name.
            et_name.setSelection(name.length());
        }
        ImageView iv_close =  view.findViewById(R.id.iv_close);
        //关闭对话框
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //确认
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type == 0) {
                    String name_img = et_name.getText().toString();
                    // Only the exact empty string is rejected, so a name made of spaces passes.
                    if ("".equals(name_img)) {
                        ShowMessage.showToast(getActivity(), "请输入相册名称");
                        return;
                    }
                    if (TextUtils.isEmpty(name)) {
                        String img_path = filepath + et_name.getText().toString() + "/";
                        File file = new File(img_path);
                        // mkdirs is skipped when the folder already exists, so a new album named
                        // like an existing one reuses that folder.
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        AlbumBean bean = new AlbumBean();
                        bean.setName(name_img);
                        bean.setNum(0);
                        bean.setPath(img_path);
                        list.add(bean);
                    } else {
                        // Renames the folder on disk first, then updates the bean held in list.
                        FilesUtil.FixFileName(filepath + name, name_img);
                        list.get(positon).setName(name_img);
                        list.get(positon).setPath(filepath + name_img);
                    }
                    // The reload picks up the new or renamed folder from disk in the saved order.
                    initData();
                } else if (1 == type) {
                    delPhotoFile(positon);
                }
                // The dialog closes after every confirm except an empty name, which returns early
                // and keeps it open.
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {

            window.setGravity(Gravity.CENTER); //可设置dialog的位置
            window.setWindowAnimations(R.style.PictureThemeDialogWindowStyle); // 添加动画
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            // Example: a display 1080 pixels wide gives a dialog 972 pixels wide; the int cast
            // drops any fraction.
            p.width = (int) (d.getWidth() * 0.9F); // 宽度设置为屏幕的0.9
            p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
            window.setAttributes(p);     //设置生效
            window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        }
    }

    /**
     * Collects files whose extension passes checkIsImageorVideoFile. A null listing gives an empty
     * list. ".nomedia" yields "nomedia", which never matches.
     */
    public static List<AlbumPictureBean> getFilesAllNames(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        List<AlbumPictureBean> list = new ArrayList<>();
        if (files == null) {
            return list;
        }
        for (int i = 0; i < files.length; i++) {
            // Unlike getFilesAllName, files of other types are skipped entirely rather than kept
            // without a mime type.
            if (checkIsImageorVideoFile(files[i].getPath())) {
                AlbumPictureBean bean = new AlbumPictureBean();
                bean.setPath(files[i].getPath());
                bean.setFile_name(files[i].getName());
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Combines the image and video extension lists above with the same last-dot rule.
     */
    public static boolean checkIsImageorVideoFile(String imgFile) {
        String fileEnd = imgFile.substring(imgFile.lastIndexOf(".") + 1).toLowerCase();
        if (fileEnd.equals("jpg") || fileEnd.equals("png") || fileEnd.equals("gif")
                || fileEnd.equals("jpeg") || fileEnd.equals("bmp") ||
                fileEnd.equals("mp4") || fileEnd.equals("3gp") || fileEnd.equals("mov")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void rename(String name) {
        // Opens the rename form prefilled with the current name, at the index stored by the last
        // long-click or handler message.
        showDialog("重命名", name, position, 0, "");
    }

    @Override
    public void delete(String name) {
        // The delete confirm ignores name; the album deleted is chosen only by position.
        showDialog("删除", "", position, 1, "确认删除并还原该相册？");
    }

    /**
     * A message with what 0 carries the item index in arg1 and its name in obj, and takes the same
     * path as a long-click; other codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    position = message.arg1;
                    ShowDialog.showPhotoSetting2((String) message.obj, getActivity(), ImageFragment.this);
                    break;
            }
        }

    };



    /**
     * Any bus post with this tag reloads the grid on the main thread.
     */
    @BusUtils.Bus(tag = "刷新照片列表", threadMode = BusUtils.ThreadMode.MAIN)
    public void noParamFun() {
        initData();
    }

    private ImageView iv_add;
    @Override
    public void sure(String type) {
        // The order is saved before reloading because initData reads it back from storage, not
        // from this argument.
        ConstansUtils.putSORT_ORDER(getActivity(), type);
        initData();
    }

    @Override
    public void cancel(int pos) {

    }
}
