/*
 * Builds the setup screen shown before a mobile live stream and creates the stream on the server.
 * initView inflates one of two layouts depending on Global.getUserType(), and only the type-4
 * layout gets location, topics and the keyboard-height check. The user sets a title, a cover (a
 * remote URL in mCoverPath, a local cropped file in covetPath delivered by a CropBitmapEvent, or a
 * default resource) and a start mode from the time picker. Pressing start uploads a local cover if
 * needed, calls MobileLiveManager.appointmentLive through bulidLive, and opens a share dialog
 * whose confirm button calls buildFinish and then CoverViewOnclickListener.startLive. The view
 * registers with EventBus while it is set up and unregisters when detached.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BasicActivity;
import com.quavelio.starspace.activity.CameraActivity;
import com.quavelio.starspace.adapter.live.SelectTopicGridAdapter;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.UploadImage;
import com.quavelio.starspace.bean.live.LiveTopicBean;
import com.quavelio.starspace.bean.live.RespLiveTopicBean;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.event.CropBitmapEvent;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.module.fandom.model.FandomHeadBean;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.module.user.request.UserApi;
import com.quavelio.starspace.szinterface.MobileLiveCarmera;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.FaceParser;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.SystemUtils;
import com.quavelio.starspace.utils.UmengUtils;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.quavelio.starspace.utils.location.LocationUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import utils.TimeUtils2;
import utils.ui.ActionSheetDialog;
import utils.ui.ToastUtil;
import utils.ui.MenuItem;

/**
 * Acts as its own click, layout-change, checkbox and time-pick listener, so each callback below
 * tells its sources apart by view id or by argument.
 */
public class MobileLiveCoverView extends RelativeLayout implements View.OnClickListener,
        View.OnLayoutChangeListener,
        CompoundButton.OnCheckedChangeListener,
        com.quavelio.starspace.ui.time_picker.TimePicker.OnPickListener {

    /**
     * Resource id of a default cover set by setDefultCover; any nonzero value counts as a chosen
     * cover in the start check for non-cyberstar users.
     */
    int coverRes;
    /**
     * position holds the province-and-city text from LocationUtil and is set only in the type-4
     * branch of initView, so it stays null otherwise; schId comes from setDefultCover. Both are
     * passed through to the server calls.
     */
    String position,schId;
    /**
     * mCoverPath is a remote cover URL that can be sent as is; covetPath is a local file that must
     * be uploaded first. A new crop clears mCoverPath, so a fresh local image takes priority over
     * an older URL.
     */
    String mCoverPath, covetPath;
    ImageView iv_camera_switch, iv_live_back, iv_pic,iv_pic_set;
    CheckBox iv_beauty_switch;
    RelativeLayout coverLayout,rl_cover_select,rl_show_cover;
    LinearLayout camera_layout;
    CoverViewOnclickListener mCoverViewOnclickListener;
    EditText et_tilte;
    ImageView iv_delete_live_cover;
    TextView ctv_start_live,tv_location;
    TextView et_time;
    ImageView iv_delete;
    VideoDetail mVideoDetail;
    Context mContext;
    LinearLayout scrollview;
    LiveTimePopup popup;
    /**
     * True means start now and is sent as "1"; false means a scheduled start at tempMill and is
     * sent as "2".
     */
    boolean currLive = true;
    /**
     * Epoch milliseconds chosen in the time picker; only onPicked assigns it, so it holds 0 until
     * a time has been picked.
     */
    long tempMill;
    String title;
    /**
     * The adapter, list, grid and layout for topics are created only for user type 4 and stay null
     * for other users; the adapter holds the same list object, so changes to topics appear after
     * notifyDataSetChanged.
     */
    private SelectTopicGridAdapter selectTopicGridAdapter;
    private List<LiveTopicBean> topics;
    private NoScrollGridView topicGrid;
    private LinearLayout selectTopicLayout;

    /**
     * Declares no methods of its own; startLive, beautySwitch, backPressed and cameraSwitch, as
     * called here, come from MobileLiveCarmera.
     */
    public interface CoverViewOnclickListener extends MobileLiveCarmera {
    }

    /**
     * Sends the live request with the given cover URL. The topic loop keeps the title of the last
     * selected entry, and the grid listener allows at most one selection, so topicStr is that
     * single title or null. The time is formatted as 14 digits, year first down to seconds.
     */
    private void bulidLive(String url) {
        String topicStr=null;
        if(topics!=null){
            for(LiveTopicBean liveTopicBean:topics){
                if(liveTopicBean!=null&&liveTopicBean.isSelect()){
                    topicStr = liveTopicBean.getTitle();
                }
            }
        }
        title = et_tilte.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(new Date(tempMill));
        // Every result path calls endLoading to close the "creating live" spinner opened in
        // onClick before it shows any message.
        RtnStringCallback stringCallback = new RtnStringCallback() {


            @Override
            public void onError(Call call, Exception e) {
                ((BasicActivity) getContext()).endLoading();
                ToastUtil.show(R.string.net_error_mobile_live,
                        Gravity.CENTER);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing "rtn" throws JSONException before endLoading runs, and the catch
                    // block below closes the spinner in that case.
                    int rtn = obj.getInt("rtn");
                    ((BasicActivity) getContext()).endLoading();
                    if (rtn == 0) {
                        JSONObject object = obj.getJSONObject("data");
                        String jsonString = object.toString();
                        // Uses the gson instance available inside the callback to turn the "data"
                        // object into a VideoDetail.
                        VideoDetail data = gson.fromJson(jsonString, VideoDetail.class);
                        // Stored before the dialog opens because showShareDialog builds the share
                        // link and the later buildFinish call from mVideoDetail.
                        mVideoDetail = data;
                        String timeText = TimeUtils2
                                .formatDateTime(tempMill);
                        showShareDialog(mVideoDetail, timeText);
                    } else if (rtn == 4050) {
                        JSONObject objdata = obj.getJSONObject("data");
                        ToastUtil.show(objdata.getString("rtnStr"));
                    } else if (rtn == 4021) {
                        ToastUtil.show("同时只能开启一个直播,请先关闭之前的直播");
                    }
                    if (rtn == 4019) {
                        ToastUtil.show("没有权限发直播");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((BasicActivity) getContext()).endLoading();
                    ToastUtil.show(R.string.svr_resp_svr_error, Gravity.CENTER);
                }

            }
        };
        // Live type is "1" when starting now and "2" when scheduled; topicStr may be null when no
        // topic is selected.
        MobileLiveManager.appointmentLive(title, (currLive ? 1 : 2) + "", time, url, position, schId,topicStr, stringCallback);
    }

    /**
     * Downsizes an image to at most 720 pixels tall and writes it as a JPEG at quality 100; the
     * input and output paths may be the same file. The first decode reads only the size, without
     * allocating pixels.
     */
    public static void compressPicture(String originPath, String outputPath) {
        final int MAX_OUTPUT_SIZE = 720;
        int width = 0;
        int height = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originPath, options);
        options.inJustDecodeBounds = false;

        width = options.outWidth;
        height = options.outHeight;
        float scale = 1;
        // The scale comes from the height alone. For 1080x1920, scale = 1920/720 ≈ 2.67; for
        // 1920x1080, scale = 1.5 and the result is 1280x720. Images no larger than 720 on both
        // sides keep scale 1.
        if (width > MAX_OUTPUT_SIZE || height > MAX_OUTPUT_SIZE) {
            scale = (float) height / MAX_OUTPUT_SIZE;
        }
        if (scale <= 0) {
            scale = 1;
        }
        // inSampleSize truncates the scale (2.67 becomes 2), so the decode is coarse at about
        // 540x960. createScaledBitmap then sets the final size from the original dimensions, about
        // 405x720.
        options.inSampleSize = (int) scale;

        Bitmap bp = BitmapFactory.decodeFile(originPath, options);
        bp = Bitmap.createScaledBitmap(bp, (int) (width / scale),
                (int) (height / scale), true);


        try {
            FileOutputStream out = new FileOutputStream(outputPath);
            if (bp != null) {
                bp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the topic list and refills the shared topics list in place. If the server returns
     * more than maxTopic records, only the first maxTopic are kept; for example, 12 records with
     * maxTopic 5 keep records 0 to 4.
     */
    private void getTopicData() {
        LiveManager.getLiveTopicList(1, 0, 10, new RespCallback<RespLiveTopicBean>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                // On failure the whole topic section is hidden rather than shown empty.
                selectTopicLayout.setVisibility(GONE);
            }

            @Override
            public void onSuccess(RespLiveTopicBean body) {
                topics.clear();
                List<LiveTopicBean> records = body.getTopics();
                if (body != null && records != null) {
                    int maxTopic = body.getMaxTopic();
                    if (records.size()>maxTopic) {
                        for (int i = 0; i < maxTopic; i++) {
                            topics.add(records.get(i));
                        }
                    } else {
                        topics.addAll(records);
                    }
                    selectTopicGridAdapter.notifyDataSetChanged();
                }
                // The section is visible only when at least one topic was loaded.
                if (topics == null || topics.size() == 0) {
                    selectTopicLayout.setVisibility(GONE);
                } else {
                    selectTopicLayout.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Created as a field initializer, so it exists before any constructor calls initView and adds
     * it to et_tilte.
     */
    private TextWatcher inputwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is visible only while the title has text.
            iv_delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            String str = s.toString();
            // Emoji and face codes are removed by replacing the text. setText runs
            // afterTextChanged again on the cleaned text, and that second pass stops once
            // containsEmoji is false. The cursor is moved to the end because setText resets it.
            if (FaceParser.containsEmoji(str)) {
                String strNoEmoji = FaceParser.toReplaceEmoji(str);
                str = FaceParser.matchFaceAndDelete(strNoEmoji);
                et_tilte.setText(str);
                et_tilte.setSelection(et_tilte.getText().length());
            }
        }
    };

    /**
     * Registers with EventBus first; onDetachedFromWindow unregisters it. Views that exist in only
     * one layout are looked up inside the matching branch, and the views shared by both layouts
     * are looked up after it.
     */
    private void initView(Context context) {
        EventBus.getDefault().register(this);
        mContext = context;
        View inflate;
        if (Global.getUserType() == 4) {
            inflate = View.inflate(context, R.layout.cyber_star_mobile_live_cover, this);
            tv_location = (TextView)inflate.findViewById(R.id.tv_location);
            // The location is read once, when the view is built, and shown as is; it is also sent
            // with both server calls.
            position = LocationUtil.getProvinceAndCity(getContext());
            tv_location.setText(position);
            iv_pic_set = (ImageView)inflate.findViewById(R.id.iv_pic_set);
            scrollview = (LinearLayout) inflate.findViewById(R.id.scrollview);
            topics = new ArrayList<>();
            selectTopicLayout = (LinearLayout) inflate.findViewById(R.id.select_topic_layout);
            topicGrid = (NoScrollGridView) inflate.findViewById(R.id.topic_gridview);
            selectTopicGridAdapter = new SelectTopicGridAdapter(context,topics);
            topicGrid.setAdapter(selectTopicGridAdapter);
            // Single-select toggle. The tapped item flips, then every other item is cleared. With
            // A selected, tapping B makes B selected and A cleared; tapping B again leaves none
            // selected.
            selectTopicGridAdapter.setOnItemSelectClickListener(new SelectTopicGridAdapter.OnItemSelectClickListener() {
                @Override
                public void onItemSelectClick(int position) {
                    LiveTopicBean liveTopicBean = topics.get(position);
                    if(liveTopicBean!=null){
                        liveTopicBean.setSelect(!liveTopicBean.isSelect());
                    }
                    if(topics!=null){
                        for(int i = 0;i<topics.size();i++){
                            if(position!=i){
                                LiveTopicBean liveTopicBean1 = topics.get(i);
                                if(liveTopicBean1!=null){
                                    liveTopicBean1.setSelect(false);
                                }
                            }
                        }
                    }
                    selectTopicGridAdapter.notifyDataSetChanged();
                }
            });
            iv_pic_set.setOnClickListener(this);
            // One third of the screen height, used by onLayoutChange to tell a keyboard from
            // smaller layout shifts; the other branch leaves it at 0.
            keyHeight = DisplayUtil.getScreenHeight() / 3;
            // The topic request starts only after the adapter is attached, so the result can
            // refresh the grid.
            getTopicData();
        } else {
            inflate = View.inflate(context, R.layout.mobile_live_cover, this);
            iv_delete_live_cover = (ImageView) inflate.findViewById(R.id.iv_delete_live_cover);
            iv_delete_live_cover.setOnClickListener(this);
            iv_pic_set = (ImageView) inflate.findViewById(R.id.iv_pic_set);
        }
        iv_pic = (ImageView) inflate.findViewById(R.id.iv_pic_select);
        et_tilte = (EditText) inflate.findViewById(R.id.et_live_title);
        et_time = (TextView) inflate.findViewById(R.id.tv_live_time);
        ctv_start_live = (TextView) inflate.findViewById(R.id.ctv_start_live);
        iv_camera_switch = (ImageView) inflate.findViewById(R.id.iv_camera_switch);
        iv_beauty_switch = (CheckBox) inflate.findViewById(R.id.iv_beauty_switch);
        iv_live_back = (ImageView) inflate.findViewById(R.id.iv_live_back);
        iv_delete = (ImageView) inflate.findViewById(R.id.iv_delete);
        coverLayout = (RelativeLayout) inflate.findViewById(R.id.cover_layout);
        camera_layout =(LinearLayout) inflate.findViewById(R.id.camera_layout);
        coverLayout.addOnLayoutChangeListener(this);
        rl_show_cover = (RelativeLayout) inflate.findViewById(R.id.rl_show_cover);
        rl_cover_select = (RelativeLayout) inflate.findViewById(R.id.rl_cover_select);
        // Only non-type-4 layouts can open the time picker; type-4 users keep currLive true unless
        // onPicked is called some other way.
        if(Global.getUserType() != 4){
            et_time.setOnClickListener(this);
        }
        // Losing focus hides the soft keyboard.
        et_tilte.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    SystemUtils.dismissKeyboard(v.getContext(), v);
                }
            }
        });
        // The cursor is shown again on tap because the time-picker and delete-cover clicks hide
        // it.
        et_tilte.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                et_tilte.setCursorVisible(true);
            }
        });
        // The default title is set before the text watcher is added, so this text is not filtered
        // for emoji.
        if (!Global.getUser().isCyberstar()) {
            et_tilte.setText(Global.getUser().getNickname() + "来直播啦");
        }

        et_tilte.addTextChangedListener(inputwatcher);
        // scrollview exists only in the type-4 layout; tapping the background hides the keyboard.
        if (scrollview != null) {
            scrollview.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    SystemUtils.dismissKeyboard(v.getContext(), v);
                }
            });
        }
        iv_beauty_switch.setOnCheckedChangeListener(this);
        iv_camera_switch.setOnClickListener(this);
        iv_live_back.setOnClickListener(this);
        ctv_start_live.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    /**
     * Kept as a field so the confirm callback can dismiss the dialog and the share listener can
     * change its notice.
     */
    MobileLiveShareDialog dialog;

    /**
     * Picks the share page by user type and the title and description by whether the user is a
     * cyberstar. For cyberstars an empty title falls back to a nickname sentence; for others the
     * description mentions the scheduled time when currLive is false. The link appends videoId and
     * userId from mVideoDetail as query parameters.
     */
    private void showShareDialog(final VideoDetail infor, String time) {
        String shareUrl = Global.getUserType() == 4 ? "http://m.live-share.example/share/wh_live/index.html"
                : "http://h5.live-share.example/h5/act/sharelive/index.html";
        String shareTitle;
        String shareDes;
        if (Global.getUser().isCyberstar()) {
            shareTitle = TextUtils.isEmpty(infor.title) ? "HI!你的好友" + Global.getUser().getNickname() + "正在直播" : infor.title;
            shareDes = "好有趣啊，" + Global.getUser().getNickname() + "在明星空间APP中直播玩得超Happy的！";
        } else {
            shareTitle = infor.title;
            shareDes = currLive ? "我在直播中，快来找我玩！" : "我将在" + time + "开始直播，快来找我玩！";
        }

        dialog = ShareUtil.LiveShare(currLive, (BasicActivity) getContext(), shareTitle, shareDes, Global.getUser().getPortrait(), shareUrl + "?videoId=" + mVideoDetail.seqId + "&userId=" + mVideoDetail.createUser.getUid(), new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm finishes setup on the server. On rtn 0, non-type-4 users post
                // LiveEvent(true), the listener is told to start, a scheduled stream shows its
                // start time, and the dialog closes.
                RtnStringCallback callback = new RtnStringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // 17 is the value of Gravity.CENTER.
                        ToastUtil.show(R.string.net_error_mobile_live, 17);
                    }

                    @Override
                    public void onResponse(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            int code = json.getInt("rtn");
                            if (code == 0) {
                                if(Global.getUserType() != 4){
                                    EventBus.getDefault().post(new LiveEvent(true));
                                }

                                if (mCoverViewOnclickListener != null) {
                                    mCoverViewOnclickListener.startLive(currLive, mVideoDetail);// 直播的状态
                                }
                                if (!currLive) {
                                    ToastUtil.show("直播将在" + TimeUtils2.formatDateTime(infor.playTime) + "分开始,请准时到来哦");
                                }

                                dialog.dismiss();

                            } else {
                                ToastUtil.show(R.string.svr_resp_offline_old, 17);
                            }

                        } catch (Exception e) {
                            ToastUtil.show(R.string.svr_resp_offline, 17);
                        }

                    }

                };
                MobileLiveManager.buildFinish(mVideoDetail.seqId, position, callback);

            }
        }, new UmengUtils.UMListener() {
            // After a share succeeds the dialog can no longer be cancelled and the back button is
            // hidden, so the user has to finish through the dialog.
            @Override
            public void onShareSuccess() {
                if (dialog != null) {
                    dialog.setCancelable(false);
                    iv_live_back.setVisibility(View.INVISIBLE);
                    dialog.setLiveNotice(currLive ? R.string.btn_start_live : R.string.btn_appoint_live);
                }
            }

            @Override
            public void onShareFailed() {
            }
        });
    }

    /**
     * Uploads a cover and then calls bulidLive with the returned originalUrl. The sources are
     * tried in order: the given bitmap, then the local covetPath file, then the image currently
     * shown in iv_pic_set. The bitmap and iv_pic_set uploads also save the URL through
     * setSchLiveCover, which setDefultCover reads later; the file upload does not.
     */
    private void startLive(final Bitmap bitmap) {
        if (bitmap != null) {
            UserApi.uploadH5Pic(bitmap, new RespCallback<List<UploadImage>>() {
                @Override
                public void onError(Exception e) {
                    ((BasicActivity) getContext()).endLoading();
                    ToastUtil.show("封面上传失败,请重新上传");
                }

                @Override
                public void onSuccess(List<UploadImage> data) {
                    if (data != null && data.size() > 0) {
                        mCoverPath = data.get(0).originalUrl;
                        bulidLive(mCoverPath);
                        AppInfoManager.getInstance(getContext()).setSchLiveCover(mCoverPath);
                    }else {
                        ((BasicActivity) getContext()).endLoading();
                        ToastUtil.show("封面上传失败,请重新上传");
                    }
                }
            });

        } else if (!TextUtils.isEmpty(covetPath)) {
            File file = new File(covetPath);
            // A covetPath whose file has been removed counts as an upload failure.
            if (file.exists()) {
                UserApi.uploadLiveCover(file, new RespCallback<List<UploadImage>>() {
                    @Override
                    public void onError(Exception e) {
                        ((BasicActivity) getContext()).endLoading();
                        ToastUtil.show("封面上传失败,请重新上传");
                    }

                    @Override
                    public void onSuccess(List<UploadImage> data) {
                        if (data != null && data.size() > 0) {
                            mCoverPath = data.get(0).originalUrl;
                            bulidLive(mCoverPath);
                        }else {
                            ((BasicActivity) getContext()).endLoading();
                            ToastUtil.show("封面上传失败,请重新上传");
                        }
                    }
                });
            }else {
                ToastUtil.show("封面上传失败,请重新上传");
                ((BasicActivity) getContext()).endLoading();
            }

        } else if(iv_pic_set != null && iv_pic_set.getDrawable() != null) {
                // Reads the bitmap from the shown drawable, which must be a BitmapDrawable for
                // this cast; this is how a resource cover set by setDefultCover gets uploaded.
                UserApi.uploadH5Pic(((BitmapDrawable) iv_pic_set.getDrawable()).getBitmap(), new RespCallback<List<UploadImage>>() {
                    @Override
                    public void onError(Exception e) {
                        ((BasicActivity) getContext()).endLoading();
                        ToastUtil.show("封面上传失败,请重新上传");
                    }

                    @Override
                    public void onSuccess(List<UploadImage> data) {
                        if (data != null && data.size() > 0) {
                            mCoverPath = data.get(0).originalUrl;
                            bulidLive(mCoverPath);
                            AppInfoManager.getInstance(getContext()).setSchLiveCover(mCoverPath);
                        }else {
                            ((BasicActivity) getContext()).endLoading();
                            ToastUtil.show("封面上传失败,请重新上传");
                        }
                    }
                });
            }

    }


    /**
     * Forwards the beauty checkbox state to the listener, if one is set.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.iv_beauty_switch:
                if (mCoverViewOnclickListener != null) {
                    mCoverViewOnclickListener.beautySwitch(isChecked);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches all click events by view id; every listener call is null-checked because
     * setCoverViewOnclickListener may never be called.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_live_back:
                if (mCoverViewOnclickListener != null) {
                    mCoverViewOnclickListener.backPressed();
                }
                break;
            case R.id.iv_camera_switch:
                if (mCoverViewOnclickListener != null) {
                    mCoverViewOnclickListener.cameraSwitch();
                }
                break;
            case R.id.iv_pic_set:
            case R.id.iv_pic_select:
                // The sheet handler compares position with 1 and 0, the same values given as the
                // second argument to the two MenuItem entries.
                final MenuItem[] items = {
                        new MenuItem(R.string.take_photo,
                                1),
                        new MenuItem(R.string.select_from_album2,
                                0)
                };
                ActionSheetDialog sheetDialog = new ActionSheetDialog(getContext());
                sheetDialog.onItemClickListener = new ActionSheetDialog.ItemClickListener() {

                    @Override
                    public void onClicked(int position, Object tag) {
                        if (position == 1) {
                            // The "mode" extra is 0 for user type 4 and 2 for user type 1; other
                            // user types get no extra.
                            Intent intent = new Intent(getContext(), CameraActivity.class);
                            if (Global.getUserType() == 4) {
                                intent.putExtra("mode", 0);
                            } else {
                                if (Global.getUserType() == 1) {
                                    intent.putExtra("mode", 2);
                                }
                            }
                            getContext().startActivity(intent);
                        } else if (position == 0) {
                            openAlbums();
                        }

                    }
                };
                sheetDialog.menuItems = items;
                sheetDialog.show();
                break;
            case R.id.iv_delete:
                if (et_tilte != null) {
                    et_tilte.setText("");
                }
                break;
            // Non-cyberstar users need some cover, from covetPath, mCoverPath or coverRes, before
            // anything is sent; the spinner opens only after this check passes.
            case R.id.ctv_start_live: {
                if (!Global.getUser().isCyberstar() && (TextUtils.isEmpty(covetPath) && TextUtils.isEmpty(mCoverPath) && coverRes == 0)) {
                    ToastUtil.show(R.string.live_cover, Gravity.CENTER);
                    break;
                }
                ((BasicActivity) getContext()).showLoading("创建直播中", false);

                // Cyberstars without a local crop use their portrait URL directly, or upload the
                // default portrait image if they have none; with a local crop the file is
                // uploaded.
                if (Global.getUser().isCyberstar()) {
                    if (TextUtils.isEmpty(covetPath)) {
                        if (!TextUtils.isEmpty(Global.getUser().getPortrait())) {
                            mCoverPath = Global.getUser().getPortrait();
                            // Any "150X150" in the portrait string is replaced by the user's uid;
                            // for uid 42, that text becomes "42".
                            if (mCoverPath.contains("150X150")) {
                                mCoverPath = mCoverPath.replace("150X150", String.valueOf(Global.getUser().getUid()));
                            }
                            bulidLive(mCoverPath);
                        } else {
                            final Bitmap srcbitmap = BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.default_portrait);
                            startLive(srcbitmap);
                        }

                    } else {
                        startLive(null);
                    }
                } else {
                    // A remote URL skips the upload; otherwise startLive tries the local file and
                    // then the shown image, which covers the coverRes case.
                    if (!TextUtils.isEmpty(mCoverPath)) {
                        bulidLive(mCoverPath);
                    } else {
                        startLive(null);
                    }
                }
            }
            break;
            // Clears both cover paths and the shown image and brings back the selector; coverRes
            // is not reset, so the start check still accepts a cover for non-cyberstar users.
            case R.id.iv_delete_live_cover:
                SystemUtils.dismissKeyboard(v.getContext(), v);
                et_tilte.setCursorVisible(false);
                covetPath = "";
                mCoverPath = "";
                iv_pic_set.setImageResource(0);
                rl_show_cover.setVisibility(INVISIBLE);
                rl_cover_select.setVisibility(VISIBLE);
                break;
            // Opens the time popup with this view as the pick listener; onPicked dismisses it.
            case R.id.tv_live_time: {
                SystemUtils.dismissKeyboard(v.getContext(), v);
                et_tilte.setCursorVisible(false);
                popup = new LiveTimePopup(getContext());
                popup.setDatePickListener(this);
                popup.showAt(this);
                break;
            }

        }

    }


    /**
     * Reverses the setup in initView: removes the title watcher and unregisters from EventBus so
     * the bus no longer holds this view.
     */
    @Override
    protected void onDetachedFromWindow() {
        et_tilte.removeTextChangedListener(inputwatcher);
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
    /**
     * 显示裁剪后的封面图片
     */
    public void onEventMainThread(CropBitmapEvent event) {
        // EventBus delivers this on the main thread because of the onEventMainThread name. The
        // file is compressed in place when the event type is 0 or the user is type 4. mCoverPath
        // is cleared so the start button uploads this file instead of reusing an older URL.
        covetPath = event.getPath();
        if(event.getType()==0||Global.getUserType() == 4){
            compressPicture(covetPath, covetPath);
        }
        mCoverPath = "";
        ImageLoader.displayNoCache(iv_pic_set, "file://" + event.getPath());
        rl_show_cover.setVisibility(VISIBLE);
        rl_cover_select.setVisibility(INVISIBLE);
    }

    /**
     * Every constructor calls initView after super, so field initializers such as inputwatcher and
     * keyHeight have already run.
     */
    public MobileLiveCoverView(Context context) {
        super(context);
        initView(context);
    }

    public MobileLiveCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MobileLiveCoverView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Treats a large change in coverLayout's bottom edge as the keyboard opening or closing. With
     * a 1920-pixel screen, keyHeight is 640; a bottom moving from 1800 to 1000 (800 > 640) hides
     * the camera controls, and the reverse shows them. Changes where either bottom is 0, as in a
     * first layout, are ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (camera_layout != null) {
            if ((oldBottom != 0 && bottom != 0) && (oldBottom - bottom) > keyHeight) {
                camera_layout.setVisibility(View.GONE);
            } else if ((oldBottom != 0 && bottom != 0) && (bottom - oldBottom) > keyHeight) {
                camera_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so initView's later assignment keeps its
     * value.
     */
    private int keyHeight = 0;

    /**
     * Only changes clickability; the icon stays visible.
     */
    public void setCamerSwitchAble(boolean bool) {
        iv_camera_switch.setClickable(bool);
    }

    /**
     * May be null; every call through it checks for null first.
     */
    public void setCoverViewOnclickListener(CoverViewOnclickListener coverViewOnclickListener) {
        mCoverViewOnclickListener = coverViewOnclickListener;
    }
    /**
     * For type 4, shows the current mCoverPath and keeps the selector visible. For others,
     * fandomId 0 with a nonzero resid uses the saved schedule cover URL if one exists, else the
     * resource; any other case loads the fandom's group icon as the cover URL. The fandom request
     * has no error handler here, so a failure leaves the layout unchanged.
     */
    public void setDefultCover(long fandomId,int resid,String schId){
        this.schId = schId;
        if(Global.getUserType() == 4){
            ImageLoader.displayNoCache(iv_pic_set, mCoverPath);
            rl_show_cover.setVisibility(INVISIBLE);
            rl_cover_select.setVisibility(VISIBLE);
        }else {
            if(fandomId == 0 && resid != 0){
                coverRes = resid;
                String cover = AppInfoManager.getInstance(getContext()).getSchLiveCover();
                if(!TextUtils.isEmpty(cover)) {
                    mCoverPath = cover;
                    ImageLoader.displayNoCache(iv_pic_set, mCoverPath);
                    rl_show_cover.setVisibility(VISIBLE);
                    rl_cover_select.setVisibility(INVISIBLE);
                }else {
                    iv_pic_set.setImageResource(coverRes);
                    rl_show_cover.setVisibility(VISIBLE);
                    rl_cover_select.setVisibility(INVISIBLE);
                }
            }else {
                FandomApi.requestFandomData(fandomId, new RespCallback<FandomHeadBean>() {
                    @Override
                    public void onSuccess(FandomHeadBean data) {
                        if (data != null) {
                            if (!TextUtils.isEmpty(data.groupIcon)) {
                                mCoverPath = data.groupIcon;
                                ImageLoader.displayNoCache(iv_pic_set, data.groupIcon);
                                rl_show_cover.setVisibility(VISIBLE);
                                rl_cover_select.setVisibility(INVISIBLE);
                            }else {
                                rl_show_cover.setVisibility(INVISIBLE);
                                rl_cover_select.setVisibility(VISIBLE);
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * The parameter hides the field of the same name, hence this.currLive. "现在" is shown for an
     * immediate start; otherwise the chosen date is formatted.
     */
    @Override
    public void onPicked(Date date, boolean currLive) {

        if (popup != null) {
            popup.dismiss();
        }
        this.currLive = currLive;
        tempMill = date.getTime();
        if (currLive) {
            et_time.setText("现在");
        } else {
            et_time.setText(TimeUtils2.formatDate(date));
        }

    }

    /**
     * Request code for the album picker; the result goes to the hosting activity's
     * onActivityResult, not to this view.
     */
    private static final int REQUEST_IMAGE_GET = 100;

    /**
     * Asks for an image through ACTION_PICK on external storage; if no app can handle it or
     * starting fails, the exception is caught and a message is shown.
     */
    public void openAlbums() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");


        try {
            ((BasicActivity) getContext()).startActivityForResult(intent, REQUEST_IMAGE_GET);
        } catch (Exception e) {
            ToastUtil.show("您的设备不支持相册，无法使用");
        }

    }

}
