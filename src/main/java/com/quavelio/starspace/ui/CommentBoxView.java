/*
 * Renders a comment bar with a comment entry, a comment count, a like button and a share button,
 * and forwards taps on them to a CommentBoxListener. The show flags come from XML attributes; init
 * applies them once and each show setter applies them again. Construction also starts a speech-ban
 * request. The comment entry stays disabled and its row unclickable until the response arrives.
 * The callback then either keeps the entry locked with a banned hint, or enables it and attaches
 * this view as the row's click listener.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.IsSpeechBanned;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.user.request.UserApi;

import okhttp3.Call;

public class CommentBoxView extends LinearLayout implements View.OnClickListener {
    @Bind(R.id.comment_box_tv_comment)
    TextView tvComment;
    @Bind(R.id.comment_box_comment_ll)
    LinearLayout commentLayout;
    @Bind(R.id.comment_box_comments)
    TextView comments;
    @Bind(R.id.comment_box_tv_like)
    LikeView tvLike;
    @Bind(R.id.comment_box_btn_share)
    ImageButton btnShare;
    @Bind(R.id.comment_box_root)
    LinearLayout rootLayout;

    private boolean cCountIsShow = true;// 评论数是否显示
    private boolean likeIsShow = true;// 点赞按钮是否显示
    private boolean shareIsShow = true;// 分享按钮是否显示

    /**
     * Null until setListener is called. Taps are ignored while it is null.
     */
    private CommentBoxListener listener;

    public CommentBoxView(Context context) {
        super(context);
        init(context);
    }

    public CommentBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init applies the show flags right away.
        parseAttr(context, attrs);
        init(context);
    }

    public CommentBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttr(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View v = View.inflate(context, R.layout.comment_box_layout, this);
        // v is this view itself, because inflating with a root returns the root. This call
        // therefore binds this view's own fields.
        ButterKnife.bind(v);
        initShowOrHide();

        // Only the count, like and share views get listeners here. The comment row gets its
        // listener later, from the ban check.
        setListeners();

        tvComment.setEnabled(false); //是否被禁言的网络请求过程中，隐藏点击效果。
        // One request is issued for each constructed view.
        UserApi.isSpeechBaned(new RespCallback<IsSpeechBanned>() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure the user is not treated as banned, so commenting is enabled.
                tvComment.setEnabled(true);
                commentLayout.setOnClickListener(CommentBoxView.this);
            }

            @Override
            public void onSuccess(IsSpeechBanned resp) {
                // A confined value of 1 means banned. Any other value enables commenting and
                // restores the normal hint.
                if (resp.confined == 1) {
                    tvComment.setHint("已被禁言，稍后将自动恢复");
                    tvComment.setEnabled(false);
                    commentLayout.setOnClickListener(null);
                } else {
                    tvComment.setEnabled(true);
                    tvComment.setHint(R.string.comment_hint_hint);
                    commentLayout.setOnClickListener(CommentBoxView.this);
                }
            }
        });
    }

    /**
     * 根据设置显示或隐藏评论数、点赞和分享按钮
     */
    private void initShowOrHide() {
        if (cCountIsShow) {
            comments.setVisibility(VISIBLE);
        } else {
            comments.setVisibility(GONE);
        }
        if (likeIsShow) {
            tvLike.setVisibility(VISIBLE);
        } else {
            tvLike.setVisibility(GONE);
        }
        if (shareIsShow) {
            btnShare.setVisibility(VISIBLE);
        } else {
            btnShare.setVisibility(GONE);
        }
    }


    private void parseAttr(Context context, AttributeSet attrs) {
        // Without attrs there is nothing to parse, and the three flags keep their true defaults.
        TypedArray t = attrs == null ? null : context.obtainStyledAttributes(attrs, R.styleable.CommentBoxView);
        if (t != null) {
            // Indexes 0 to 2 are positions in the CommentBoxView styleable array, so they depend
            // on the order in which its attributes are declared.
            cCountIsShow = t.getBoolean(0, cCountIsShow);
            likeIsShow = t.getBoolean(1, likeIsShow);
            shareIsShow = t.getBoolean(2, shareIsShow);
            // The values are copied into the fields before the TypedArray is recycled.
            t.recycle();
        }
    }

    private void setListeners() {
        comments.setOnClickListener(this);
        tvLike.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.comment_box_comments:
                    listener.onCommentCountClick();
                    break;
                case R.id.comment_box_tv_like:
                    listener.onLikeClick((LikeView) v);
                    break;
                case R.id.comment_box_btn_share:
                    listener.onShareClick();
                    break;
                // Reached only after the ban check has attached this listener to the row.
                case R.id.comment_box_comment_ll:
                    listener.onCommentBoxClick();
                    break;
            }
        }
    }

    /**
     * initShowOrHide re-applies all three flags, and the other two keep their current values.
     */
    public void setCCountShow(boolean show) {
        cCountIsShow = show;
        initShowOrHide();
    }

    public void setComments(int comments) {
        // A count of zero shows no number at all rather than "0".
        if (comments == 0) this.comments.setText("");
        else  this.comments.setText(comments + "");

    }

    public void setLikeShow(boolean show) {
        likeIsShow = show;
        initShowOrHide();
    }

    public void setLikes(int likes, int isLike) {
        // isLike is passed through unchanged. LikeView decides what its values mean.
        tvLike.setLike(likes, isLike);
    }

    public void setListener(CommentBoxListener l) {
        this.listener = l;
    }

    public void setShareShow(boolean show) {
        shareIsShow = show;
        initShowOrHide();
    }

    public interface CommentBoxListener {
        public void onCommentCountClick();

        public void onLikeClick(LikeView v);

        public void onShareClick();

        public void onCommentBoxClick();
    }
}
