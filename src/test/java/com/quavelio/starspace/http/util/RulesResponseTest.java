/*
 * Passes hand-built okhttp responses through RespHandler.trim and
 * RespCallback.parseNetworkResponse to pin down how the HTTP layer reads server bodies. The Kept
 * callback records each onSuccess and onBusiness call, so a test can see which branch onResponse
 * took. parse wraps a status code and a body in a response and returns the parsed Resp. The tests
 * cover stripped wrappers, a rtn 0 body read into StarManager.LuckyBagResp, business and
 * server-error codes, and a failed request without rtn that ends in SvrException.
 */
package com.quavelio.starspace.http.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.quavelio.starspace.http.Resp;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.SvrException;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Response shapes the app's HTTP layer reads: wrappers, typed data, business codes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RulesResponseTest {

    @Before
    public void device() {
        AppHost.giveDeviceId();
    }

    @Test
    public void wrappersAroundTheJsonAreRemoved() {
        // trim strips a JSONP-style name with its parentheses, and also surrounding spaces with
        // bare parentheses, leaving only the JSON object.
        assertEquals("{\"rtn\":0}", RespHandler.trim("callback({\"rtn\":0})"));
        assertEquals("{\"rtn\":0}", RespHandler.trim("  ({\"rtn\":0})  "));
        // A script tag inside a string value is removed, leaving an empty string, and an empty
        // input comes back empty.
        assertEquals("{\"rtn\":0,\"x\":\"\"}", RespHandler.trim("{\"rtn\":0,\"x\":\"<script>_guanggao_pub(1)</script>\"}"));
        assertEquals("", RespHandler.trim(""));
    }

    /** a callback that keeps what the app's HTTP layer hands it */
    static class Kept<T> extends RespCallback<T> {
        /**
         * calls keeps the order of the calls, so a test can check both which callbacks ran and
         * that none ran.
         */
        final List<String> calls = new ArrayList<String>();
        T data;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            calls.add("success");
        }

        @Override
        public void onBusiness(int rtn) {
            calls.add("business " + rtn);
        }
    }

    private static <T> Resp<T> parse(RespCallback<T> cb, int code, String body) throws Exception {
        Response r = new Response.Builder().request(new Request.Builder().url("http://api.example/x").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("m")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        return cb.parseNetworkResponse(r);
    }

    @Test
    public void successDataIsReadAsTheCallbacksType() throws Exception {
        // The empty braces make an anonymous subclass, so the type argument LuckyBagResp is
        // recorded in that class's generic superclass, which a plain new Kept<T> would not carry
        // at runtime.
        Kept<StarManager.LuckyBagResp> cb = new Kept<StarManager.LuckyBagResp>() {
        };
        Resp<StarManager.LuckyBagResp> resp = parse(cb, 200,
                "callback({\"rtn\":0,\"data\":{\"contents\":[{\"icon\":\"http://img.example/bag.gif\"}]}})");
        cb.onResponse(resp);
        assertEquals("[success]", cb.calls.toString());
        assertEquals("http://img.example/bag.gif", cb.data.contents.get(0).getIcon());
    }

    @Test
    public void businessCodesAndServerErrorsGoToOnBusiness() throws Exception {
        Kept<StarManager.LuckyBagResp> cb = new Kept<StarManager.LuckyBagResp>() {
        };
        // rtn 4009 with a string in data goes to onBusiness with the code, and onSuccess never
        // runs, so data stays null.
        Resp<StarManager.LuckyBagResp> business = parse(cb, 200, "{\"rtn\":4009,\"data\":\"no such star\"}");
        cb.onResponse(business);
        assertEquals("[business 4009]", cb.calls.toString());
        assertNull(cb.data);

        // Even for a 500, the body's rtn and msg come through on the Resp as -1 and down.
        Resp<StarManager.LuckyBagResp> failed = parse(cb, 500, "{\"rtn\":-1,\"msg\":\"down\"}");
        assertEquals(-1, failed.rtn);
        assertEquals("down", failed.msg);
    }

    @Test
    public void aFailedRequestWhoseBodyHasNoCodeIsAnErrorNotASuccess() throws Exception {
        Kept<StarManager.LuckyBagResp> cb = new Kept<StarManager.LuckyBagResp>() {
        };
        try {
            // A 503 whose body has no rtn makes onResponse throw SvrException. Neither onSuccess
            // nor onBusiness is called, as the empty list shows.
            cb.onResponse(parse(cb, 503, "{\"error\":\"Service Unavailable\"}"));
            fail("a failed request is handed to onError");
        } catch (SvrException expected) {
            // handed to onError
        }
        assertEquals("[]", cb.calls.toString());
    }
}
