/*
 * Implements a comment input bar: an EditText with buttons for a face panel, the keyboard, a gift
 * and sending, plus a danmu toggle. Construction reads the XML attributes, inflates and binds the
 * layout, and places a hidden FacePanelView inside mContainer. It then asks the server whether
 * speech is banned, and only a not-banned reply or an error attaches the button, focus and text
 * listeners. The text watcher rebuilds face spans, swaps the gift and send buttons, enables send
 * for non-blank text, cuts text to maxLength and then registers the caller's watcher. The face
 * panel and the soft keyboard are kept apart: opening one hides the other and swaps btnFace with
 * btnKey, and touches outside rootView close both.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.IsSpeechBanned;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.user.request.UserApi;
import com.quavelio.starspace.utils.FaceParser;
import com.quavelio.starspace.utils.FaceUtil;
import com.quavelio.starspace.utils.SystemUtils;

import okhttp3.Call;

/**
 * Serves as the click listener for danmu_toggle, btnFace and btnKey, and as the FaceListener of
 * the panel it creates, so face picks go straight into et_comment.
 */
public class EmojiColumn extends LinearLayout implements View.OnClickListener, FacePanelView.FaceListener {

    @Bind(R.id.divider_up)
    View divider_up;
    @Bind(R.id.ll_whole)
    LinearLayout ll_whole;
    @Bind(R.id.divider_bottom)
    View divider_bottom;
    @Bind(R.id.ll_input)
    LinearLayout ll_input;
    @Bind(R.id.et_comment)
    EditText et_comment;
    @Bind(R.id.btnFace)
    TextView btnFace;
    @Bind(R.id.btnKey)
    TextView btnKey;
    @Bind(R.id.btnGift)
    ImageView btnGift;
    @Bind(R.id.btnSend)
    TextView btnSend;
    @Bind(R.id.mContainer)
    FrameLayout mContainer;
    @Bind(R.id.danmu_toggle)
    ImageView danmu_toggle;
    /**
     * Created in init and held as the only child of mContainer, so it is shown and hidden together
     * with mContainer.
     */
    private FacePanelView facePanelView;
    /**
     * Caller's watcher; it is never added directly, only re-registered at the end of the internal
     * watcher's afterTextChanged.
     */
    private TextWatcher tWatcher;
    private OnEmojiHideListener hideListner;
    /**
     * Read from XML attribute index 0 with a default of true. init uses it to start with either
     * the gift or the send button, and the text watcher uses it to decide whether the two swap
     * while typing.
     */
    private boolean giftNeedShow;
    private String attrHint;
    private Drawable attrInputBg;
    @Bind(R.id.rootView)
    View rootView;
    /**
     * Danmu mode flag flipped by danmu_toggle; when true, input is capped at 20 characters, and
     * when false at 50.
     */
    boolean isChecked = false;
    private OnPopKeyboardListener onPopKeyboardListener;
    private OnMaxLengthListener onMaxLengthListener;
    /**
     * Last text the watcher processed; seeing identical text makes the watcher return early, so
     * its own setText calls do not run the same work twice.
     */
    String temp;
    /**
     * Cap enforced by maxlenthLimit and passed to FaceUtil.insertFace; 150 applies until
     * onCheckedChanged or setMaxLenth changes it.
     */
    private int maxLength = 150;

    /**
     * Called from maxlenthLimit with the cap, after text longer than the cap has been cut.
     */
    public interface OnMaxLengthListener {
        void onMaxLength(int maxLength);
    }

    public void setOnMaxLengthListener(OnMaxLengthListener onMaxLengthListener) {
        this.onMaxLengthListener = onMaxLengthListener;
    }

    public interface OnPopKeyboardListener {
        void onPopKeyboard();
    }

    /**
     * Reused by dispatchTouchEvent to hold rootView's bounds, so each touch event does not
     * allocate a new Rect.
     */
    private Rect rect = new Rect();

    /**
     * With no attributes, giftNeedShow keeps its field default of false, so init shows the send
     * button rather than the gift button.
     */
    public EmojiColumn(Context context) {
        super(context);
        init(context);
    }

    public EmojiColumn(Context context,AttributeSet attrs) {
        super(context, attrs);
        // parseAttr must run before init, because init reads giftNeedShow, attrHint and
        // attrInputBg.
        parseAttr(context, attrs);
        init(context);
    }

    public EmojiColumn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttr(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Views must be bound before showFace and the button choice touch them.
        inflate(context, R.layout.template_emoji_edit, this);
        ButterKnife.bind(this);
        showFace();
        if (giftNeedShow) {
            showGift();
        } else {
            showSend();
        }
        rootView = findViewById(R.id.rootView);

        facePanelView = new FacePanelView(context);
        // Clearing first leaves the face panel as mContainer's sole child.
        mContainer.removeAllViews();
        mContainer.addView(facePanelView);
        mContainer.setVisibility(GONE);
        // Listeners for btnFace, btnKey, focus and text are added only from this request's
        // callbacks. Until it answers, and for good if speech is banned, those buttons have no
        // handlers from this class.
        preCheckPermission();

        facePanelView.setListener(this);
        // Clears the layout's background so that only the attribute drawable, if one was given, is
        // applied next.
        ll_input.setBackgroundResource(0);
        if (!TextUtils.isEmpty(attrHint)) {
            et_comment.setHint(attrHint);
        }
        if (attrInputBg != null) {
            ll_input.setBackgroundDrawable(attrInputBg);
        }
        danmu_toggle.setOnClickListener(this);
    }

    /**
     * 在 position 处插入 input，表情解析后的长度不超过 max 时才更新内容
     * @param editText
     * @param input
     * @param position
     * @param max
     */
    private void limit(EditText editText,String input,int position,int max){

        // Example: text "ab" with position 1 and input "x" gives "axb". If the parsed spannable is
        // longer than max, nothing changes. position must lie between 0 and the current text
        // length, or substring throws.
        String originStr = editText.getText().toString();

        String leftStr = originStr.substring(0,position);
        String rightStr = originStr.substring(position);

        //组合string
        String composeStr = leftStr + input + rightStr;
        SpannableStringBuilder ss = FaceParser.getExpressionString(composeStr, 1);

        if(ss.length() <= max){
            editText.setText(ss);
            int maxTemp = ss.length();
            // The cursor goes back to position, not past the inserted input, clamped to the new
            // text length.
            editText.setSelection(Math.min(position,editText.getText().toString().length()));
        }
    }

    //增加对于粘贴长文本的处理
    private void maxlenthLimit(){
        // Example with maxLength 20 and 25 characters pasted: characters 20 to 24 are deleted, the
        // text is set again, the cursor moves to 20 and onMaxLengthListener receives 20.
        Editable editable = et_comment.getText();
        if(editable.length() > maxLength)
        {
            //截取到限制长度
            editable.delete(maxLength, editable.toString().length());
            // setText fires the text watchers again; the shortened text is within the cap, so that
            // pass cuts nothing more.
            et_comment.setText(editable);
            et_comment.setSelection(maxLength);

            if(onMaxLengthListener != null){
                onMaxLengthListener.onMaxLength(maxLength);
            }
        }
    }

    private void parseAttr(Context context, AttributeSet attrs) {
        // Indices 0, 1 and 2 of the EmojiColumn styleable array hold the gift flag, the hint and
        // the input background. A missing hint or drawable leaves its field null, and init then
        // keeps the layout's own.
        TypedArray array = null;
        if (attrs != null)
            array = context.obtainStyledAttributes(attrs, R.styleable.EmojiColumn);
        if (array != null) {
            // With this default, a layout that declares other attributes but omits this one shows
            // the gift button.
            giftNeedShow = array.getBoolean(0, true);
            String hint = array.getString(1);
            if (!TextUtils.isEmpty(hint)) {
                attrHint = hint;
            }

            Drawable drawableBg = array.getDrawable(2);
            if(drawableBg != null){
                attrInputBg = drawableBg;
            }
        }
    }

    private void preCheckPermission() {
        UserApi.isSpeechBaned(new RespCallback<IsSpeechBanned>() {
            @Override
            public void onError(Call call, Exception e) {

                // On a network error, input is treated as allowed and gets the same listeners as
                // the not-banned case.
                et_comment.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        // Reacts only to et_comment's own focus events.
                        if(!v.equals(et_comment))
                            return;

                        if(hasFocus){
                            if(onPopKeyboardListener != null){
                                onPopKeyboardListener.onPopKeyboard();
                            }
                        }
                    }
                });
                setListeners();
            }

            @Override
            public void onSuccess(IsSpeechBanned isSpeechBanned) {
                // A confined value of 1 disables the field, makes it unfocusable and shows a
                // banned hint. setListeners is skipped in that case, so the face and keyboard
                // buttons get no click handler.
                if (isSpeechBanned.confined == 1) {
                    et_comment.setHint("已被禁言，稍后将自动恢复");
                    et_comment.setEnabled(false);
                    et_comment.setFocusable(false);
                } else {

                    // This replaces any listener a caller placed earlier through
                    // setOnFocusChangeListener, because both target et_comment.
                    et_comment.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                            if(!v.equals(et_comment))
                                return;

                            if(hasFocus){
                                if(onPopKeyboardListener != null){
                                    onPopKeyboardListener.onPopKeyboard();
                                }
                            }
                        }
                    });
                    setListeners();
                }
            }
        });
    }

    private void setListeners() {
        btnFace.setOnClickListener(this);
        btnKey.setOnClickListener(this);
        // When rootView loses focus, focusChange closes both the keyboard and the face panel.
        rootView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    focusChange();
                }
            }
        });
        et_comment.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable inputEditable) {

                // The setText calls below re-enter this watcher, and the match against temp ends
                // that second pass at once.
                if(!TextUtils.equals(inputEditable.toString(),temp)){
                    temp = inputEditable.toString();
                }else{
                    return;
                }

                // When the text holds a face token, the whole text is rebuilt as a spannable with
                // images. The cursor then moves to the end, even after an insertion in the middle.
                if(FaceParser.isContainEmoji(inputEditable)){
                    SpannableStringBuilder spannable = new SpannableStringBuilder(inputEditable);
                    SpannableStringBuilder ss = FaceParser.getExpressionString(spannable, 1);
                    et_comment.setText(ss);
                    et_comment.setSelection(et_comment.length());
                }
                // Without the gift option, the send button stays visible and only its enabled
                // state and look change; text that is blank after trimming disables it.
                if (!giftNeedShow) {
                    //空字符串不让点击
                    if (TextUtils.isEmpty(getEditStr().trim())) {
                        btnSend.setEnabled(false);
                        // Restores the colors set through setBtnSendTxtColor and setBtnSendBg for
                        // the disabled state; 0 means none was set.
                        if(resIdBtnSendTxtColor != 0){
                            btnSend.setTextColor(resIdBtnSendTxtColor);
                        }else{
                            btnSend.setTextColor(getContext().getResources().getColor(R.color.iTextColor5));
                        }

                        if(resIdBtnSendBg != 0){
                            btnSend.setBackgroundResource(resIdBtnSendBg);
                        }else{
                            btnSend.setBackgroundResource(0);
                        }

                    } else {
                        btnSend.setEnabled(true);
                        // The enabled state always uses round_yellow, whatever custom color was
                        // set.
                        btnSend.setTextColor(getContext().getResources().getColor(R.color.round_yellow));
                    }
                }
                else if (!TextUtils.isEmpty(inputEditable.toString())) {
                    // With the gift option, non-empty text swaps the gift button for send. Text
                    // made only of spaces shows send, but disabled.
                    showSend();
                    if (TextUtils.isEmpty(getEditStr().trim().toString())) {
                        btnSend.setEnabled(false);
                        btnSend.setTextColor(getContext().getResources().getColor(R.color.iTextColor5));
                    } else {
                        btnSend.setEnabled(true);
                        btnSend.setTextColor(getContext().getResources().getColor(R.color.round_yellow));
                    }

                } else {
                    btnSend.setTextColor(getContext().getResources().getColor(R.color.iTextColor5));
                    // For empty text, onSpecialShowListener, when set, takes the place of the
                    // switch back to the gift button.
                    if (onSpecialShowListener != null) {
                        onSpecialShowListener.SpecialShow();
                    } else {
                        showGift();
                    }

                }
                // The cut runs after the face rebuild, so the cap applies to the rebuilt text.
                maxlenthLimit();
                if (tWatcher != null) {
                    // Removing before adding keeps tWatcher registered at most once, however many
                    // edits reach this line.
                    et_comment.removeTextChangedListener(tWatcher);
                    et_comment.addTextChangedListener(tWatcher);
                }
            }

        });
    }

    /**
     * Face button visible and key button hidden: the state used whenever the face panel is not
     * open.
     */
    private void showFace() {
        btnKey.setVisibility(GONE);
        btnFace.setVisibility(VISIBLE);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        // Only stores the watcher. The internal watcher attaches it after a text change, so
        // nothing reaches it if setListeners never ran.
        tWatcher = watcher;
    }

    public void clearContent() {
        if (et_comment != null)
            et_comment.setText("");
    }

    public void clickOutPart() {
        focusChange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches outside rootView's layout bounds are consumed here: they close the keyboard and
        // panel and never reach the children.
        rect.set(rootView.getLeft(), rootView.getTop(), rootView.getRight(), rootView.getBottom());
        boolean consumed;
        if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
            focusChange();
            consumed = true;
        } else {
            consumed = super.dispatchTouchEvent(ev);
        }
        return consumed;
    }

    public void focusChange() {
        // Closes both input modes and notifies hideListner. Focus then moves to btnFace, so
        // et_comment loses it.
        SystemUtils.dismissKeyboard(getContext(), et_comment);
        mContainer.setVisibility(GONE);
        if (hideListner != null) {
            hideListner.onEmojiHide();
        }
        showFace();
        // btnFace must be focusable for requestFocus to take effect.
        btnFace.setFocusable(true);
        btnFace.requestFocus();
    }

    public void focusEdit() {
        // Does nothing if any of these views is null, as after the binder's unbind.
        if (null != btnFace && et_comment != null && mContainer != null && btnKey != null) {
            showFace();
            btnFace.setFocusable(true);
            btnFace.requestFocus();
            // The keyboard opens and the listener fires 400 ms later, while mContainer below is
            // hidden at once.
            et_comment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtils.showKeyboard(getContext(), et_comment);
                    if (onPopKeyboardListener != null) {
                        onPopKeyboardListener.onPopKeyboard();
                    }
                }

            }, 400);
            mContainer.setVisibility(GONE);
        }
    }

    /**
     * 以较短的延迟调出键盘
     */
    public void focusEditWithNoDelay() {
        // Runs the same steps as focusEdit, but with a 150 ms delay, the no-delay keyboard call,
        // and no null checks.
        showFace();
        btnFace.setFocusable(true);
        btnFace.requestFocus();
        et_comment.postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showKeyboardWithNoDelay(getContext(), et_comment);
                if (onPopKeyboardListener != null) {
                    onPopKeyboardListener.onPopKeyboard();
                }
            }

        }, 150);
        mContainer.setVisibility(GONE);
    }

    public boolean getDanmuState() {
        return isChecked;
    }

    public View getDividerup() {
        return divider_up != null ? divider_up : null;
    }

    public String getEditStr() {
        // Returns FaceUtil's string form of the text, or "" when et_comment is null; the text
        // watcher uses it to decide whether send is enabled.
        return et_comment != null ? FaceUtil.getString(et_comment.getText().toString()) : "";

    }

    public EditText getEditText() {
        return et_comment;
    }

    public boolean isContainerVisible() {
        return mContainer.getVisibility() == VISIBLE;
    }

    public boolean isFocus() {
        // Moves focus to btnFace as a side effect and returns whether the request was granted.
        return btnFace.requestFocus();
    }

    public void onCheckedChanged(boolean ischecked) {
        isChecked = ischecked;
        if (isChecked) {
            danmu_toggle.setImageResource(R.mipmap.open_comments);
            // Example: turning the mode on as a VIP, with freeDanmu reporting 3 of 10, fills the
            // free-danmu hint with "3" and "10". Any other case uses the plain danmu hint.
            if (Global.getUser().isVip() && freeDanmu != null && freeDanmu.getAvailableDanmuCount() > 0){
                    String hint = String.format(getResources().getString(R.string.comment_editor_free_danmu),
                                                                                "" + freeDanmu.getAvailableDanmuCount(),
                                                                                "" + freeDanmu.getFreeDanmuTotalCount());
                    et_comment.setHint(hint);
                } else {
                    et_comment.setHint(getResources().getString(R.string.comment_editor_empty_hint_danmu));
                }
            // The new cap takes effect at the next text change or face insertion; text already
            // longer is not cut now.
            setMaxLenth(20);
        } else {
            danmu_toggle.setImageResource(R.mipmap.close_comments);
            et_comment.setHint(getResources().getString(R.string.comment_editor_empty_hint));
            setMaxLenth(50);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.danmu_toggle:
                onCheckedChanged(!isChecked);
                break;
            // btnKey switches from the face panel to the keyboard.
            case R.id.btnKey:
                showFace();
                btnFace.setFocusable(true);
                btnFace.requestFocus();
                SystemUtils.showKeyboard(getContext(), et_comment);
                if (onPopKeyboardListener != null) {
                    onPopKeyboardListener.onPopKeyboard();
                }
                mContainer.setVisibility(GONE);
                break;
            case R.id.btnFace:
                // The keyboard is dismissed first, and the panel appears 300 ms later, when btnKey
                // also replaces btnFace.
                SystemUtils.dismissKeyboard(getContext(), et_comment);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContainer.setVisibility(VISIBLE);
                        if (onPopKeyboardListener != null) {
                            onPopKeyboardListener.onPopKeyboard();
                        }
                        showKey();
                    }
                }, 300);
                break;
        }
    }

    @Override
    public void onFaceDel() {
        if (et_comment != null) {
            FaceUtil.getInstance().delFace(et_comment);
        }
    }

    @Override
    public void onFaceSelected(int position) {
        if (et_comment != null) {
            // Passing maxLength lets FaceUtil apply the same cap to face insertion.
            FaceUtil.getInstance().insertFace(et_comment, position, maxLength);
        }
    }

    /**
     * Cleared by an accepted ACTION_UP and set again one second later by a posted Runnable.
     */
    private boolean b_can_click = true;

    //抬起事件1秒内只处理一次
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: an up event at 0 ms passes and starts the timer, another up at 500 ms returns
        // false without reaching super, and an up at 1100 ms passes again.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (b_can_click) {
                    b_can_click = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            b_can_click = true;
                        }
                    }, 1000);
                } else {
                    return false;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setBgColor(int drawableRes) {
        if (ll_whole != null)
            ll_whole.setBackgroundResource(drawableRes);
    }

    private int resIdBtnSendBg = 0;

    /**
     * Stores drawableRes so the text watcher can restore it when send is disabled.
     */
    public void setBtnSendBg(int drawableRes) {
        if (btnSend == null)
            return;
        resIdBtnSendBg = drawableRes;

        int bottom, top, left, right;
        // Vertical padding comes from t_gap_m and horizontal padding from t_padding_h.
        bottom = top = (int) getResources().getDimension(R.dimen.t_gap_m);
        left = right = (int) getResources().getDimension(R.dimen.t_padding_h);

        btnSend.setPadding(left, top, right, bottom);

        btnSend.setBackgroundResource(drawableRes);
    }

    public void setBtnSendEnable(boolean enable) {
        btnSend.setClickable(enable);
        btnSend.setEnabled(enable);
    }

    private int resIdBtnSendTxtColor = 0;

    public void setBtnSendTxtColor(int colorRes) {
        if (btnSend == null)
            return;
        // Stored so the watcher reapplies this color to a disabled send button; 0 means unset.
        resIdBtnSendTxtColor = colorRes;

        btnSend.setTextColor(colorRes);
    }

    public void setDanmu_toggleVisible(boolean isShow) {
        if (isShow)
            danmu_toggle.setVisibility(VISIBLE);
        else danmu_toggle.setVisibility(GONE);
    }

    public void setDividerClr(int drawableRes) {
        // Only divider_up is checked, and both dividers change together.
        if (divider_up != null) {
            divider_up.setBackgroundResource(drawableRes);
            divider_bottom.setBackgroundResource(drawableRes);
        }
    }

    public void setEditStr(CharSequence str) {
        if (et_comment != null)
            et_comment.setText(str);
    }

    public void setGiftClick(OnClickListener onclick) {
        btnGift.setOnClickListener(onclick);
    }

    public void setGiftNeedShow(boolean need) {
        // Affects later text changes only; the button init chose stays until the text changes.
        giftNeedShow = need;
    }

    public void setHideListner(OnEmojiHideListener listner) {
        this.hideListner = listner;
    }

    public void setHint(int hintRes) {
        et_comment.setHint(hintRes);
    }

    public void setHint(String hint) {
        et_comment.setHint(hint);
    }

    public void setHintColor(int colorRes) {
        if (et_comment != null) {
            et_comment.setHintTextColor(colorRes);
        }
    }

    /**
     * Optional; when null, the plain danmu hint is used.
     */
    private IFreeDanmu freeDanmu;

    /**
     * 设置免费弹幕接口
     * @param iFreeDanmu  IFreeDanmu实例
     */
    public void setIFreeDanmu(IFreeDanmu iFreeDanmu) {
        this.freeDanmu = iFreeDanmu;
    }

    public interface IFreeDanmu {
        int getAvailableDanmuCount();       //用户可用的免费弹幕条数
        int getFreeDanmuTotalCount();          //可用的免费弹幕总条数
    }

    public void setInputBg(int drawableRes) {
        if (ll_input != null)
            ll_input.setBackgroundResource(drawableRes);
    }

    public void setMaxLenth(int length) {
        // Applied at the next maxlenthLimit call or face insertion; existing text is not cut here.
        this.maxLength = length;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // Targets et_comment instead of this view. The speech-check callback later sets its own
        // listener on et_comment, replacing this one.
        et_comment.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setOnPopKeyboardListener(OnPopKeyboardListener onPopKeyboardListener) {
        this.onPopKeyboardListener = onPopKeyboardListener;
    }

    /**
     * Called by focusChange after the keyboard and the face panel are closed.
     */
    public interface OnEmojiHideListener {
        public void onEmojiHide();
    }

    private OnSpecialShowListener onSpecialShowListener;

    public void setOnSpecialShowListener(OnSpecialShowListener onSpecialShowListener) {
        this.onSpecialShowListener = onSpecialShowListener;
    }

    public interface OnSpecialShowListener {
        /**
         * When set, called instead of showGift once the text becomes empty with the gift option
         * on.
         */
        public void SpecialShow();
    }

    public void setSendClick(OnClickListener onClickListener) {
        btnSend.setOnClickListener(onClickListener);
    }

    public void setTextColor(int colorRes) {
        et_comment.setTextColor(colorRes);
    }

    public void showGift() {
        // showGift and showSend exclude each other: each one hides the other button.
        btnGift.setVisibility(VISIBLE);
        btnSend.setVisibility(GONE);
    }

    public void showKey() {
        btnFace.setVisibility(GONE);
        btnKey.setVisibility(VISIBLE);
    }

    public void showKeyboard() {
        // Same steps as a btnKey click: face button shown, keyboard opened at once, panel hidden.
        showFace();
        btnFace.setFocusable(true);
        btnFace.requestFocus();
        SystemUtils.showKeyboard(getContext(), et_comment);
        if (onPopKeyboardListener != null) {
            onPopKeyboardListener.onPopKeyboard();
        }
        mContainer.setVisibility(GONE);
    }

    public void showSend() {
        btnSend.setVisibility(VISIBLE);
        btnGift.setVisibility(GONE);
    }

    /**
     * 更新弹幕免费提示
     */
    public void updateFreeDanmuCount() {
        // Refreshes the hint only while danmu mode is on; otherwise the plain hint stays.
        if (isChecked) {
            if (Global.getUser().isVip() && freeDanmu != null && freeDanmu.getAvailableDanmuCount() > 0) {
                String hint = String.format(getResources().getString(R.string.comment_editor_free_danmu),
                                                                                        "" + freeDanmu.getAvailableDanmuCount(),
                                                                                        "" + freeDanmu.getFreeDanmuTotalCount());
                et_comment.setHint(hint);
            } else {
                et_comment.setHint(getResources().getString(R.string.comment_editor_empty_hint_danmu));
            }
        }
    }
}
