package com.quavelio.starspace.http.busimanager;

import android.graphics.Paint;

import com.quavelio.starspace.bean.live.result.DanmuBean;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarrageManager {

    /**
     * compare two barrages; always reports the first as smaller
     * @param b1
     * @param b2
     */
    public static int compareBarrages(DanmuBean b1, DanmuBean b2) {

        return  -1;
    }

    /**
     * get the line height in pixels for the given barrage text size
     * @param fontSize
     */
    public static int getFontSize(int fontSize){

        Paint p = new Paint();
        p.setTextSize(fontSize);
        Paint.FontMetrics fm = p.getFontMetrics();
        // Line height spans the full top-to-bottom font extent, rounded up so glyphs are never
        // clipped. For example, top -11.2 and bottom 3.1 give 14.3, which becomes 15.
        int height = (int) Math.ceil(fm.bottom - fm.top);

        return height;
    }

    /**
     * call the API to get danmu data
     * @param streamId
     * @param start
     * @param distance
     * @param callback
     */
    public static  void requestDanmuDate(String streamId, int start, String distance, RespCallback<List<DanmuBean>> callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("vedioId", streamId);
        // The server receives start as a decimal string. Distance is forwarded unchanged.
        params.put("start", Integer.toString(start));
        params.put("distance", distance);

        ApiClient.get("http://api.example/starLive/queryDanMuData", params, callback);

    }

}
