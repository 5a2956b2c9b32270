/*
 * Shows each folder under the storage root as a two-column grid of album cards and lets the user
 * create, rename or restore albums. onActivityCreated calls init, which sets up the RecyclerView
 * and then initData; initData builds one AlbumBean per folder, hands the list to HomeAdapter and
 * wires the click listeners. The list field is shared by the adapter and the dialogs: creating
 * appends to it, renaming edits an entry in place, restoring removes one, and each then calls
 * notifyDataSetChanged. The handler stores the arg1 of a what-0 message in position, which rename
 * later passes to showDialog.
 */
package com.fendetix.files.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fendetix.files.R;
import com.fendetix.files.adapter.HomeAdapter;
import com.fendetix.files.bean.AlbumBean;
import com.fendetix.files.bean.AlbumPictureBean;
import com.fendetix.files.base.Constants;
import com.fendetix.files.utils.FileSizeUtil;
import com.fendetix.files.utils.FilesUtil;
import com.fendetix.files.utils.IntentUtils;
import com.fendetix.files.utils.LogTools;
import com.fendetix.files.utils.MyItemClickListener;
import com.fendetix.files.utils.MyItemLongClickListener;
import com.fendetix.files.utils.ScreenUtils;
import com.fendetix.files.utils.ShowDialog;
import com.fendetix.files.utils.SpaceItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener , ShowDialog.MyDialog {

    private ImageView iv_add=null;
    private RecyclerView lv_list=null;
    private HomeAdapter adapter = null;
    /**
     * One AlbumBean per visible album folder, in the order the folder names were listed; indexes
     * from the adapter's callbacks index into it.
     */
    private   ArrayList<AlbumBean> list=null;
    /**
     * Raw folder names under filepath, including .nomedia, which initData skips.
     */
    private   ArrayList<String> list_file=null;
    /**
     * Last index received through the handler; it stays 0 until a message arrives.
     */
    private  int position=0;
    private View view=null;
    /**
     * Files gathered for a restore; rebuilt on every call to delPhotoFile.
     */
    private List<LocalMedia> list_selected=new ArrayList<>();
    /**
     * Copied from Constants.filepath when the fragment is constructed, so the application must
     * have set that path before then.
     */
    private String filepath= Constants.filepath;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the root view focusable and gives it focus before the list is loaded.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        init();
    }


    /**
     * 初始化数值
     */
    public void init() {
        iv_add = view.findViewById(R.id.iv_add);
        lv_list = view.findViewById(R.id.lv_list);
        // Two cells per row; the vertical orientation set below makes albums fill row by row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(),2);
        lv_list.addItemDecoration(new SpaceItemDecoration(getActivity()));
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_list.setLayoutManager(linearLayoutManager);
        lv_list.setNestedScrollingEnabled(false);
        initData();
    }

    //handler的主要作用是传递消息到主线程
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                position=msg.arg1;
            }
        }
    };

    private void initData() {
        list_file = new ArrayList<>();
        list_file.addAll(FilesUtil.getFilesAllName(filepath));
        list = new ArrayList<>();
        // With no folders yet, .nomedia and the default album folder are created with mkdirs and a
        // single empty bean is shown, without the counts, size or cover that existing albums get.
        if(list_file.size()==0){
            File filedir = new File(filepath+".nomedia");
            if (!filedir.exists()) filedir.mkdirs();

            File filedirs = new File(filepath+"/默认相册/");
            if (!filedirs.exists()) filedirs.mkdirs();
            AlbumBean bean=new AlbumBean();
            bean.setName("默认相册");
            bean.setNum(0);
            bean.setPath(filepath+"/默认相册/");
            list.add(bean);
        }else {
            // Every folder name except .nomedia becomes a bean; the counts and the size in MB are
            // read from disk for each folder.
            for (int i=0;i<list_file.size();i++){
                //默认隐藏.nomedia
                if(!".nomedia".equals(list_file.get(i))){
                    AlbumBean bean=new AlbumBean();
                    if("默认相册".equals(list_file.get(i))) bean.setName("默认相册");
                    else bean.setName(list_file.get(i));
                    bean.setNum(FilesUtil.getFileCount(filepath+"/"+list_file.get(i)));
                    bean.setImagenum(FilesUtil.getFilesImageNum(filepath+"/"+list_file.get(i)));
                    bean.setVideonum(FilesUtil.getFilesVideoNum(filepath+"/"+list_file.get(i)));
                    bean.setPath(filepath+"/"+list_file.get(i));
                    bean.setPathcun(FileSizeUtil.getFileOrFilesSize(filepath + "/" + list_file.get(i), FileSizeUtil.SIZETYPE_MB));
                    List<AlbumPictureBean> listss=new ArrayList<>();
                    listss.addAll(getFilesAllNames(filepath+"/"+list_file.get(i)));
                    // The first entry that checkIsImageorVideoFile accepts becomes the cover. It can
                    // be a video file. An empty string means no cover.
                    if(listss.size()==0){
                        bean.setFengmpath("");
                    }else {
                        bean.setFengmpath(listss.get(0).getPath());
                    }
                    list.add(bean);
                }
            }
        }
        // The first call creates the adapter and attaches it; a repeat call hands the new list and
        // the handler to the existing adapter and refreshes it.
        if(adapter==null){
            adapter = new HomeAdapter(getActivity());
            adapter.setHandler(handler);
            adapter.setList(list);

            lv_list.setAdapter(adapter);
        }else {
            adapter.setList(list);
            adapter.setHandler(handler);
            adapter.notifyDataSetChanged();
        }
        // Runs after the adapter exists, because setListener registers callbacks on it.
        setListener();
    }

    /**
     * A tap opens AlbumActivity with the album's path and name in the bundle; a long press opens
     * the restore dialog (type 1) for that index.
     */
    public void setListener() {
        iv_add.setOnClickListener(this);
        adapter.setOnItemClick(new MyItemClickListener() {
            @Override
            public void onItemClick(View myView, int position) {
                Bundle bundle=new Bundle();
                bundle.putString("path",list.get(position).getPath());
                bundle.putString("name",list.get(position).getName());
                LogTools.e("path=="+list.get(position).getPath());
                IntentUtils.getInstance().openActivity(getActivity(),AlbumActivity.class,bundle);
            }
        });
        adapter.setOnLongItemClickListener(new MyItemLongClickListener() {
            @Override
            public void onLongItemClick(View myView, int position) {
                showDialog("相册还原","",position,1);
            }
        });
    }

    /**
     * Restores album i: every file except .nomedia is passed to moveToDCIMList as a checked item,
     * and only if that returns true is the folder deleted and its bean removed. Example: a folder
     * with three jpgs yields three items; on success the list shrinks by one and the grid
     * refreshes. If the move fails, nothing is deleted.
     */
    private void delPhotoFile(int i){
        list_selected=new ArrayList<>();
        //i 是列表（list）的下标：新建、重命名、默认相册都只在 list 里
        list_selected=getFilesAllName(list.get(i).getPath());
        LogTools.e("list_file=="+list.get(i).getPath());
        LogTools.e("getFilesAllName=="+list.get(i).getPath());
        if(list_selected!=null&&list_selected.size()!=0){
            if(FilesUtil.moveToDCIMList(getActivity(),list_selected)){
                FilesUtil.DeleteFolder(list.get(i).getPath());
                list.remove(i);
                adapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "还原成功", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getActivity(), "还原失败", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getActivity(), "相册无图片或视频", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 取得指定目录下面的所有文件名(不包含子目录)
     */
    public static List<LocalMedia> getFilesAllName(String path) {
        File file=new File(path);
        File[] files=file.listFiles();
        List<LocalMedia> s = new ArrayList<>();
        if (files == null||files.length==0) {     //如果目录为空，直接退出
            return s;
        }

        for (int i = 0; i < files.length; i++) {
            if(!".nomedia".equals(files[i].getName())){
                LocalMedia localMedia=new LocalMedia();
                localMedia.setPath(files[i].getPath());
                localMedia.setChecked(true);//moveToDCIMList 只移动勾选的文件：还原时整个相册都要移动
                localMedia.setFileName(files[i].getName());
                if(checkIsImageFiles(files[i].getPath()))localMedia.setMimeType("image");
                else if(checkIsVideoFile(files[i].getPath()))localMedia.setMimeType("video");
                localMedia.setSize(new File(files[i].getPath()).length());
                s.add(localMedia);
            }
        }
        return s;

    }

    public static boolean checkIsImageFiles(String imagePath) {
        // Takes the text after the last dot, lowercased. Example: /a/B.JPG gives jpg, so it
        // matches; with no dot, lastIndexOf gives -1 and the whole path is compared.
        String str = imagePath.substring(imagePath.lastIndexOf(".") + 1).toLowerCase();
        return str.equals("jpg") || str.equals("png") || str.equals("gif") || str.equals(
                "jpeg") || str.equals("bmp");
    }

    public static boolean checkIsVideoFile(String filePath) {
        String str = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
        // Only the mp4, 3gp and mov extensions count as video, matched the same way as in
        // checkIsImageFiles.
        return str.equals("mp4") || str.equals("3gp") || str.equals("mov");
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add) {
            showDialog("新建相册","",0,0);
        }
    }

    /**
     * Type 0 asks for a name: it creates an album when name is empty and renames album position
     * otherwise. Type 1 asks to confirm restoring album position. Type 0 hides rl_del and type 1
     * hides the name field.
     */
    private void showDialog(String title, String name,int position,int type){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_new_album, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        TextView tv_title = view.findViewById(R.id.tv_title);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        EditText et_name = view.findViewById(R.id.et_name);
        RelativeLayout rl_del = view.findViewById(R.id.rl_del);

        if(type==0){
            rl_del.setVisibility(View.GONE);
        }else if(1==type){
            et_name.setVisibility(View.GONE);
        }

        tv_title.setText(title);
        if (!TextUtils.isEmpty(name)){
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
                if(type==0){
                    String Name=et_name.getText().toString();
                    // Only an exact empty string is rejected; the early return skips dismiss, so
                    // the dialog stays open.
                    if("".equals(Name)){
                        Toast.makeText(getActivity(), "请输入相册名称", Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        File myFile;
                        if(TextUtils.isEmpty(name)){
                            // The new folder is filepath plus the typed name plus a slash; its
                            // bean starts with count 0 and no cover.
                            String paths=filepath+et_name.getText().toString()+"/";
                            myFile = new File(paths);
                            if (!myFile.exists())  myFile.mkdirs();
                            AlbumBean bean=new AlbumBean();
                            bean.setName(Name);
                            bean.setNum(0);
                            bean.setPath(paths);
                            list.add(bean);
                        }else {
                            // Renames the folder on disk, then updates only the bean's name and
                            // path (no trailing slash); its counts and cover keep their old
                            // values.
                            FilesUtil.FixFileName(filepath+name,Name);
                            list.get(position).setName(Name);
                            list.get(position).setPath(filepath+Name);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }else if(1==type){
                    delPhotoFile(position);
                }
                dialog.dismiss();

            }
        });

        // The window is adjusted after show(); the setLayout call at the end replaces the
        // MATCH_PARENT width set through lp.
        dialog.show();

        Window dialogWindow  = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp =  dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height =WindowManager.LayoutParams.WRAP_CONTENT; // 高度可设置为内容包裹
        // Removes the dialog window's default background.
        dialog.getWindow().setBackgroundDrawable(null);
        dialogWindow.setAttributes(lp);
        // Integer division runs first: a 1080-pixel screen gives 1080/6*5 = 900, and 1000 gives
        // 166*5 = 830.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(getActivity())/6*5, ViewGroup.LayoutParams.WRAP_CONTENT);//宽度为屏幕宽度的5/6

    }


    /**
     * 取得指定目录下面的所有文件名(不包含子目录)
     */
    public static List<AlbumPictureBean> getFilesAllNames(String path) {
        File file=new File(path);
        File[] files=file.listFiles();
        List<AlbumPictureBean> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            String image=files[i].getPath();
            if(checkIsImageorVideoFile(image)){
                AlbumPictureBean albumPictureBean=new AlbumPictureBean();
                albumPictureBean.setPath(files[i].getPath());
                albumPictureBean.setFile_name(files[i].getName());
                s.add(albumPictureBean);
            }
        }
        return s;

    }
    /**
     * Accepts the union of the extensions from checkIsImageFiles and checkIsVideoFile, taken from
     * the text after the last dot.
     */
    public static boolean checkIsImageorVideoFile(String imagePath) {
        String str = imagePath.substring(imagePath.lastIndexOf(".") + 1).toLowerCase();
        if (str.equals("jpg") || str.equals("png") || str.equals("gif") || str.equals(
                "jpeg") || str.equals("bmp") || str.equals("mp4") || str.equals("3gp") || str.equals("mov")) {
            return true;
        }
        return false;
    }

    @Override
    public void rename(String name) {
        if("还原".equals(name)){
            showDialog("相册还原","",position,1);
        }else {
            showDialog("相册重命名",name,position,0);
        }
    }

    @Override
    public void delete(String msg) {

    }

}
