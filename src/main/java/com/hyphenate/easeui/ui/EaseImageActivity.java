package com.hyphenate.easeui.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import utils.FileUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;

public class EaseImageActivity extends BaseActivity implements View.OnLongClickListener, PhotoViewAttacher.OnViewTapListener, ActionSheetDialog.ItemClickListener {

    private String bigUrl;//大图显示路径
    private String smallUrl;//小图显示路径
    private ProgressBar progressBar;
    private PhotoView imageView;
    /**
     * Created on the first download and reused by later calls, so every download reports to the
     * same handler.
     */
    private EMCallBack callback;
    private String messageId;

    private PhotoViewAttacher mAttacher;


    /**
     * After a resource is ready, the attacher is updated so zoom and bounds match the new
     * drawable; returning false lets Glide place the image itself.
     */
    RequestListener mListener = new RequestListener() {
        @Override
        public boolean onException(Exception e, Object model, Target
                target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target
                target, boolean isFromMemoryCache, boolean isFirstResource) {
            mAttacher.update();
            return false;
        }
    };

    private void downloadImage(String msgId, String url) {
        final String localFilePath = url.substring(7);//file的路径
        File file = new File(localFilePath);
        // A temp file beside the target, e.g. "/a/b/img.jpg" gives "/a/b/temp_img.jpg"; it is only
        // deleted on error.
        final String tempPath = file.getParent() + "/temp_" + file.getName();
        if (callback == null) {
            callback = new EMCallBack() {
                @Override
                public void onSuccess() {
                    String TAG = EaseImageActivity.this.TAG;
                    // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check
                    // only isFinishing before touching views.
                    boolean can = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? !EaseImageActivity.this.isFinishing() : !EaseImageActivity.this.isFinishing() && !EaseImageActivity.this.isDestroyed();
                    if (can) {
                        // Posting to the view runs the UI work on the main thread, after a 10 ms
                        // delay.
                        imageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                File file = new File(localFilePath);
                                if (file.exists()) {
                                    // Paths under the app's data directory are loaded as a File,
                                    // and any other path is passed to the loader as the original
                                    // string.
                                    if (bigUrl.contains("/data/com.quavelio.starspace")) {
                                        ImageLoader.display(imageView, new File(bigUrl.substring(7)), DisplayConfig.getDefBigImgCoverOptions(), mListener);
                                    } else {
                                        ImageLoader.display(imageView, bigUrl, DisplayConfig.getDefBigImgCoverOptions(), mListener);
                                    }
                                } else {
                                    showToast(R.string.big_pictrue_load_failed);
                                }
                            }
                        }, 10);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    String TAG = EaseImageActivity.this.TAG;
                    File file = new File(tempPath);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                    boolean can = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? !EaseImageActivity.this.isFinishing() : !EaseImageActivity.this.isFinishing() && !EaseImageActivity.this.isDestroyed();
                    if (can) {
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                showToast(R.string.big_pictrue_load_failed);
                            }
                        });
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            };
        }
        EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
        // The callback is set on the message before the download starts, so status changes from
        // this download reach it.
        message.setMessageStatusCallback(callback);
        EMClient.getInstance().chatManager().downloadAttachment(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ease_image);
        Intent intent = this.getIntent();
        // bigUrl must be present and at least seven characters long, or the substring calls below
        // throw.
        bigUrl = intent.getStringExtra("bigAvatarUrlStr");
        smallUrl = intent.getStringExtra("smallAvatarUrlStr");
        messageId = intent.getStringExtra("message_id");
        imageView = (PhotoView) findViewById(R.id.img_avatar);
        mAttacher = new PhotoViewAttacher(imageView);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mAttacher.setOnViewTapListener(this);
        mAttacher.setOnLongClickListener(this);
        File file = new File(bigUrl.substring(7));
        if (file.exists()) {
            if (bigUrl.contains("/data/com.quavelio.starspace")) {
                ImageLoader.display(imageView, new File(bigUrl.substring(7)), DisplayConfig.getDefBigImgCoverOptions(), mListener);
            } else {
                ImageLoader.display(imageView, bigUrl, DisplayConfig.getDefBigImgCoverOptions(), mListener);
            }
        } else {
            // The small image is shown as a placeholder while the large one downloads.
            if (smallUrl != null && (new File(smallUrl.substring(7))).exists()) {
                //显示小图，并下载大图
                if (smallUrl.contains("/data/com.quavelio.starspace")) {
                    ImageLoader.display(imageView, new File(smallUrl.substring(7)), DisplayConfig.getDefBigImgCoverOptions(), mListener);
                } else {
                    ImageLoader.display(imageView, smallUrl, DisplayConfig.getDefBigImgCoverOptions(), mListener);
                }

            }
            //下载大图
            if (!TextUtils.isEmpty(messageId)) {
                downloadImage(messageId, bigUrl);
                progressBar.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }

    @Override
    public boolean onLongClick(View v) {
        showMenu();
        // Returning true consumes the long press so it is not also handled as a tap.
        return true;
    }

    private void showMenu() {
        ActionSheetDialog sheetDialog = new ActionSheetDialog(this);
        MenuItem[] items = new MenuItem[1];
        // The id 101 is the value onClicked switches on to start the save.
        items[0] = new MenuItem(R.string.bottom_menu_item, 101);
        sheetDialog.onItemClickListener = this;
        sheetDialog.menuItems = items;
        sheetDialog.show();
    }

    @Override
    public void onClicked(int which, Object item) {
        switch (which) {
            case 101:
                saveFile();
                break;
        }
    }

    private void saveFile() {
        // Copies the large file if it exists, otherwise the small one; with neither available, the
        // save reports failure.
        String fromPath = null;
        File file = new File(bigUrl.substring(7));
        if (file.exists()) {
            fromPath = bigUrl.substring(7);
        } else {
            if (smallUrl != null && (new File(smallUrl.substring(7))).exists()) {
                fromPath = smallUrl.substring(7);
            }
        }
        if (fromPath == null) {
            showToast(R.string.save_fail);
        } else {
            try {
                File file1 = new File(fromPath);
                // The name keeps its leading slash, e.g. "/x/y/img.jpg" gives "/img.jpg", which
                // File resolves to img.jpg inside the image directory.
                String name = fromPath.substring(fromPath.lastIndexOf("/"));
                File file2 = new File(FileUtils.getImgDir(), name);
                FileUtils.copyFile(file1, file2);
                //更新相册
                Intent intent1 = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file2);
                intent1.setData(uri);
                sendBroadcast(intent1);
                showToast(R.string.save_succ);
            } catch (Exception e) {
                showToast(R.string.save_fail);
            }
        }
    }
}
