/*
 * Shows a list of saved web addresses, kept as one JSON array string in SharedPreferences under
 * the key "htmlpath", with an optional banner ad above it. onActivityCreated registers for bus
 * events, wires the add button, may load the ad, then calls initData. initData parses the stored
 * JSON, builds a new adapter and attaches the row-tap, pin, edit and delete handlers. Tapping a
 * row builds a URL and offers a browser chooser, where index 0 opens the in-app WebActivity and
 * any other entry launches that external activity. Pin and delete share one confirmation dialog
 * whose sure() callback reorders or removes an entry and rewrites the whole list to preferences,
 * while add and edit open EditHtmlAct and a bus event reloads the list.
 */
package com.fendetix.files.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.fendetix.files.R;
import com.fendetix.files.activity.EditHtmlAct;
import com.fendetix.files.activity.WebActivity;
import com.fendetix.files.adapter.MySwipeAdapter;
import com.fendetix.files.base.Constants;
import com.fendetix.files.bean.ItemBean;
import com.fendetix.files.utils.ConstansUtils;
import com.fendetix.files.utils.CustomDialogUtils;
import com.fendetix.files.utils.IntentUtils;
import com.fendetix.files.utils.LogTools;
import com.fendetix.files.utils.MyItemClickListener;
import com.fendetix.files.utils.MyItemDelListener;
import com.fendetix.files.utils.MyItemEditListener;
import com.fendetix.files.utils.MyItemZhiDingListener;
import com.fendetix.files.utils.ShowMessage;
import com.fendetix.files.view.RewritePopwindow;
import com.velvolia.adlibrary.interfaces.BannerAdCompat;
import com.velvolia.adlibrary.listener.BannerAdListener;

import java.util.ArrayList;
import java.util.List;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

public class WangZhiFragment extends Fragment implements View.OnClickListener,CustomDialogUtils.MyDialog{

    /**============================UI================================*/
    private View view = null;
    /**
     * Created lazily by initData or sure(); initData also takes a fresh editor on every reload.
     */
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;
    ListView listview;
    ImageView iv_add;
    RelativeLayout rl_nodata;
    FrameLayout adContainer;

    /**===========================Date=================================**/
    private List<ItemBean> beanList = null;
    /**
     * One Bundle is reused for the add, edit and in-app browser launches, so keys put by one
     * launch stay in it for later launches unless overwritten.
     */
    private Bundle bundle = null;
    /**
     * Cached chooser entries, filled on the first row tap and reused after that for as long as the
     * list is non-empty.
     */
    private List<ResolveInfo> resolveInfolist = new ArrayList<>();
    private RewritePopwindow mPopwindow = null;
    private int del_postion = 0;//删除的item
    private int edit_postion = 0;//编辑的item
    private MySwipeAdapter adapter = null;
    /**
     * Since one sure() callback serves both dialogs, each handler sets this field and its position
     * just before showing the dialog: 1 uses edit_postion and 2 uses del_postion.
     */
    private int dialog_type = 0;//1：置顶 2：删除

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(SOFT_INPUT_ADJUST_PAN);
        view = inflater.inflate(R.layout.fragment_zixun, container, false);
        // Runs the generated binder, so listview, iv_add, rl_nodata and adContainer must exist in
        // fragment_zixun before onActivityCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with unregister in onDestroy, so refresh events still reach this fragment between
        // onDestroyView and onDestroy.
        BusUtils.register(this);
        initView();
        // The banner is requested only when ConstansUtils.getintSdk returns true; otherwise
        // adContainer stays as inflated.
        if (ConstansUtils.getintSdk(getActivity())) {
            initAD();
        }
        initData();
    }
    private void initAD() {
        BannerAdCompat bannerAdCompat = new BannerAdCompat(getActivity());
        bannerAdCompat.initViewGroup(adContainer);
        bannerAdCompat.loadAd(new BannerAdListener() {
            @Override
            public void onADclick() {

            }

            @Override
            public void onADDismiss() {

            }

            @Override
            public void onADError(final int errorCode, final String error) {
                LogTools.e("onADError错误码:" + errorCode + "----->错误信息:" + error);
                // Clears whatever the ad library put into the container so no partial banner
                // remains.
                adContainer.removeAllViews();
            }

            @Override
            public void onADSuccess() {
                // Showing is deferred until loading reports success.
                bannerAdCompat.showAd();
            }
        });
    }

    /**
     * Called on the main thread when the bus posts this tag. It rebuilds beanList, the adapter and
     * every listener through initData.
     */
    @BusUtils.Bus(tag = "刷新网址列表", threadMode = BusUtils.ThreadMode.MAIN)
    public void noParamFun() {
        initData();
    }

    /**
     * Returns an empty ResolveInfo placeholder at index 0 followed by every activity that can view
     * an http URL. Exceptions are swallowed, so on failure the caller gets whatever was collected
     * before the throw.
     */
    public static List<ResolveInfo> getBrowserList(Context context) {
        List<ResolveInfo> browsers = new ArrayList<>();
        try {
            // 第一项为内置浏览器
            browsers.add(new ResolveInfo());
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse("http://www.baidu.com/"));
            // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which is
            // what an implicit launch would choose from.
            List<ResolveInfo> resolveActivities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            browsers.addAll(resolveActivities);
            LogTools.e("size===" + browsers.size());

        } catch (Exception e) {
        }

        return browsers;
    }

    /**
     * Targets one explicit component taken from a ResolveInfo. A parse or launch failure is logged
     * and shown as a toast, not thrown.
     */
    public void openApp(Activity context, String pckname, String classname, String url) {
        try {
            LogTools.e("openApp=" + pckname + "+" + classname);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setClassName(pckname, classname);
            context.startActivity(intent);
        } catch (Exception e) {
            LogTools.e("openApp==" + e.toString());
            ShowMessage.showToast(getActivity(), "打开失败");
        }
    }

    /**
     * @function 初始化数据
     */
    private void initData() {
        if (sharedPreferences == null) {
            sharedPreferences = getActivity().getSharedPreferences(Constants.HTML_PATH, getActivity().MODE_PRIVATE);
        }
        editor = sharedPreferences.edit();//获取sp编辑器

        String htmlPath_data = sharedPreferences.getString("htmlpath", "");//获取存储的数据
        LogTools.e("htmlpath_data==" + htmlPath_data);

        // 获取listview数据
        beanList = new ArrayList<>();
        // The empty default, meaning nothing is stored, leaves beanList as an empty list. A null
        // result from fastjson is also handled by the check below.
        if (!TextUtils.isEmpty(htmlPath_data)) {
            beanList = JSON.parseArray(htmlPath_data, ItemBean.class);
        }
        if (null == beanList || beanList.size() == 0) {
            rl_nodata.setVisibility(View.VISIBLE);
        } else {
            rl_nodata.setVisibility(View.GONE);
        }
        // 设置listview的适配器
        adapter = new MySwipeAdapter(getActivity(), beanList);
        // A new adapter is made on each call, so the listeners below must be attached again every
        // time.
        listview.setAdapter(adapter);

        //listview点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The package query runs only on the first tap, so browsers installed later are
                // not offered until the fragment is recreated.
                if (resolveInfolist == null || resolveInfolist.size() == 0) {
                    resolveInfolist = getBrowserList(getActivity());
                }
                // 实例化浏览器选择弹窗
                mPopwindow = new RewritePopwindow(getActivity());
                mPopwindow.setList(resolveInfolist);
                // 显示窗口
                mPopwindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Collapses any swiped-open row before the chooser is used.
                if (adapter != null) {
                    adapter.setcloseAllItems();
                }
                List<ItemBean> listView_real_data = adapter.getList();
                String urlstr = "";
                if(listView_real_data.get(position).getCrateType() == 0){
                    urlstr = listView_real_data.get(position).getCrateContext();
                }else if(1 == listView_real_data.get(position).getCrateType()){
                    urlstr = "https://" +listView_real_data.get(position).getCrateContext();

                }else if(2 == listView_real_data.get(position).getCrateType()){
                    urlstr = "http://" +listView_real_data.get(position).getCrateContext();

                }
                // A final copy is needed so the anonymous listener can capture it.
                final String finalUrlstr = urlstr;
                mPopwindow.setOnItemClick(new MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // pos indexes the popup's list, which was set to resolveInfolist, so index
                        // 0 is the placeholder from getBrowserList.
                        ResolveInfo resolveInfo = mPopwindow.getList().get(pos);
                        if (pos == 0) {//打开第一个为默认内置浏览器
                            if (bundle == null) {
                                bundle = new Bundle();
                            }
                            bundle.putString("htmlurl", finalUrlstr);
                            IntentUtils.getInstance().openActivity(getActivity(), WebActivity.class, bundle);//内置浏览器
                        } else {//打开其他 第三方应用
                            openApp(getActivity(), resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name, finalUrlstr);
                        }
                        if (adapter != null) {
                            adapter.setcloseAllItems();
                        }
                        // mPopwindow was assigned before this listener could run, so the call
                        // below closes the chooser that was shown.
                        if (mPopwindow == null) {
                            mPopwindow = new RewritePopwindow(getActivity());
                        }
                        mPopwindow.dismiss();// 取消窗口
                    }
                });
            }
        });

        //swipelayout 置顶 单击事件
        adapter.setOnItemZhiDingClick(new MyItemZhiDingListener() {
            @Override
            public void onItemZhiDingClick(View v, int postion) {
                // Remembers the row and the action type, which sure() reads once the user
                // confirms.
                dialog_type = 1;
                edit_postion = postion;
                CustomDialogUtils.showNoticeDialog("提示", "确认置顶该标签？", "确定", "取消",getActivity(), WangZhiFragment.this);
            }
        });

        //swipelayout 编辑 单击事件
        adapter.setOnItemEditClick(new MyItemEditListener() {
            @Override
            public void onItemEditClick(View v, int postion) {
                List<ItemBean> listView_real_data = null;
                if (adapter != null) {
                    listView_real_data = adapter.getList();
                }
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // The edit screen receives the row index plus the current title, content and type
                // taken from the adapter's list.
                bundle.putInt("position", postion);
                bundle.putString("htmlTypw", "1");//空：添加 1：编辑
                bundle.putString("crateTitle", listView_real_data.get(postion).getCrateTitle());
                bundle.putString("crateContext", listView_real_data.get(postion).getCrateContext());
                bundle.putInt("crateType", listView_real_data.get(postion).getCrateType());
                IntentUtils.getInstance().openActivity(getActivity(), EditHtmlAct.class, bundle);//保存编辑
            }
        });

        //swipelayout 删除 单击事件
        adapter.setOnItemDelClick(new MyItemDelListener() {
            @Override
            public void onItemDelClick(View v, int postion) {
                // Stores the row for sure(), which removes it only after confirmation.
                dialog_type = 2;
                del_postion = postion;
                CustomDialogUtils.showNoticeDialog("提示", "确认删除该标签？", "确定", "取消",getActivity(), WangZhiFragment.this);
            }
        });
    }

    /**
     * @function 初始化view
     */
    private void initView() {
        // Only iv_add is registered here, although onClick also handles ig_add.
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids open EditHtmlAct in add mode with empty fields, type 0 and position 0.
            case R.id.ig_add:
            case R.id.iv_add:
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("position", 0);
                bundle.putString("htmlTypw", "");//空：添加 1：编辑
                bundle.putString("crateTitle", "");
                bundle.putString("crateContext", "");
                bundle.putInt("crateType", 0);
                IntentUtils.getInstance().openActivity(getActivity(), EditHtmlAct.class, bundle);//跳转到添加页面
                break;
            default:
                break;
        }
    }

    @Override
    public void sure(String title) {
        if(1== dialog_type){
            // Moves the confirmed row to the front. For example, [A, B, C] with edit_postion 2
            // becomes [C, A, B].
            beanList.add(0, beanList.remove(edit_postion));
            adapter.notifyDataSetChanged();
            // The whole list is written back with Gson under the same "htmlpath" key that initData
            // reads with fastjson, so the two formats must stay compatible.
            String date_str = GsonUtils.toJson(beanList);
            if (sharedPreferences == null) {
                sharedPreferences = getActivity().getSharedPreferences(Constants.HTML_PATH, getActivity().MODE_PRIVATE);
            }
            if (editor == null) {
                editor = sharedPreferences.edit();//获取sp编辑器
            }
            editor.putString("htmlpath", date_str);
            // commit writes synchronously before the toast appears.
            editor.commit();
            ShowMessage.showToast(getActivity(),"置顶成功");
        }else if(2== dialog_type){
            //删除
            beanList.remove(del_postion);
            // The empty-state view has to be re-evaluated here because a delete can remove the
            // last entry.
            if (null == beanList || beanList.size() == 0) {
                rl_nodata.setVisibility(View.VISIBLE);
            } else {
                rl_nodata.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            // Persists the shortened list the same way the pin branch does.
            String date_str = GsonUtils.toJson(beanList);
            if (sharedPreferences == null) {
                sharedPreferences = getActivity().getSharedPreferences(Constants.HTML_PATH, getActivity().MODE_PRIVATE);
            }
            if (editor == null) {
                editor = sharedPreferences.edit();//获取sp编辑器
            }
            editor.putString("htmlpath", date_str);
            editor.commit();
            ShowMessage.showToast(getActivity(),"删除成功");
        }
    }

    @Override
    public void cancel(int pos) {

    }
}
