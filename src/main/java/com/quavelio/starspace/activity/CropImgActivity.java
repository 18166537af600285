/*
 * Shows a picked image in a crop view and saves the cropped area as a PNG of a fixed pixel size. A
 * caller starts it through a launch overload, which packs the source type, the path or uri string,
 * the ratio and the output width into the intent. init reads these back, loads and un-rotates the
 * bitmap and hands it to clipImg. Pressing OK runs cropImg, which writes the file under the cache
 * directory and returns its path under RESULT_PATH with RESULT_OK.
 */
package com.quavelio.starspace.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.ui.cropper.ClipImageLayout;
import com.quavelio.starspace.utils.CacheFileUtils;

import java.io.File;
import java.io.IOException;

import utils.ImgUtils;

public class CropImgActivity extends BaseActivity {
    /**
     * Intent extra keys: launch writes them and init reads them, so both sides must use these same
     * constants.
     */
    private static final String TARGET_IMG_ABS_PATH = "target_img_path";
    private static final String TARGET_IMG_URI = "target_img_uri";
    private static final String TARGET_IMG_URL = "target_img_url";

    /**
     * Source types accepted by launch; the chosen type decides which extra key carries the path
     * string.
     */
    public static final int TYPE_IMG_ABS_PATH = 1;
    public static final int TYPE_IMG_URI = 2;
    public static final int TYPE_IMG_URL = 3;

    private static final String PATH_TYPE_KEY = "path_type_key";
    public static final String TARGET_IMG_RATIO = "target_img_rotio";

    public static final int OUT_WIDTH_PIX_DEFAULT = 600;
    private static final String OUT_IMG_WIDTH = "out_img_width";

    public static final String RESULT_PATH = "last_crop_img_path";

    @Bind(R.id.title)
    TitleView title;
    @Bind(R.id.btn_crop_img_cancel)
    Button btnCropImgCancel;
    @Bind(R.id.btn_crop_img_ok)
    Button btnCropImgOk;
    @Bind(R.id.rl_btn_container)
    RelativeLayout rlBtnContainer;
    @Bind(R.id.clip_img)
    ClipImageLayout clipImg;

    private Bitmap srcBitmap;
    private float ratio;
    private int outWidth;//输出图像宽度
    private int outHeight;//输出图像高度

    private String fileAbsPath;//图像的绝对路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_img);
        ButterKnife.bind(this);
        title.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        init();
    }

    private void init() {
        Intent i = getIntent();
        // A missing type reads as 0, which matches no case, so srcBitmap stays null and the null
        // check below ends the activity.
        int type = i.getIntExtra(PATH_TYPE_KEY, 0);
        switch (type) {
            case TYPE_IMG_ABS_PATH:
                fileAbsPath = i.getStringExtra(TARGET_IMG_ABS_PATH);
                if (!TextUtils.isEmpty(fileAbsPath)) {
                    srcBitmap = ImgUtils.loadBitmap(fileAbsPath);
                }
                break;
            case TYPE_IMG_URI:
                String uri = i.getStringExtra(TARGET_IMG_URI);
                Uri u = Uri.parse(uri);
                // The uri is resolved to a file path so that loading and rotation reading work the
                // same way as for an absolute path.
                fileAbsPath = ImgUtils.getRealPathFromUri(this, u);
                if (!TextUtils.isEmpty(fileAbsPath)) {
                    srcBitmap = ImgUtils.loadBitmap(fileAbsPath);
                }
                break;
        }
        float ratio = i.getFloatExtra(TARGET_IMG_RATIO, 1.0f);
        outWidth = i.getIntExtra(OUT_IMG_WIDTH, OUT_WIDTH_PIX_DEFAULT);
        // Height is width times ratio, truncated: width 600 with ratio 1.5 gives 900, with ratio
        // 0.75 gives 450, and with no extras the output is 600 by 600.
        outHeight = (int) (outWidth * ratio);

        int degree = 0;
        if (!TextUtils.isEmpty(fileAbsPath)) {
            degree = ImgUtils.readImageRotation(fileAbsPath);
        }

        // The rotation is read from the file and applied only when non-zero, so an upright image
        // keeps the bitmap as loaded.
        if (degree != 0) {
            srcBitmap = ImgUtils.rotateBitmap(degree, srcBitmap);
        }

        // Stops before the crop view gets an image; the activity shows the toast and finishes
        // without a result.
        if (srcBitmap == null || clipImg == null) {
            showToast(R.string.no_img_to_crop);
            finish();
            return;
        }

        clipImg.setImageBitmap(srcBitmap);
        clipImg.setRotate(ratio);
    }


    /**
     * Uses OUT_WIDTH_PIX_DEFAULT as the output width.
     */
    public static void launch(Activity activity, int pathType, String path, float ratio, int requestCode) {
        launch(activity, pathType, path, ratio, requestCode, OUT_WIDTH_PIX_DEFAULT);
    }

    //调用完后在Activity的onActivityResult中获取RESULT_PATH，即裁剪后图片的路径
    public static void launch(Activity activity, int pathType, String path, float ratio, int requestCode, int width) {
        // An unknown pathType leaves typeK empty, so no path extra is written and the started
        // activity finds no image and finishes.
        Intent i = new Intent(activity, CropImgActivity.class);
        i.putExtra(PATH_TYPE_KEY, pathType);
        String typeK = "";
        switch (pathType) {
            case TYPE_IMG_ABS_PATH:
                typeK = TARGET_IMG_ABS_PATH;
                break;
            case TYPE_IMG_URI:
                typeK = TARGET_IMG_URI;
                break;
            case TYPE_IMG_URL:
                typeK = TARGET_IMG_URL;
                break;
        }
        if (!TextUtils.isEmpty(typeK)) {
            i.putExtra(typeK, path);
        }
        i.putExtra(TARGET_IMG_RATIO, ratio);
        i.putExtra(OUT_IMG_WIDTH, width);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Same as the Activity overload, except the intent is built from the given context and the
     * result goes to the fragment's onActivityResult.
     */
    public static void launch(Fragment fragment, Context context, int pathType, String path, float ratio, int requestCode, int width) {
        Intent i = new Intent(context, CropImgActivity.class);
        i.putExtra(PATH_TYPE_KEY, pathType);
        String typeK = "";
        switch (pathType) {
            case TYPE_IMG_ABS_PATH:
                typeK = TARGET_IMG_ABS_PATH;
                break;
            case TYPE_IMG_URI:
                typeK = TARGET_IMG_URI;
                break;
            case TYPE_IMG_URL:
                typeK = TARGET_IMG_URL;
                break;
        }
        if (!TextUtils.isEmpty(typeK)) {
            i.putExtra(typeK, path);
        }
        i.putExtra(TARGET_IMG_RATIO, ratio);
        i.putExtra(OUT_IMG_WIDTH, width);
        fragment.startActivityForResult(i, requestCode);
    }

    /**
     * Routes a click by view id; ids other than the two crop buttons are ignored.
     */
    public void handleClick(View view) {

        switch (view.getId()) {
            case R.id.btn_crop_img_cancel:
                finish();
                break;
            case R.id.btn_crop_img_ok:
                cropImg();
                break;

        }
    }

    private void cropImg() {
        Bitmap bitmap = clipImg.clip();
        String path = CacheFileUtils.getCacheFile(getApplicationContext()).getAbsolutePath();
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        // The file name is fixed, so each crop overwrites the previous one; a caller must read or
        // copy the result before launching another crop.
        path += getClass().getSimpleName() + "_last_crop_img.png";

        // The output is scaled to the outWidth x outHeight set in init, not to the on-screen crop
        // size.
        // A failed save hands back no path, so the caller sees the crop as cancelled.
        try {
            ImgUtils.saveScaledBitmap(bitmap, path, outWidth, outHeight);
            Intent i = new Intent();
            i.putExtra(RESULT_PATH, path);
            setResult(RESULT_OK, i);
        } catch (IOException e) {
            e.printStackTrace();
        }
        CropImgActivity.this.finish();
    }

    @Override
    public void finish() {
        // Frees the source bitmap as the screen closes; the null check covers the case where init
        // found no image.
        if (srcBitmap != null) {
            srcBitmap.recycle();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the bitmap on destroy as well, covering an activity torn down without passing
        // through finish.
        if (srcBitmap != null) {
            srcBitmap.recycle();
        }
        super.onDestroy();
    }
}
