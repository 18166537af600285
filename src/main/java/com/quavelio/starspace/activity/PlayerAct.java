/*
 * Plays one video whose path, height-to-width ratio and cover image address come from intent
 * extras. readParams fills these fields and fillContent then hands them to the player, loads the
 * cover and prepares playback. Pause and resume free and recreate the player surface, and a
 * NotificationEvent with enter set tears the player down and closes the screen. Of the player
 * callbacks, only show and hide do anything: they toggle the finish button.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alnolia.phone.network.NetworkHelper;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.event.NotificationEvent;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.cyvolio.kankan.player.core.playview.PlayerViewCallback;
import com.cyvolio.kankan.player.core.playview.XCSimplePlayView;

import de.greenrobot.event.EventBus;

public class PlayerAct extends BaseActivity implements PlayerViewCallback {
    @Bind(R.id.rootView)
    RelativeLayout rootView;
    @Bind(R.id.playerView)
    XCSimplePlayView playerView;
    @Bind(R.id.tv_momemt_detail)
    TextView tv_finishbtn;

    /**
     * Ratio passed to setVideoPath; stays 1.0 when the "hToW" extra is missing.
     */
    private float hToW = 1.0f;
    private String path = "";
    private String screenshot;

    private boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent is received only while the
        // activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.player_act);
        ButterKnife.bind(this);
        playerView.setPlayerViewCallback(this);
        tv_finishbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused before finishing, but only if it is currently playing.
                if (playerView != null && playerView.isPlaying()) {
                    playerView.onPause();
                }
                finish();
            }
        });
        // readParams must come first, because fillContent reads path, hToW and screenshot.
        readParams();
        fillContent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void fillContent() {
        playerView.setVideoPath(path, hToW, Global.getUser().getUid() + "");
        // The cover is set whenever the image finishes loading, which may be after prepare.
        ImageLoader.displayAsBitmap(this, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                playerView.setCover(bitmap);
            }
        }, screenshot);
        playerView.prepare(true);
    }

    @Override
    protected void onDestroy() {
        playerView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by EventBus for a posted NotificationEvent; when enter is set, the player is
     * destroyed and the screen closes.
     */
    public void onEvent(NotificationEvent mNotificationEvent) {
        if (mNotificationEvent.enter) {
            if (null != playerView) {
                playerView.onDestroy();
            }
            finish();
        }
    }

    @Override
    public void onOrientationChanged(boolean isLand) {
    }

    @Override
    public void onBeforeLandScapeToPartrait() {

    }

    @Override
    public void show() {
        if (null != tv_finishbtn) {
            tv_finishbtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (null != tv_finishbtn) {
            tv_finishbtn.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean hideEmojiEditView() {
        return false;
    }

    @Override
    public void onFinish(int i) {

    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onUpdateTimeByTimer(int i) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The surface is freed only while playing, but isPause is set either way, so onResume
        // still tries to resume.
        if (playerView != null && playerView.isPlaying()) {
            playerView.onPause();
            playerView.destroySurface();
        }
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != playerView) {
            playerView.createSurface();
        }
        // Resume runs only after a pause and only when the network is available; the surface is
        // recreated on every resume.
        if (isPause) {
            if (NetworkHelper.getInstance().isNetworkAvailable()) {
                playerView.onResume();
            }
        }
        isPause = false;
    }

    public void readParams() {
        Intent intent = getIntent();
        if (intent != null) {
            path = intent.getStringExtra("path");
            hToW = intent.getFloatExtra("hToW", 1.0f);
            screenshot = intent.getStringExtra("screenshot");
        }
    }
}
