/*
 * Issues short-video requests. A play is recorded by a GET whose built-in handler shows a toast on
 * failure. The category list and per-category video pages are fetched by form POSTs, whose results
 * reach the caller's RespCallback as ShortVideoCategoryResp and ShortVideoInfoResp.
 */
package com.quavelio.starspace.http.busimanager;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.VideoInfo;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.squarevideo.model.ShortVideoCategory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import utils.ui.ToastUtil;

public class ShortVideoManager {

    public static final String ADD_PLAY_RECORD = "http://api.example/shortVideo/addPlayRecord";

    public static final long PARAM_NONE = 0;
    public static final String HEAD_SHORT_VIDEO = "http://api.example/shortVideo";

    public static final String GET_CATEGORY_LIST = HEAD_SHORT_VIDEO + "/getCategoryList";
    public static final String GET_VIDEO_LIST_BY_CATEGORY = HEAD_SHORT_VIDEO + "/getVideoListByCategory";
    private static final int PAGE_SIZE = 20;


    public static void addPlayRecord(String videoId){
        // videoId is concatenated into the query string as given.
        String url = ADD_PLAY_RECORD + "?videoId=" + videoId;
        ApiClient.get(url, new StringCallback() {
            @Override
            public final void onError(Call call, Exception e) {
                // Transport errors show the same network-error toast as a non-zero rtn.
                ToastUtil.show(R.string.net_error_old);
            }

            @Override
            public final void onResponse(String response) {
                // Unparseable JSON or a missing rtn field lands in the catch block and only prints
                // a stack trace; no toast is shown.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rtn") != 0){
                        ToastUtil.show(R.string.net_error_old);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static void getShortVideoCategoryList(RespCallback<ShortVideoCategoryResp> callback) {
        String url = GET_CATEGORY_LIST;
        ApiClient.postForm(url, callback);
    }

    public static void getVideoListByCategory(int category, int pageNum, RespCallback<ShortVideoInfoResp> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("category", String.valueOf(category));
        map.put("pageNo", String.valueOf(pageNum));
        // Page size is fixed at PAGE_SIZE (20); callers choose only the category and the page
        // number.
        map.put("perPage", String.valueOf(PAGE_SIZE));
        String url = GET_VIDEO_LIST_BY_CATEGORY;
        ApiClient.postForm(url, map, callback);
    }

    /**
     * Result type for getShortVideoCategoryList, carrying the categories in categoryList.
     */
    public static class ShortVideoCategoryResp {
        public List<ShortVideoCategory> categoryList;
    }

    /**
     * Result type for getVideoListByCategory, carrying one page of videos in videoList.
     */
    public static class ShortVideoInfoResp {
        public List<VideoInfo> videoList;
    }

    private final String TAG = "ShortVideoManager";
}
