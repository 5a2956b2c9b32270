/*
 * Shows the album folders under Constants.filepath as a two-column grid and lets the user open,
 * create, rename or delete them. initData turns the folder names in list_file into AlbumBean
 * entries in list and hands list to the HomeAdapter; deletion reads the folder name from list_file
 * at the index it removes from list. A long press, or a handler message with what 0, stores the
 * album index in position and opens the ShowDialog popup, whose rename and delete callbacks reopen
 * showDialog for that index. A bus event re-runs initData, and a background thread starts
 * UpdateAppUtils when the server's version code is higher.
 */
package com.fendetix.files.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.fendetix.files.R;
import com.fendetix.files.adapter.HomeAdapter;
import com.fendetix.files.base.MyApplication;
import com.fendetix.files.bean.AlbumBean;
import com.fendetix.files.bean.AlbumPictureBean;
import com.fendetix.files.bean.UpdateAppBean;
import com.fendetix.files.base.Constants;
import com.fendetix.files.utils.FileSizeUtil;
import com.fendetix.files.utils.FilesUtil;
import com.fendetix.files.utils.HttpPostUtils;
import com.fendetix.files.utils.IntentUtils;
import com.fendetix.files.utils.LogTools;
import com.fendetix.files.utils.MyItemClickListener;
import com.fendetix.files.utils.MyItemLongClickListener;
import com.fendetix.files.utils.ShowDialog;
import com.fendetix.files.utils.ShowMessage;
import com.fendetix.files.utils.SpaceItemDecoration;
import com.velvolia.adlibrary.interfaces.BannerAdCompat;
import com.velvolia.adlibrary.listener.BannerAdListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import update.UpdateAppUtils;

/**
 *相册列表
 */
public class HomeAct extends Activity implements View.OnClickListener ,ShowDialog.MyDialog{
    private ImageView ig_add=null,iv_add;
    private LinearLayout ig_back;
    private RecyclerView lv_list=null;
    private HomeAdapter adapter=null;
    /**
     * Album entries shown by the adapter; initData replaces this list with a new instance on each
     * reload.
     */
    private ArrayList<AlbumBean> list=null;
    /**
     * Folder names read from filepath; delPhotoFile builds the folder path from the entry at the
     * same index it removes from list.
     */
    private ArrayList<String> list_file=null;
    /**
     * Index of the album that the rename or delete dialog acts on, set by the long-press listener
     * or by the handler before the popup opens.
     */
    private int position=0;
    private FrameLayout adContainer;
    /**
     * 已选图片集合
     */
    private List<LocalMedia> list_selected = new ArrayList<>();

    /**
     * Root folder holding one subfolder per album; every album path below is built from it.
     */
    private String filepath= Constants.filepath;

    /**
     * For a message with what 0, arg1 becomes the target album index and obj the album name shown
     * in the settings popup; other message codes are ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                position=msg.arg1;
                ShowDialog.showPhotoSetting2((String) msg.obj,HomeAct.this,null);
            }
        }
    };
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);
        // Registered in the shared activities list so the double-back exit in onKeyDown can finish
        // it along with the others; onDestroy removes it again.
        MyApplication.activities.add(this);
        BusUtils.register(this);//事件总线
        //监测权限
        if (!PermissionUtils.isGranted(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Asks only when one of the two storage permissions is not granted.
            PermissionUtils.permissionGroup(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
        }
        initUpdata();//检测版本更新
        init();
    }

    private void initUpdata() {

        // The version check does network I/O, so it runs on its own thread; any exception is
        // printed and the check ends there.
        new Thread(){
            @Override
            public void run() {
                try{
                    int appVersionCode = AppUtils.getAppVersionCode();
                    String url="http://203.0.113.10:80/admgr/apis/h5/versionUpdate";

                    HashMap<String,Object> mapparams = new HashMap<String, Object>();
                    mapparams.put("status","1");
                    mapparams.put("type","2");
                    // When no update record comes back the result is null and nothing further
                    // happens.
                    UpdateAppBean.DateBean rootBean = HttpPostUtils.upDateApp(url,mapparams);
                    if(rootBean!=null){
                        String filenameurl=rootBean.getDownloadurl();
                        int versions=rootBean.getVersions();
                        String remokes=rootBean.getRemokes();
                        // Example: installed code 5 and server code 7 gives 5 < 7, so the update
                        // dialog is started; an equal or higher installed code does nothing.
                        if(appVersionCode<versions){//判断安装的版本是否小于服务器版本
                            initupdateapp(appVersionCode,versions,filenameurl,"发现新版本V"+remokes,"1、部分bug修复\n2、支持应用内版本更新\n3、更多功能等你探索\n");
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }.start();
    }

    public void init(){
        //横幅广告
        adContainer = findViewById(R.id.splash_container);
        // The banner is shown only after loading succeeds; on error the container's child views
        // are removed.
        BannerAdCompat bannerAdCompat = new BannerAdCompat(this);
        bannerAdCompat.initViewGroup(adContainer);
        bannerAdCompat.loadAd(new BannerAdListener() {
            @Override
            public void onADSuccess( ) {
                bannerAdCompat.showAd();
            }
            @Override
            public void onADError(int errorCode, String msg) {
                LogTools.e("onADError错误码:"+errorCode+"----->错误信息:"+msg);
                adContainer.removeAllViews();
            }

            @Override
            public void onADclick() {

            }

            @Override
            public void onADDismiss() {

            }


        });

        ig_add= findViewById(R.id.ig_add);
        iv_add= findViewById(R.id.iv_add);
        ig_back= findViewById(R.id.ig_back);
        lv_list= findViewById(R.id.lv_list);
        // GridLayoutManager extends LinearLayoutManager, so the vertical orientation set below
        // applies to the two-column grid.
        LinearLayoutManager layoutManager = new GridLayoutManager(this,2);
        lv_list.addItemDecoration(new SpaceItemDecoration(this));
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lv_list.setLayoutManager(layoutManager);
        lv_list.setNestedScrollingEnabled(false);//禁止滑动，整体布局滑动
        initData();//初始化数据
    }
    /**
     * Time of the last back press that showed the exit hint, in milliseconds; zero before the
     * first press, so the first press always shows the hint.
     */
    private long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {//双击退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK) {     //如果返回键按下
            // Example: a hint at 10000 ms followed by a press at 11500 ms gives 1500, not over
            // 2000, so the app exits; a press at 12500 ms gives 2500, which only shows the hint
            // again and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {     //大于2000ms则认为是误操作，使用Toast进行提示
                ShowMessage.showToast(this,"再按一次退出程序");
                mExitTime = System.currentTimeMillis();   //并记录下本次点击“返回键”的时刻，以便下次进行判断
            } else {
                // Every activity registered in MyApplication.activities is finished before the
                // process is ended.
                ArrayList<Activity> activities=MyApplication.activities;
                if(activities!=null){
                    for (Activity act:activities){
                        act.finish();
                    }
                }
                System.exit(0);  //完全退出
            }
            // Returning true consumes the back key, so the default handling never closes the
            // activity on a single press.
            return true;     //在触发keyCode==KeyEvent.KEYCODE_BACK下不再触发父类方法中的内容
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the update configuration from the local and server version codes and hands the
     * download to UpdateAppUtils; the MD5 and download listeners are empty, so their results are
     * not acted on here.
     */
    private void initupdateapp(int bendiversions, int servicebanversions, String url, String title, String content){
        //版本更新：
        UpdateConfig updateConfig = new UpdateConfig();
        // Wi-Fi check, MD5 check and an always-visible download dialog are switched on for this
        // update.
        updateConfig.setCheckWifi(true);
        updateConfig.setNeedCheckMd5(true);//校验安装包签名与本地APP一致
        updateConfig.setNotifyImgRes(R.mipmap.icon_1);//通知栏图标
        updateConfig.setServerVersionCode(servicebanversions);//服务器版本
        updateConfig.setAppVersionCode(bendiversions);//本地APP版本
        updateConfig.setAlwaysShowDownLoadDialog(true);
        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("PLENTIFUL");
        UpdateAppUtils
                .getInstance()
                .apkUrl(url)
                .updateTitle(title)//注意换行
                .updateContent(content)//注意换行
                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .setMd5CheckResultListener(new Md5CheckResultListener() {
                    @Override
                    public void onResult(boolean result) {
                        //md5 校验结果
                    }
                }).setUpdateDownloadListener(new UpdateDownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDownload(int progress) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        })
                .update();
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // Both lists are rebuilt from disk on every call, so entries added or edited in memory
        // before the call are replaced.
        list_file=new ArrayList<>();
        list=new ArrayList<>();
        list_file.addAll(FilesUtil.getFilesAllName(filepath));
        // An empty root means first launch: the .nomedia marker and the default album folder are
        // created and one empty default entry is shown.
        if(list_file.size()==0){
            File noMediaDir=new File(filepath+".nomedia");
            if (!noMediaDir.exists()) {
                noMediaDir.mkdirs();
            }
            File dir=new File(filepath+"/默认相册/");//第一次进来
            if (!dir.exists()) {
                dir .mkdirs();
            }
            AlbumBean bean=new AlbumBean();
            bean.setName("默认相册");
            bean.setNum(0);
            bean.setPath(filepath+"/"+"默认相册/");
            list.add(bean);
            list_file.add("默认相册");//与 list 同序，删除时按下标取文件夹
        }else{
            for (int i = 0; i < list_file.size(); i++) {
                // The .nomedia marker gets no album entry.
                if(!".nomedia".equals(list_file.get(i))){
                    AlbumBean bean=new AlbumBean();
                    if("默认相册".equals(list_file.get(i))){
                        bean.setName("默认相册");
                    }else{
                        bean.setName(list_file.get(i));
                    }
                    // Item count, image count, video count and size in MB are each read from the
                    // album folder on disk.
                    bean.setNum(FilesUtil.getFileCount(filepath+"/"+list_file.get(i)));//数量
                    bean.setImagenum(FilesUtil.getFilesImageNum(filepath+"/"+list_file.get(i)));//数量
                    bean.setVideonum(FilesUtil.getFilesVideoNum(filepath+"/"+list_file.get(i)));//数量
                    bean.setPath(filepath+"/"+list_file.get(i));
                    bean.setPathcun(FileSizeUtil.getFileOrFilesSize(filepath+"/"+list_file.get(i), FileSizeUtil.SIZETYPE_MB));//大小
                    ArrayList<AlbumPictureBean> list1=new ArrayList<>();
                    // The cover is the first image or video in listFiles order; a folder with none
                    // gets an empty cover path.
                    list1.addAll(getFilesAllNames(filepath+"/"+list_file.get(i)));//获取第一张图作为封面
                    if(list1.size()==0){
                        bean.setFengmpath("");
                    }else{
                        bean.setFengmpath(list1.get(0).getPath());
                    }
                    list.add(bean);
                }
            }
        }
        // The adapter is created and attached once; later reloads hand it the new list and refresh
        // it instead.
        if(adapter==null){
            adapter = new HomeAdapter(this);
            adapter.setHandler(handler);
            adapter.setList(list);
            lv_list.setAdapter(adapter);
        }else{
            adapter.setList(list);
            adapter.setHandler(handler);
            adapter.notifyDataSetChanged();
        }

        // Runs on every reload, registering the click listeners on the views and the adapter
        // again.
        setListener();
    }

    /**
     * 设置监听
     */
    public void setListener() {
        ig_add.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        ig_back.setOnClickListener(this);
        // A tap opens AlbumActivity with type 1 and the path and name from list at the tapped
        // index.
        adapter.setOnItemClick(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle=new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("path",list.get(position).getPath());
                bundle.putString("name",list.get(position).getName());
                LogTools.e("path=="+list.get(position).getPath());
                IntentUtils.getInstance().openActivity(HomeAct.this,AlbumActivity.class,bundle);
            }
        });
        // 用来监听Item长按事件
        adapter.setOnLongItemClickListener(new MyItemLongClickListener() {
            @Override
            public void onLongItemClick(View v, int position) {
                if(adapter!=null){
                    // The index is kept in the field because the rename and delete callbacks
                    // receive only a name.
                    HomeAct.this.position=position;
                    ShowDialog.showPhotoSetting2(adapter.getList().get(position).getName(),HomeAct.this,null);
                }
            }
        });
    }
    /**
     * 删除相册里面的文件
     * @param position 当前条目所处下标
     */
    private void delPhotoFile(int position){
        // Every file in the album folder except .nomedia is collected, each marked as checked, so
        // moveToDCIMList treats all of them as selected.
        list_selected=new ArrayList<>();
        list_selected=getFilesAllName(filepath+"/"+list_file.get(position));//获取文件路径列表
        LogTools.e("list_file==="+filepath+"/"+list_file.get(position));
        // The folder and its list entries are removed only when moveToDCIMList returns true;
        // otherwise they stay and a failure toast is shown.
        if(list_selected.size()>0){
            if(FilesUtil.moveToDCIMList(HomeAct.this,list_selected)){//若条目里有照片，那就移动到DCIM目录下对应相册
                FilesUtil.deleteDirectory(filepath+"/"+list_file.get(position));//删除整个文件夹
                list.remove(position);
                list_file.remove(position);//文件夹名与列表同步
                adapter.notifyDataSetChanged();
                Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this,"删除失败",Toast.LENGTH_SHORT).show();
            }
        }else{
             // An empty album has nothing to move, so its folder is deleted directly.
             FilesUtil.deleteDirectory(filepath+"/"+list_file.get(position));//删除整个文件夹
              list.remove(position);
              list_file.remove(position);//文件夹名与列表同步
              adapter.notifyDataSetChanged();
              Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 获取某一个文件下所有的文件名称
     *
     * @param fileAbsolutePath
     * @return
     */
    public static List<LocalMedia> getFilesAllName(String fileAbsolutePath) {
        // Returns an empty list when listFiles gives null or no entries.
        File file = new File(fileAbsolutePath);
        File[] subFile = file.listFiles();
        List<LocalMedia> list=new ArrayList<>();
        if(subFile==null||subFile.length==0){
            return list;
        }else{
            for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
                // The .nomedia marker is not a media file, so it is never returned.
                if(".nomedia".equals(subFile[iFileLength].getName())){
                    continue;
                }else{
                    LocalMedia localMedia=new LocalMedia();
                    localMedia.setPath(subFile[iFileLength].getPath());
                    localMedia.setChecked(true);//moveToDCIMList 只移动勾选的文件：删除相册时整个相册都要还原
                    localMedia.setFileName(subFile[iFileLength].getName());
                    // Files matching neither image nor video suffixes are still returned, with no
                    // MIME type set.
                    if(checkIsImageFiles(subFile[iFileLength].getPath())){
                        localMedia.setMimeType("image");
                    }else if(checkIsVideoFile(subFile[iFileLength].getPath())){
                        localMedia.setMimeType("video");
                    }
                    localMedia.setSize(new File(subFile[iFileLength].getPath()).length());
                    list.add(localMedia);
                }
            }
        }
        return list;
    }
    /**
     * 根据后缀名判断是否是图片
     *
     * @return 是否是图片结果true or false
     */
    public static boolean checkIsImageFiles(String path) {
        // Takes the text after the last dot, lower-cased. Example: "a/b.JPG" gives "jpg" and
        // returns true; with no dot, lastIndexOf gives -1, so the whole lower-cased path is
        // compared instead.
        String suffix = path.substring(path.lastIndexOf(".") + 1)
                .toLowerCase();

        if (suffix.equals("jpg") || suffix.equals("png") || suffix.equals("gif")
                || suffix.equals("jpeg") || suffix.equals("bmp")) {
            return true;
        }
        return false;
    }
    /**
     * Uses the same suffix rule as checkIsImageFiles, accepting mp4, 3gp and mov.
     */
    public static boolean checkIsVideoFile(String path) {
        String suffix = path.substring(path.lastIndexOf(".") + 1)
                .toLowerCase();
        if (suffix.equals("mp4") || suffix.equals("3gp") || suffix.equals("mov")) {
            return true;
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ig_add:
            case R.id.iv_add:
                // Both add buttons open the dialog in create mode: an empty name with type 0.
                showDialog("新建相册","",0,0);
                break;
            case R.id.ig_back:
                IntentUtils.getInstance().openActivity(this,SettingAct.class);
                break;
        }
    }

    /**
     * 弹出窗
     * @param title 标题
     *  @param  name 名字
     *  @param  position 位置
     * @param type   0新建，重命名弹出，1相册删除窗
     */
    private void showDialog(String title, String name, final int position, final int type){
        // One layout serves both modes: type 0 hides the rl_del row and type 1 hides the name
        // field.
        View view = LayoutInflater.from(this).inflate(R.layout.item_new_album,null,false);
        final androidx.appcompat.app.AlertDialog dialog=new androidx.appcompat.app.AlertDialog.Builder(this).setView(view).create();
        TextView tv_title=view.findViewById(R.id.tv_title);
        Button btn_cancel=view.findViewById(R.id.btn_cancel);
        final Button btn_sure=view.findViewById(R.id.btn_sure);
        final EditText et_name= view.findViewById(R.id.et_name);
        RelativeLayout rl_del=view.findViewById(R.id.rl_del);

        if(type==0){
            rl_del.setVisibility(View.GONE);
        }else if(1==type){
            et_name.setVisibility(View.GONE);
        }
        tv_title.setText(title);
        // A non-empty name pre-fills the field for renaming and puts the cursor at its end.
        if(!TextUtils.isEmpty(name)){
            et_name.setText(name);
            et_name.setSelection(name.length());//默认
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
                if(type==0){//新建或重命名相册
                    String album_name=et_name.getText().toString();
                    // An empty entry keeps the dialog open, since the return skips the dismiss
                    // below.
                    if("".equals(album_name)){
                        Toast.makeText(HomeAct.this,"请输入相册名称",Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        // An empty original name means create; otherwise the folder named name is
                        // renamed to the entered text.
                        if(TextUtils.isEmpty(name)){//创建相册
                            // The new folder path joins filepath and the entered name directly,
                            // followed by a trailing separator.
                            String newpath=filepath+et_name.getText().toString()+"/";
                            File albumDir = new File(newpath);
                            if (!albumDir.exists()) {
                                albumDir.mkdirs();
                            }
                            //更新到列表UI
                            AlbumBean bean=new AlbumBean();
                            bean.setName(album_name);
                            bean.setNum(0);
                            bean.setPath(newpath);
                            // The bean added here and the edits below last only until initData
                            // rebuilds list from disk.
                            list.add(bean);
                        }else{
                            // FixFileName receives the old folder path and the new name.
                            FilesUtil.FixFileName(filepath+name,album_name);//相册重命名
                            list.get(position).setName(album_name);
                            list.get(position).setPath(filepath+album_name);
                        }
                        initData();//更新最新得数据
                    }
                }else if(1==type){//删除相册
                      // Deletion uses the stored index, and the dialog closes afterwards whether
                      // or not the move succeeded.
                      delPhotoFile(position);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        // The window is read after show, then the dialog is centered on screen.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER); //可以设置显示的位置
    }

    /**
     * 获取某一个文件下所有的文件名称
     *
     * @param fileAbsolutePath
     * @return
     */
    public static List<AlbumPictureBean> getFilesAllNames(String fileAbsolutePath) {
        // Unlike getFilesAllName, only image and video files are kept, and a null listing gives an
        // empty list.
        File file = new File(fileAbsolutePath);
        File[] subFile = file.listFiles();
        List<AlbumPictureBean> list=new ArrayList<>();
        if(subFile==null){
            return list;
        }
        for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
            if(checkIsImageorVideoFile(subFile[iFileLength].getPath())){
                AlbumPictureBean picturebean=new AlbumPictureBean();
                picturebean.setPath(subFile[iFileLength].getPath());
                picturebean.setFile_name(subFile[iFileLength].getName());
                list.add(picturebean);
            }
        }
        return list;
    }
    /**
     * 根据后缀名判断是否是图片或视频
     *
     * @return 是否是图片或视频结果true or false
     */
    public static boolean checkIsImageorVideoFile(String path) {
        // Accepts the union of the image and video suffixes, with the same rule for paths without
        // a dot.
        String suffix = path.substring(path.lastIndexOf(".") + 1)
                .toLowerCase();
        if (suffix.equals("jpg") || suffix.equals("png") || suffix.equals("gif")
                || suffix.equals("jpeg") || suffix.equals("bmp") || suffix.equals("mp4")|| suffix.equals("3gp")|| suffix.equals("mov")) {
            return true;
        }
        return false;
    }

    /**
     * Dialog参数1回调
     * 相册重命名
     * @param name
     */
    @Override
    public void rename(String name) {
        // Callback from the settings popup: opens the dialog in rename mode for the album at
        // position, pre-filled with its current name.
        showDialog("相册重命名",name,position,0);
    }

    /**
     * 相册删除
     * @param name
     */
    @Override
    public void delete(String name) {
        // The name is not used; the delete dialog acts on the album at position.
        showDialog("相册删除","",position,1);
    }

    /**
     * 无参数回调函数，刷新列表数据
     */
    @BusUtils.Bus(tag = "刷新照片列表", threadMode = BusUtils.ThreadMode.MAIN)
    public void noParamFun() {
        // Runs on the main thread when an event with the refresh tag is posted, reloading the
        // albums from disk.
        initData();
    }


    @SuppressLint("HandlerLeak")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration done in onCreate, so neither the exit loop nor the bus reaches
        // this destroyed activity.
        MyApplication.activities.remove(this);
        BusUtils.unregister(this);//移除当前，不再使用事件总线
    }


}
