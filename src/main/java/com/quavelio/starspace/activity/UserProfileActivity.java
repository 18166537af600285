/*
 * Lets the user edit their own profile (portrait, nickname, sex, birthday, region, signature,
 * school, career) and send it to the server. onCreate reads the launch source and the cached user;
 * init copies the user's values into the views and the new* fields, then initEvent attaches
 * watchers, filters and listeners that mark the form modified. onSave compares the edited values
 * with the cached user and passes the nickname plus every changed field to saveProfile. On success
 * the cached user is updated, and after registration the flow follows the chosen stars, reloads
 * them and opens the main screen. A new portrait goes action sheet, camera or album, crop, then
 * upload, all before saving.
 */
package com.quavelio.starspace.activity;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Star;
import com.quavelio.starspace.bean.UploadImage;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarDao;
import com.quavelio.starspace.event.UserEvent;
import com.quavelio.starspace.fragment.star.StarCardFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.UserApi;
import com.quavelio.starspace.ui.DatePopup;
import com.quavelio.starspace.ui.ProcessImageView;
import com.quavelio.starspace.ui.TimePicker;
import com.quavelio.starspace.utils.EditTextAutoEllipsizeOnFocusChangeLis;
import com.quavelio.starspace.utils.EditTextWithClearBtnHelper;
import com.quavelio.starspace.utils.EmojiWordLimitFilter;
import com.quavelio.starspace.utils.JPushUtil;
import com.quavelio.starspace.utils.OverLimitWordCount;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.WordCountLimitFilter;
import com.quavelio.starspace.utils.location.ProvinceUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import utils.KeyboardUtil;
import utils.TextLengthUtil;
import utils.StorageUtil;
import utils.ui.ActionSheetDialog;
import utils.ui.ActionSheetItem;
import utils.ui.ClickCallback;
import utils.ui.ConfirmListener;

/**
 * 用户修改自己的资料
 */
public class UserProfileActivity extends BaseActivity implements TextWatcher, TimePicker.TimePickerListener, ClickCallback {
    /**
     * Values of the "SRC" intent extra; 1 hides back navigation and leads into following stars
     * after saving, 2 posts a sync event and closes.
     */
    public final static int SRC_PROFILE_COMPLETE = 1; //注册后的完善资料

    public final static int SRC_PROFILE_UPDATE = 2;   //用户修改资料

    @Bind(R.id.iv_ad)
    ImageView ivAd;

    @Bind(R.id.iv_portrait)
    ProcessImageView ivPortrait;    //头像

    @Bind(R.id.et_nickname)
    EditText etNickname;           //昵称

    @Bind(R.id.rg_sex)
    RadioGroup sexGroup;            //性别

    @Bind(R.id.et_birthday)
    TextView etBirthday;       //生日

    @Bind(R.id.et_region)
    TextView etRegion;             //地址

    @Bind(R.id.et_sign)
    EditText etSign;               //签名

    @Bind(R.id.et_school)
    EditText etSchool;            //学校

    @Bind(R.id.et_career)
    EditText etCareer;            //职业

    @Bind(R.id.btn_save)
    Button btnSave;                //保存按钮

    /**
     * Cached user from Global; onSave compares against it, and saveProfile overwrites its fields
     * only after the server accepts the update.
     */
    User mUser;

    int operation = SRC_PROFILE_COMPLETE;   //操作来源  1为注册后的资料完善，2为个人中心的用户资料修改进入

    //用户修改过的信息
    String newPortrait = "";

    String newName;

    /**
     * The radio listener sets 1 for male and 2 for female; until the radio changes it holds the
     * user's stored value.
     */
    int newSex = 0;

    String newBirthday;

    /**
     * Numeric region id, parsed from the user's region or taken from the area picker's "cityid"
     * result; 0 when parsing fails.
     */
    int newRegion = 0;

    String newSign;

    String newSchool;

    String newCareer;

    private DatePopup mDatePopup;

    /**
     * True while a portrait upload is in flight; onSave refuses to save meanwhile.
     */
    boolean isUploading = false;   //是否上传中

    /**
     * Set by text changes in watched fields, a sex change, a region result or a new portrait;
     * confirmExit asks before leaving only when it is true.
     */
    boolean isModified = false;    //是否做过修改

    /**
     * The maximum goes to WordCountLimitFilter, while the minimum is checked with
     * TextLengthUtil.getLength on save and before the nickname check.
     */
    private final int NICKNAME_MAX_LEN = 20;

    private final int NICKNAME_MIN_LEN = 4;

    public final int REQUEST_CODE_REGION = 100;

    public final int REQUEST_CODE_CROP = 202;

    /**
     * The album and camera codes also serve as the action sheet item ids that come back through
     * onClicked.
     */
    public final int REQUEST_CODE_ALBUM = 200;

    public final int REQUEST_CODE_TAKE_PHOTOS = 201;

    /**
     * File the camera writes its photo into; set by openCamera and read when the camera result
     * arrives.
     */
    private Uri mTempUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_my_profile_layout);
        ButterKnife.bind(this);
        // A missing extra falls back to the after-registration mode.
        operation = getIntent().getIntExtra("SRC", SRC_PROFILE_COMPLETE);
        mUser = Global.getUser();
        init();
    }

    /**
     * Views are filled before initEvent adds watchers and the radio listener, so these initial
     * setText and check calls leave isModified false.
     */
    private void init() {
        if (operation == SRC_PROFILE_COMPLETE) {
            // After registration there is no back button, so the user must save to move on.
            findViewById(R.id.ll_back).setVisibility(View.GONE);
        }

        //点击 空白区域隐藏软键盘 失去焦点
        findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving focus onto the container takes it off any focused field, which closes
                // editing before the keyboard stays hidden.
                KeyboardUtil.hideKeyboard(UserProfileActivity.this, false);
                findViewById(R.id.ll_container).requestFocus();
            }
        });

        newPortrait = mUser.getPortrait();
        // An empty portrait gets the female default; setDefaultAvatar below switches it to the
        // male one when the stored sex is 1.
        if (TextUtils.isEmpty(newPortrait)) {
            newPortrait = "http://img.avatars.example/logo/ic_female.png";
        }

        newName = mUser.getNickname();
        etNickname.setText(newName);

        newSex = mUser.sex;

        // Any sex other than 1, including 0, checks the female button, while newSex keeps the
        // stored value; so with sex 0, saving without touching the radio sends no sex.
        sexGroup.check(newSex == 1 ? R.id.rb_male : R.id.rb_female);

        setDefaultAvatar(); //设置默认头像

        newBirthday = mUser.birthday;

        etBirthday.setText(newBirthday);

        // The region is stored as a string; text that is not a number falls back to region 0.
        try {
            newRegion = Integer.parseInt(mUser.region);
        } catch (NumberFormatException e) {
            newRegion = 0;
        }
        // The field stays blank when the looked-up area name is a tail of the fixed label string,
        // so that label is never shown as a chosen region.
        if ("不限".endsWith(ProvinceUtil.getArea(newRegion))) {
            etRegion.setText("");
        } else {
            etRegion.setText(ProvinceUtil.getArea(newRegion));
        }

        newSign = mUser.signature;
        newCareer = mUser.career;
        newSchool = mUser.school;

        etSign.setText(newSign);   //个人签名
        etCareer.setText(newCareer); //职业
        etSchool.setText(newSchool); //学校

        // Each helper pairs an edit field with its clear button view.
        new EditTextWithClearBtnHelper(etNickname, findViewById(R.id.iv_clear_nickname));  //初始化昵称

        new EditTextWithClearBtnHelper(etSign, findViewById(R.id.iv_clear_sign));         //个人介绍

        new EditTextWithClearBtnHelper(etCareer, findViewById(R.id.iv_clear_career));    //初始化职业

        new EditTextWithClearBtnHelper(etSchool, findViewById(R.id.iv_clear_school));   //初始化学校

        initEvent();

    }

    private void initEvent() {
        // This activity is the one watcher for all six fields, and afterTextChanged only sets
        // isModified.
        etNickname.addTextChangedListener(this);

        etBirthday.addTextChangedListener(this);

        etRegion.addTextChangedListener(this);

        etSign.addTextChangedListener(this);

        etCareer.addTextChangedListener(this);

        etSchool.addTextChangedListener(this);

        //----------------过滤输入字数------------

        etNickname.setFilters(new InputFilter[]{
                new WordCountLimitFilter(NICKNAME_MAX_LEN, mOverLimitWordCount),
                new EmojiWordLimitFilter()
        });

        etSign.setFilters(new InputFilter[]{
                new WordCountLimitFilter(60, mOverLimitWordCount),
                new EmojiWordLimitFilter()
        });

        etCareer.setFilters(new InputFilter[]{
                new WordCountLimitFilter(40, mOverLimitWordCount),
                new EmojiWordLimitFilter()
        });

        etSchool.setFilters(new InputFilter[]{
                new WordCountLimitFilter(30, mOverLimitWordCount),
                new EmojiWordLimitFilter()
        });

        // The ellipsizing focus listener is set on the first layout pass, and the layout listener
        // removes itself so it runs once; the next three blocks repeat this for signature, career
        // and school.
        etNickname.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                etNickname.setOnFocusChangeListener(new EditTextAutoEllipsizeOnFocusChangeLis(etNickname, findViewById(R.id.iv_clear_nickname)));
                etNickname.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        etSign.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                etSign.setOnFocusChangeListener(new EditTextAutoEllipsizeOnFocusChangeLis(etSign, findViewById(R.id.iv_clear_sign)));
                etSign.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        etCareer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                etCareer.setOnFocusChangeListener(new EditTextAutoEllipsizeOnFocusChangeLis(etCareer, findViewById(R.id.iv_clear_career)));
                etCareer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        etSchool.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                etSchool.setOnFocusChangeListener(new EditTextAutoEllipsizeOnFocusChangeLis(etSchool, findViewById(R.id.iv_clear_school)));
                etSchool.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        //------------监听RadioGroup 的选择--------------
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked change marks the form modified; an id other than the two buttons
                // leaves newSex as it was.
                isModified = true;
                switch (checkedId) {
                    case R.id.rb_male:
                        newSex = 1;
                        break;
                    case R.id.rb_female:
                        newSex = 2;
                        break;
                }
                // Re-run so that a default portrait follows the newly chosen sex.
                setDefaultAvatar(); //设置默认头像
            }
        });

    }

    //【点击返回】
    @OnClick(R.id.ll_back)
    void onBack() {
        // In after-registration mode the tap is ignored.
        if (operation != SRC_PROFILE_COMPLETE) {
            confirmExit();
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back does nothing in after-registration mode and
        // otherwise goes through confirmExit.
        if (operation != SRC_PROFILE_COMPLETE) {
            confirmExit();
        }
    }

    //【点击保存】
    @OnClick(R.id.btn_save)
    void onSave() {
        // The nickname is checked first and always sent; every other field is added only when it
        // differs from the cached user. The new* fields are read from the views even when the
        // method later returns early.
        HashMap<String, String> param = new HashMap<>();
        newName = etNickname.getText().toString();
        if (TextLengthUtil.getLength(newName) < NICKNAME_MIN_LEN) {
            showToast(R.string.nickname_limit);
            return;
        }
        param.put("nickName", newName);
        // When the stored portrait was empty, newPortrait holds a default URL, so userImg is sent
        // even if the user never picked a photo.
        if (!mUser.getPortrait().equals(newPortrait)) {  //头像
            param.put("userImg", newPortrait);
        }
        if (mUser.sex != newSex) {
            param.put("sex", String.valueOf(newSex));
        }
        // Birthday, signature, career and school are trimmed before comparison, so a value changed
        // only by surrounding spaces is not sent.
        newBirthday = etBirthday.getText().toString().trim();
        if (!TextUtils.equals(mUser.birthday, newBirthday)) {
            param.put("birthday", newBirthday);
        }
        newSign = etSign.getText().toString().trim();
        if (!TextUtils.equals(mUser.signature, newSign)) {
            param.put("signature", newSign);
        }
        // The region is compared as its decimal string; a stored "012" parses to 12, becomes "12",
        // differs, and is sent as district.
        final String region = String.valueOf(newRegion);  //数字表示的地址
        if (!TextUtils.equals(mUser.region, region)) {
            param.put("district", region);
        }
        newCareer = etCareer.getText().toString().trim();
        if (!TextUtils.equals(mUser.career, newCareer)) {
            param.put("profession", newCareer);
        }
        newSchool = etSchool.getText().toString().trim();
        if (!TextUtils.equals(mUser.school, newSchool)) {
            param.put("school", newSchool);
        }
        // The upload check comes after the map is built, so a blocked save still leaves the new*
        // fields updated from the views.
        if (isUploading) {
            showToast("正在上传头像,请等待上传完毕");
            return;
        }
        saveProfile(param);
    }

    @OnFocusChange(value = R.id.et_nickname)
    void onNicknameUnFocused(boolean focused) {
        // Runs only when focus is lost and the text differs from newName. newName changes only
        // when the server accepts the name, so a rejected name is checked again on the next blur.
        // Names under the minimum skip the network check and are caught on save.
        final String name = etNickname.getText().toString();
        if (!focused && !newName.equals(name)) {    //如果是失去焦点 并且 和旧名字不一样才去网络判断
            if (TextLengthUtil.getLength(name) >= NICKNAME_MIN_LEN) {
                UserApi.checkNickname(name, new RespCallback() {
                    @Override
                    public void onBusiness(int code) {
                        // Known rejection codes become toasts; other codes are silent.
                        switch (code) {
                            case 1006: //昵称已经存在不能使用
                            case 1009: //保留昵称
                                showToast(R.string.nickname_occupied_tip);
                                break;
                            case 1008: //昵称长度不对
                                showToast(R.string.nickname_limit);
                                break;
                            case 502: // 包含敏感词
                                showToast(R.string.sensitivetip);
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object resp) {
                        newName = name;
                    }
                });
            }
        }
    }

    @OnClick(R.id.iv_portrait)
    void onPortraitClick() {
        // Offers camera and album items whose ids are request codes; the choice comes back through
        // onClicked.
        KeyboardUtil.hideKeyboard(this);
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        ActionSheetItem takePhotos = new ActionSheetItem(R.string.take_photos, REQUEST_CODE_TAKE_PHOTOS);
        ActionSheetItem album = new ActionSheetItem(R.string.album, REQUEST_CODE_ALBUM);
        ActionSheetItem[] items = new ActionSheetItem[]{
                takePhotos,
                album
        };
        dialog.callback = this;
        dialog.items = items;
        dialog.show();
    }

    @OnClick(R.id.et_region)
    void onRegionClick() {
        //  选择地域
        KeyboardUtil.hideKeyboard(this);
        // The picked area comes back in onActivityResult under REQUEST_CODE_REGION.
        startActivityForResult(new Intent(getApplicationContext(), AreaSelectActivity.class),
                REQUEST_CODE_REGION);
    }

    @Override
    public void afterTextChanged(Editable s) {
        isModified = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    final void setDefaultAvatar() {
        // Only the two default URLs are swapped, so an uploaded portrait is never replaced; either
        // way newPortrait is displayed. Example: female default with newSex 1 becomes the male
        // default.
        if ("http://img.avatars.example/logo/ic_male.png".equals(newPortrait) ||
                "http://img.avatars.example/logo/ic_female.png".equals(newPortrait)) {
            if (newSex == 1) {
                newPortrait = "http://img.avatars.example/logo/ic_male.png";
            } else {
                newPortrait = "http://img.avatars.example/logo/ic_female.png";
            }
        }
        ImageLoader.getInstance().displayImage(newPortrait, ivPortrait);
    }

    //刷新缓存
    final void updatePortrait() {
        // Drops disk and memory cache entries for the new URL before loading it again, so the
        // image is fetched fresh.
        DiskCacheUtils.removeFromCache(newPortrait, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(newPortrait, ImageLoader.getInstance().getMemoryCache());
        ImageLoader.getInstance().loadImage(newPortrait, null); //下载新头像到本地
        isModified = true;
    }

    private void confirmExit() {
        // Without changes the screen closes at once. Otherwise confirming closes without saving,
        // and the other answer calls onSave, which may still stop on validation.
        if (!isModified) {
            finish();
        } else {
            showTwoBtnDialog(null, getString(R.string.save_modifiy),
                    R.string.bottom_no, R.string.yes, true, new ConfirmListener() {
                        @Override
                        public void onClick(boolean confirmed, View rawV) {
                            if (confirmed) {
                                finish();
                            } else {
                                onSave();
                            }
                        }
                    });
        }
    }

    private void saveProfile(HashMap<String, String> params) {
        // The loading indicator opens in onBefore and closes in onAfter.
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
            public void onSuccess(Object resp) {
                // Every new* value is copied into the user, changed or not, before the cache is
                // refreshed.
                mUser.nickname = newName;
                mUser.portrait = newPortrait;
                mUser.sex = newSex;
                mUser.birthday = newBirthday;
                mUser.signature = newSign;
                mUser.region = String.valueOf(newRegion);
                mUser.career = newCareer;
                mUser.school = newSchool;
                Global.setUser(mUser); //更新缓存
                if (operation == SRC_PROFILE_COMPLETE) {
                    // Star ids come from the "foIds" extra; with any ids they are followed,
                    // otherwise the star card screen opens in a new task. This screen is not
                    // finished on this path.
                    ArrayList<String> fos = getIntent().getStringArrayListExtra("foIds");
                    if (fos != null && fos.size() > 0) {
                        foStars(fos);
                    } else {
                        PublicFmActivity.openFragmentWithNewTask(UserProfileActivity.this, StarCardFm.class, null);
                    }
                } else {
                    // Other screens learn of the change through the event before this one closes.
                    EventBus.getDefault().post(new UserEvent.UserSyncEvent(mUser));
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {
                showToast(R.string.fai);
            }

            @Override
            public void onBusiness(int code) {
                // Known business codes become toasts; any other code shows nothing.
                switch (code) {
                    case 502:
                        showToast("包含敏感词");
                        break;
                    case 1006:
                        showToast("昵称已经存在不能使用");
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
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled camera, is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        switch (requestCode) {
            case REQUEST_CODE_REGION: {
                isModified = true;
                this.etRegion.setText(data.getStringExtra("result"));
                this.newRegion = data.getIntExtra("cityid", 0);
                break;
            }
            case REQUEST_CODE_ALBUM: {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // The picked image is passed to the crop screen, whose result comes back under
                    // REQUEST_CODE_CROP.
                    CropImgActivity.launch(this, 2, selectedImage.toString(), 1f, REQUEST_CODE_CROP, REQUEST_CODE_ALBUM);
                }
                break;
            }
            case REQUEST_CODE_TAKE_PHOTOS: {
                // The camera wrote into mTempUri, so the stored URI is cropped rather than
                // anything in the returned data.
                if(mTempUri != null) {
                    CropImgActivity.launch(this, 2, mTempUri.toString(), 1f, REQUEST_CODE_CROP, REQUEST_CODE_ALBUM);
                }
                break;
            }

            case REQUEST_CODE_CROP:{
                // The cropped file is shown right away and uploaded; newPortrait changes only
                // after the upload succeeds.
                path = data.getStringExtra("last_crop_img_path");
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    this.ivPortrait.setImageBitmap(bitmap);
                    uploadPortrait(bitmap);
                }
                break;
            }
        }
    }


    public void openAlbums() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // A failure to start the picker is caught and reported with a toast.
        try {
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        } catch (Exception e) {
            showToast("您的设备不支持相册，无法使用");
        }
    }

    public void openCamera() {
        // The file name carries the current time in milliseconds, giving each capture its own file
        // in the image directory.
        mTempUri = Uri.fromFile(new File(StorageUtil.getImageDir(),
                System.currentTimeMillis() + "_avatar.jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTOS);
        } catch (Exception e) {
            showToast("您的设备不支持相机，无法使用");
        }
    }

    private void uploadPortrait(Bitmap bitmap) {
        // Progress arrives as a fraction and is scaled to a percent; only larger values reach the
        // view, so 0.423 shows 42 and it never moves backward. onBefore resets the count per
        // upload.
        UserApi.uploadPortrait(bitmap, new RespCallback<List<UploadImage>>() {
            private int progress = 0;

            @Override
            public void inProgress(float progress) {
                int intProgress = (int) (progress * 100);
                if(intProgress > this.progress) {
                    ivPortrait.setProgress(intProgress);
                    this.progress = intProgress;
                }
            }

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
            public void onSuccess(List<UploadImage> resp) {
                // The first returned image's thumbnail URL becomes the portrait, then cached
                // copies are refreshed.
                newPortrait = resp.get(0).thumbUrl;
                updatePortrait();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                showToast("上传失败,请重新上传");
            }

            @Override
            public void onBusiness(int code) {
                // Code 1500 gets a size-limit toast; any other code gets the generic failure
                // toast.
                switch (code) {
                    case 1500:
                        showToast("上传的图片大小超过限制 ");
                        break;
                    default:
                        showToast("上传失败,请重新上传");
                }
            }
        });
    }

    @OnClick(R.id.et_birthday)
    void onDateClick() {
        KeyboardUtil.hideKeyboard(this);
        // The popup is created once and reused until onDestroy.
        if (mDatePopup == null) {
            mDatePopup = new DatePopup(this);
            mDatePopup.setDatePickListener(this);
        }
        String date = etBirthday.getText().toString().trim();
        if (TextUtils.isEmpty(date)) {
            mDatePopup.resetDate();
        } else {
            // "2015-09-05" splits into "2015", "09" and "05" and presets the picker; an empty
            // field resets it, and any other format leaves the previous state.
            String[] strings = date.split("-");
            // 需要考虑 生日格式不是 2015-09-05 格式的情况
            if (strings != null && strings.length == 3 && !TextUtils.isEmpty(strings[0]) &&
                    !TextUtils.isEmpty(strings[1]) && !TextUtils.isEmpty(strings[2])) {
                mDatePopup.setDefault(strings[0], strings[1], strings[2]);
            }
        }
        mDatePopup.showAt(etBirthday);
    }

    @Override
    protected void onDestroy() {
        if (mDatePopup != null) {
            mDatePopup.dismiss();
            mDatePopup = null;
        }
        super.onDestroy();
    }

    @Override
    public void sure(String year, String month, String day) {
        // Future dates are ignored and the popup stays open; otherwise the text is written as
        // year-month-day, which also triggers the watcher.
        if (!TimeUtils.isFuture(year, month, day)) {
            etBirthday.setText(year + "-" + month + "-" + day);
            if (mDatePopup != null) {
                mDatePopup.dismiss();
            }
        }
    }

    @Override
    public void cancel() {
        if (mDatePopup != null) {
            mDatePopup.dismiss();
        }
    }

    @Override
    public void onClicked(int requestCode, Object o) {
        // Request codes here are the action sheet item ids from onPortraitClick.
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTOS:
                openCamera();
                break;
            case REQUEST_CODE_ALBUM:
                openAlbums();
                break;
        }
    }

    final void handleFail() {
        showToast("同步数据失败,请重新登录");
    }

    final void handleFo(List<Star> fstars) {
        // A non-empty list replaces every stored star in one transaction, sets push alias and
        // tags, then opens the main screen; an empty or null list just closes. The transition runs
        // in both cases.
        if (fstars != null && fstars.size() > 0) {
            StarDao mStarDao = DaoManager.getInstance(getApplicationContext())
                    .getSession().getStarDao();
            mStarDao.deleteAll();
            mStarDao.insertInTx(fstars);
            JPushUtil.getInstance().initAliasAndTags();
            MainActivity.newToMain(this);
        } else {
            finish();
        }
        overridePendingTransition(R.anim.stay, R.anim.star_card_out_top);
    }

    final void getFoStars() {
        // Runs after following succeeds; a failure asks the user to log in again, and the loading
        // indicator closes in onAfter.
        StarManager.getAllFoStars(mUser.getUid(), new RespCallback<StarManager.FoStarsResp>() {
            @Override
            public void onBefore(Request request) {
                showLoading(getString(R.string.fai_loading), false);
            }

            @Override
            public void onAfter() {
                endLoading();
            }

            @Override
            public void onError(Exception e) {
                handleFail();
            }

            @Override
            public void onSuccess(StarManager.FoStarsResp resp) {
                handleFo(resp.starsList);
            }
        });
    }

    final void foStars(ArrayList<String> starIds) {
        // On success the loading indicator stays up into getFoStars, which ends it; error and
        // business paths end it here.
        StarManager.followMultipleStars(starIds, new RespCallback<Object>() {

            @Override
            public void onBefore(Request request) {
                showLoading(getString(R.string.fai_loading), false);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                endLoading();
            }

            @Override
            public void onSuccess(Object resp) {
                getFoStars();
            }

            @Override
            public void onBusiness(int code) {
                endLoading();
                switch (code) {
                    case -1:
                        showToast(R.string.svr_resp_fail);
                        break;
                    case 14:
                        showToast(R.string.svr_resp_frequent);
                        break;
                }
            }
        });
    }

    /**
     * One callback shared by all four word-count filters, shown whenever input goes past a field's
     * limit.
     */
    OverLimitWordCount mOverLimitWordCount = new OverLimitWordCount() {
        @Override
        public void onHasOverLimitCount() {
            showToast(R.string.please_input_no_more);
        }
    };
}
