/*
 * Sends a form-encoded POST to url and turns the JSON reply into the data part of an
 * UpdateAppBean. The body is built from the map and sent with fixed timeouts. The reply is read
 * whole before the status code is checked. Any exception, a non-200 status or a code other than 0
 * ends in null.
 */
package com.fendetix.files.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.fendetix.files.bean.UpdateAppBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * post 方式请求网络
 */

public class HttpPostUtils {


    /**
     * Blocks for the whole exchange. On Android's main thread the network access throws, and the
     * catch turns that into null.
     */
    public static UpdateAppBean.DateBean upDateApp(String url, Map<String, Object> paramsMap) {
        try {
            StringBuilder params = new StringBuilder();
            // Keys and values are URL-encoded in UTF-8, and values first go through
            // String.valueOf. {a=1, b="x y"} becomes "a=1&b=x+y", in the map's iteration order.
            for (Map.Entry<String, Object> param : paramsMap.entrySet()) {
                if (params.length() != 0) {
                    params.append('&');
                }
                params.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                params.append('=');
                params.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }

            LogTools.e("postDataurlStr:" + url);
            LogTools.e("postData:" + params.toString());
            byte[] bypes = params.toString().getBytes("UTF-8");
            URL urlname = new URL(url); // 把字符串转换为URL请求地址
            HttpURLConnection con = (HttpURLConnection) urlname.openConnection();// 打开连接
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Content-Length", String.valueOf(bypes.length));
            // The connect attempt times out after 2 s and each read after 5 s; either timeout ends
            // in the catch.
            con.setConnectTimeout(2000);
            con.setReadTimeout(5000);
            con.setDoOutput(true);// 打开写入属性
            OutputStream reqStream = con.getOutputStream();// 写入参数
            reqStream.write(bypes);
            reqStream.close();
            // 开始读取返回值
            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder resBuffer = new StringBuilder();
            int ch;
            while ((ch = rd.read()) >= 0)
                resBuffer.append((char) ch);

            rd.close();
            con.disconnect();

            String result = resBuffer.toString();
            LogTools.e("postData:responseStr <== " + result);

            // An empty body is parsed as "{}" instead of an empty string.
            if (TextUtils.isEmpty(result)) {
                result = "{}";
            }
            int statusCode;
            // Statuses of 400 or more have already thrown at getInputStream and gone to the catch.
            statusCode = con.getResponseCode(); // http status code
            LogTools.e("postData:statusCode <== " + statusCode);
            if (HttpURLConnection.HTTP_OK == statusCode) {
                UpdateAppBean upDateAppBean = GsonUtils.fromJson(result, UpdateAppBean.class);
                if (0 == upDateAppBean.getCode()) {
                    return upDateAppBean.getData();
                }
            }
        } catch (Exception e) {
            //此处打印的是e.toString 不是e.printStackTrace();
            LogTools.e("postData:" + e.toString());
        }
        return null;
    }
}
