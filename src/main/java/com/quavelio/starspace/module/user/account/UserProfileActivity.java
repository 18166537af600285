/*
 * Lets the signed-in user edit nickname, portrait, sex, birthday, region, signature, school and
 * career, then sends the edits to the server. onCreate binds the views and, when Global holds a
 * user, init fills every field from that user (or from third-party platform info) before initEvent
 * attaches watchers, filters and listeners. Any later edit sets isModified, which the back flow
 * reads to ask before discarding. A portrait goes through camera or album, then crop, then upload,
 * which sets newPortrait. onSave validates, builds a map with only the changed fields and hands it
 * to saveProfile, whose success writes everything back to the user, posts a sync event and returns
 * home.
 */
package com.quavelio.starspace.module.user.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.Glide;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.AreaSelectActivity;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.CropImgActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.bean.UploadImage;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.module.user.event.UserEvent;
import com.quavelio.starspace.module.user.request.UserApi;
import com.quavelio.starspace.ui.DatePopup;
import com.quavelio.starspace.ui.ProcessImageView;
import com.quavelio.starspace.ui.TimePicker;
import com.quavelio.starspace.utils.EditTextAutoEllipsizeOnFocusChangeLis;
import com.quavelio.starspace.utils.EditTextWithClearBtnHelper;
import com.quavelio.starspace.utils.EmojiWordLimitFilter;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.quavelio.starspace.utils.location.ProvinceUtil;
import com.quavelio.starspace.utils.text.OverLimitWordCount;
import com.quavelio.starspace.utils.text.WordCountLimitFilter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import utils.FileUtils;
import utils.StringUtils2;
import utils.AppUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.TwoButtonDialog;
import utils.ui.MenuItem;

public class UserProfileActivity extends BaseActivity implements TextWatcher, TimePicker.TimePickerListener, ActionSheetDialog.ItemClickListener {

    /**
     * isPerfectProfile compares the launching intent's action against this constant. The other
     * action is the modify mode.
     */
    private static final String ACTION_MODIFY_PROFILE = "com.quavelio.starspace.action.MODIFY_PROFILE";

    private static final String ACTION_PERFECT_PROFILE = "com.quavelio.starspace.action.PERFECT_PROFILE";

    @Bind(R.id.iv_banner)
    ImageView ivAd;
    @Bind(R.id.iv_portrait)
    ProcessImageView ivPortrait;

    @Bind(R.id.et_nickname)
    EditText etNickname;

    @Bind(R.id.group_sex)
    RadioGroup sexGroup;

    @Bind(R.id.et_birthday)
    TextView etBirthday;

    @Bind(R.id.et_region)
    TextView etRegion;

    @Bind(R.id.et_sign)
    EditText etSign;

    @Bind(R.id.et_school)
    EditText etSchool;

    @Bind(R.id.et_career)
    EditText etCareer;

    @Bind(R.id.btn_commit)
    Button btnSave;

    /**
     * The baseline user from Global. onSave compares against it to decide which fields to send,
     * and it is overwritten only in updateSuccess.
     */
    private User mUser;

    private String newName;
    /**
     * This starts as "" and is replaced in init, after an upload, or by setDefaultAvatar. onSave
     * sends userImg only when it differs from the user's stored portrait.
     */
    private String newPortrait = "";

    /**
     * 1 selects the man button and 2 the woman button. init maps any stored value other than 1 to
     * 2.
     */
    private int newSex = 0;

    private String newBirthday;

    private String newSign;

    private String newCareer;

    private String newSchool;

    /**
     * A numeric region id. It is 0 when the stored region can't be parsed, and the region picker
     * replaces it with the returned cityid.
     */
    private int newRegion = 0;

    /**
     * This is true from the upload's onBefore to its onAfter. onSave refuses to submit while it is
     * set.
     */
    private boolean isUploading = false;

    /**
     * Set by text edits, a sex change, a region result or a finished upload. Only confirmExit
     * reads it.
     */
    private boolean isModified = false;

    /**
     * Passed to the nickname WordCountLimitFilter. The minimum below is checked against
     * StringUtils2.getDisplayWidth, not String.length.
     */
    private final int NICKNAME_MAX_LEN = 20;

    private final int NICKNAME_MIN_LEN = 4;

    /**
     * The photo and album codes also serve as the menu ids in onPortraitClick, so onClicked and
     * onActivityResult switch on the same values.
     */
    public final int REQUEST_CODE_REGION = 100;
    public final int REQUEST_CODE_CROP = 202; // 裁剪
    public final int REQUEST_CODE_ALBUM = 200;// 相册
    public final int REQUEST_CODE_TAKE_PHOTOS = 201;// 拍照
    // 拍照临时文件
    private Uri mTempUri;

    /**
     * Created on the first birthday tap, reused after that, and dismissed and dropped in
     * onDestroy.
     */
    private DatePopup mDatePopup;

    /**
     * One callback is shared by all four word-count filters, so every over-limit field shows the
     * same toast.
     */
    OverLimitWordCount mOverLimitWordCount = new OverLimitWordCount() {
        @Override
        public void onHasOverLimitCount() {
            showToast(R.string.toast_str_len);
        }
    };


    /**
     * Despite its name, this returns true when every value is acceptable, and also for a null or
     * empty array. It returns false as soon as a non-empty value holds a code point in the
     * surrogate range. codePointAt merges a valid pair, so "a" followed by an emoji pair yields
     * 0x1F600 and passes, while "a" followed by a lone high surrogate yields that surrogate and
     * fails.
     */
    private boolean checkIsUnLawful(String[] values) {
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                if (!TextUtils.isEmpty(value)) {
                    for (int j = 0; j < value.length(); ) {
                        int codePoint = value.codePointAt(j);
                        if ((codePoint >= Character.MIN_SURROGATE && codePoint <= Character.MAX_SURROGATE)
                                || !(codePoint <= Character.MAX_CODE_POINT)) {
                            return false;
                        }
                        // This steps by charCount, so a surrogate pair is consumed as one code
                        // point rather than inspected half by half.
                        j += Character.charCount(codePoint);
                    }
                }
            }
            return true;
        }
        return true;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * In perfect mode the back key does nothing, so the user can't leave without saving. This
     * pairs with the title bar back button being hidden in init.
     */
    @Override
    public void onBackPressed() {
        if (!isPerfectProfile()) {
            confirmExit();
        }
    }

    /**
     * With no edits the screen closes at once. Otherwise a dialog asks: its cancel button discards
     * and finishes, and its save button runs onSave, which stays on screen if validation fails.
     */
    private void confirmExit() {
        if (!isModified) {
            finish();
        } else {
            showTwoBtnDialog(null,
                    getString(R.string.tip_not_yet_save_exit),
                    R.string.cancel,
                    R.string.save,
                    true,
                    new TwoButtonDialog.DialogClickListener() {
                        @Override
                        public void onClick(boolean cancel, View v) {
                            if (cancel) {
                                finish();
                            } else {
                                onSave();
                            }
                        }
                    });
        }
    }

    private void init() {

        if (isPerfectProfile()) {
            findViewById(R.id.btn_title_bar_left).setVisibility(View.GONE);
        }

        // A tap on the background hides the keyboard and moves focus to the parent, which takes
        // focus away from whichever field was being edited.
        findViewById(R.id.fl_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissKeyboard(UserProfileActivity.this, false);
                findViewById(R.id.fl_parent).requestFocus();
            }
        });

        // 根据登录方式，获取登录用户的昵称
        if (AccountManager.getInstance(this).getAccountType() == 2
                && TextUtils.isEmpty(mUser.getNickname())
                && isPerfectProfile()) {
            // This branch runs only for account type 2, an empty nickname and perfect mode. Only
            // third-party value 3 maps to a platform (QQ), so any other value leaves the nickname
            // and portrait unset.
            UMShareAPI mShareAPI = UMShareAPI.get(getApplicationContext());
            int thirdParty = AccountManager.getInstance(this).getThirdParty();
            SHARE_MEDIA platform = null;
            switch (thirdParty) {
                case 3:
                    platform = SHARE_MEDIA.QQ;
                    break;
            }
            if (platform != null) {
                // The platform info arrives asynchronously, after init has returned. It updates
                // only newName, the text field, newPortrait and the image, and does not touch
                // mUser.
                mShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        newName = data.get("screen_name");
                        etNickname.setText(newName);
                        newPortrait = data.get("profile_image_url");
                        if (TextUtils.isEmpty(newPortrait)) {
                            newPortrait = "http://img1.avatars.example/logo/ic_female.png";
                        }
                        ImageLoader.display(ivPortrait, newPortrait);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {

                    }
                });
            }
        } else {
            newName = mUser.getNickname();
            etNickname.setText(newName);
            newPortrait = mUser.getPortrait();
            if (TextUtils.isEmpty(newPortrait)) {
                newPortrait = "http://img1.avatars.example/logo/ic_female.png";
            }
            ImageLoader.display(ivPortrait, newPortrait);

        }
        // The stored portrait stays "" when it was empty, even though newPortrait now holds a
        // default image. For an empty portrait, onSave then sees "" differ from the default and
        // sends that default as userImg.
        mUser.setNickname(newName);
        mUser.setPortrait(TextUtils.isEmpty(mUser.getPortrait()) ? "" : newPortrait);

        // check is called before initEvent sets the group listener, so this preselection neither
        // marks the form modified nor swaps the avatar.
        newSex = mUser.sex;
        if (mUser.sex != 1) {
            newSex = 2;
        }
        sexGroup.check(newSex == 1 ? R.id.rb_man : R.id.rb_woman);

        newBirthday = mUser.birthday;
        etBirthday.setText(newBirthday);

        // A null or non-numeric stored region throws NumberFormatException, which falls back to 0.
        try {
            newRegion = Integer.parseInt(mUser.region);
        } catch (NumberFormatException e) {
            newRegion = 0;
        }
        // The field is left blank when the area name for the id matches the placeholder label,
        // instead of showing that label.
        if ("不限".endsWith(ProvinceUtil.getArea(newRegion))) {
            etRegion.setText("");
        } else {
            etRegion.setText(ProvinceUtil.getArea(newRegion));
        }

        newSign = mUser.signature;
        newCareer = mUser.career;
        newSchool = mUser.school;
        etSign.setText(newSign);
        etCareer.setText(newCareer);
        etSchool.setText(newSchool);

        // Each helper pairs an input with its clear button.
        new EditTextWithClearBtnHelper(etNickname, findViewById(R.id.btn_clear_nickname));
        new EditTextWithClearBtnHelper(etSign, findViewById(R.id.btn_clear_sign));
        new EditTextWithClearBtnHelper(etCareer, findViewById(R.id.btn_clear_career));
        new EditTextWithClearBtnHelper(etSchool, findViewById(R.id.btn_clear_school));
        // Watchers and filters are attached only after every setText above, so filling the form
        // does not set isModified. It also means the filters are not applied to the loaded values.
        initEvent();
    }

    private void initEvent() {
        // All six views share this activity as TextWatcher, and only afterTextChanged acts, so any
        // change to any field sets isModified.
        etNickname.addTextChangedListener(this);
        etBirthday.addTextChangedListener(this);
        etRegion.addTextChangedListener(this);
        etSign.addTextChangedListener(this);
        etCareer.addTextChangedListener(this);
        etSchool.addTextChangedListener(this);
        // Each field first limits its word count (20, 60, 40 and 30 in order) and then applies the
        // emoji filter.
        etNickname.setFilters(new InputFilter[]{
                new WordCountLimitFilter(NICKNAME_MAX_LEN, mOverLimitWordCount),
                new EmojiWordLimitFilter(),
        });
        etSign.setFilters(new InputFilter[]{
                new WordCountLimitFilter(60, mOverLimitWordCount),
                new EmojiWordLimitFilter(),
        });
        etCareer.setFilters(new InputFilter[]{
                new WordCountLimitFilter(40, mOverLimitWordCount),
                new EmojiWordLimitFilter(),
        });
        etSchool.setFilters(new InputFilter[]{
                new WordCountLimitFilter(30, mOverLimitWordCount),
                new EmojiWordLimitFilter(),
        });


        // Each focus listener is installed on the first layout pass. The listener then removes
        // itself so it runs once and does not reinstall on every relayout.
        etNickname.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                etNickname.setOnFocusChangeListener(new EditTextAutoEllipsizeOnFocusChangeLis(etNickname, findViewById(R.id.btn_clear_nickname)));
                etNickname.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        etSign.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                etSign.setOnFocusChangeListener(new EditTextAutoEllipsizeOnFocusChangeLis(etSign, findViewById(R.id.btn_clear_sign)));
                etSign.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        etCareer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                etCareer.setOnFocusChangeListener(new EditTextAutoEllipsizeOnFocusChangeLis(etCareer, findViewById(R.id.btn_clear_career)));
                etCareer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        etSchool.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                etSchool.setOnFocusChangeListener(new EditTextAutoEllipsizeOnFocusChangeLis(etSchool, findViewById(R.id.btn_clear_school)));
                etSchool.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Selecting man sets 1 and woman sets 2. Any change marks the form modified and refreshes
        // the avatar, which may switch the default image to match.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isModified = true;
                switch (checkedId) {
                    case R.id.rb_man:
                        newSex = 1;
                        break;
                    case R.id.rb_woman:
                        newSex = 2;
                        break;
                }
                setDefaultAvatar();
            }
        });
    }

    private boolean isPerfectProfile() {
        return ACTION_PERFECT_PROFILE.equals(getIntent().getAction());
    }

    /**
     * These two launchers differ only in the action they set, and that action is the only thing
     * that selects the mode.
     */
    public static void modifyProfile(Context context) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.setAction(ACTION_MODIFY_PROFILE);
        context.startActivity(intent);
    }

    public static void perfectProfile(Context context) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.setAction(ACTION_PERFECT_PROFILE);
        context.startActivity(intent);
    }

    /**
     * Views are bound before init touches them. With no global user, init is skipped and mUser
     * stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);

        mUser = Global.getUser();

        if (mUser != null) {
            init();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @OnClick(R.id.btn_title_bar_left)
    void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_commit)
    void onSave() {

        // The nickname is the one check that stops a save, and it measures display width, not
        // character count.
        newName = etNickname.getText().toString();
        if (StringUtils2.getDisplayWidth(newName) < NICKNAME_MIN_LEN) {
            showToast(R.string.tip_nickname_min_len);
            return;
        }

        // nickName and sex are always sent. Every other field is sent only when it differs from
        // mUser. TextUtils.equals treats two nulls as equal but null and "" as different, so a
        // null stored birthday with an empty field sends birthday as "".
        HashMap<String, String> params = new HashMap<>();
        params.put("nickName", newName);
        if (!mUser.getPortrait().equals(newPortrait)) {
            params.put("userImg", newPortrait);
        }

        int sex = mUser.sex;
        params.put("sex", String.valueOf(newSex));

        newBirthday = etBirthday.getText().toString().trim();
        if (!TextUtils.equals(mUser.birthday, newBirthday)) {
            params.put("birthday", newBirthday);
        }
        newSign = etSign.getText().toString().trim();
        if (!TextUtils.equals(mUser.signature, newSign)) {
            params.put("signature", newSign);
        }
        // The region is compared as text: a null stored region against id 0 compares null with
        // "0", so district is sent.
        String newRegionStr = String.valueOf(newRegion);
        if (!TextUtils.equals(mUser.region, newRegionStr)) {
            params.put("district", newRegionStr);
        }
        newCareer = etCareer.getText().toString().trim();
        if (!TextUtils.equals(mUser.career, newCareer)) {
            params.put("profession", newCareer);
        }
        newSchool = etSchool.getText().toString().trim();
        if (!TextUtils.equals(mUser.school, newSchool)) {
            params.put("school", newSchool);
        }

        // Checks run in this order: characters first, then a pending upload, and only then the
        // request. Each failure shows a toast and keeps the screen open.
        if (!checkIsUnLawful(new String[]{newName, newPortrait, newSign, newCareer, newSchool})) {
            showToast("内容中包含非法字符，请重新填写");
        } else if (isUploading) {
            showToast("正在上传头像,请等待上传完毕");
        } else {
            saveProfile(params);
        }
    }

    /**
     * While the request runs, a non-cancelable loading dialog is shown. A business code goes to
     * updateFail, a transport error gives a network toast, and success goes to updateSuccess.
     */
    private void saveProfile(HashMap<String, String> params) {
        UserApi.updateUser(params, new RespCallback() {
            @Override
            public void onBefore(Request request) {
                showLoading("保存中", false);
            }

            @Override
            public void onAfter() {
                endLoading();
            }

            @Override
            public void onError(Exception e) {
                showToast(R.string.tip_network_problem);
            }

            @Override
            public void onBusiness(int code) {
                updateFail(code);
            }

            @Override
            public void onSuccess(Object response) {
                updateSuccess();
            }
        });
    }

    /**
     * Runs a server check only when focus is lost, the text differs from newName and its display
     * width reaches the minimum. On success newName takes the text, so leaving the field again
     * unchanged does not check again. A business code leaves newName as it was and shows a toast.
     */
    @OnFocusChange(R.id.et_nickname)
    void onNicknameUnFocused(boolean focus) {
        final String name = etNickname.getText().toString();
        if (!focus && !newName.equals(name)) {
            int nameLen = StringUtils2.getDisplayWidth(name);
            if (nameLen >= NICKNAME_MIN_LEN) {
                UserApi.checkNickname(name, new RespCallback() {

                    @Override
                    public void onBusiness(int code) {
                        switch (code) {
                            case 1008:
                                showToast(R.string.tip_nickname_min_len);
                                break;
                            case 502:
                                showToast(R.string.tip_nickname_sensitive);
                                break;
                            case 1006:
                            case 1009:
                                showToast(R.string.tip_nickname_exist);
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        newName = name;
                    }
                });
            }
        }
    }

    /**
     * Each menu item's id is a request code, so onClicked can pass the choice straight on.
     */
    @OnClick(R.id.iv_portrait)
    void onPortraitClick() {
        AppUtils.dismissKeyboard(this);
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        MenuItem[] items = {
                new MenuItem(R.string.take_photo, REQUEST_CODE_TAKE_PHOTOS),
                new MenuItem(R.string.select_from_album, REQUEST_CODE_ALBUM),
        };
        dialog.itemClickListener = this;
        dialog.menuItems = items;
        dialog.show();
    }

    /**
     * Text in the form year-month-day with three non-empty parts presets the popup, so "1990-5-12"
     * gives setDefault("1990","5","12"). Any other non-empty shape leaves the popup as it was, and
     * empty text resets it.
     */
    @OnClick(R.id.et_birthday)
    void onDateClick() {
        AppUtils.dismissKeyboard(this);
        if (mDatePopup == null) {
            mDatePopup = new DatePopup(this);
            mDatePopup.setDatePickListener(this);
        }
        String date = etBirthday.getText().toString().trim();
        if (!TextUtils.isEmpty(date)) {
            String[] dateDetail = date.split("-");
            if (dateDetail != null && dateDetail.length == 3) {
                if (!TextUtils.isEmpty(dateDetail[0])
                        && !TextUtils.isEmpty(dateDetail[1])
                        && !TextUtils.isEmpty(dateDetail[2])) {
                    mDatePopup.setDefault(dateDetail[0], dateDetail[1], dateDetail[2]);
                }
            }
        } else {
            mDatePopup.resetDate();
        }
        mDatePopup.showAt(etBirthday);
    }

    @OnClick(R.id.et_region)
    void onRegionClick() {
        AppUtils.dismissKeyboard(this);
        startActivityForResult(new Intent(getApplicationContext(), AreaSelectActivity.class),
                REQUEST_CODE_REGION);
    }

    /**
     * Everything pending is copied into the shared user and stored in Global before navigating.
     * Both modes go home, post a sync event and close this screen.
     */
    private void updateSuccess() {
        mUser.nickname = newName;
        mUser.portrait = newPortrait;
        mUser.sex = newSex;
        mUser.birthday = newBirthday;
        mUser.signature = newSign;
        mUser.region = Integer.toString(newRegion);
        mUser.career = newCareer;
        mUser.school = newSchool;
        Global.setUser(mUser);
        HomeAct.jumpToHome(this);
        EventBus.getDefault().post(new UserEvent.UserSyncEvent(mUser));
        finish();
    }

    /**
     * These codes overlap with the nickname check in onNicknameUnFocused. Any unlisted code shows
     * a generic message.
     */
    private void updateFail(int code) {
        switch (code) {
            case 1006:
                showToast("昵称已经存在不能使用");
                break;
            case 502:
                showToast("包含敏感词");
                break;
            case 1008:
                showToast("昵称长度不对");
                break;
            case 1009:
                showToast("保留昵称");
                break;
            case 1010:
                showToast("签名长度超过100字");
                break;
            default:
                showToast("other error");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if(mDatePopup != null) {
            mDatePopup.dismiss();
            mDatePopup = null;
        }
        super.onDestroy();
    }

    // 生日日期
    @Override
    public void sure(String year, String month, String day) {
        // A future date is ignored and the popup stays open. A valid date is joined with "-" to
        // match the split in onDateClick, and setText fires the watcher, which marks the form
        // modified.
        if(!TimeUtils.isFuture(year, month, day)) {
            etBirthday.setText(year + "-" + month + "-" + day);
            if(mDatePopup != null) {
                mDatePopup.dismiss();
            }
        }
    }

    @Override
    public void cancel() {
        if(mDatePopup != null) {
            mDatePopup.dismiss();
        }
    }

    /**
     * Any non-OK result is dropped. A photo or album result opens the cropper, whose result is
     * decoded, shown and uploaded. The camera branch uses mTempUri because the photo goes to
     * EXTRA_OUTPUT, while the album branch uses the returned data URI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CROP:
                // decodeFile returns null for a path it can't read, and then neither display nor
                // upload happens.
                String portraitPath = data.getStringExtra("last_crop_img_path");
                Bitmap portraitBitmap = BitmapFactory.decodeFile(portraitPath);
                if(portraitBitmap != null) {
                    ivPortrait.setImageBitmap(portraitBitmap);
                    uploadPortrait(portraitBitmap);
                }
                break;
            case REQUEST_CODE_REGION:
                // The display text and the numeric id come back together from the picker and must
                // stay paired.
                isModified = true;
                etRegion.setText(data.getStringExtra("result"));
                newRegion = data.getIntExtra("cityid", 0);
                break;
            case REQUEST_CODE_TAKE_PHOTOS: // 拍照
                if (mTempUri != null) {
                    CropImgActivity.launch(UserProfileActivity.this, 2, mTempUri.toString(), 1, REQUEST_CODE_CROP, REQUEST_CODE_ALBUM);
                }
                break;
            case REQUEST_CODE_ALBUM:
                if (data != null) {
                    CropImgActivity.launch(UserProfileActivity.this, 2, data.getData().toString(), 1, REQUEST_CODE_CROP, REQUEST_CODE_ALBUM);
                }
                break;
        }
    }

    /**
     * The fraction sent to inProgress is scaled to a percent and truncated, so 0.456 becomes 45. A
     * value that doesn't exceed the last shown one is ignored, so the bar never moves backwards.
     * The first returned image's thumbUrl becomes the pending portrait.
     */
    private void uploadPortrait(Bitmap portraitBitmap) {
        UserApi.uploadPortrait(portraitBitmap, new RespCallback<List<UploadImage>>() {

            private int progress = 0;

            @Override
            public void onBefore(Request request) {
                isUploading = true;
                progress = 0;
            }

            @Override
            public void onAfter() {
                isUploading = false;
            }

            @Override
            public void inProgress(float maxValue) {
                int progressVal = (int) (maxValue * 100);
                if (progressVal > progress) {
                    ivPortrait.setProgress(progressVal);
                    progress = progressVal;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                showToast("上传失败,请重新上传");
            }

            @Override
            public void onSuccess(List<UploadImage> response) {
                newPortrait = response.get(0).thumbUrl;
                updatePortrait();
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case 1500:
                        showToast("上传的图片大小超过限制 ");
                        break;
                    default:
                        showToast("上传失败,请重新上传");
                        break;
                }
            }
        });
    }

    /**
     * Glide's clearDiskCache must not run on the main thread, which is why it gets its own thread
     * while clearMemory runs here. Finishing the upload counts as a modification.
     */
    private void updatePortrait() {
        // reset Glide's caches so the new portrait is not served from cache
        Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            public void run() {
                Glide glide = Glide.get(UserProfileActivity.this);
                glide.clearDiskCache();
            }
        }).start();
        ImageLoader.display(ivPortrait, newPortrait);
        isModified = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        isModified = true;
    }

    /**
     * The ids are the request codes given to the menu items in onPortraitClick. Any other id is
     * ignored.
     */
    @Override
    public void onClicked(int menuId, Object obj) {
        switch (menuId) {
            case REQUEST_CODE_TAKE_PHOTOS:
                openCamera();
                break;
            case REQUEST_CODE_ALBUM:
                openAlbums();
                break;
        }
    }

    /**
     * A timestamped file name gives each capture a new file. The URI is kept in a field because
     * the camera result carries no data for EXTRA_OUTPUT captures.
     */
    public void openCamera() {
        mTempUri = Uri
                .fromFile(new File(FileUtils.getDefaultStorageDir(), System.currentTimeMillis() + "_avatar.jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivityForResult throws when no activity handles the intent. That case, and any
        // other exception, shows the no-camera toast.
        try {
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTOS);
        } catch (Exception e) {
            showToast("您的设备不支持相机，无法使用");
        }
    }

    public void openAlbums() {
        Intent intent = new Intent(
                Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        } catch (Exception e) {
            showToast("您的设备不支持相册，无法使用");
        }
    }

    /**
     * A default image based on sex is substituted only when the user has no stored portrait.
     * Otherwise the current newPortrait, such as a fresh upload, is simply shown again.
     */
    private void setDefaultAvatar() {
        if (TextUtils.isEmpty(mUser.portrait)) {
            if (newSex == 1) {
                newPortrait = "http://img1.avatars.example/logo/ic_male.png";
            } else {
                newPortrait = "http://img1.avatars.example/logo/ic_female.png";
            }
        }
        ImageLoader.display(ivPortrait, newPortrait);
    }
}
