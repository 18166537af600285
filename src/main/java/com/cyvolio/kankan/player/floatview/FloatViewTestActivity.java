/*
 * Test screen that moves one FloatPlayerView between two containers: a RelativeLayout, where it is
 * centred, and a LinearLayout. The add button detaches the view from the second container and
 * attaches it to the first, and the remove button does the reverse. Each attach builds fresh
 * FloatVideoData, registers a callback that does nothing, then prepares and starts playback. Each
 * detach releases the player before removing the view. Activity pause, resume and destroy are
 * passed on to the view.
 */
package com.cyvolio.kankan.player.floatview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavelio.a.R;
import com.cyvolio.kankan.player.core.KankanVideoView;

public class FloatViewTestActivity extends Activity {

    private LinearLayout mLayoutContainer2;
    private RelativeLayout mLayoutContainer;
    private Button mBtnAdd;
    private Button mBtnRemove;
    /**
     * Created once in onCreate and reused for both containers, so it has to leave one container
     * before it joins the other.
     */
    private FloatPlayerView mFloatPlayerView;
    private Button mButton;
    private FloatVideoData mFloatVideoData;
    private KankanVideoView mKanKanVideo;

    /**
     * True while mFloatPlayerView sits in mLayoutContainer; it keeps addFloatView and
     * removeFloatView from running twice in a row.
     */
    private boolean mAttachToWindow = false;
    /**
     * Same guard for mLayoutContainer2; the two click handlers clear one flag before setting the
     * other, so at most one of the flags is true.
     */
    private boolean mAttachToWindow2 = false;

    /**
     * Binds the buttons and both containers from the layout, then creates the player view that the
     * add, remove and lifecycle methods share.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kankan_player_floatview_activity);

        mBtnAdd = (Button) findViewById(R.id.btn_add);
        mBtnRemove = (Button) findViewById(R.id.btn_remove);
        mLayoutContainer = (RelativeLayout) findViewById(R.id.layout_container);
        mLayoutContainer2 = (LinearLayout) findViewById(R.id.layout_container2);

        mBtnAdd.setOnClickListener(new AddClickListener(this));

        mBtnRemove.setOnClickListener(new RemoveClickListener(this));

        mFloatPlayerView = new FloatPlayerView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a lifecycle call made before onCreate has created the view.
        if (mFloatPlayerView != null) {
            mFloatPlayerView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFloatPlayerView != null) {
            mFloatPlayerView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFloatPlayerView != null) {
            mFloatPlayerView.onResume();
        }
    }

    /**
     * Does nothing while the view is already in mLayoutContainer, so repeated taps attach it only
     * once.
     */
    final void addFloatView() {
        if (!mAttachToWindow) {
            mAttachToWindow = true;
            // A new data object is built on every attach, replacing the one held before.
            mFloatVideoData = new FloatVideoData();
            mFloatVideoData.setTargetUrl("http://203.0.113.10/media.example/videos/sample/sample.flv");
            mFloatVideoData.setVideoId("251937");


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Adding a view that still has a parent throws IllegalStateException, so callers
            // detach it from mLayoutContainer2 first.
            mLayoutContainer.addView(mFloatPlayerView, params);
            mFloatPlayerView.setPlayerViewCallback(mPlayerViewCallback);
            mFloatPlayerView.prepare(mFloatVideoData);
            mFloatPlayerView.start();
        }
    }

    /**
     * Follows the same sequence as addFloatView, but targets mLayoutContainer2 and is guarded by
     * mAttachToWindow2.
     */
    final void addFloatView1() {
        if (!mAttachToWindow2) {
            mAttachToWindow2 = true;
            mFloatVideoData = new FloatVideoData();
            mFloatVideoData.setTargetUrl("http://203.0.113.10/media.example/videos/sample/sample.flv");
            mFloatVideoData.setVideoId("251937");

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLayoutContainer2.addView(mFloatPlayerView, params);
            mFloatPlayerView.setPlayerViewCallback(mPlayerViewCallback);
            mFloatPlayerView.prepare(mFloatVideoData);
            mFloatPlayerView.start();
        }
    }

    /**
     * Releases the player before detaching it, and only when it is in mLayoutContainer; a call
     * made while it is detached does nothing.
     */
    final void removeFloatView() {
        if (mAttachToWindow) {
            mAttachToWindow = false;
            mFloatPlayerView.release();
            mLayoutContainer.removeView(mFloatPlayerView);
        }
    }

    /**
     * Mirror of removeFloatView for mLayoutContainer2, guarded by mAttachToWindow2.
     */
    final void removeFloatView1() {
        if (mAttachToWindow2) {
            mAttachToWindow2 = false;
            mFloatPlayerView.release();
            mLayoutContainer2.removeView(mFloatPlayerView);
        }
    }

    /**
     * Field initializers run during construction, so this callback exists before onCreate wires
     * any button that passes it on.
     */
    private FloatPlayerView.IPlayerViewCallback mPlayerViewCallback = new EmptyPlayerViewCallback(this);

    static class AddClickListener implements View.OnClickListener {
      final FloatViewTestActivity activity;

        AddClickListener(FloatViewTestActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            // Detaching from the second container comes first, so the shared view has no parent
            // when it is added to the first.
            activity.removeFloatView1();
            activity.addFloatView();

        }
    }

    static class RemoveClickListener implements View.OnClickListener {
      final FloatViewTestActivity activity;

        RemoveClickListener(FloatViewTestActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            // Same ordering in reverse: leave mLayoutContainer before joining mLayoutContainer2.
            activity.removeFloatView();
            activity.addFloatView1();

        }
    }

    /**
     * Callback whose four methods are empty, so this screen ignores completion, errors,
     * preparation and finish events.
     */
    static class EmptyPlayerViewCallback implements FloatPlayerView.IPlayerViewCallback {
      final FloatViewTestActivity activity;

        EmptyPlayerViewCallback(FloatViewTestActivity activity) {
            this.activity = activity;
        }

        public void onComplete(FloatVideoData target) {

        }

        public void onError(int error, String msg) {

        }

        public void onPrepared(FloatVideoData target) {

        }

        public void onFinish() {

        }
    }
}
