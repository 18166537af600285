/*
 * Runs an application form that collects an ID picture, up to nine more pictures, one video, a
 * phone number with an SMS code, and agreement to a protocol. Picker, camera and crop screens
 * report back through onActivityResult, and the results are written into one shared UploadItem.
 * The ID picture is kept at index 0 of that item's local image list while hasAddIdImg is true, and
 * ImageAdapter and deleteImg both shift their indexes around it. After each change, checkSubmit
 * enables the submit button once every part is present. Submitting first checks the code with the
 * server, then fetches a video id, and finally hands the item to UploadService.
 */
package com.quavelio.starspace.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.CropImgActivity;
import com.quavelio.starspace.activity.MediaSelectPicActivity;
import com.quavelio.starspace.activity.MediaSelectVideoActivity;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.http.Resp;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.http.busimanager.UploadManager;
import com.quavelio.starspace.module.user.request.AccountApi;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.ui.CornerTextView;
import com.quavelio.starspace.utils.StringUtils;
import com.quavelio.starspace.utils.UploadUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import utils.FileUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;
import utils.ui.SScrollView;
import utils.ui.ToastUtil;

public class CyberStarApplyFm extends AbsFm {
    /**
     * Request codes for camera, album and crop results. The in-app picture and video pickers use
     * the literal codes 1 and 2 instead.
     */
    public static final int ALBUMS_CODE = 100;
    public static final int CAMERA_PIC_CODE = 201;
    public static final int CAMERA_IMG_CODE = 202;
    public static final int REQUEST_CODE_CAMERA_CROP = 203;
    public static final int REQUEST_CODE_CROP = 200;
    /**
     * The grid holds at most this many pictures, not counting the ID picture. It also decides
     * whether the grid shows an extra add tile.
     */
    public static final int IMAGE_NUM = 9;
    public static final int REQUEST_CODE_COVER_PLAYER = 17;

    @Bind(R.id.root)
    SScrollView ss_root;
    @Bind(R.id.rl_show_img)
    RelativeLayout rl_show_img;
    @Bind(R.id.iv_pic_set)
    ImageView iv_pic_set;
    @Bind(R.id.iv_delete_live_cover)
    ImageView iv_delete_live_cover;
    @Bind(R.id.rl_img_select)
    RelativeLayout rl_img_select;
    @Bind(R.id.iv_pic_select)
    ImageView iv_pic_select;

    @Bind(R.id.grid_img)
    GridView grid_img;
    @Bind(R.id.img_cover)
    ImageView img_cover;
    @Bind(R.id.img_play)
    ImageView img_play;
    @Bind(R.id.btn_del)
    ImageView btn_del;

    @Bind(R.id.et_phone_num)
    EditText et_phone_num;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.tv_send_password)
    TextView tv_send_password;


    @Bind(R.id.btn_submit)
    CornerTextView btn_submit;
    @Bind(R.id.cb_protocol)
    CheckBox cb_protocol;
    @Bind(R.id.tv_protocol)
    TextView tv_protocol;

    private UploadItem mUploadItem;
    private ImageAdapter mAdapter;
    // when set, the ID image occupies index 0 of the local images
    private boolean hasAddIdImg = false;
    /**
     * Starts true, so the protocol box begins checked and this condition is already met.
     */
    private boolean hasReadProtocol = true;
    String mPhoneNum;

    /**
     * Target file for the camera. It must outlive the trip to the camera app, so
     * onSaveInstanceState saves it.
     */
    Uri mTempUri;
    private int mPurpose;

    private View root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fm_cyberstar_apply, container, false);
        ButterKnife.bind(this, root);
        // The URI is restored only when the field is empty, so a value already set on this
        // instance is not overwritten by a stale copy.
        if (savedInstanceState != null && mTempUri == null) {
            mTempUri = savedInstanceState.getParcelable("temp_uri");
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("temp_uri", mTempUri);
    }

    @Override
    public void onDestroy() {
        // Closes any loading dialog still shown by a submit that has not finished.
        endLoading();
        super.onDestroy();
    }

    private void initData() {
        // initData runs on every onViewCreated, so a recreated view also starts with an empty item
        // and adapter. The adapter has to be built after mUploadItem, because its constructor
        // reads the item's image list.
        mUploadItem = new UploadItem(4);
        mAdapter = new ImageAdapter();
        grid_img.setAdapter(mAdapter);

        img_cover.setImageResource(R.mipmap.btn_picture_add);
        img_play.setVisibility(View.GONE);
        btn_del.setVisibility(View.GONE);
        cb_protocol.setChecked(hasReadProtocol);
        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasReadProtocol = isChecked;
                checkSubmit();
            }
        });
        checkSubmit();
    }

    /**
     * Submit is enabled only when all of these hold: an ID picture is set, the image list has at
     * least 2 entries (the ID picture plus at least one grid picture), a video and its cover are
     * chosen, and the protocol is checked. For example, an ID picture, one grid picture, a video
     * and a checked box make size 2 and enable the button. Without the ID picture, nothing else
     * matters.
     */
    private void checkSubmit() {
        if (mUploadItem != null) {
            if (hasAddIdImg && mUploadItem.getLocalImg().size() >= 2 && mUploadItem.getLocalCover() != null && mUploadItem.getLocalVideo() != null && hasReadProtocol) {
                btn_submit.setClickable(true);
                // Strong yellow marks the button as active, and the pale yellow below marks it as
                // disabled.
                btn_submit.setBackgroundOfView(Color.rgb(0xff, 0xd0, 0x0c), Color.rgb(0xff, 0xd0, 0x0c));
            } else {
                btn_submit.setClickable(false);
                btn_submit.setBackgroundOfView(Color.rgb(0xff, 0xf5, 0xce), Color.rgb(0xff, 0xf5, 0xce));
            }
        } else {
            btn_submit.setClickable(false);
            btn_submit.setBackgroundOfView(Color.rgb(0xff, 0xf5, 0xce), Color.rgb(0xff, 0xf5, 0xce));
        }
    }

    @OnClick({R.id.iv_pic_set, R.id.iv_pic_select})
    void selectPic() {
        // In the dialog, tag 1 means the camera and tag 0 means the album. onClicked branches on
        // the same numbers.
        MenuItem[] items = {new MenuItem(R.string.take_photo, 1), new MenuItem(R.string.select_from_album2, 0)};
        ActionSheetDialog dlg = new ActionSheetDialog(getContext());
        dlg.itemClickListener = new ActionSheetDialog.ItemClickListener() {

            @Override
            public void onClicked(int index, Object tag) {
                if (index == 1) {
                    openCamera(CAMERA_PIC_CODE);
                } else if (index == 0) {
                    openAlbums();
                }
            }
        };

        dlg.items = items;
        dlg.show();
    }

    /**
     * Clears the ID picture. Removing index 0 drops it from the list, so the grid pictures move
     * back to their unshifted indexes.
     */
    @OnClick(R.id.iv_delete_live_cover)
    void deletePic() {
        iv_pic_set.setImageResource(0);
        rl_show_img.setVisibility(View.INVISIBLE);
        rl_img_select.setVisibility(View.VISIBLE);
        mUploadItem.getLocalImg().remove(0);
        hasAddIdImg = false;
        checkSubmit();
    }

    public void openCamera(int requestCode) {
        // A file named after the current time in milliseconds goes in the default storage dir, so
        // each capture gets its own file. The camera writes the full-size image there through
        // EXTRA_OUTPUT and grants read and write access to it.
        mTempUri = Uri.fromFile(new File(FileUtils.getDefaultStorageDir(), "" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // startActivityForResult throws when no app can handle the capture intent. The user then
        // sees a toast instead of a crash.
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtil.show("您的设备不支持相机，无法使用");
        }
    }

    /**
     * ID pictures take the camera or album route, then the crop screen, then onSelecPic. Grid
     * pictures from the camera skip cropping, and pictures from the in-app picker (code 1) arrive
     * as a list. Videos come back from the video picker (code 2). The two pickers signal success
     * with result 100 rather than RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_PIC_CODE && resultCode == Activity.RESULT_OK) {
            // Both ID-picture routes crop with the same settings: ratio 1f, output sized to the
            // screen width. Only the result code differs.
            CropImgActivity.launch(this, getActivity(), 2, mTempUri.toString(), 1f, REQUEST_CODE_CAMERA_CROP, ScreenUtil.getScreenWidth(getContext()));
        } else if (requestCode == CAMERA_IMG_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> img = new ArrayList<>();
            img.add(mTempUri.toString());
            onSelectImgs(img);
        } else if (requestCode == ALBUMS_CODE && resultCode == Activity.RESULT_OK) {
            // 获取选中相册图片的Uri
            if (data != null) {
                Uri uri = data.getData();
                CropImgActivity.launch(this, getActivity(), 2, uri.toString(), 1f, REQUEST_CODE_CROP, ScreenUtil.getScreenWidth(getContext()));
            }
        } else if (requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String filepath = data.getStringExtra("last_crop_img_path");
                onSelecPic(filepath);
            }
        } else if (requestCode == 1 && resultCode == 100) {
            // Here data is read without a null check, unlike the album and crop branches.
            ArrayList<String> imgPath = data.getStringArrayListExtra("data");
            onSelectImgs(imgPath);
        } else if (requestCode == 2 && resultCode == 100) {
            onSelectVideo(data);
        } else if (requestCode == REQUEST_CODE_CAMERA_CROP && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String filepath = data.getStringExtra("last_crop_img_path");
                onSelecPic(filepath);
            }
        }
    }

    void onSelecPic(String filepath) {
        ImageLoader.displayNoCache(iv_pic_set, "file://" + filepath, DisplayConfig.getDefImgCoverOptions());
        rl_img_select.setVisibility(View.INVISIBLE);
        rl_show_img.setVisibility(View.VISIBLE);
        if (hasAddIdImg) {
            mUploadItem.getLocalImg().set(0, "file://" + filepath);
        } else {
            mUploadItem.getLocalImg().add(0, "file://" + filepath);
        }
        hasAddIdImg = true;
        checkSubmit();
    }

    public void onSelectImgs(List<String> imgPath) {
        if (imgPath != null && imgPath.size() > 0) {
            //只是看看第一张图片
            if (mUploadItem.getImgWidth() == 0) {
                String imgUrl = imgPath.get(0);
                if (imgUrl.startsWith("file://")) {
                    imgUrl = imgUrl.substring(7);
                }
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgUrl, opt);
                final int imgW = opt.outWidth;
                final int imgH = opt.outHeight;

                mUploadItem.setImgWidth(imgW);
                mUploadItem.setImgHeight(imgH);
            }

            // New pictures go after the existing entries. If there is an ID picture, it stays at
            // index 0.
            mUploadItem.getLocalImg().addAll(imgPath);
            mUploadItem.setType(3);
            mAdapter.notifyDataSetChanged();
            checkSubmit();
        }
    }

    /**
     * Shows the image list minus the ID picture, plus an add tile while there is room. The local
     * copy is rebuilt from mUploadItem on every notifyDataSetChanged, so callers change the item's
     * list and then notify.
     */
    class ImageAdapter extends BaseAdapter {
        private List<String> mImgCollection;
        private boolean listFull;

        private ImageAdapter() {
            setImgCollection();
        }

        private void setImgCollection() {
            if (mImgCollection == null) {
                mImgCollection = new ArrayList<String>();
            }

            mImgCollection.clear();
            List<String> localImg = mUploadItem.getLocalImg();
            // Skipping index 0 leaves the ID picture out of the grid, so grid position p maps to
            // list index p+1.
            if (hasAddIdImg) {
                final int size = localImg.size();
                for (int i = 1; i < size; i++) {
                    mImgCollection.add(localImg.get(i));
                }
            } else {
                mImgCollection.addAll(mUploadItem.getLocalImg());
            }
        }

        public int getCollectionNum() {
            return mImgCollection != null ? mImgCollection.size() : 0;
        }

        /**
         * Adds one cell for the add tile while fewer than IMAGE_NUM pictures are shown. For
         * example, 3 pictures give 4 cells with the add tile last, and 9 pictures give 9 cells and
         * no tile. listFull is set here as a side effect, so the row code calls getCount before
         * reading it.
         */
        @Override
        public int getCount() {
            int num = mImgCollection != null ? mImgCollection.size() : 0;
            if (num < CyberStarApplyFm.IMAGE_NUM) {
                listFull = false;
                num++;
            } else {
                listFull = true;
            }
            return num;
        }

        @Override
        public Object getItem(int i) {
            return mImgCollection.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row. The row's Item is stored as the view's tag and gets
            // the position through setData.
            Item item = new Item(parent);
            View root = item.getRootView();
            ((Item) root.getTag()).setData(position);
            return root;
        }

        @Override
        public void notifyDataSetChanged() {
            setImgCollection();
            super.notifyDataSetChanged();
        }

        class Item {

            @Bind(R.id.img_img)
            ImageView imgImg;
            @Bind(R.id.btn_del)
            ImageView mDelBtn;

            private View mRootView;
            private int mPosition;

            public Item(ViewGroup parent) {
                mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_sending_img, parent, false);
                ButterKnife.bind(this, mRootView);
                mRootView.setTag(this);
            }

            public View getRootView() {
                return mRootView;
            }

            @OnClick(R.id.img_img)
            public void onAddClick() {
                // A tap on a real picture opens the viewer at that position. Only the last cell of
                // a grid that is not full is the add tile, and tapping it opens the source
                // chooser.
                if (listFull || mPosition < (getCount() - 1)) {
                    PicPlayerFm.show(getActivity(), (ArrayList<String>) mImgCollection, mPosition, true, REQUEST_CODE_COVER_PLAYER);
                } else {
                    selectImg();
                }
            }

            @OnClick(R.id.btn_del)
            public void onDelClick() {
                deleteImg(mPosition);
                // Two or fewer cells means at most one grid picture is left, the only case where
                // the list can fall below the size of 2 that checkSubmit needs. With more pictures
                // the result cannot change, so the check is skipped.
                if (getCount() <= 2) {
                    checkSubmit();
                }
            }

            public void setData(int position) {
                mPosition = position;
                // getCount runs before listFull is read, so the flag matches the current list. If
                // the grid is full, every cell is a real picture.
                if (mPosition < (getCount() - 1) || listFull) {
                    ImageLoader.display(imgImg, (String) getItem(position));
                    mDelBtn.setVisibility(View.VISIBLE);
                } else {
                    imgImg.setImageResource(R.mipmap.btn_picture_add);
                    mDelBtn.setVisibility(View.GONE);
                }
            }

        }

    }


    /**
     * Turns a grid position into an index in the image list. With an ID picture, grid position 0
     * is list index 1.
     */
    private void deleteImg(int position) {
        List<String> localImg = mUploadItem.getLocalImg();
        if (hasAddIdImg) {
            localImg.remove(position + 1);
        } else {
            localImg.remove(position);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onSelectVideo(Intent data) {
        // The thumbnail's size replaces any stored size, even one taken from a picture. If reading
        // the thumbnail fails, the earlier size is kept and the error is only printed.
        String videoCover = data.getStringExtra("cover");
        String videoPath = data.getStringExtra("path");
        try {
            Bitmap bitmap = UploadUtils.getVideoThumbnail(videoPath);
            if (bitmap != null) {
                mUploadItem.setImgWidth(bitmap.getWidth());
                mUploadItem.setImgHeight(bitmap.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mUploadItem.setLocalVideo(videoPath);
        mUploadItem.setLocalCover(videoCover);
        ImageLoader.display(img_cover, mUploadItem.getLocalCover(), DisplayConfig.getDefImgCoverOptions());

        if (mUploadItem.getLocalVideo() != null) {
            img_play.setVisibility(View.VISIBLE);
            btn_del.setVisibility(View.VISIBLE);
        }
        checkSubmit();
    }

    /**
     * Disables the resend label and counts down from 60, one tick each second. Each tick posts
     * itself again until the count reaches 0, then the label is enabled again. clearData stops the
     * chain by removing the handler's callbacks.
     */
    void startCounting() {
        count = 60;
        tv_send_password.setClickable(false);
        tv_send_password.setText(getString(R.string.apply_verify_code_resend, count + ""));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                count--;
                if (count <= 0) {
                    tv_send_password.setText(R.string.label_get_auth_code_again);
                    tv_send_password.setClickable(true);
                } else {
                    tv_send_password.setText(getString(R.string.apply_verify_code_resend, count + ""));
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    int count = 60;

    @OnClick(R.id.tv_send_password)
    void sendPassword() {
        String phoneNum = et_phone_num.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(R.string.please_input_phonenum);
        } else if (StringUtils.isMobileNO(phoneNum)) {
            // The countdown starts before the request is sent and keeps running even if the server
            // rejects the number.
            startCounting();

            et_password.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_password, InputMethodManager.SHOW_FORCED);

            AccountApi.sendApplyPhoneCaptcha(phoneNum, new RespCallback<Object>() {
                @Override
                public void onSuccess(Object resp) {

                }

                @Override
                public Resp<Object> parseNetworkResponse(okhttp3.Response response)
                        throws IOException, JSONException {
                    // peekBody reads a copy, which leaves the body for super.parseNetworkResponse.
                    // Result 200 means the code was sent. 401 shows its own message, and any other
                    // value shows a general failure message.
                    String body = response.peekBody(Long.MAX_VALUE).string().trim();
                    JSONObject json = new JSONObject(body);
                    final int code = json.getInt("result");
                    if (code != 200) {
                        if (code == 401) {
                            ToastUtil.show(R.string.apply_verify_code_sent_401);
                        } else {
                            ToastUtil.show(R.string.apply_verify_code_sent_fail);
                        }
                    }
                    return super.parseNetworkResponse(response);
                }
            });
        } else {
            ToastUtil.show(R.string.apply_phonenum_format_error);
        }
    }

    @OnClick(R.id.img_cover)
    void clickVideo() {
        if (mUploadItem.getLocalCover() == null) {
            selectVideo();
        } else {
            // The player gets the video path, its cover and, when both sizes are known, the
            // height-to-width ratio. For example, 720×1280 gives 1280/720 ≈ 1.78. A zero width or
            // height leaves hToW out.
            Intent intent = new Intent(getActivity(), PlayerAct.class);
            String path = null;
            String screenshot = null;
            if (mUploadItem.getLocalVideo() != null) {
                path = mUploadItem.getLocalVideo();
                screenshot = mUploadItem.getLocalCover();
            }
            intent.putExtra("path", path);
            intent.putExtra("screenshot", screenshot);
            int w = mUploadItem.getImgWidth();
            int h = mUploadItem.getImgHeight();
            if (w != 0 && h != 0) {
                float hToW = (float) h / w;
                intent.putExtra("hToW", hToW);
            }
            startActivity(intent);
        }
    }

    private void selectVideo() {
        Intent intent = new Intent(getActivity(), MediaSelectVideoActivity.class);
        intent.putExtra("max_size", 400);
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.btn_del)
    void deleteVideo() {
        mUploadItem.clearVideo();
        img_cover.setImageResource(R.mipmap.btn_picture_add);
        img_play.setVisibility(View.GONE);
        btn_del.setVisibility(View.GONE);
        checkSubmit();
    }

    /**
     * Works like selectPic, but a camera shot goes straight into the grid without cropping. The
     * album route opens the multi-picture picker instead of the system one.
     */
    private void selectImg() {
        MenuItem[] items = {new MenuItem(R.string.take_photo, 1), new MenuItem(R.string.select_from_album2, 0)};
        ActionSheetDialog dlg = new ActionSheetDialog(getContext());
        dlg.itemClickListener = new ActionSheetDialog.ItemClickListener() {

            @Override
            public void onClicked(int index, Object tag) {
                if (index == 1) {
                    openCamera(CAMERA_IMG_CODE);
                } else if (index == 0) {
                    Intent intent = new Intent(getActivity(), MediaSelectPicActivity.class);
                    // The picker may return only the free slots. For example, 4 pictures in the
                    // grid allow 9 - 4 = 5 more.
                    int maxPic = mAdapter != null ? (IMAGE_NUM - mAdapter.getCollectionNum()) : CyberStarApplyFm.IMAGE_NUM;
                    intent.putExtra("maxPic", maxPic);
                    startActivityForResult(intent, 1);
                }
            }
        };

        dlg.items = items;
        dlg.show();
    }

    public void openAlbums() {
        Intent intent = new Intent(
                Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, ALBUMS_CODE);
        } catch (Exception e) {
            ToastUtil.show("您的设备不支持相册，无法使用");
        }
    }

    /**
     * Returns the form to its starting state. The ID picture is removed first so the list and
     * hasAddIdImg stay in step. After that, the grid pictures, the video, both text fields and the
     * countdown are reset. checkSubmit then disables submit, and the view scrolls to the top.
     */
    public void clearData() {
        if (hasAddIdImg) {
            iv_pic_set.setImageResource(0);
            rl_show_img.setVisibility(View.INVISIBLE);
            rl_img_select.setVisibility(View.VISIBLE);
            mUploadItem.getLocalImg().remove(0);
            hasAddIdImg = false;
        }

        if (mUploadItem != null && mUploadItem.getLocalImg().size()>0) {
            mUploadItem.getLocalImg().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (mUploadItem != null && mUploadItem.getLocalVideo() != null) {
            mUploadItem.clearVideo();
            img_cover.setImageResource(R.mipmap.btn_picture_add);
            img_play.setVisibility(View.GONE);
            btn_del.setVisibility(View.GONE);
        }
        et_phone_num.setText("");
        et_password.setText("");

        // Passing null removes every pending callback on the handler, which stops the countdown
        // started by startCounting.
        handler.removeCallbacksAndMessages(null);
        tv_send_password.setText(R.string.apply_send_verify_code);
        tv_send_password.setClickable(true);
        checkSubmit();

        ss_root.scrollTo(0,0);
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        mPhoneNum = et_phone_num.getText().toString();
        String checkCode = et_password.getText().toString();
        // The checks run in this order: code, phone number, protocol. Each failure shows a toast
        // and sends no request.
        if (TextUtils.isEmpty(checkCode)) {
            ToastUtil.show(R.string.tip_verify_code_format_error);
        } else if (TextUtils.isEmpty(mPhoneNum)) {
            ToastUtil.show(R.string.please_input_phonenum);
        } else if (!cb_protocol.isChecked()) {
            ToastUtil.show(R.string.please_read_protocol);
        } else {
            // false is passed along with the submitting message. onError and the non-200 branch
            // below close the dialog, and so does startUpload's callback chain.
            showLoading(getString(R.string.apply_submiting), false);
            AccountApi.checkApplyPhoneCaptcha(checkCode, mPhoneNum, new RespCallback<Object>() {
                @Override
                public void onSuccess(Object resp) {

                }

                @Override
                public void onError(Exception error) {
                    super.onError(error);
                    endLoading();
                }

                @Override
                public Resp<Object> parseNetworkResponse(Response response) throws IOException, JSONException {
                    String body = response.peekBody(Long.MAX_VALUE).string().trim();
                    JSONObject json = new JSONObject(body);
                    final int code = json.getInt("result");
                    // The result is passed to the handler before acting, so startUpload and the
                    // toasts run through that handler rather than directly in the parsing
                    // callback. Result 200 means the code was accepted.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                startUpload();
                            } else {
                                ToastUtil.show(R.string.tip_verify_code_error);
                                endLoading();
                            }
                        }
                    });
                    return super.parseNetworkResponse(response);
                }
            });
        }
    }

    void startUpload() {
        // The new video id, the creation time, the phone number and a value of 1 for
        // setmCurUploading go on the item before the service starts. If getting the id fails, the
        // user sees a toast and the loading dialog is closed.
        UploadManager.getVideoId(9, new RespCallback<UploadManager.GetVideoIdResp>() {
            @Override
            public void onSuccess(UploadManager.GetVideoIdResp resp) {
                mUploadItem.setVideoId(resp.videoId);
                mUploadItem.setCreateTime(String.valueOf(System.currentTimeMillis()));
                mUploadItem.setmCurUploading(1);
                mUploadItem.setmPhoneNum(mPhoneNum);
                startUploadService();
            }

            @Override
            public void onError(Exception error) {
                ToastUtil.show(R.string.svr_resp_offline_old, 17);
                endLoading();
            }
        });

    }

    void startUploadService() {
        Intent it = new Intent(getActivity(), UploadService.class);
        it.setAction("com.quavelio.starspace.action.UPLOAD");
        // The whole UploadItem is sent as an intent extra. The loading dialog closes once the
        // service is started, not when the upload ends.
        if (mUploadItem != null) {
            mUploadItem.setStatus(-1);
            it.putExtra("item", mUploadItem);
        }
        getActivity().startService(it);
        endLoading();

        StatApi.reportFunctionEvent(getActivity(), "cx", "sqzb_tj", "1", null);
    }

    @OnClick(R.id.tv_protocol)
    void openProtocol() {
        // The protocol page opens in the in-app web page screen, with its URL passed as the "url"
        // extra.
        Intent intent = new Intent(getActivity().getApplicationContext(), WebPageActivity.class);
        intent.putExtra("url", "http://m.agreements.example/app/liveagreement.html");
        startActivity(intent);
    }

}
