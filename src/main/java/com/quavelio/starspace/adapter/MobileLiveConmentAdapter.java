/*
 * Shows live chat comments in a RecyclerView, with optional header and footer views placed before
 * and after the comment positions. Each comment becomes one styled text of nickname plus content.
 * Its colors, icon, background and margins depend on commentType, VIP state and the from mode,
 * which also decides whether avatars show and where tapping a user leads. Mutating methods change
 * the caller's list, convert list indices to adapter positions around the header and footer, and
 * report the new comment count to an OnNotifyListener. The scroll owner feeds the visible range
 * and fling state, which drive per-view cached fade animators over every created holder.
 */
package com.quavelio.starspace.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.CStarHomeActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.bean.live.VideoComments;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.control.MobileLiveControlWindow;
import com.quavelio.starspace.ui.text.VerticalImageSpan;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.utils.FaceParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileLiveConmentAdapter extends RecyclerView.Adapter<MobileLiveConmentAdapter.MyHolder> {
    /**
     * Alpha given to the row at firstVisibleItem - 1. showAlpha compares a one-decimal rounding of
     * the current alpha against this value, so a value with more decimals would never match and
     * the fade would restart on each pass.
     */
    public static final float HEAD_ALPHA = 0.4f;
    /**
     * Fade length in milliseconds, used for both the fade-out and the fade-in animator.
     */
    public static final int ANIMATION_DURATION = 150;
    /**
     * 聊天列表数据
     */
    private List<VideoComments> mCommentList;

    private Context mContext;
    /**
     * 控制窗口
     */
    private MobileLiveControlWindow.IControlWindow window;

    /**
     * Display mode. 0 shows avatars and keeps the stored text margin. Any other value hides
     * avatars, zeroes the margin and makes the nickname tappable. 1 also highlights the user's own
     * comments and sends taps to the control window instead of a home page.
     */
    private int from;
    /**
     * 定义头部View的类型
     */
    public static final int TYPE_HEADER = 0;
    /**
     * 定义尾部View的类型
     */
    public static final int TYPE_FOOTER = 2;
    /**
     * 定义普通的类型
     */
    public static final int TYPE_NORMAL = 1;

    private LayoutInflater inflater;

    /**
     * 头部View
     */
    private View mHeaderView;
    /**
     * 底部View
     */
    private View mFooterView;

    /**
     * Every holder ever created, header and footer holders included, kept for the adapter's
     * lifetime so showAlphaAnim can set the alpha of each one.
     */
    private final List<MyHolder> helpers = new ArrayList<>();
    /**
     * At most one fade-out and one fade-in animator per row view, created on first use and reused
     * afterwards.
     */
    private final Map<View, ObjectAnimator> showAnims = new HashMap<>();
    private final Map<View, ObjectAnimator> hideAnims = new HashMap<>();

    /**
     * Adapter positions stored by setFirstVisibleItem and read by showAlphaAnim to decide which
     * row fades.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    /**
     * When true, alpha changes are applied instantly instead of animated.
     */
    private boolean scrollFling;

    /**
     * The list is stored by reference, so add, clear, filterData and both addAll methods change
     * the caller's list in place.
     */
    public MobileLiveConmentAdapter(Context context, List<VideoComments> list, int from,
                                    MobileLiveControlWindow.IControlWindow window) {
        mContext = context;
        mCommentList = list;
        this.from = from;
        this.window = window;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Header and footer holders skip the view lookups, so their fields stay null; only TYPE_NORMAL
     * positions are bound, so those fields are never read.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public TextView tv_nickname;
        public EmojiTextView tv_comments;
        public RelativeLayout ll_txt;
        public int txtLeftMargin;
        public UserLogo avatarImg;
        public View view;

        public MyHolder(View view) {
            super(view);
            if (view == mHeaderView || view == mFooterView) return;

            this.view = view;
            ll_txt = ((RelativeLayout) view.findViewById(R.id.ll_txt));
            // The layout's own left margin, saved once per holder so mode 0 can restore it after a
            // recycled row had it zeroed by another branch.
            txtLeftMargin = ((RelativeLayout.LayoutParams) ll_txt.getLayoutParams()).leftMargin;
            tv_nickname = ((TextView) view.findViewById(R.id.tv_nickname));
            tv_comments = ((EmojiTextView) view.findViewById(R.id.tv_comments));
            avatarImg = ((UserLogo) view.findViewById(R.id.rl_comment_icon_container));

        }
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder holder = null;
        // A header or footer type requested while its view is null falls through to an ordinary
        // comment row.
        if (viewType == TYPE_HEADER && mHeaderView != null) {
            holder = new MyHolder(mHeaderView);
        } else if (viewType == TYPE_FOOTER && mFooterView != null) {
            holder = new MyHolder(mFooterView);
        } else {
            View itemView = inflater.inflate(R.layout.item_mobile_live_terminal_comment, parent, false);
            holder = new MyHolder(itemView);
        }
        helpers.add(holder);

        return holder;
    }


    @Override
    public int getItemViewType(int position) {

        if (mHeaderView == null && mFooterView == null) {

            return TYPE_NORMAL;
        }

        if (mHeaderView != null && position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;

        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;

        }
        return TYPE_NORMAL;

    }

    @Override
    public int getItemCount() {
        // Header and footer each add one position: 3 comments with both give 5 items (header 0,
        // comments 1 to 3, footer 4), and with only one of them give 4.
        if (mHeaderView == null && mFooterView == null) {
            return mCommentList.size();
        } else if (mHeaderView != null && mFooterView != null) {
            return mCommentList.size() + 2;
        } else {
            return mCommentList.size() + 1;
        }
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int pos) {
        // Header and footer rows are left untouched; only comment rows are bound.
        int type = getItemViewType(pos);
        if (type == TYPE_NORMAL) {
            // The header shifts comments down by one, so with a header, adapter position 2 reads
            // list index 1.
            if (mHeaderView != null) {
                pos = pos - 1;
            }
            final VideoComments comment = mCommentList.get(pos);
            // Mode 0 sets visibility and margin explicitly because a recycled holder may come from
            // a bind that hid the avatar or zeroed the margin.
            if (from == 0) {
                holder.avatarImg.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lpa = (RelativeLayout.LayoutParams) holder.ll_txt.getLayoutParams();
                lpa.leftMargin = holder.txtLeftMargin;
                holder.ll_txt.setLayoutParams(lpa);
            } else {
                holder.avatarImg.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) holder.ll_txt.getLayoutParams();
                lps.leftMargin = 0;
                holder.ll_txt.setLayoutParams(lps);
                // The nickname starts the tv_comments text, so its width, measured with that
                // view's own paint, bounds the region where a touch counts as a nickname tap.
                final float nickNameWidth = holder.tv_comments.getPaint().measureText(comment.userNickName);
                if (1005 != comment.commentType && 1006 != comment.commentType) {
                    holder.tv_comments.setOnTouchListener(new View.OnTouchListener() {

                        float downX, downY;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            boolean result = false;
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    downX = event.getX();
                                    downY = event.getY();

                                    // Returning true on a down inside the nickname width claims
                                    // the gesture for this listener; a down further right returns
                                    // false and is left to the view.
                                    if (downX < nickNameWidth) {
                                        result = true;
                                    }
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    float moveX = event.getX();
                                    float moveY = event.getY();

                                    if ((moveX - downX) > 20 && (moveY - downY) > 20) {
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    float upX = event.getX();
                                    float upY = event.getY();
                                    // A tap means less than 20 px of movement on each axis; the
                                    // differences are signed, so movement left or up of any size
                                    // still counts as a tap.
                                    if ((upX - downX) < 20 && (upY - downY) < 20) {
                                        goToHomepage(comment);
                                    }
                                    break;
                            }

                            return result;
                        }
                    });
                } else {
                    // Cleared so a recycled row showing type 1005 or 1006 does not keep a previous
                    // comment's handler.
                    holder.tv_comments.setOnTouchListener(null);
                }
            }
            // userType is parsed as an integer here, so a non-numeric value throws
            // NumberFormatException during binding.
            holder.avatarImg.setPortrait(comment.userImg, Integer.valueOf(comment.userType));
            // The avatar listener is attached in every mode, but outside mode 0 the avatar is
            // hidden.
            holder.avatarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    goToHomepage(comment);
                }
            });
            holder.tv_nickname.setText(comment.userNickName + ":");
            int textColor = comment.isVip() ? mContext.getResources().getColor(R.color.text_vip) : mContext.getResources().getColor(R.color.text_normal);
            StringBuilder sb = new StringBuilder(comment.content);

            // Builds nickname, then separator, then content. With a tail icon the separator is two
            // spaces and the first is later covered by the level icon. For example, nickname "Ann"
            // and content "hi" give "Ann  hi" with the icon at index 3, or "Ann：hi" without the
            // icon.
            sb.insert(0, comment.userNickName + ((comment.hasTailIcon()) ? "  " : "："));
            String text = sb.toString();
            SpannableStringBuilder result = FaceParser.getExpressionString(new SpannableStringBuilder().append(text), 1);
            if (!TextUtils.isEmpty(comment.userNickName)) {
                // The colored span runs from 0 to the nickname length, 0 to 3 for "Ann", so the
                // separator stays uncolored.
                result.setSpan(new ForegroundColorSpan(textColor), 0, comment.userNickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (comment.hasTailIcon()) {
                    // The drawable is used without a null check, so hasTailIcon must only be true
                    // when getVipLevelDrawable returns one.
                    Drawable d = comment.getVipLevelDrawable(mContext);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    result.setSpan(new VerticalImageSpan(d), comment.userNickName.length(), comment.userNickName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // Reset on each bind because row views are recycled.
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            // The own-comment background applies only in mode 1. parseLong runs only when a user
            // is logged in, because of short-circuit evaluation, and throws on a non-numeric
            // userId.
            if (Global.getUser() != null && Long.parseLong(comment.userId) == Global.getUser().getUid() && from == 1) {
                holder.ll_txt.setBackgroundResource(R.drawable.bg_mobilelive_comment_me_item);
            } else {
                holder.ll_txt.setBackgroundResource(R.drawable.bg_mobilelive_comment_item);
            }

            // Types 1 and 5 show the nickname and icon spans only.
            if (1 == comment.commentType || 5 == comment.commentType) {
                holder.tv_comments.setTextColor(mContext.getResources().getColor(R.color.white_text));
                holder.tv_comments.setText(result);
            } else if (2 == comment.commentType || 4 == comment.commentType) {
                holder.tv_comments.setTextColor(mContext.getResources().getColor(R.color.white));

                // Only the first occurrence of starName in the plain text is colored blue.
                if (!TextUtils.isEmpty(comment.starName) && text.contains(comment.starName)) {
                    int sostart = TextUtils.isEmpty(comment.starName) ? 0
                            : text.indexOf(comment.starName);
                    int soend = sostart + (TextUtils.isEmpty(comment.starName) ? 0
                            : comment.starName.length());
                    result.setSpan(
                            new ForegroundColorSpan(SZApp
                                    .getAppContext().getResources().getColor(R.color.blue_0079ff)),
                            sostart, soend, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // The highlight text likewise colors only its first occurrence.
                if (!TextUtils.isEmpty(comment.highLightText) && text.contains(comment.highLightText)) {
                    int sostart = text.indexOf(comment.highLightText);
                    int soend = sostart + (TextUtils.isEmpty(comment.highLightText) ? 0 : comment.highLightText.length());
                    result.setSpan(new ForegroundColorSpan(SZApp
                                    .getAppContext().getResources().getColor(R.color.txt_color_edb727)),
                            sostart, soend, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                holder.tv_comments.setText(result);
            } else if (3 == comment.commentType) {
                // Type 3 replaces the background chosen above with a white one and uses dark text.
                holder.ll_txt.setBackgroundResource(R.drawable.live_ll_white);
                holder.tv_comments.setTextColor(mContext.getResources().getColor(R.color.black_text));

                //高亮用户名
                int start = text.indexOf("@" + comment.starName);
                // start points at the "@", so the span length adds one to cover it. If "@" plus
                // the star name is absent, nothing is colored.
                if (start != -1) result.setSpan
                        (
                                new ForegroundColorSpan(SZApp
                                        .getAppContext().getResources().getColor(R.color.name_6989b7)),
                                start, start + comment.starName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        );
                holder.tv_comments.setText(result);

            } else if (1005 == comment.commentType) {
                //系统消息
                holder.avatarImg.setVisibility(View.GONE);
                // The system row hides the avatar even in mode 0 and shows the content after a
                // fixed prefix, dropping the spans built above.
                holder.ll_txt.setBackgroundResource(R.drawable.bg_mobilelive_sys_info_item);
                holder.tv_comments.setTextColor(mContext.getResources().getColor(R.color.black_333333));
                holder.tv_comments.setText("系统消息:" + comment.content);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.ll_txt.getLayoutParams();
                // The margin is zeroed here because mode 0 restored it earlier in this same bind.
                if (lp.leftMargin != 0) {
                    lp.leftMargin = 0;
                    holder.ll_txt.setLayoutParams(lp);
                }
            } else if (1006 == comment.commentType) {
                holder.avatarImg.setVisibility(View.GONE);
                holder.ll_txt.setBackgroundResource(R.drawable.bg_mobilelive_sys_info_item);
                holder.tv_comments.setTextColor(mContext.getResources().getColor(R.color.black_333333));
                // Type 1006 shows nickname and content separated by a space, without spans.
                holder.tv_comments.setText(comment.userNickName + " " + comment.content);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.ll_txt.getLayoutParams();
                if (lp.leftMargin != 0) {
                    lp.leftMargin = 0;
                    holder.ll_txt.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * 增加一条评论，更新列表
     *
     * @param comment
     */
    public void add(VideoComments comment) {
        // The new comment goes at the last position, or one before the footer. For example, with
        // header and footer and 4 comments after adding, the count is 6, the insert goes at 4 and
        // the footer sits at 5.
        mCommentList.add(comment);
        if (mFooterView == null) {
            notifyItemInserted(getItemCount() - 1);
        } else {
            notifyItemInserted(getItemCount() - 2);
        }
        // The listener receives the comment count, not the adapter item count.
        notifyDataChanged();
    }

    /**
     * 清空评论
     */
    public void clear() {
        mCommentList.clear();
        notifyDataSetChanged();
        // Runs after the full refresh, so the listener sees 0.
        notifyDataChanged();
    }

    /**
     * 过滤评论信息
     */
    public void filterData(List<VideoComments> removeList) {
        // Only the backing list changes here; neither the RecyclerView nor the OnNotifyListener is
        // told, so the caller has to trigger a refresh.
        mCommentList.removeAll(removeList);
    }

    /**
     * 从列表头部或尾部查找第一个不为空且不为0的seqid
     *
     * @param disable true 从头部查找，false 从尾部查找
     */
    public String getMinId(boolean disable) {
        if (disable) {
            for (int i = 0; i < mCommentList.size(); i++) {
                VideoComments comment = mCommentList.get(i);
                if (comment != null && !TextUtils.isEmpty(comment.seqid)
                        && !comment.seqid.equals("0")) {
                    return comment.seqid;
                }
            }
        } else {
            for (int i = mCommentList.size() - 1; i >= 0; i--) {
                VideoComments comment = mCommentList.get(i);
                if (comment != null && !TextUtils.isEmpty(comment.seqid)
                        && !comment.seqid.equals("0")) {
                    return comment.seqid;
                }
            }
        }
        // Returned when the list is empty or no entry has a usable seqid.
        return null;
    }


    /**
     * 添加多条数据 位于指定位置
     */
    public void addAll(int location, List<VideoComments> newComments) {
        // location is a list index and must lie within 0 to size, or addAll throws
        // IndexOutOfBoundsException; with a header, one is added to get the adapter position.
        mCommentList.addAll(location, newComments);
        if (mHeaderView == null) {
            notifyItemRangeInserted(location, newComments.size());
        } else {
            notifyItemRangeInserted(location + 1, newComments.size());
        }
        notifyDataChanged();
    }

    /**
     * 添加多条数据 位于尾部
     */
    public void addAll(List<VideoComments> newComments) {
        mCommentList.addAll(newComments);
        if (mFooterView == null) {
            // With header and footer, adding 2 comments to 3 gives 7 items, so the range starts at
            // 7 - 2 - 1 = 4 and covers positions 4 and 5, just before the footer at 6.
            notifyItemRangeInserted(getItemCount() - newComments.size(), newComments.size());
        } else {
            notifyItemRangeInserted(getItemCount() - newComments.size() - 1, newComments.size());
        }
        notifyDataChanged();
    }

    public int getCommentsCount() {
        return mCommentList.size();
    }

    private OnNotifyListener onNotifyListener;

    public void setOnNotifyListener(OnNotifyListener onNotifyListener) {
        this.onNotifyListener = onNotifyListener;
    }

    /**
     * Called after add, clear and both addAll methods; the reported count excludes header and
     * footer.
     */
    public void notifyDataChanged() {
        if (onNotifyListener != null) {
            onNotifyListener.onNotify(mCommentList.size());
        }
    }


    /**
     * Stores the visible range and reruns the alpha pass at once, so calling this on each scroll
     * keeps the fades in step.
     */
    public void setFirstVisibleItem(int firstVisibleItem, int visibleItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        showAlphaAnim();

    }

    /**
     * Affects only later alpha passes; it does not reapply alpha by itself.
     */
    public void setScrollFling(boolean flag) {
        scrollFling = flag;
    }


    /**
     * Cancels a running fade-in first so the two animators never drive the same view at once.
     */
    private void showAlpha(View view) {
        if (view == null) return;
        ObjectAnimator hideAnimator = hideAnims.get(view);
        if ((hideAnimator != null && hideAnimator.isRunning())) hideAnimator.cancel();
        ObjectAnimator showAnimator = showAnims.get(view);
        // During a fling the alpha is set directly and any running fade is stopped.
        if (scrollFling) {
            if ((showAnimator != null && showAnimator.isRunning()))
                showAnimator.cancel();
            view.setAlpha(HEAD_ALPHA);
        } else {
            // Rounding to one decimal treats small drift as already faded: 0.41 rounds to 0.4 and
            // starts nothing.
            if (Math.round(view.getAlpha() * 10) / 10f != HEAD_ALPHA) {
                if (showAnimator == null) {
                    // The animator always starts from 1, so a partly faded row jumps to full
                    // opacity before fading.
                    showAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, HEAD_ALPHA);
                    showAnims.put(view, showAnimator);
                } else if (showAnimator.isRunning()) {
                    // A fade that is already running is left to finish rather than restarted.
                    return;
                }
                showAnimator.setDuration(ANIMATION_DURATION);
                showAnimator.start();
            }

        }
    }

    private void hideAlpha(View view) {
        if (view == null) return;
        ObjectAnimator showAnimator = showAnims.get(view);
        if ((showAnimator != null && showAnimator.isRunning())) showAnimator.cancel();
        ObjectAnimator hideAnimator = hideAnims.get(view);
        if (scrollFling) {
            if ((hideAnimator != null && hideAnimator.isRunning()))
                hideAnimator.cancel();
            view.setAlpha(1f);
        } else {
            // Same rounding as showAlpha: 0.96 rounds to 1.0 and counts as already opaque.
            if (Math.round(view.getAlpha() * 10) / 10f != 1f) {
                if (hideAnimator == null) {
                    // Always starts from HEAD_ALPHA, so a row at any other alpha jumps there
                    // first.
                    hideAnimator = ObjectAnimator.ofFloat(view, "alpha", HEAD_ALPHA, 1f);
                    hideAnims.put(view, hideAnimator);
                } else if (hideAnimator.isRunning()) {
                    return;
                }
                hideAnimator.setDuration(ANIMATION_DURATION);
                hideAnimator.start();
            }
        }
    }

    public interface OnNotifyListener {
        void onNotify(int cnt);
    }

    /**
     * For each created holder, the row at firstVisibleItem - 1 fades out and rows up to
     * firstVisibleItem + visibleItemCount - 2 fade back in. Later rows have their animators
     * cancelled and alpha set to 1 at once. For example, with first 5 and count 4, position 4
     * fades, 0 to 3 and 5 to 7 fade in, and 8 onward snap to 1.
     */
    public void showAlphaAnim() {
        for (MyHolder helper : helpers) {
            if (helper.getPosition() == firstVisibleItem - 1) {
                showAlpha(helper.itemView);
            } else if (helper.getPosition() <= firstVisibleItem + visibleItemCount - 2) {
                hideAlpha(helper.itemView);
            } else {
                ObjectAnimator showAnimator = showAnims.get(helper.itemView);
                if ((showAnimator != null && showAnimator.isRunning()))
                    showAnimator.cancel();
                ObjectAnimator hideAnimator = hideAnims.get(helper.itemView);
                if ((hideAnimator != null && hideAnimator.isRunning()))
                    hideAnimator.cancel();
                helper.itemView.setAlpha(1f);
            }
        }
    }


    /**
     * 添加HeaderItem,外部调用此方法即可
     *
     * @param headerView
     */
    public void addHeaderView(View headerView) {
        // The header takes position 0 and shifts every comment by one, which binding and
        // addAll(location) account for.
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * 添加footerItem,外部调用此方法就可以
     *
     * @param footerView
     */
    public void addFooterView(View footerView) {
        mFooterView = footerView;
        // mFooterView is already set, so getItemCount includes the footer and the insert lands on
        // the last position.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 点击昵称或头像，根据类型进入到各自的主页
     * @param comment
     */
    public void goToHomepage(VideoComments comment) {
        // Mode 1 ignores the user's own comment and opens the control window; userId and userType
        // must be numeric strings or parsing throws.
        if (from == 1) {
            if (Global.getUser() != null && Long.parseLong(comment.userId) == Global.getUser().getUid())
                return;
            window.showControlWindow(1, Long.parseLong(comment.userId), Integer
                    .parseInt(comment.userType));
        } else {
            // Other modes pick a destination from the userType string. "4" passes userId as a
            // String extra, while the last branch passes it as a long.
            if ("1".equals(comment.userType)) {
                StarHomeAct.openStarHomeAct(mContext, Long.valueOf(comment.userId));
            } else if ("4".equals(comment.userType)) {
                Intent intent = new Intent(mContext, CStarHomeActivity.class);
                intent.putExtra("starIdLong", comment.userId);
                mContext.startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("userId", Long.valueOf(comment.userId));
                PublicFmActivity.openFragment(mContext, UserHomeFm.class, bundle);
            }
        }
    }

}
