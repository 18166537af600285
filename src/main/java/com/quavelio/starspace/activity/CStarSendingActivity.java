/*
 * Lets the user write a short text, attach one video with a cover image, and post them. onCreate
 * builds the screen, and initView reads purpose and type from the launching intent; for type 2 the
 * video picker opens at once. Results from the video and cover pickers arrive in onActivityResult,
 * which fills the shared UploadItem and refreshes the send button. Tapping send runs checkContent,
 * then send, uploadScreenshot and upload, with each step started from the previous success
 * callback. The last step hands the item to UploadService and closes the screen, while the
 * TextWatcher methods keep the counter and length limit in step with the editor.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.UploadImage;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.UploadManager;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.FaceParser;
import com.quavelio.starspace.utils.UploadUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.List;

import utils.ui.ActionSheetDialog;
import utils.ui.TwoButtonDialog;
import utils.ui.ToastUtil;

/**
 * As an ActionSheetDialog.ItemClickListener, it reopens the video picker for any action-sheet
 * choice.
 */
public class CStarSendingActivity extends BaseActivity implements TextWatcher, ActionSheetDialog.ItemClickListener {

    @Bind(R.id.title)
    TitleView mTitleView;
    @Bind(R.id.editor)
    EditText mEditTxt;
    @Bind(R.id.img_cover)
    ImageView mCoverImg;
    @Bind(R.id.btn_del)
    ImageView mDelBtn;
    @Bind(R.id.tv_set_cover)
    TextView mSetCoverView;
    @Bind(R.id.img_play)
    ImageView mPlayImg;
    @Bind(R.id.txt_count)
    TextView mCountTxt;
    /**
     * The post being built: it is created once in initView and then filled by picker results, the
     * cover upload and the content check.
     */
    private UploadItem mUploadItem;
    /**
     * Read from the intent extras "purpose" (default 1) and "type" (default 2). After a picker
     * result, mType is replaced by the item's type.
     */
    private int mPurpose;
    private int mType;
    /**
     * Starts as the launching intent and is overwritten by each result intent. initView reads it
     * only on its first call.
     */
    private Intent mIntent;
    /**
     * The editor text as it was before the latest edit, restored when an edit makes the converted
     * text too long.
     */
    private String mTempTxt;
    /**
     * Set to 200 in initView and shared by the input filter and the counter.
     */
    private int mMaxLen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstar_sending);
        ButterKnife.bind(this);
        mTitleView.setTitle("");
        // Send starts disabled. checkSendBtnEnable turns it on once there is text and a video.
        mTitleView.setTvRightEnabled(false);
        mEditTxt.addTextChangedListener(this);
        mIntent = getIntent();
        // initView has to run before the switch because it sets mType.
        initView();
        // Only type 2 opens the video picker straight away; other types wait for a tap on the
        // cover.
        switch (mType) {
            case 2:
                selectVideo();
                break;
        }
    }

    /**
     * 检查内容合法性
     */
    private void checkContent() {
        String content = mEditTxt.getText().toString();
        // The raw text is what gets checked, but on success the converted form from
        // getContentHasEmoji is stored before sending.
        FandomApi.checkContent(content, new RespCallback<FandomApi.CheckContentResp>() {
            @Override
            public void onSuccess(FandomApi.CheckContentResp info) {
                mUploadItem.setContent(getContentHasEmoji());
                send();
            }

            @Override
            public void onError(Exception e) {
                showError(e);
            }

            @Override
            public void onBusiness(int code, FandomApi.CheckContentResp info) {
                // On code 502 the send button is made clickable again and the illegal-word message
                // is shown.
                if (502 == code) {
                    resetBtnState();
                    String str = getString(R.string.txt_illegal_word);
                    showToast(str);
                }
            }
        });
    }

    private void checkSendBtnEnable() {
        // Only purpose 1 is evaluated. It needs non-blank text and a local video, and the
        // activated state follows the enabled state.
        switch (mPurpose) {
            case 1:
                if (TextUtils.isEmpty(mEditTxt.getText().toString().trim())
                        || mUploadItem.getLocalVideo() == null) {
                    mTitleView.setTvRightEnabled(false);
                    mTitleView.setActivated(false);
                } else {
                    mTitleView.setTvRightEnabled(true);
                    mTitleView.setActivated(true);
                }
                break;
        }
    }

    private String getContentHasEmoji() {
        String content = mEditTxt.getText().toString().trim();
        return getContentHasEmoji(content);
    }

    /**
     * Converts text to the form that is counted and sent. Every bracket becomes a tag only when
     * both kinds appear, and then FaceParser rewrites any emoji. For example, "hi [smile]" (10
     * chars) becomes "hi <e>smile</e>" (15 chars) before any FaceParser step.
     */
    private String getContentHasEmoji(String content) {
        if (content.contains("[") && content.contains("]")) {
            content = content.replace("[", "<e>")
                    .replace("]", "</e>");
        }
        if (FaceParser.containsEmoji(content)) {
            String replace = FaceParser.toReplaceEmoji(content);
            content = FaceParser.matchFace(replace);
        }
        return content;
    }

    private void initView() {
        // The setup runs only while no item exists, which is the first call. Later calls from
        // onActivityResult skip it, so the item and its picked video survive.
        if (mUploadItem == null) {
            mPurpose = mIntent.getIntExtra("purpose", 1);
            mType = mIntent.getIntExtra("type", 2);
            mUploadItem = new UploadItem(mPurpose);
            mUploadItem.setType(mType);
            mUploadItem.setmUserType(4);
            mEditTxt.setHint(getString(R.string.hint_moment_send));
            mMaxLen = 200;
            String content = "0/" + mMaxLen;
            mCountTxt.setText(content);
        }

        // Back leaves at once when there is no text and no video of either kind. Otherwise a
        // dialog asks first, and the screen closes only when it reports isOK as false.
        mTitleView.setTvLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mEditTxt.getText().toString().trim())
                        && mUploadItem.getLocalVideo() == null
                        && mUploadItem.getMaterialVideo() == null) {
                    onBackPressed();
                } else {
                    String content = getString(R.string.dia_content_abandon_edit);
                    showTwoBtnDialog(null, content, R.string.cancel, R.string.confirm, true
                            , new TwoButtonDialog.DialogClickListener() {
                                @Override
                                public void onClick(boolean isOK, View view) {
                                    if (!isOK) {
                                        onBackPressed();
                                    }
                                }
                            });
                }
            }
        });

        mTitleView.setTvRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Making the tapped view unclickable blocks a second send while the chain runs.
                // Error paths call resetBtnState to restore it.
                view.setClickable(false);
                //send
                checkContent();
            }
        });

        // The filter caps raw characters at mMaxLen. afterTextChanged separately caps the
        // converted length, which can be longer.
        mEditTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLen)});

        // All four views are shown first, then showAddBtn hides three of them when no video is
        // picked, leaving the cover as an add button.
        mCoverImg.setVisibility(View.VISIBLE);
        mDelBtn.setVisibility(View.VISIBLE);
        mSetCoverView.setVisibility(View.VISIBLE);
        mPlayImg.setVisibility(View.VISIBLE);

        if (mUploadItem.getLocalVideo() == null) {
            showAddBtn();
        }
    }

    private void resetBtnState() {
        mTitleView.setTvRightClickable(true);
    }

    private void selectVideo() {
        Intent intent = new Intent(this, MediaSelectVideoActivity.class);
        // A max_size of 200 is passed only for purpose 2. Request code 2 routes the result in
        // onActivityResult.
        if (mPurpose == 2) {
            intent.putExtra("max_size", 200);
        }
        startActivityForResult(intent, 2);
    }

    private void send() {
        // Only purpose 1 with type 2 continues past the content check. It requests a video id with
        // argument 10, stores it, and then uploads the cover.
        if (mPurpose == 1
                && mType == 2) {
            UploadManager.getVideoId(10,
                    new RespCallback<UploadManager.GetVideoIdResp>() {
                @Override
                public void onSuccess(UploadManager.GetVideoIdResp resp) {
                    mUploadItem.setVideoId(resp.videoId);
                    uploadScreenshot(mUploadItem);
                }

                @Override
                public void onError(Exception e) {
                    showError(e);
                }

            });

        }
    }

    private void showAddBtn() {
        mCoverImg.setVisibility(View.VISIBLE);
        mCoverImg.setImageResource(R.mipmap.btn_moment_add);
        mSetCoverView.setVisibility(View.GONE);
        mPlayImg.setVisibility(View.GONE);
        mDelBtn.setVisibility(View.GONE);
    }

    private void showError(Exception e) {
        e.printStackTrace();
        ToastUtil.show(R.string.svr_resp_offline_old, Gravity.CENTER);
        resetBtnState();
    }

    /**
     * The item is marked with status -1 before it goes to the service under the UPLOAD action. A
     * null item still starts the service, but without the extra.
     */
    private void startUploadService(UploadItem uploadItem) {
        Intent intent = new Intent(this, UploadService.class);
        intent.setAction("com.quavelio.starspace.action.UPLOAD");
        if (uploadItem != null) {
            uploadItem.setStatus(-1);
            intent.putExtra("item", uploadItem);
        }
        startService(intent);
    }

    @OnClick(R.id.img_cover)
    public void clickCover() {
        // With no cover yet, a tap opens the picker; otherwise PlayerAct previews the video. Path
        // and screenshot stay null when only material media exist.
        if (mUploadItem.getLocalCover() == null && mUploadItem.getMaterialCover() == null) {
            selectVideo();
        } else {
            Intent intent = new Intent(this, PlayerAct.class);
            String path = null;
            String screenshot = null;
            if (mUploadItem.getLocalVideo() != null) {
                path = mUploadItem.getLocalVideo();
                screenshot = mUploadItem.getLocalCover();
            }
            intent.putExtra("path", path);
            intent.putExtra("screenshot", screenshot);

            int imgWidth = mUploadItem.getImgWidth();
            int imgHeight = mUploadItem.getImgHeight();
            // The ratio is sent only when both sizes are known. For example, 720 wide and 1280
            // high gives 1280/720 ≈ 1.778.
            if (imgWidth != 0 && imgHeight != 0) {
                float hToW = (float) imgHeight / (float) imgWidth;
                intent.putExtra("hToW", hToW);
            }
            startActivity(intent);
        }

    }

    @OnClick(R.id.btn_del)
    public void removeVideo() {
        // The cover reverts to the add button, and the recheck disables send for purpose 1 because
        // no local video remains.
        mUploadItem.clearVideo();
        showAddBtn();
        checkSendBtnEnable();
    }

    @OnClick(R.id.tv_set_cover)
    public void setCover() {
        // Picking a cover needs a local video. Request code 136 routes the result.
        if (mUploadItem.getLocalVideo() != null) {
            Intent intent = new Intent(this, MediaSelectCoverActivity.class);
            intent.putExtra("data", mUploadItem.getLocalVideo());
            startActivityForResult(intent, 136);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mIntent = data;
        // Only result code 100 counts as a pick; any other code goes straight to the initView call
        // below.
        if (resultCode == 100) {
            String coverPath;
            switch (requestCode) {
                case 2:
                    mUploadItem.setType(2);

                    String path = data.getStringExtra("cover");
                    String videoPath = data.getStringExtra("path");

                    // The thumbnail only supplies the image size. If it fails, width and height
                    // stay as they were and the video is still stored.
                    Bitmap videoThumbnail = null;
                    try {
                        videoThumbnail = UploadUtils.getVideoThumbnail(videoPath);
                        if (videoThumbnail != null) {
                            mUploadItem.setImgWidth(videoThumbnail.getWidth());
                            mUploadItem.setImgHeight(videoThumbnail.getHeight());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mUploadItem.setLocalVideo(videoPath);
                    mUploadItem.setLocalCover(path);
                    mUploadItem.setType(2);
                    ImageLoader.display(mCoverImg, mUploadItem.getLocalCover(), DisplayConfig
                            .getDefImgCoverOptions());
                    break;

                case 136:
                    coverPath = data.getStringExtra("cover");
                    // An empty path is ignored. The cover goes to the local video if there is one,
                    // otherwise to the material video.
                    if (!TextUtils.isEmpty(coverPath)) {
                        if (mUploadItem.getLocalVideo() != null) {
                            mUploadItem.setLocalCover(coverPath);
                            ImageLoader.display(mCoverImg, coverPath);
                        } else if (mUploadItem.getMaterialVideo() != null) {
                            mUploadItem.setMaterialCover(coverPath);
                            ImageLoader.display(mCoverImg, mUploadItem.getMaterialCover());
                        }
                    }
                    break;
            }
            // Keeping mType equal to the item's type is what lets send take the video path.
            mType = mUploadItem.getType();
            checkSendBtnEnable();
        }
        // Runs after every result, registering the title-bar listeners again and resetting the
        // view visibility.
        initView();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Snapshot taken before each edit, so an over-long edit can be undone.
        mTempTxt = charSequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String content = editable.toString();
        // The counter shows the converted length, so "[a]" counts as 8, not 3. Past mMaxLen the
        // previous text is restored, which fires this watcher again and recomputes the counter,
        // and the cursor moves to the end.
        int length = getContentHasEmoji(content).length();
        content = length + "/" + mMaxLen;
        mCountTxt.setText(content);
        if (length > mMaxLen) {
            showToast(getString(R.string.toast_str_len));
            mEditTxt.setText(mTempTxt);
            Editable editableText = mEditTxt.getText();
            Selection.setSelection(editableText, editableText.length());
        }
        checkSendBtnEnable();
    }

    private void upload(UploadItem uploadItem) {
        if (uploadItem != null) {
            // The content is rebuilt from the editor, and the creation time is stored as epoch
            // milliseconds in a string. The service is then started and the screen closes.
            uploadItem.setContent(getContentHasEmoji());
            uploadItem.setCreateTime(String.valueOf(System.currentTimeMillis()));
            startUploadService(uploadItem);
            finish();
        }
    }

    private void uploadScreenshot(final UploadItem uploadItem) {
        // The image is named by the current milliseconds and tagged with the item's purpose plus
        // the fixed "1" and "0". On success, the first returned image's URL and parsed width and
        // height replace the local cover values.
        UploadManager.getInstance().uploadImage(String.valueOf(System.currentTimeMillis()),
                uploadItem.getLocalCover(), String.valueOf(uploadItem.getPurpose()),
                "1",
                "0",
                new RespCallback<List<UploadImage>>() {
                    @Override
                    public void onSuccess(List<UploadImage> list) {
                        mUploadItem.setLocalCover(list.get(0).originalUrl);
                        mUploadItem.setImgWidth(Integer.valueOf(list.get(0).originalW));
                        mUploadItem.setImgHeight(Integer.valueOf(list.get(0).originalH));
                        upload(mUploadItem);
                    }

                    @Override
                    public void onError(Exception e) {
                        showError(e);
                    }

                });
    }

    @Override
    public void onClicked(int which, Object data) {
        selectVideo();
    }
}
