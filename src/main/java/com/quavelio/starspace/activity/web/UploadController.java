/*
 * Serves an H5 page that uploads images through a WebView. openImgMedia reads the page's requested
 * picture count and opens the picker for a result. uploadStart then announces the ids img{n} to
 * the JavaScript function named by setUploadKey. uploadPic uploads the chosen paths one at a time
 * and reports each result through uploadSucc or uploadFail. mCurId and mRawId are static, so every
 * instance shares the upload position and the id counter, and the constructor resets both.
 */
package com.quavelio.starspace.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavelio.starspace.activity.MediaSelectPicActivity;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.utils.UploadUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * H5调用上传图片的控制器
 */
public class UploadController {

    /**
     * The calling activity must match this code in onActivityResult to get the picker's result.
     */
    public static final int REQUEST_CODE_UPLOAD_IMG = 1;

    private int mNum;
    /**
     * Index into mPathList of the image being uploaded; returns to 0 after the last image or after
     * an error.
     */
    private static int mCurId;
    /**
     * Counter behind the img{n} ids; uploadStart reads it, and it grows by one only on each
     * successful upload.
     */
    private static int mRawId;

    private String upload4JS;
    private String cancel4JS;

    private List<String> mPathList = new ArrayList<>();

    public UploadController() {
        mCurId = 0;
        mRawId = 0;
    }

    /**
     * 调用媒体进行图片获取
     *
     */
    public void openImgMedia(Activity activity, String url){
        HashMap<String ,String> map = regularURL(url);
        // Without a num parameter one picture is allowed; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        String maxPics = map.get("num");
        int num = 1;
        if(maxPics != null){
            num = Integer.valueOf(maxPics);
        }
        //跳转至图片选择activity
        Intent intent = new Intent(activity, MediaSelectPicActivity.class);
        intent.putExtra("maxPic", num);
        //表示跳转到下个activity，并需要请求结果 指定唯一ID
        activity.startActivityForResult(intent, REQUEST_CODE_UPLOAD_IMG);
    }

    /**
     * 解析URL请求 获取相应的参数
     * image?num=1 ...
     */
    public HashMap<String ,String> regularURL(String url){
        HashMap<String ,String> map = new HashMap<String, String>();
        // Both branches take the text after the first '?', or the whole url when there is none.
        // Pairs without '=' are skipped, and a value that itself contains '=' is cut at it;
        // "image?num=3&x" gives {num=3}.
        if(url.contains("&")){
            String param = url.substring(url.indexOf("?") + 1, url.length());
            String[] param2 = param.split("&");
            for (String s : param2) {
                String[] k_v = s.split("=");
                if (k_v.length > 1) {
                    map.put(k_v[0], k_v[1]);
                }
            }
        } else {
            String param = url.substring(url.indexOf("?") + 1, url.length());
            String[] k_v = param.split("=");
            if (k_v.length > 1) {
                map.put(k_v[0], k_v[1]);
            }
        }
        return map;
    }

    public void setCancelKey(String cancel4JS) {
        this.cancel4JS = cancel4JS;

    }

    public void setUploadKey(String upload4JS) {
        this.upload4JS = upload4JS;
    }

    /**
     * 转义后放入JS单引号字符串中
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 图片精灵取消图片上传
     */
    public void uploadCancel(final WebView webView, String ids) {
        if (!TextUtils.isEmpty(cancel4JS)) {
            webView.loadUrl("javascript:" + cancel4JS + "('" + escapeJs(ids) + "')");
        }
    }

    /**
     * 上传图片失败的回调
     *
     * @param id 回调的时候 根据ID返回
     */
    public void uploadFail(final WebView webView, String id) {
        if (!TextUtils.isEmpty(upload4JS)) {
            webView.loadUrl("javascript:" + upload4JS + "('" + escapeJs(id) + "')");
        }
    }

    public void uploadImage(String companyId, String filePath, String imageType, String saveWater, String waterType,
                             Callback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", imageType);
        params.put("thumb", saveWater);
        params.put("watermark", waterType);

        // An IOException is passed to the callback's onError and returns before posting. Other
        // exceptions, apart from a rethrown "bitmap_broken", still post with bytes left null.
        byte[] bytes = null;
        try {
            bytes = UploadUtils.compressImage(filePath);
        } catch (NullPointerException e) {
            if ("bitmap_broken".equals(e.getMessage())) {
                throw new NullPointerException(e.getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(null, e);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file name is the current time in milliseconds plus ".jpg".
        ApiClient.postByteArray("http://upload.example:8088/image/upload", companyId, params, "image", System
                .currentTimeMillis() + ".jpg", bytes, callback);
    }

    public void uploadPic(final WebView webView, final ArrayList<String> paths) {

        // A null paths reuses the list from the previous call, so the first call of a batch must
        // pass the paths.
        if (paths != null) {
            // mPathList is replaced by the given paths. The recursive call passes the same paths
            // again, so the list stays the same during a batch.
            mPathList.clear();
            mPathList.addAll(paths);
        }
        // mCurId must be below the list size; uploadStart's total (mNum) is expected to match the
        // number of paths.
        String curPath = mPathList.get(mCurId);
        // The time plus mRawId is passed to uploadImage as its companyId argument.
        String id = String.valueOf(System.currentTimeMillis() + mRawId);
        String imageType = "2";
        String saveWater = "1";
        String waterType = "0";
        uploadImage(id, curPath, imageType, saveWater, waterType, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // An error resets the position and ends the batch; mRawId is not advanced, so the
                // failed id is the one reported.
                mCurId = 0;
                uploadFail(webView, "img" + String.valueOf(mRawId));
            }

            @Override
            public void onResponse(String response) {
                uploadSucc(webView, "img" + String.valueOf(mRawId), response);
                mRawId = mRawId + 1;
                // The recursion stops after mNum uploads: with mNum 3, mCurId goes 0, 1, 2 and is
                // then reset to 0.
                if (mCurId < mNum - 1) {
                    mCurId = 1 + mCurId;
                    uploadPic(webView, paths);
                } else {
                    mCurId = 0;
                }
            }
        });

    }

    /**
     * 选择完图片后 进入上传流程 并开始上传
     */
    public void uploadStart(final WebView webView, int total) {
        if (!TextUtils.isEmpty(upload4JS)) {
            mNum = total;
            JsonArray jsonArray = new JsonArray();
            // The ids continue from mRawId; with mRawId 2 and total 3 the page receives img2, img3
            // and img4, matching the ids uploadPic reports.
            for (int index = 0; index < total; index++) {
                jsonArray.add("img" + String.valueOf(mRawId + index));
            }
            //"{\"data\":[\"img1\",\"img2\",\"img3\"]}"
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("data", jsonArray);
            webView.loadUrl("javascript:" + upload4JS+ "('" + jsonObject.toString() + "')");
        }
    }

    /**
     * 图片上传成功 将ID和结果返回给H5
     *
     * @param id     id号
     * @param result 结果消息
     */
    public void uploadSucc(final WebView webView, String id, String result) {
        if (!TextUtils.isEmpty(upload4JS)) {
            webView.loadUrl("javascript:" + upload4JS + "('" + escapeJs(id) + "','"+ escapeJs(result) + "')");
        }
    }

}
