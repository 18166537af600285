/*
 * Composes and sends a post whose kind is set by the purpose extra: a moment (1), a fandom topic
 * (2), or a set of images uploaded one service request per image (3). Picker activities return
 * media through onActivityResult into one shared UploadItem. That item holds local and material
 * image lists, each paired with a list of positions in the combined grid, plus video, cover and
 * size data. After each result initView runs again to redraw the media area, and
 * checkSendBtnEnable decides whether the send button is enabled. Sending first runs a server text
 * check, then either calls a send API directly or hands the item to UploadService and closes the
 * screen.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.schedule.PicNumEvent;
import com.quavelio.starspace.bean.UploadImage;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.UploadManager;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.ui.TypeSatelliteDialog;
import com.quavelio.starspace.utils.FaceParser;
import com.quavelio.starspace.utils.UploadUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import utils.ui.ActionSheetDialog;
import utils.ui.TwoButtonDialog;
import utils.ui.ToastUtil;

/**
 * 发表界面
 * purpose：
 * 1：上传动态
 * 2：上传话题
 * 3：逐张顺序上传图片
 * type:
 * 0：未选择
 * 1：图片
 * 2：视频
 * 255:明星素材库
 */
public class SendingActivity extends BaseActivity implements ActionSheetDialog.ItemClickListener,
        TypeSatelliteDialog.SatelliteListener, TextWatcher {
    @Bind(R.id.title)
    TitleView mTitleView;
    @Bind(R.id.editor)
    EditText mEditTxt;
    @Bind(R.id.grid_img)
    GridView mImgGrid;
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
     * Current media kind (0 none, 1 images, 2 video, 255 material pick), resynced from mUploadItem
     * after each result; send branches on this field, not on the item's own type.
     */
    private int mType;
    /**
     * Read from the purpose extra on the first initView; selects hint, length limit, picker
     * options, allowed media and send route.
     */
    private int mPurpose;
    /**
     * Single draft that every picker result and send call reads and writes; while it is null,
     * initView treats the call as the first one and reads the intent extras.
     */
    private UploadItem mUploadItem;
    private Intent mIntent;
    /**
     * Created the first time the image grid is shown, so several callers treat null as an empty
     * grid.
     */
    private ImageAdapter mAdapter;
    /**
     * Character limit for the converted text: 200 for moments and 1000 for topics; also used for
     * the LengthFilter and the counter label.
     */
    private int mMaxLen;
    /**
     * Editor text before the latest edit, restored by afterTextChanged when that edit pushes the
     * converted length over mMaxLen.
     */
    private String mTempTxt;

    /**
     * Request code for the image viewer opened from a grid cell; its result lists the paths the
     * user removed.
     */
    public static final int REQUEST_CODE_COVER_PLAYER = 0x00000011;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sending);
        // Fields must be bound before the title is set and before initView touches any view.
        ButterKnife.bind(this);
        mTitleView.setTitle("");
        mTitleView.setTvRightEnabled(false);
        mEditTxt.addTextChangedListener(this);
        mIntent = getIntent();
        // initView reads mType from the intent, so the switch below opens the requested picker at
        // once without a tap.
        initView();
        switch (mType) {
            case 1:
                // 选择图片
                selectImg();
                break;
            case 2:
                // 选择视频
                selectVideo();
                break;
            case 255:
                selectMaterial();
                break;
            default:
                break;
        }

    }

    private void initView() {
        // Extras are read only on the first call; later calls from onActivityResult keep the
        // existing draft and only redo listeners and visibility.
        if (mUploadItem == null) {
            mPurpose = mIntent.getIntExtra("purpose", 1);
            mType = mIntent.getIntExtra("type", 0);
            mUploadItem = new UploadItem(mPurpose);
            mUploadItem.setType(mType);
            if (mPurpose == 2) {
                // A missing groupId falls back to 0 and is stored as the string "0".
                long groupId = mIntent.getLongExtra("groupId", 0);
                mUploadItem.setFandomId(String.valueOf(groupId));
            } else if (mPurpose == 3) {
                String businessId = mIntent.getStringExtra("businessId");
                // A missing businessId is stored as an empty string rather than null.
                mUploadItem.setBusinessId(businessId == null ? "" : businessId);
                long starUserId = mIntent.getLongExtra("starUserId", 0L);
                mUploadItem.setStarUserId((starUserId));
                long optUserId = mIntent.getLongExtra("optUserId", 0L);
                mUploadItem.setOptUserId(optUserId);
            }

            switch (mPurpose) {
                case 1:
                    mEditTxt.setHint(getString(R.string.hint_moment_send));
                    mMaxLen = 200;
                    break;
                case 2:
                    mEditTxt.setHint(getString(R.string.hint_topic_send));
                    mMaxLen = 1000;
                    break;
                default:
                    break;
            }

            // The counter starts at zero, for example "0/200" for a moment.
            String countInfo = "0/" + mMaxLen;
            mCountTxt.setText(countInfo);
        }

        // Topics hide the cover setter on every call, not just the first.
        if (mPurpose == 2) {
            mSetCoverView.setVisibility(View.GONE);
        }

        // Back asks for confirmation only when something would be lost: non-blank text, any image
        // (getCount above 1, since one cell is the add tile), or a local or material video.
        mTitleView.setTvLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEditTxt.getText().toString().trim()) &&
                        (mAdapter == null || mAdapter.getCount() <= 1) &&
                        mUploadItem.getLocalVideo() == null &&
                        mUploadItem.getMaterialVideo() == null) {
                    onBackPressed();
                } else {
                    showTwoBtnDialog(null, getString(R.string.dia_content_abandon_edit)
                            , R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
                                @Override
                                public void onClick(boolean isLeft, View v) {
                                    if (!isLeft) {
                                        onBackPressed();
                                    }
                                }
                            });
                }
            }
        });

        mTitleView.setTvRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is made unclickable before the asynchronous check so a second tap
                // cannot send twice; resetBtnState makes it clickable again on error or a rejected
                // word.
                v.setClickable(false);
                checkContent();
            }
        });

        // The filter caps raw characters only; afterTextChanged checks the converted length
        // separately, because the converted text can be longer.
        mEditTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLen)});

        // Each case decides whether the image grid or the single cover view is shown for the
        // current media type.
        switch (mType) {
            case 0:
                showAddBtn();
                break;
            case 1:
                mImgGrid.setVisibility(View.VISIBLE);
                mCoverImg.setVisibility(View.GONE);
                mDelBtn.setVisibility(View.GONE);
                mSetCoverView.setVisibility(View.GONE);
                mPlayImg.setVisibility(View.GONE);
                // Reusing the adapter goes through its overridden notifyDataSetChanged, which
                // rebuilds the merged list from mUploadItem.
                if (mAdapter == null) {
                    mAdapter = new ImageAdapter();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                mImgGrid.setAdapter(mAdapter);

                // With no images in either list the grid is hidden and the cover view turns into
                // the add button.
                if (mUploadItem.getLocalImg().size() == 0 && mUploadItem.getMaterialImgs().size() == 0) {
                    mImgGrid.setVisibility(View.GONE);
                    showAddBtn();
                }

                break;
            case 2:
                mImgGrid.setVisibility(View.GONE);
                mCoverImg.setVisibility(View.VISIBLE);
                mDelBtn.setVisibility(View.VISIBLE);
                // Only moments show the cover setter for a video; topics hide it.
                if (mPurpose == 1) {
                    mSetCoverView.setVisibility(View.VISIBLE);
                } else if (mPurpose == 2) {
                    mSetCoverView.setVisibility(View.GONE);
                }

                mPlayImg.setVisibility(View.VISIBLE);
                if (mUploadItem.getLocalVideo() == null &&
                        mUploadItem.getMaterialVideo() == null){
                    showAddBtn();}

                break;
            case 255:
                // A material pick is resolved to a concrete type: images give 1, and a video with
                // a cover gives 2, the video check winning when both exist.
                if (mUploadItem.getMaterialImgs().size() == 0 && mUploadItem.getMaterialVideo() == null) {
                    showAddBtn();
                } else {


                    if (mUploadItem.getMaterialImgs().size() > 0) {
                        mUploadItem.setType(1);
                    }

                    if (!TextUtils.isEmpty(mUploadItem.getMaterialVideo())
                            && !TextUtils.isEmpty(mUploadItem.getMaterialCover())) {
                        mUploadItem.setType(2);
                    }

                    // mType must follow the item here because send chooses its path from mType.
                    mType = mUploadItem.getType();

                }
                break;
        }
    }

    /**
     * Handles every picker result, updates the draft, resyncs mType and the send button, then
     * redraws through initView unless the screen is closing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stored, but initView does not read it again because extras are read only while
        // mUploadItem is null.
        mIntent = data;
        // Only result code 100 counts as a pick; for purpose 3 any other code closes the screen
        // without a redraw.
        if (resultCode == 100) {
            switch (requestCode) {
                case 1:
                    // 选择获取的是图片
                    mUploadItem.setType(1);
                    List<String> imgList = data.getStringArrayListExtra("data");
                    // The picture count is posted even when the list is empty or missing, as 0.
                    EventBus.getDefault().post(new PicNumEvent(imgList == null ? 0 : imgList.size()));
                    if (imgList != null && imgList.size() > 0) {
                        // New images go after everything already in the grid: with 3 cells filled
                        // and 2 picked, the stored positions are 3 and 4.
                        int extra = mAdapter == null ? 0 : mAdapter.getCollectionNum();
                        int size = imgList.size();
                        for (int i = 0; i < size; i++) {
                            mUploadItem.getLocalImgIndex().add(extra + i);
                        }

                        // Only the first image picked while no size is known sets the draft's
                        // size; bounds-only decoding reads width and height without loading the
                        // pixels.
                        if (mUploadItem.getImgWidth() == 0) {
                            String imgPath = imgList.get(0);
                            if (imgPath.startsWith("file://")) {
                                imgPath = imgPath.substring(7);
                            }
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(imgPath, options);
                            mUploadItem.setImgWidth(options.outWidth);
                            mUploadItem.setImgHeight(options.outHeight);
                        }

                        mUploadItem.getLocalImg().addAll(imgList);
                        mUploadItem.setType(1);
                    }

                    // Purpose 3 uploads straight away, one request per image, and returns before
                    // initView because uploadImgWithEach finishes the screen.
                    if (mUploadItem.getPurpose() == 3) {
                        uploadImgWithEach(mUploadItem);
                        return;
                    }
                    break;

                case 2:
                    // 选择获取的是视频
                    mUploadItem.setType(2);
                    String localCoverPath = data.getStringExtra("cover");
                    String localPath = data.getStringExtra("path");

                    // The thumbnail is used only for its size; if it is null or throws, the draft
                    // keeps its earlier width and height.
                    try {
                        Bitmap screenshot = UploadUtils.getVideoThumbnail(localPath);
                        if (screenshot != null) {
                            mUploadItem.setImgWidth(screenshot.getWidth());
                            mUploadItem.setImgHeight(screenshot.getHeight());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mUploadItem.setLocalVideo(localPath);
                    mUploadItem.setLocalCover(localCoverPath);
                    mUploadItem.setType(2);
                    ImageLoader.display(mCoverImg, mUploadItem.getLocalCover(),
                            DisplayConfig.getDefImgCoverOptions());
                    break;

                // The image viewer returns the paths the user deleted.
                case REQUEST_CODE_COVER_PLAYER:
                    ArrayList<String> delList = data.getStringArrayListExtra("data");
                    // Paths are removed one at a time, and each removal shifts the stored grid
                    // positions before the next one runs.
                    for (String imgPath : delList) {
                        deleteImg(imgPath);
                    }

                    break;
                case 136:
                    // 选择视频封面
                    String path = data.getStringExtra("cover");
                    // An empty cover path is ignored; a local video takes precedence over a
                    // material video.
                    if (!TextUtils.isEmpty(path)) {
                        if (mUploadItem.getLocalVideo() != null) {
                            mUploadItem.setLocalCover(path);
                            ImageLoader.display(mCoverImg, path);
                        } else if (mUploadItem.getMaterialVideo() != null) {
                            mUploadItem.setMaterialCover(path);
                            ImageLoader.display(mCoverImg, mUploadItem.getMaterialCover());
                        }
                    }
                    break;

                case 255:
                    // 素材库返回
                    mUploadItem.setType(255);
                    Bundle bundle = data.getBundleExtra("data");
                    // Every key is read from the nested bundle, and any of them may be absent.
                    List<String> materialImgs = bundle.getStringArrayList("materialImg");
                    String originalW = bundle.getString("originalW");
                    String originalH = bundle.getString("originalH");
                    String materialVideo = bundle.getString("materialVideo");
                    String coverPath = bundle.getString("cover");
                    String videoIdStr = bundle.getString("videoId");
                    if (materialImgs != null && materialImgs.size() > 0) {

                        // Material images are appended after the current grid contents, using the
                        // same position rule as picked images.
                        int extra = mAdapter == null ? 0 : mAdapter.getCollectionNum();
                        int size = materialImgs.size();
                        for (int i = 0; i < size; i++) {
                            mUploadItem.getMaterialImgIndex().add(extra + i);
                        }

                        mUploadItem.getMaterialImgs().addAll(materialImgs);
                        mUploadItem.setType(1);
                    }

                    // The material size applies only if no size is known yet; both strings must be
                    // decimal integers or Integer.valueOf throws NumberFormatException.
                    if (originalW != null && originalH != null && mUploadItem.getImgWidth() == 0) {
                        mUploadItem.setImgWidth(Integer.valueOf(originalW));
                        mUploadItem.setImgHeight(Integer.valueOf(originalH));
                    }

                    // Video fields are overwritten even with null, so a result without a video
                    // clears any earlier material video.
                    mUploadItem.setMaterialVideo(materialVideo);
                    mUploadItem.setMaterialCover(coverPath);
                    if (videoIdStr != null) {
                        mUploadItem.setVideoId(Long.parseLong(videoIdStr));
                    }

                    // The draft switches to type 2 and shows the cover only when the result has
                    // both a video path and a cover.
                    if (!TextUtils.isEmpty(materialVideo) && !TextUtils.isEmpty(coverPath)) {
                        mUploadItem.setType(2);
                        ImageLoader.display(mCoverImg, mUploadItem.getMaterialCover(),
                                DisplayConfig.getDefImgCoverOptions());
                    }

                    mType = mUploadItem.getType();
                    if (mUploadItem.getMaterialImgs().size() == 0 && mUploadItem.getMaterialVideo() == null) {
                        showAddBtn();
                    }
                    break;
            }
            // After any handled request, mType is resynced and the send button re-evaluated before
            // the redraw below.
            mType = mUploadItem.getType();
            checkSendBtnEnable();
        } else if (mUploadItem.getPurpose() == 3) {
            finish();
            return;
        }

        // Runs for every result except the two early returns above.
        initView();
    }

    @Override
    public void onClicked(int id, Object object) {
        // Maps the chosen id to the same picker that onCreate would open; unknown ids are ignored.
        switch (id) {
            case 1:
                // 选择图片
                selectImg();
                break;

            case 2:
                // 选择视频
                selectVideo();
                break;

            case 255:
                // 素材库
                selectMaterial();
                break;
        }
    }

    @Override
    public void onSatelliteClick(int id) {
        // Ids are those passed to SatelliteItem in showMediaSelWindow: 1 images, 2 video, 255
        // materials.
        switch (id) {
            case 1:
                // 选择图片
                selectImg();
                break;

            case 2:
                // 选择视频
                selectVideo();
                break;
            case 255:
                // 素材库
                selectMaterial();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A snapshot is taken before every edit so that afterTextChanged can roll back the one
        // edit that went over the limit.
        mTempTxt = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is measured after bracket and emoji conversion, so "[a]" (3 characters) counts as
        // "<e>a</e>" (8 characters) and can pass the limit while the raw text is under it.
        int len = getContentHasEmoji(s.toString()).length();
        String str = String.valueOf(len) + "/" + mMaxLen;
        mCountTxt.setText(str);
        if (len > mMaxLen) {
            showToast(getString(R.string.toast_str_len));
            // setText runs this watcher again with the old text, which corrects the counter; the
            // cursor is then moved to the end.
            mEditTxt.setText(mTempTxt);
            Editable editable = mEditTxt.getText();
            Selection.setSelection(editable, editable.length());
        }

        checkSendBtnEnable();
    }

    /**
     * With neither cover set, the view is serving as the add button and opens the media chooser;
     * otherwise it plays the video, preferring the local one.
     */
    @OnClick(R.id.img_cover)
    public void clickCover() {
        if (mUploadItem.getLocalCover() == null && mUploadItem.getMaterialCover() == null) {
            showMediaSelWindow();
        } else {
            Intent intent = new Intent(this, PlayerAct.class);
            String path = null, coverPath = null;
            if (mUploadItem.getLocalVideo() != null) {
                path = mUploadItem.getLocalVideo();
                coverPath = mUploadItem.getLocalCover();
            } else if (mUploadItem.getMaterialVideo() != null) {
                path = mUploadItem.getMaterialVideo();
                coverPath = mUploadItem.getMaterialCover();
            }

            intent.putExtra("path", path);
            intent.putExtra("screenshot", coverPath);
            int imgWidth = mUploadItem.getImgWidth();
            int imgHeight = mUploadItem.getImgHeight();
            // The ratio is height over width, so 1920 by 1080 gives about 1.78; it is left out
            // when either side is still unknown (0).
            if (imgWidth != 0 && imgHeight != 0) {
                intent.putExtra("hToW", (float) imgHeight / imgWidth);
            }
            startActivity(intent);
        }
    }

    // 删除视频
    @OnClick(R.id.btn_del)
    public void removeVideo() {
        // Type 0 plus showAddBtn turns the cover view back into the add button; the send button is
        // rechecked because the draft may now lack media.
        mUploadItem.clearVideo();
        mUploadItem.setType(0);
        mType = 0;
        showAddBtn();
        checkSendBtnEnable();
    }

    // 设置封面
    @OnClick(R.id.tv_set_cover)
    public void setCover() {
        // Both branches use request code 136, so one case in onActivityResult handles either cover
        // choice; a material video passes its id instead of a path.
        if (mUploadItem.getLocalVideo() != null) {
            Intent intent = new Intent(this, MediaSelectCoverActivity.class);
            intent.putExtra("data", mUploadItem.getLocalVideo());
            startActivityForResult(intent, 136);
        } else if (mUploadItem.getMaterialVideo() != null) {
            Intent intent = new Intent(this, MediaSelectMaterialCoverActivity.class);
            intent.putExtra("videoId", String.valueOf(mUploadItem.getVideoId()));
            startActivityForResult(intent, 136);
        }
    }

    /**
     * The cover view doubles as the add button; only the video controls are hidden here, and the
     * grid's visibility is left to the caller.
     */
    private void showAddBtn() {
        mCoverImg.setVisibility(View.VISIBLE);
        mCoverImg.setImageResource(R.mipmap.btn_moment_add);
        mSetCoverView.setVisibility(View.GONE);
        mPlayImg.setVisibility(View.GONE);
        mDelBtn.setVisibility(View.GONE);
    }

    // 选择图片
    private void selectImg() {
        Intent intent = new Intent(this, MediaSelectPicActivity.class);
        if (mPurpose == 2 || mPurpose == 3) {
            // The limit subtracts images already in the grid, so 4 shown leaves 9 - 4 = 5; moments
            // send no limit.
            int maxPic = mAdapter != null ? 9 - mAdapter.getAddImageNum() : 9;/*当前还能选择的图片数量*/
            intent.putExtra("maxPic", maxPic);
        }

        if (mPurpose == 3) {
            intent.putExtra("has_photo_btn", 1);
            intent.putExtra("photo_mode", 1);
        }
        startActivityForResult(intent, 1);
    }

    // 选择视频
    private void selectVideo() {
        Intent intent = new Intent(this, MediaSelectVideoActivity.class);
        // Only topics pass a max_size of 200 to the video picker.
        if (mPurpose == 2) {
            intent.putExtra("max_size", 200);
        }
        startActivityForResult(intent, 2);
    }

    // 选择素材
    private void selectMaterial() {
        Intent intent = new Intent(this, MaterialActivity.class);
        intent.putExtra("isEditable", true);
        // Tells the material screen whether the grid already holds images.
        boolean isChooseImg = mAdapter != null && mAdapter.getCollectionNum() > 0;
        intent.putExtra("isChooseImg", isChooseImg);
        startActivityForResult(intent, 255);
    }

    private void showMediaSelWindow() {
        ArrayList<TypeSatelliteDialog.SatelliteItem> itemList = new ArrayList<>();
        itemList.add(new TypeSatelliteDialog.SatelliteItem(1, R.mipmap.btn_moment_photo, getString(R.string.image)));
        // Video is offered only while the grid holds no images; a count of 1 is just the add tile.
        if (mAdapter == null || mAdapter.getCount() == 1) {
            itemList.add(new TypeSatelliteDialog.SatelliteItem(2, R.mipmap.btn_moment_video, getString(R.string.video)));
        }

        // Materials are offered only to users of type 1 writing a moment.
        if (Global.getUser().getType() == 1 && mPurpose == 1) {
            itemList.add(new TypeSatelliteDialog.SatelliteItem(255, R.mipmap.btn_moment_material, getString(R.string.materials)));
        }

        TypeSatelliteDialog dialog = new TypeSatelliteDialog(this, itemList, this);
        dialog.show();
    }

    /**
     * Shared failure path for the requests in this screen: it logs, shows a toast and makes the
     * send button clickable again.
     */
    private void showError(Exception e) {
        e.printStackTrace();
        ToastUtil.show(R.string.svr_resp_offline_old, Gravity.CENTER);
        resetBtnState();
    }

    private void resetBtnState() {
        mTitleView.setTvRightClickable(true);
    }

    // 遍历图片集合，找到索引，删除，并更新其他相应的索引（减1）
    private void deleteImg(String path) {
        int deletedIndex;
        // The local list is searched first; a path not found there is treated as a material image.
        if (mUploadItem.getLocalImg().contains(path)) {
            List<String> localImg = mUploadItem.getLocalImg();
            int index = 0;
            // The position of the first match is also the position of that image's entry in the
            // paired grid-position list.
            for (int i = 0; i < localImg.size(); i++) {
                String s = localImg.get(i);
                if (s.equals(path)) {
                    index = i;
                    break;
                }
            }
            localImg.remove(path);
            if (mUploadItem.getLocalImgIndex().size() > 0) {
                // deletedIndex is the removed image's grid position; if the position list is
                // empty, 0 is used.
                deletedIndex = mUploadItem.getLocalImgIndex().remove(index);
            } else {
                deletedIndex = 0;
            }
        } else {
            List<String> materialImgs = mUploadItem.getMaterialImgs();
            int index = 0;
            for (int i = 0; i < materialImgs.size(); i++) {
                String s = materialImgs.get(i);
                if (s.equals(path)) {
                    index = i;
                    break;
                }
            }
            materialImgs.remove(path);
            if (mUploadItem.getMaterialImgIndex().size() > 0) {
                deletedIndex = mUploadItem.getMaterialImgIndex().remove(index);
            } else {
                deletedIndex = 0;
            }
        }

        // Every grid position at or after the removed one drops by 1 in both lists. Example:
        // materials at 0 and 1, local images at 2 and 3; deleting the local image at 2 moves the
        // other local image to 2 and leaves the materials unchanged.
        List<Integer> localImgIndex = mUploadItem.getLocalImgIndex();
        List<Integer> materialImgIndex = mUploadItem.getMaterialImgIndex();

        for (int i = 0; i < localImgIndex.size(); i++) {
            int n = localImgIndex.get(i);
            if (n >= deletedIndex) {
                n = n - 1;
                localImgIndex.set(i, n);
            }
        }

        for (int i = 0; i < materialImgIndex.size(); i++) {
            int n = materialImgIndex.get(i);
            if (n >= deletedIndex) {
                n = n - 1;
                materialImgIndex.set(i, n);
            }
        }

        // Rebuilds the merged grid list from the updated lists before redrawing.
        mAdapter.notifyDataSetChanged();

        if (mUploadItem.getLocalImg().size() == 0 && mUploadItem.getMaterialImgs().size() == 0) {
            mImgGrid.setVisibility(View.GONE);
            showAddBtn();
        }
    }

    // 上传一组图片（全部数据）
    private void upload(UploadItem uploadItem) {
        if (uploadItem != null) {
            // Content is reread from the editor at send time, and the screen closes right after
            // handing the item to UploadService, without waiting for the upload.
            uploadItem.setContent(getContentHasEmoji());
            uploadItem.setCreateTime(String.valueOf(System.currentTimeMillis()));
            startUploadService(uploadItem);
            finish();
        }
    }

    // 顺序上传多张图片，每张单独上传
    private void uploadImgWithEach(UploadItem uploadItem) {
        if (uploadItem != null) {
            // Builds one item per local image, each carrying only that image's path, its grid
            // position and its own creation time; getLocalImgIndex must be at least as long as
            // getLocalImg or get(i) throws.
            int size = uploadItem.getLocalImg().size();
            for (int i = 0; i < size; i++) {
                UploadItem newItem = new UploadItem(uploadItem);
                newItem.getLocalImg().clear();
                newItem.getLocalImg().add(uploadItem.getLocalImg().get(i));

                newItem.getLocalImgIndex().clear();
                newItem.getLocalImgIndex().add(uploadItem.getLocalImgIndex().get(i));

                newItem.setContent(getContentHasEmoji());
                newItem.setCreateTime(String.valueOf(System.currentTimeMillis()));
                startUploadService(newItem);
            }

            // The screen closes once, after every image has been handed to the service.
            finish();
        }
    }

    private void startUploadService(UploadItem uploadItem) {
        Intent uploadIntent = new Intent(this, UploadService.class);
        uploadIntent.setAction("com.quavelio.starspace.action.UPLOAD");
        if (uploadItem != null) {
            // Status -1 is set on the item before it goes into the intent.
            uploadItem.setStatus(-1);
            uploadIntent.putExtra("item", uploadItem);
        }
        startService(uploadIntent);
    }

    // 点击"发送"按钮之后，检查发送内容
    private void checkContent() {
        // The raw editor text is checked, not the converted form.
        FandomApi.checkContent(mEditTxt.getText().toString(), new RespCallback<FandomApi.CheckContentResp>() {
            @Override
            public void onError(Exception e) {
                showError(e);
            }

            @Override
            public void onBusiness(int code, FandomApi.CheckContentResp data) {
                // 内容含违规词
                if (code == 502) {
                    // On 502 the send button becomes clickable again and a toast is shown; nothing
                    // is sent.
                    resetBtnState();
                    String text = getString(R.string.txt_illegal_word);
                    showToast(text);
                }
            }

            @Override
            public void onSuccess(FandomApi.CheckContentResp data) {
                // 以“<e></e>标签的方式”字符串保存表情文本
                mUploadItem.setContent(getContentHasEmoji());
                send();
            }
        });
    }

    private void send() {
        // Only purposes 1 and 2 have a route here; within them, mType picks the route.
        if (mPurpose == 1) {
            if (mType == 1) {
                // When all images come from the material library, the moment is sent directly; any
                // local image sends the whole item through UploadService instead.
                if (mUploadItem.getLocalImg().size() == 0) {
                    StarManager.sendImageMoment(mUploadItem, new RespCallback<StarManager.SendMomentResp>() {
                        @Override
                        public void onError(Exception e) {
                            showError(e);
                        }

                        @Override
                        public void onSuccess(StarManager.SendMomentResp data) {
                            // Start and end progress events are posted back to back because the
                            // send has already finished.
                            EventBus.getDefault().post(new UploadProgressEvent(1, UploadProgressEvent.TYPE_START, String.valueOf(System.currentTimeMillis())));//动态发送成功
                            EventBus.getDefault().post(new UploadProgressEvent(1, UploadProgressEvent.TYPE_END, String.valueOf(System.currentTimeMillis())));
                            finish();
                        }
                    });
                } else {
                    upload(mUploadItem);
                }
            } else if (mType == 2) {
                // A material video already has a server id and a cover, so the moment is sent
                // directly.
                if (mUploadItem.getMaterialVideo() != null) {
                    StarManager.sendVideoMoment(mUploadItem.getContent(), mUploadItem.getVideoId(), mUploadItem.getMaterialCover(), true, new RespCallback<StarManager.SendMomentResp>() {
                        @Override
                        public void onError(Exception e) {
                            SendingActivity.this.showError(e);
                        }

                        @Override
                        public void onSuccess(StarManager.SendMomentResp data) {
                            EventBus.getDefault().post(new UploadProgressEvent(1, UploadProgressEvent.TYPE_START, String.valueOf(System.currentTimeMillis())));
                            EventBus.getDefault().post(new UploadProgressEvent(1, UploadProgressEvent.TYPE_END, String.valueOf(System.currentTimeMillis())));
                            finish();
                        }
                    });
                } else {
                    // A local video first gets an id for type 1; then only its cover image is
                    // uploaded before the item goes to UploadService.
                    int type = 1;
                    UploadManager.getVideoId(type, new RespCallback<UploadManager.GetVideoIdResp>() {
                        @Override
                        public void onError(Exception e) {
                            SendingActivity.this.showError(e);
                        }

                        @Override
                        public void onSuccess(UploadManager.GetVideoIdResp data) {
                            mUploadItem.setVideoId(data.videoId);
                            uploadScreenshot(mUploadItem);// 这里不是上传视频，而是上传截图
                        }
                    });
                }
            }
        } else if (mPurpose == 2) {
            if (mType == 1) {
                upload(mUploadItem);
            } else if (mType == 2) {
                // Topic videos ask for an id with type 2; a business code of 501 shows the blocked
                // confirmation instead.
                int type = 2;
                UploadManager.getVideoId(type, new RespCallback<UploadManager.GetVideoIdResp>() {
                    @Override
                    public void onError(Exception e) {
                        showError(e);
                    }

                    @Override
                    public void onSuccess(UploadManager.GetVideoIdResp data) {
                        mUploadItem.setVideoId(data.videoId);
                        uploadScreenshot(mUploadItem);// 这里不是上传视频，而是上传截图
                    }

                    @Override
                    public void onBusiness(int code) {
                        if (code == 501) {
                            String msg = getString(R.string.dia_confirm_user_hasblack);
                            showBlockedConfirm(msg);
                        }
                    }
                });
            } else {
                // Any other type sends a text-only topic for the stored fandom id.
                FandomApi.sendTopic(mUploadItem.getFandomId(), 0, mUploadItem.getContent(), 0, null, null, new RespCallback<FandomApi.SendTopicResp>() {
                    @Override
                    public void onError(Exception e) {
                        showError(e);
                    }

                    @Override
                    public void onSuccess(FandomApi.SendTopicResp data) {
                        // Only a start event is posted for a topic.
                        EventBus.getDefault().post(new UploadProgressEvent(2, UploadProgressEvent.TYPE_START, String.valueOf(System.currentTimeMillis())));
                        finish();
                    }

                    @Override
                    public void onBusiness(int code) {
                        if (code == 501) {
                            String msg = getString(R.string.dia_confirm_user_hasblack);
                            showBlockedConfirm(msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 这里不是上传视频，而是上传截图
     */
    private void uploadScreenshot(UploadItem uploadItem) {
        // Uploads the local cover under a timestamp name, with the purpose as a string; on success
        // the cover path is replaced by the returned URL, and the size by the returned original
        // size, before upload hands the item over.
        UploadManager.getInstance().uploadImage(String.valueOf(System.currentTimeMillis()), uploadItem.getLocalCover(), String.valueOf(uploadItem.getPurpose()), "1", "0", new RespCallback<List<UploadImage>>() {
            @Override
            public void onError(Exception e) {
                SendingActivity.this.showError(e);
            }

            @Override
            public void onSuccess(List<UploadImage> datas) {
                // Only the first returned image is read, so the list must hold at least one.
                UploadImage imgResp = datas.get(0);
                mUploadItem.setLocalCover(imgResp.originalUrl);
                mUploadItem.setImgWidth(Integer.valueOf(imgResp.originalW));
                mUploadItem.setImgHeight(Integer.valueOf(imgResp.originalH));
                upload(mUploadItem);
            }
        });
    }

    private String getContentHasEmoji() {
        // The text is trimmed first, so stored content has no leading or trailing whitespace.
        return getContentHasEmoji(mEditTxt.getText().toString().trim());
    }

    private String getContentHasEmoji(String text) {
        // Brackets are replaced only if both kinds appear; then every [ and ] is replaced, paired
        // or not, so "hi [x]" becomes "hi <e>x</e>" while "a [b" stays as it is.
        if (text.contains("[") && text.contains("]")) {
            text = text.replace("[", "<e>");
            text = text.replace("]", "</e>");
        }
        // Text containing emoji goes through FaceParser's two steps; other text is returned as it
        // is.
        if (FaceParser.containsEmoji(text)) {
            String match = FaceParser.toReplaceEmoji(text);
            return FaceParser.matchFace(match);
        }
        return text;
    }

    private void checkSendBtnEnable() {
        // Purpose 3 has no case, so its button state is left unchanged.
        switch (mPurpose) {
            // A getCount above 1 means at least one image besides the add tile.
            case 1:
                // 动态的发送条件：文字 + (图片 或 视频)
                if (!TextUtils.isEmpty(mEditTxt.getText().toString().trim()) &&
                        ((mAdapter != null && mAdapter.getCount() > 1) ||
                                mUploadItem.getLocalVideo() != null ||
                                mUploadItem.getMaterialVideo() != null)) {
                    mTitleView.setTvRightEnabled(true);
                    mTitleView.setActivated(true);
                } else {
                    mTitleView.setTvRightEnabled(false);
                    mTitleView.setActivated(false);
                }

                break;

            // Only local images and local video are counted here, so material media alone does not
            // enable sending.
            case 2:
                // 话题发送条件： 文字 或 图片 或 视频
                if (TextUtils.isEmpty(mEditTxt.getText().toString().trim()) &&
                        mUploadItem.getLocalImg().size() == 0 &&
                        mUploadItem.getLocalVideo() == null) {
                    mTitleView.setTvRightEnabled(false);
                    mTitleView.setActivated(false);
                } else {
                    mTitleView.setTvRightEnabled(true);
                    mTitleView.setActivated(true);
                }

                break;
        }
    }

    /**
     * Grid adapter that shows the draft's material and local images in their stored order, plus a
     * trailing add tile unless a topic already has 9 images.
     */
    class ImageAdapter extends BaseAdapter {

        /**
         * Merged paths in grid order, rebuilt from mUploadItem on every notifyDataSetChanged
         * rather than edited directly.
         */
        private List<String> mImgCollection;

        /**
         * Set as a side effect of getCount and read right after it by Item to decide whether the
         * last cell is the add tile.
         */
        private boolean listFull;

        /**
         * Both counters return the merged list's size, which does not include the add tile.
         */
        public int getAddImageNum() {
            return mImgCollection != null ? mImgCollection.size() : 0;
        }

        public int getCollectionNum() {
            return mImgCollection != null ? mImgCollection.size() : 0;
        }

        private ImageAdapter() {
            setImgCollection();
        }

        private void setImgCollection() {
            if (mImgCollection == null) {
                mImgCollection = new ArrayList<>();
            }

            mImgCollection.clear();

            // Materials are laid down first, then each local image is inserted at its stored
            // position. Example: materials [m0, m1] and one local image at position 1 give [m0,
            // l0, m1].
            if (mUploadItem.getMaterialImgs().size() > 0) {
                mImgCollection.addAll(mUploadItem.getMaterialImgs());
            }

            List<String> localImg = mUploadItem.getLocalImg();
            int size = localImg.size();
            for (int i = 0; i < size; i++) {
                // Each stored position must be no larger than the list's size at the moment of
                // insertion, or add throws IndexOutOfBoundsException.
                mImgCollection.add(mUploadItem.getLocalImgIndex().get(i), localImg.get(i));
            }
        }

        @Override
        public int getCount() {
            int count = 0;
            // The count comes directly from mUploadItem's lists.
            if (mUploadItem.getMaterialImgs() != null) {
                count += mUploadItem.getMaterialImgs().size();
            }

            if (mUploadItem.getLocalImg() != null) {
                count += mUploadItem.getLocalImg().size();
            }

            // Topics stop at 9 images with no add tile; otherwise one cell is added, so 3
            // materials and 2 local images in a moment give 6 cells.
            if (mPurpose == 2 && count >= 9) {
                listFull = true;
            } else {
                listFull = false;
                count += 1;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mImgCollection.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The Item holder is stored as the view's tag, so a recycled view is only rebound, not
            // inflated again.
            if (convertView == null) {
                Item item = new Item(parent);
                convertView = item.getRootView();
            }
            Item item = (Item) convertView.getTag();
            item.setData(position);

            return convertView;
        }

        /**
         * The rebuild must run before the base call so the grid redraws from fresh data.
         */
        @Override
        public void notifyDataSetChanged() {
            setImgCollection();
            super.notifyDataSetChanged();
        }

        /**
         * Holder for one grid cell; it remembers its position so the click handlers know which
         * image was tapped.
         */
        class Item {
            @Bind(R.id.img_img)
            ImageView imgImg;
            @Bind(R.id.btn_del)
            ImageView mDelBtn;

            private View mRootView;
            private int mPosition;

            public Item(ViewGroup parent) {
                mRootView = LayoutInflater.from(SendingActivity.this).inflate(R.layout.item_sending_img, parent, false);
                ButterKnife.bind(this, mRootView);
                mRootView.setTag(this);
            }

            public View getRootView() {
                return mRootView;
            }

            public void setData(int position) {
                mPosition = position;
                // getCount runs first and refreshes listFull before it is read; the last cell is
                // the add tile unless the list is full.
                if (mPosition >= getCount() - 1 && !listFull) {
                    imgImg.setImageResource(R.mipmap.btn_moment_add);
                    mDelBtn.setVisibility(View.GONE);
                } else {
                    ImageLoader.display(imgImg, (String) getItem(position));
                    mDelBtn.setVisibility(View.VISIBLE);
                }
            }

            @OnClick(R.id.img_img)
            public void onAddClick() {
                // Image cells open the viewer at their own position; the add tile opens a picker
                // chosen by purpose.
                if (listFull || mPosition < getCount() - 1) {
                    // The viewer returns on REQUEST_CODE_COVER_PLAYER. The cast holds because
                    // mImgCollection is created as an ArrayList.
                    PicPlayerFm.show(SendingActivity.this, (ArrayList<String>) mImgCollection
                            , mPosition, true, REQUEST_CODE_COVER_PLAYER);
                } else {
                    // Purpose 3 has no branch, so its add tile does nothing here.
                    if (mPurpose == 2) {
                        // 话题的情况直接选择图片即可
                        selectImg();
                    } else if (mPurpose == 1) {
                        // 动态的情况区分用户类型：类型2直接选图，其他显示选择窗口
                        if (2 == Global.getUser().getType()) {
                            selectImg();
                        } else {
                            showMediaSelWindow();
                        }
                    }
                }
            }

            @OnClick(R.id.btn_del)
            public void onDelClick() {
                // getItem reads the merged list, so the removed path is the one this cell shows.
                deleteImg((String) getItem(mPosition));
                // The send state is rechecked only when at most one image remains besides the add
                // tile.
                if (getCount() <= 2) {
                    checkSendBtnEnable();
                }
            }
        }
    }
}
