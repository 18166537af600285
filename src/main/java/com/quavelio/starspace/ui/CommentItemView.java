/*
 * Displays one comment in a list: avatar, nickname with user plate, the comment text with an
 * optional coloured reply prefix, a time, and a tag shown above the avatar. init inflates the
 * layout and caches the child views, and every setter then writes to them. setData is the usual
 * entry point and calls the avatar, name, content, time and tag setters in turn. Taps on the
 * avatar and on the name both go to the same listener callback.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.ui.user.UserPlateView;
import com.quavelio.starspace.utils.FormatUtil;

/**
 * 评论列表子View
 *
 */
public class CommentItemView extends FrameLayout implements View.OnClickListener {
    private UserLogo avatarImg;
    private UserNameView nameTxt;
    private UserPlateView mUserPlateView;
    private EmojiTextView contentTxt;
    private TextView timeTxt;
    private View starTag;

    /**
     * Null until setCommentItemListener is called. Taps are dropped while it is null.
     */
    private CommentItemListener listener;

    public CommentItemView(Context context) {
        super(context);
        init(null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attaches the layout's views as children, so the findViewById calls below search them.
        inflate(getContext(), R.layout.view_comment_item, this);
        avatarImg = (UserLogo) findViewById(R.id.avatar);
        nameTxt = (UserNameView) findViewById(R.id.txt_name);
        mUserPlateView = (UserPlateView) findViewById(R.id.user_plate);

        contentTxt = (EmojiTextView) findViewById(R.id.txt_content);
        timeTxt = (TextView) findViewById(R.id.txt_time);
        starTag = findViewById(R.id.img_star_tag);

        avatarImg.setOnClickListener(this);
        nameTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_name:
            // Name and avatar share one case, so both report onAvatarClick.
            case R.id.avatar:
                if (listener != null) {
                    listener.onAvatarClick();
                }
                break;
        }
    }

    /**
     * 设置头像
     *
     * @param logo
     */
    public void setAvatar(String logo, int gender) {
        avatarImg.setPortrait(logo, gender);
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setCommentItemListener(CommentItemListener listener) {
        this.listener = listener;
    }

    /**
     * 设置内容
     */
    public void setContent(String content, String replyName, int identity) {
        // A null or empty replyName shows the plain text. Otherwise the text is preceded by the
        // reply string formatted with that name.
        if (TextUtils.isEmpty(replyName)) {
            contentTxt.setEText(content);
        } else {
            String tmp = String
                    .format(getContext().getResources().getString(R.string.txt_comment_reply), replyName);
            SpannableStringBuilder style = new SpannableStringBuilder(tmp);
            int color = 0;
            // Identity 3 gets the focus colour. Every other value, including 0, gets the secondary
            // text colour.
            switch (identity) {
                case 3:
                    color = getContext().getResources().getColor(R.color.widget_focus);
                    break;
                default:
                    color = getContext().getResources().getColor(R.color.iTextColor2);
                    break;
            }
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // The coloured range starts at offset 3, so the formatted reply string must place
            // replyName there. Example: replyName "Ann" colours characters 3 to 6 of the prefix.
            style.setSpan(span, 3, +replyName.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentTxt.setEText(style, content);
        }
    }

    /**
     * The two setData overloads differ only in how the time is given. A long goes through
     * FormatUtil.formatTime and a String through formatDateTime.
     */
    public void setData(String logo, int gender, int userType, String name, String content, long time,
                        String replyName, int identity, String userPlate) {
        setAvatar(logo, gender);
        setName(name, gender, userType, userPlate);
        setContent(content, replyName, identity);
        setTime(time);
        setStarTag(gender);
    }

    public void setData(String logo, int gender, int userType, String name, String content, String time,
                        String replyName, int identity, String userPlate) {
        setAvatar(logo, gender);
        setName(name, gender, userType, userPlate);
        setContent(content, replyName, identity);
        setTime(time);
        setStarTag(gender);
    }

    /**
     * 设置名称
     *
     * @param name
     */
    public void setName(String name, int gender, int userType, String userPlate1) {
        nameTxt.setNickname(name, gender, userType);
        mUserPlateView.setPlate(userPlate1);

    }

    /**
     * 设置头像上边的标记是否显示
     *
     * @param gender
     */
    public void setStarTag(int gender) {
        // Only gender 1 shows the tag. Any other value hides it and frees its space.
        starTag.setVisibility(gender == 1 ? VISIBLE : GONE);
    }

    /**
     * 设置时间
     *
     * @param time
     */
    public void setTime(long time) {
        timeTxt.setText(FormatUtil.formatTime(time));
    }

    public void setTime(String time) {
        timeTxt.setText(FormatUtil.formatDateTime(time));
    }

    public interface CommentItemListener {
        public void onAvatarClick();
    }
}
