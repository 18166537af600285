/*
 * Checks how the app treats the server's app-error answer, rtn 8888. The first test signs in, has
 * StandInServer refuse API versions below 2.8, relaunches, and expects an uncancelable dialog with
 * the server's text; its confirming button ends at ExitActivity, and the pending stats are written
 * to preferences under report. The second test feeds one app-error body straight into three kinds
 * of callback: the typed and JSON callbacks return it as AppErrorResult data, while the text
 * callback throws IOException. The @After hook lifts the version limit so that later tests get
 * normal answers.
 */
package com.quavelio.starspace.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavelio.starspace.activity.ExitActivity;
import com.quavelio.starspace.bean.AppErrorResult;
import com.quavelio.starspace.http.callback.RtnJsonCallback;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.misc.JobFlows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import utils.Preferences;

/**
 * Job 55, the forced exit: the server retires the app's API version and answers its requests with the
 * "app error" (rtn 8888, type 1); the app shows the server's message and, on OK, closes through ExitActivity.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscAppErrorJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @After
    public void serveAllVersions() {
        // Passing null clears the version limit set during the test. JUnit runs @After even when
        // an assertion has failed, so the limit never carries over to the next test.
        standin.StandInServer.refuseServerVersionsBelow(null);
    }

    @Test
    public void aRetiredVersionIsToldSoAndTheAppExits() {
        AppHost host = new AppHost();
        JobFlows.meTab(host, JobFlows.USER_PHONE);
        // The limit is set only after meTab has signed in, so the sign-in requests still get
        // normal answers and only the relaunch meets the refusal.
        standin.StandInServer.refuseServerVersionsBelow("2.8"); // the build speaks API 2.7

        // the user opens the app again: its first requests get the server's answer
        Activity top = host.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<String>();
        // texts collects the text of every TextView in the dialog's view tree, so the message is
        // found whatever layout holds it. If the assertion fails, it prints the whole list.
        texts(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("This version (2.7) is no longer supported. Please install the latest release."));
        assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable()); // OK is the only way on
        // The dialog sits over the relaunched activity, which stays on top until the user answers.
        assertEquals(top, host.top());

        // report is removed first, so the not-null check at the end can only pass if the exit path
        // wrote it again.
        new Preferences(AppHost.app()).remove("report");
        JobFlows.tapInDialog(host, "确定");
        // visited lists activities in the order they started, so the last entry is where tapping
        // the dialog's confirming button led.
        Activity exit = host.visited().get(host.visited().size() - 1);
        assertEquals(ExitActivity.class, exit.getClass());
        // ExitActivity is expected to be finishing or already destroyed right after it opens.
        assertTrue(exit.isFinishing() || exit.isDestroyed());
        // on its way out the app kept the stats it had not posted yet
        assertNotNull(new Preferences(AppHost.app()).getString("report", null));
    }

    /** the app-error answer is read as the server's message whatever the endpoint's type, and is no success */
    @Test
    public void anAppErrorAnswerIsReadAsTheServersMessageAndIsNoSuccess() throws Exception {
        AppHost.app(); // the app runs
        // Here type is 0, not the 1 of the forced exit, and msg is empty, so the errMsg inside
        // data is what must be read.
        String body = "{\"rtn\":8888,\"data\":{\"errMsg\":\"Service paused for maintenance\",\"type\":0},\"msg\":\"\"}";
        final List<String> calls = new ArrayList<String>();
        RespCallback<List<String>> typed = new RespCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                calls.add("success");
            }

            @Override
            public void onBusiness(int rtn) {
                calls.add("business " + rtn);
            }
        };
        // The body's data object is no List of strings, yet parsing still gives an AppErrorResult
        // in resp.data. The double cast through Object is needed because the generic type claims a
        // List.
        Resp<List<String>> resp = typed.parseNetworkResponse(answer(body));
        AppErrorResult err = (AppErrorResult) (Object) resp.data;
        assertEquals("Service paused for maintenance", err.errMsg);
        assertEquals(0, err.type);
        // onResponse routes the 8888 code to onBusiness and never to onSuccess, so the list holds
        // a single entry.
        typed.onResponse(resp);
        assertEquals("[business 8888]", calls.toString());

        RtnJsonCallback json = new RtnJsonCallback() {
            @Override
            public void onSuccess(org.json.JSONObject data) {
                calls.add("json success");
            }
        };
        // The JSON callback's parse also yields an AppErrorResult rather than the raw JSON object.
        assertEquals("Service paused for maintenance", ((AppErrorResult) json.parseNetworkResponse(answer(body)).data).errMsg);

        RtnStringCallback text = new RtnStringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
            }
        };
        // The string callback has no typed slot for the error, so parsing throws IOException. An
        // ordinary rtn 0 body after it comes back unchanged as the raw text.
        try {
            text.parseNetworkResponse(answer(body));
            fail("a text endpoint does not hand an app error on as its answer");
        } catch (java.io.IOException expected) {
            // refused
        }
        assertEquals("{\"rtn\":0,\"data\":\"ok\"}", text.parseNetworkResponse(answer("{\"rtn\":0,\"data\":\"ok\"}")));
    }

    private static okhttp3.Response answer(String body) {
        // Builds a 200 OK response around the given JSON body; the response builder needs a
        // request, hence the placeholder URL.
        return new okhttp3.Response.Builder().request(new okhttp3.Request.Builder().url("http://api.example/x").build())
                .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                .body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json"), body)).build();
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            // String.valueOf turns a null text into the word null instead of failing.
            out.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
