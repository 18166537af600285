/*
 * Shows a popup with like, follow and share entries that report taps to a Callback. update()
 * decides which entries are visible and sets their selected state. show() only sizes and places
 * the popup, so the state shown is whatever update() or earlier taps left. Like and follow taps
 * send the state from before the tap, then flip it. Share always sends false and keeps its state.
 * Dismissal clears isShowing and notifies the callback.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;

import com.quavelio.player.R;

public class KankanMorePopupView {
    private Context mContext;
    private ImageView mIvLike;
    private ImageView mIvFollow;
    private PopupWindow mPopupWindow;
    private ImageView mIvShare;
    RelativeLayout mLyLike;
    RelativeLayout mLyFollow;
    private RelativeLayout mLyShare;
    KankanMorePopupView.Callback mCallback;
    /**
     * True from show() until the dismiss listener runs, whether the popup closed through hide() or
     * through an outside touch.
     */
    boolean isShowing = false;
    private static final int MAX_PROGRESS = 100;

    public KankanMorePopupView(Context context) {
        this.mContext = context;
        this.init();
    }

    private void init() {
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.kankan_player_more_popup_view, (ViewGroup)null);
        this.mLyLike = (RelativeLayout)contentView.findViewById(R.id.layout_like);
        this.mIvLike = (ImageView)contentView.findViewById(R.id.iv_like);
        this.mLyFollow = (RelativeLayout)contentView.findViewById(R.id.layout_follow);
        this.mIvFollow = (ImageView)contentView.findViewById(R.id.iv_follow);
        this.mLyShare = (RelativeLayout)contentView.findViewById(R.id.layout_share);
        this.mIvShare = (ImageView)contentView.findViewById(R.id.iv_share);
        // Reports the state before the tap, then flips it: a selected like sends true and becomes
        // unselected. Without a callback, nothing changes.
        this.mLyLike.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (KankanMorePopupView.this.mCallback != null) {
                    boolean isSelected = KankanMorePopupView.this.mLyLike.isSelected();
                    KankanMorePopupView.this.mCallback.onLikeSelected(isSelected);
                    KankanMorePopupView.this.mLyLike.setSelected(!isSelected);
                }

            }
        });
        // This listener sits on the follow icon, but it reads and flips the selected state of the
        // follow layout.
        this.mIvFollow.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (KankanMorePopupView.this.mCallback != null) {
                    boolean isSelected = KankanMorePopupView.this.mLyFollow.isSelected();
                    KankanMorePopupView.this.mCallback.onFollowSelected(isSelected);
                    KankanMorePopupView.this.mLyFollow.setSelected(!isSelected);
                }

            }
        });
        // Always sends false and leaves the share entry's selected state as it was.
        this.mLyShare.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (KankanMorePopupView.this.mCallback != null) {
                    KankanMorePopupView.this.mCallback.onShareSelected(false);
                }

            }
        });
        this.mPopupWindow = new PopupWindow(this.mContext);
        this.mPopupWindow.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.player_controller_window_bg));
        // Same window setup as the episode popup: focusable, touchable, and open to touches
        // outside its content.
        this.mPopupWindow.setFocusable(true);
        this.mPopupWindow.setTouchable(true);
        this.mPopupWindow.setOutsideTouchable(true);
        this.mPopupWindow.setTouchInterceptor(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Claims only ACTION_OUTSIDE events (action code 4); every other touch returns
                // false and reaches the content.
                return event.getAction() == 4;
            }
        });
        this.mPopupWindow.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                KankanMorePopupView.this.isShowing = false;
                if (KankanMorePopupView.this.mCallback != null) {
                    KankanMorePopupView.this.mCallback.onPopupViewDismiss();
                }

            }
        });
        this.mPopupWindow.setContentView(contentView);
    }

    public void hide() {
        this.mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return this.isShowing;
    }

    public void setCallback(KankanMorePopupView.Callback callback) {
        this.mCallback = callback;
    }

    public void setPopupWindowBackgroundResource(int resId) {
        this.mPopupWindow.setBackgroundDrawable(this.mContext.getResources().getDrawable(resId));
    }

    public void show(View parent, int x, int y, int width, int height) {
        this.mPopupWindow.setWidth(width);
        this.mPopupWindow.setHeight(height);
        // Gravity 0 places the popup at offsets x and y from the top-left of the window that holds
        // parent.
        this.mPopupWindow.showAtLocation(parent, 0, x, y);
        this.isShowing = true;
    }

    /**
     * Each enable flag shows or hides its entry. A hidden entry keeps its earlier selected state,
     * which returns if a later update shows it again without changing it.
     */
    public void update(boolean likeEnable, boolean like, boolean shareEnable, boolean share, boolean followEnable, boolean follow) {
        if (likeEnable) {
            this.mLyLike.setVisibility(View.VISIBLE);
            this.mLyLike.setSelected(like);
        } else {
            this.mLyLike.setVisibility(View.GONE);
        }

        if (followEnable) {
            this.mLyFollow.setVisibility(View.VISIBLE);
            this.mLyFollow.setSelected(follow);
        } else {
            this.mLyFollow.setVisibility(View.GONE);
        }

        if (shareEnable) {
            this.mLyShare.setVisibility(View.VISIBLE);
            this.mLyShare.setSelected(share);
        } else {
            this.mLyShare.setVisibility(View.GONE);
        }

    }

    /**
     * Like and follow receive the selection from before the tap; share always receives false.
     */
    public interface Callback {
        void onPopupViewDismiss();

        void onLikeSelected(boolean selected);

        void onFollowSelected(boolean selected);

        void onShareSelected(boolean selected);
    }
}
