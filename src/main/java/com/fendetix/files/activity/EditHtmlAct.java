/*
 * Adds a new saved web address or edits an existing one, keeping the whole list as JSON in the
 * Constants.HTML_PATH preferences under "htmlpath". initview reads the intent extras that choose
 * add or edit mode and prefill the form, loads the saved list and wires the scheme radio buttons.
 * onClick validates title and address, stamps the entry with the current minute, appends it or
 * replaces the entry at position, writes the list back and posts a refresh tag on BusUtils before
 * closing. The activity registers with BusUtils and MyApplication.activities on create and undoes
 * both on destroy.
 */
package com.fendetix.files.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.fendetix.files.R;
import com.fendetix.files.base.Constants;
import com.fendetix.files.base.MyApplication;
import com.fendetix.files.bean.ItemBean;
import com.fendetix.files.utils.LogTools;
import com.fendetix.files.utils.ShowMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditHtmlAct extends Activity implements View.OnClickListener {
    private LinearLayout ig_back = null;
    /**
     * Index of the entry replaced in edit mode; when htmlTypw is non-empty it must be a valid
     * index into beanList, or set throws.
     */
    private int position = 0;
    private String htmlTypw; //为空时添加，否则修改
    private int crateType = 0; //0完整网址 1https  2http
    private EditText et_title = null, et_ticps;
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;
    /**
     * In-memory copy of the saved list; changed in onClick and then serialized back as a whole.
     */
    private List<ItemBean> beanList = null;
    private String htmlpath_data = "";
    private TextView tv_name;
    private Button btnSubmit;
    private RadioButton rabut1, rabut2;
    private RadioGroup radio;
    /**
     * Form values of the entry being built; crateTime is filled only on submit.
     */
    private String crateTime, crateTitle, crateContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edithtml);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //隐藏键盘
        BusUtils.register(this);
        MyApplication.activities.add(EditHtmlAct.this);
        initview();
    }

    private void initview() {

        // Without extras getExtras returns null and the first getInt throws; the catch leaves
        // every field at its default, which means add mode, scheme type 0 and an empty form.
        try {
            Bundle bundle = getIntent().getExtras();
            position = bundle.getInt("position"); //修改时为选择的position
            htmlTypw = bundle.getString("htmlTypw");
            crateTitle = bundle.getString("crateTitle");
            crateContext = bundle.getString("crateContext");
            crateType = bundle.getInt("crateType");
        } catch (Exception e) {

        }

        beanList = new ArrayList<ItemBean>();
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences(Constants.HTML_PATH, Context.MODE_PRIVATE);
        }
        editor = sharedPreferences.edit();
        // An empty string means nothing is saved yet, leaving beanList as the empty list created
        // above.
        htmlpath_data = sharedPreferences.getString("htmlpath", "");
        if (!(TextUtils.isEmpty(htmlpath_data))) {
            beanList = JSON.parseArray(htmlpath_data, ItemBean.class);
        }

        et_title = findViewById(R.id.et_title);
        ig_back = findViewById(R.id.ig_back);
        ig_back.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        et_ticps = findViewById(R.id.et_ticps);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        radio = findViewById(R.id.radio);
        rabut1 = findViewById(R.id.rabut1);
        rabut2 = findViewById(R.id.rabut2);
        // Selecting rabut1 or rabut2 sets the scheme prefix type used when the address is
        // validated.
        radio.setOnCheckedChangeListener((group, checkedId) -> {
            group.check(checkedId);
            switch (checkedId) {
                case R.id.rabut1:
                    crateType = 1;
                    break;
                case R.id.rabut2:
                    crateType = 2;
                    break;
                default:
                    break;
            }
        });

        // Restores the passed scheme in the radio group; check fires the listener, which sets the
        // same value. Type 0 leaves both buttons unchecked.
        if (1 == crateType) {
            radio.check(R.id.rabut1);
        } else if (2 == crateType) {
            radio.check(R.id.rabut2);
        }

        if (TextUtils.isEmpty(htmlTypw)) {
            tv_name.setText("添加网址");
        } else {
            tv_name.setText("修改网址");
        }

        if (!TextUtils.isEmpty(crateTitle)) {
            et_title.setText(crateTitle);
        } else {
            et_title.setHint("请输入标签名称");
        }

        if (TextUtils.isEmpty(crateContext)) {
            et_ticps.setHint("请输入正确的网址");
        } else {
            et_ticps.setText(crateContext);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Checks run in the order title, address, timestamp; each failure shows a toast
                // and returns without saving.
                crateTitle = et_title.getText().toString();
                if (TextUtils.isEmpty(crateTitle)) {
                    ShowMessage.showToast(EditHtmlAct.this, "请输入标签名称");
                    return;
                }
                crateContext = et_ticps.getText().toString();
                if (TextUtils.isEmpty(crateContext)) {
                    ShowMessage.showToast(EditHtmlAct.this, "请输入网址");
                    return;
                } else {
                    if (crateType == 0) {
                        if (!RegexUtils.isURL(crateContext)) {
                            ShowMessage.showToast(EditHtmlAct.this, "请输入正确的网址");
                            return;
                        }
                    } else if (1 == crateType) {
                        if (!RegexUtils.isURL("https://" + crateContext)) {
                            ShowMessage.showToast(EditHtmlAct.this, "请输入正确的网址");
                            return;
                        }
                    } else if (2 == crateType) {
                        if (!RegexUtils.isURL("http://" + crateContext)) {
                            ShowMessage.showToast(EditHtmlAct.this, "请输入正确的网址");
                            return;
                        }
                    }
                }

                try {
                    // getTime() yields the current time cut to the minute and getTime(Date)
                    // formats it, e.g. 10:05:37 becomes a string ending in 10:05; on
                    // ParseException crateTime keeps its earlier value, null on the first submit,
                    // which the next check rejects.
                    crateTime = getTime(getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(crateTime)) {
                    ShowMessage.showToast(EditHtmlAct.this, "获取日期失败请重试");
                    return;
                }
                if (beanList != null) {
                    LogTools.e("新建任务前/////" + beanList.toString());
                }
                ItemBean itemBean = new ItemBean();
                itemBean.setCrateTime(crateTime);
                itemBean.setCrateTitle(crateTitle);
                itemBean.setCrateContext(crateContext);
                itemBean.setCrateType(crateType);
                // Empty htmlTypw appends a new entry; otherwise the entry at position is
                // overwritten, keeping list order.
                if (TextUtils.isEmpty(htmlTypw)) {
                    if (beanList == null) {
                        beanList = new ArrayList<ItemBean>();
                    }
                    beanList.add(itemBean);
                } else {
                    beanList.set(position, itemBean);
                }

                LogTools.e("新建任务后/////" + beanList.toString());
                // Written with GsonUtils and read back by fastjson's JSON.parseArray in initview;
                // the whole list is rewritten on every save.
                String temp = GsonUtils.toJson(beanList);

                if (sharedPreferences == null) {
                    sharedPreferences = getSharedPreferences(Constants.HTML_PATH, Context.MODE_PRIVATE);
                }
                if (editor == null) {
                    editor = sharedPreferences.edit();
                }
                editor.putString("htmlpath", temp);
                editor.commit();
                // Subscribers to this tag reload the list; the preferences are committed first, so
                // they read the new data.
                BusUtils.post("刷新网址列表");
                if (TextUtils.isEmpty(htmlTypw)) {
                    ShowMessage.showToast(EditHtmlAct.this, "保存成功");
                } else {
                    ShowMessage.showToast(EditHtmlAct.this, "修改成功");
                }

                finish();
                break;
            case R.id.ig_back:
                finish();
                break;
        }
    }

    /**
     * Formats a date to minute precision as yyyy-MM-dd HH:mm.
     */
    private String getTime(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sf.format(date);
    }

    /**
     * Drops seconds from the current time by formatting and parsing with the same pattern; a parse
     * failure propagates to onClick.
     */
    private Date getTime() throws ParseException {
        Date nowDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String data1 = formatter.format(nowDate);
        Date data_now = formatter.parse(data1);
        return data_now;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        BusUtils.unregister(this);
        MyApplication.activities.remove(EditHtmlAct.this);
    }


}
