/*
 * Binds the rows of a mobile live question list and fades rows as the list scrolls. convert fills
 * each row and records its holder in helpers; setFirstVisibleItem, fed with the scroll position,
 * then runs showAlphaAnim, which dims the row just before the first visible one to HEAD_ALPHA and
 * brings the others back to full opacity. Each view keeps one dimming and one restoring animator
 * in two maps, and each fade helper cancels the opposite animator first so the two do not run
 * together. While scrollFling is set, alpha changes apply at once instead of animating.
 */
package com.quavelio.starspace.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import baseadapter.AdapterViewHolder;
import baseadapter.BaseListAdapter;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.bean.live.VideoQue;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.text.VerticalImageSpan;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.utils.FaceParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileLiveAskAdapter extends BaseListAdapter<VideoQue> {
    private Context context;
    /**
     * Every holder bound so far, each held once; showAlphaAnim walks this list, not just the
     * visible rows.
     */
    private final List<AdapterViewHolder> helpers = new ArrayList<>();
    /**
     * Per-view animators, created on first use and reused afterwards: showAnims dims, hideAnims
     * restores.
     */
    private final Map<View, ObjectAnimator> showAnims = new HashMap<>();
    private final Map<View, ObjectAnimator> hideAnims = new HashMap<>();

    /**
     * Milliseconds, as passed to setDuration.
     */
    public static final int ANIMATION_DURATION = 150;
    public static final float HEAD_ALPHA = 0.4f;

    private int firstVisibleItem;
    private int visibleItemCount;
    private boolean scrollFling;

    private OnNotifyListener notifyListener;

    public MobileLiveAskAdapter(Context context, int itemLayoutId, List<VideoQue> datas) {
        super(context, itemLayoutId, datas);
        this.context = context;
    }

    /**
     * 取消上一个动画，将当前View变为1
     *
     * @param view
     */
    private void hideAlpha(View view) {
        if (null == view) return;
        ObjectAnimator lastAnim = showAnims.get(view);
        if (lastAnim != null && lastAnim.isRunning()) {
            lastAnim.cancel();
        }
        ObjectAnimator anim = hideAnims.get(view);
        if (scrollFling) {
            if (anim != null && anim.isRunning()) {
                anim.cancel();
            }
            view.setAlpha(1);
        } else {
            // Alpha is rounded to one decimal, so 0.96 reads as 1.0 and nothing starts. An
            // animator already running is left alone rather than restarted. It always runs from
            // HEAD_ALPHA to 1, whatever the current value.
            float cur = Math.round(view.getAlpha() * 10) / 10f;
            float dest = 1.0f;
            if (cur != dest) {
                if (anim == null) {
                    anim = ObjectAnimator.ofFloat(view, "alpha", HEAD_ALPHA, dest);
                    hideAnims.put(view, anim);
                } else if (anim.isRunning()) {
                    return;
                }
                anim.setDuration(ANIMATION_DURATION);
                anim.start();
            }
        }
    }

    /**
     * 取消上一个动画，将当前View变为0.4
     *
     * @param view
     */
    private void showAlpha(View view) {
        if (null == view) return;
        ObjectAnimator lastAnim = hideAnims.get(view);
        if (lastAnim != null && lastAnim.isRunning()) {
            lastAnim.cancel();
        }
        ObjectAnimator anim = showAnims.get(view);
        if (scrollFling) {
            if (anim != null && anim.isRunning()) {
                anim.cancel();
            }
            view.setAlpha(HEAD_ALPHA);
        } else {
            // Same rounding: 0.42 gives round(4.2) = 4, so 0.4, which already equals HEAD_ALPHA.
            // This animator always starts from 1.0.
            float cur = Math.round(view.getAlpha() * 10) / 10f;
            float dest = HEAD_ALPHA;
            if (cur != dest) {
                if (anim == null) {
                    anim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, dest);
                    showAnims.put(view, anim);
                } else if (anim.isRunning()) {
                    return;
                }
                anim.setDuration(ANIMATION_DURATION);
                anim.start();
            }
        }
    }

    /**
     * Always appends, but the change is announced, and the listener called, only when force is
     * true; with false the caller must notify later.
     */
    public void addAll(List<VideoQue> datas, boolean force) {
        data.addAll(datas);
        if (force) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(AdapterViewHolder holder, final VideoQue item) {
        // contains is a linear scan over the holders seen so far; it keeps each holder in the list
        // once.
        if (!helpers.contains(holder)) {
            helpers.add(holder);
        }
        // A recycled row may still be dimmed from an earlier fade, so each bind starts it at full
        // opacity.
        holder.itemView.setAlpha(1.0f);
        UserLogo iv_icon = (UserLogo) holder.getView(R.id.rl_comment_icon_container);
        TextView tv_nickname = (TextView) holder.getView(R.id.tv_nickname);
        EmojiTextView tv_comments = (EmojiTextView) holder.getView(R.id.tv_comments);
        iv_icon.setPortrait(item.userImg, Integer.valueOf(item.userType));
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // userType "1" opens the star's home page; any other value opens the user home
                // fragment with the id under "userId". Long.valueOf throws NumberFormatException
                // unless userId is a decimal number.
                if ("1".equals(item.userType)) {
                    StarHomeAct.openStarHomeAct(context, Long.valueOf(item.userId));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", Long.valueOf(item.userId));
                    PublicFmActivity.openFragment(context, UserHomeFm.class, bundle);
                }
            }
        });

        tv_nickname.setText(item.userNickName + "：");

        // With a tail icon the nickname is followed by two spaces, and the first becomes the level
        // image at [len, len+1): for "Amy" that is 3..4. Otherwise a full-width colon follows.
        String s = new StringBuilder(item.content).insert(0, new StringBuilder().append(item.userNickName).append(item.hasTailIcon() ? "  " : "：").toString()).toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder().append(s);
        spannableStringBuilder = FaceParser.getExpressionString(spannableStringBuilder, 1);

        CharacterStyle span = null;
        int start = 0, end = 0;
        int nameColor = context.getResources().getColor(R.color.color_99333336);
        // Spans are added only for a non-empty nickname; otherwise the whole text takes the view's
        // text color.
        if (!TextUtils.isEmpty(item.userNickName)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(nameColor), start, item.userNickName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (item.hasTailIcon()) {
                Drawable drawable = item.getVipLevelDrawable(context);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                span = new VerticalImageSpan(drawable);
                start = item.userNickName.length();
                end = item.userNickName.length() + 1;
                spannableStringBuilder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        tv_comments.setTextColor(context.getResources().getColor(R.color.black_333333));
        tv_comments.setText(spannableStringBuilder);
    }

    /**
     * Removes every element equal to one in removeDatas but does not notify; the caller must call
     * notifyDataSetChanged.
     */
    public void filterData(List<VideoQue> removeDatas) {
        data.removeAll(removeDatas);
    }

    public int getFirstVisibleItem() {
        return firstVisibleItem;
    }

    /**
     * Skips null items and empty or "0" seqids, scanning from the top when pull2Refresh is true
     * and from the bottom otherwise. For seqids "0", "12", "15" it returns "12" or "15"; it
     * returns null if none qualifies.
     */
    public String getMinId(boolean pull2Refresh) {
        if (pull2Refresh) {
            for (int i = 0; i < getCount(); i++) {
                VideoQue item = getItem(i);
                if (item != null && !TextUtils.isEmpty(item.seqid) && !item.seqid.equals("0")) {
                    return item.seqid;
                }
            }
        } else {
            for (int i = getCount() - 1; i >= 0; i--) {
                VideoQue item = getItem(i);
                if (item != null && !TextUtils.isEmpty(item.seqid) && !item.seqid.equals("0")) {
                    return item.seqid;
                }
            }
        }
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        // The listener hears the new count before the base class refreshes the rows.
        if (null != notifyListener) {
            notifyListener.onNotify(getCount());
        }
        super.notifyDataSetChanged();
    }

    public void setFirstVisibleItem(int firstVisibleItem, int visibleItemCount) {
        // Stores the scroll window and reapplies the fades at once.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        showAlphaAnim();
    }

    public void setNotifyListener(OnNotifyListener notifyListener) {
        this.notifyListener = notifyListener;
    }

    public void setScrollFling(boolean scrollFling) {
        this.scrollFling = scrollFling;
    }

    public void showAlphaAnim() {
        // With firstVisibleItem 5 and visibleItemCount 4, position 4 dims, every other position up
        // to 7 fades back to 1, and position 8 or later has any animator cancelled and alpha set
        // to 1 directly.
        for (AdapterViewHolder helper : helpers) {
            if (helper.getPosition() == firstVisibleItem - 1) {
                showAlpha(helper.itemView);
            } else if (helper.getPosition() <= firstVisibleItem + visibleItemCount - 2) {
                hideAlpha(helper.itemView);
            } else {
                ObjectAnimator lastAnim = showAnims.get(helper.itemView);
                if (lastAnim != null && lastAnim.isRunning()) {
                    lastAnim.cancel();
                }
                ObjectAnimator anim = hideAnims.get(helper.itemView);
                if (anim != null && anim.isRunning()) {
                    anim.cancel();
                }
                helper.itemView.setAlpha(1.0f);
            }
        }
    }

    /**
     * Lets the owner react to the item count each time notifyDataSetChanged runs.
     */
    public interface OnNotifyListener {
        void onNotify(int count);
    }
}
