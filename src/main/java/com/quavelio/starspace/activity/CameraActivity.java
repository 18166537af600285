/*
 * Runs a camera screen that previews, focuses where the user taps, takes a photo, crops it to one
 * of three aspect ratios and returns the saved file. onCreate binds the views and sizes the touch
 * area from the "mode" extra. onResume reopens the camera and schedules a focus near the centre.
 * takePic decodes the JPEG, turns it upright, crops it into tempBitmap and switches the UI to
 * review; rePhoto switches it back. usePic writes tempBitmap to the cache and hands back the path.
 * The isTaking flag is set by takePic and cleared by rePhoto, and while it is set the touch
 * listener ignores taps to focus.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.event.CropBitmapEvent;
import com.quavelio.starspace.ui.CameraView;
import com.quavelio.starspace.ui.FocusImageView;
import com.quavelio.starspace.utils.CacheFileUtils;
import com.quavelio.starspace.utils.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import utils.ImgUtils;

public class CameraActivity extends BaseActivity {
    /**
     * These values come in as the "mode" extra; getMode turns each one into a height-to-width
     * ratio.
     */
    public static final int MODE_1_1 = 0;
    public static final int MODE_4_3 = 1;
    public static final int MODE_9_16 = 2;
    @Bind(R.id.take_pic)
    ImageView take_pic;
    @Bind(R.id.camera_use_pic)
    TextView camera_use_pic;
    @Bind(R.id.reTakePhoto)
    TextView reTakePhoto;
    @Bind(R.id.camera)
    CameraView cameraView;
    @Bind(R.id.flash_switch)
    CheckBox flash_switch;
    @Bind(R.id.switch_camera)
    ImageView switch_camera;
    @Bind(R.id.iv_ring)
    ImageView iv_ring;
    @Bind(R.id.rl_camera_opt)
    RelativeLayout rl_camera_opt;
    @Bind(R.id.v_touch_focus)
    View v_touch_focus;
    @Bind(R.id.focusImageView)
    FocusImageView mFocusImageView;
    @Bind(R.id.iv_pic_take)
    ImageView iv_pic_take;
    @Bind(R.id.view_float)
    View view_float;
    boolean isTaking = false;
    /**
     * Holds the cropped capture that usePic saves; each successful capture in takePic replaces it.
     */
    Bitmap tempBitmap;
    private int mode = MODE_9_16;
    /**
     * Passes the autofocus outcome on to the focus indicator so that it shows success or failure.
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                mFocusImageView.onFocusSuccess();
            } else {
                mFocusImageView.onFocusFailed();
            }
        }
    };

    private void cameraFocus() {
        // The focus point is read from v_touch_focus only after 1000 ms. x is half the area's
        // width, and y is its vertical centre plus 55dp. For example, width 1080, top 200 and
        // height 607 give x 540 and y 503 plus dip2px(55).
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Point point = new Point((v_touch_focus.getRight() - v_touch_focus.getLeft()) / 2, (v_touch_focus.getHeight() / 2 + v_touch_focus.getTop()) + DisplayUtil.dip2px(55));
                cameraView.onFocus(point, autoFocusCallback);
                mFocusImageView.startFocus(point);
            }
        }, 1000);
    }


    @OnClick(R.id.camera_back)
    public void back(View view) {
        finish();
    }

    @OnCheckedChanged(R.id.flash_switch)
    public void flashSwitch(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            cameraView.setFlashMode(CameraView.FlashMode.ON);
        } else {
            cameraView.setFlashMode(CameraView.FlashMode.OFF);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        // The use button starts out unclickable, so usePic cannot run before a capture has filled
        // tempBitmap.
        camera_use_pic.setClickable(false);
        initData();
        v_touch_focus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Focusing acts only on finger lift. Returning true for every event claims
                    // ACTION_DOWN, and without that claim ACTION_UP would never arrive.
                    case MotionEvent.ACTION_UP:
                        if (!isTaking) {
                            // Raw screen coordinates are shifted up by the status bar height so
                            // that they match the content area.
                            Point point = new Point((int) event.getRawX(), (int) event.getRawY() - ScreenUtil.getStatusBarHeight(v));
                            cameraView.onFocus(point, autoFocusCallback);
                            mFocusImageView.startFocus(point);
                        }
                        break;
                    default:
                        break;

                }
                return true;
            }
        });
    }

    private void initData() {
        // A missing extra falls back to MODE_9_16.
        mode = getIntent().getIntExtra("mode", MODE_9_16);
        ViewGroup.LayoutParams layoutParams = v_touch_focus.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(getApplicationContext());
        // The height is the screen width times the ratio, truncated. A width of 1080 gives 607 at
        // 9:16 (1080 × 0.5625 = 607.5), 1080 at 1:1 and 1440 at 4:3.
        layoutParams.height = (int) (ScreenUtil.getScreenWidth(getApplicationContext()) * getMode(mode));
        v_touch_focus.setLayoutParams(layoutParams);
    }

    @Override
    protected void onPause() {
        // The camera is released on pause; onResume reopens it only when isCameraNull reports that
        // it is gone.
        cameraView.detoryCamera();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (cameraView.isCameraNull()) {
            cameraView.onresume();
        }
        cameraFocus();
        super.onResume();
    }

    /**
     * Only 90, 180 and 270 transform the bitmap; any other value, including 0 and 360, returns it
     * unchanged. For the front camera the horizontal mirror is applied before the rotation at 90
     * and 270 only; 180, like 0, stays unmirrored.
     */
    private Bitmap changeBitmap(int orientation, Bitmap bitmap, boolean front) {
        if (orientation == 90 || orientation == 270) {
            if (front) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                Matrix matrix = new Matrix();
                // postScale is applied before postRotate, so the mirror happens first. Rotating by
                // 90 or 270 swaps the sizes, turning 4000x3000 into 3000x4000.
                matrix.postScale(-1, 1);
                matrix.postRotate(orientation);

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            } else {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            }
        } else if (orientation == 180) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
        return bitmap;
    }

    @OnClick(R.id.reTakePhoto)
    public void reTakePhoto(View view) {
        rePhoto();
    }

    @OnClick(R.id.switch_camera)
    public void switchCamera(View view) {
        cameraView.switchCamera();
        // The flash toggle is hidden while the front camera is active.
        flash_switch.setVisibility(cameraView.isFrontCamera() ? View.INVISIBLE : View.VISIBLE);
    }

    private double getMode(int mode) {
        // getMode also sets view_float's visibility as a side effect: GONE for 4:3, and VISIBLE
        // for 1:1, 9:16 and any unknown mode. An unknown mode also falls back to the 9:16 ratio.
        // Both initData and the crop in takePic call it.
        switch (mode) {

            case MODE_1_1:
                view_float.setVisibility(View.VISIBLE);
                return 1;

            case MODE_4_3:
                view_float.setVisibility(View.GONE);
                return 4 / 3.0D;

            case MODE_9_16:
                view_float.setVisibility(View.VISIBLE);
                return 9 / 16.0D;
        }
        view_float.setVisibility(View.VISIBLE);
        return 9 / 16.0D;
    }

    @OnClick(R.id.take_pic)
    public void takePic(View view) {
        // The shutter is disabled and isTaking is set before capturing, which blocks repeat shots
        // and tap focus until rePhoto.
        take_pic.setClickable(false);
        isTaking = true;
        cameraView.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Stopping the preview freezes the on-screen frame while the photo is reviewed.
                cameraView.stopPreView();

                Bitmap bt = BitmapFactory.decodeByteArray(data, 0, data.length);
                int rotation = cameraView.getCurrentOrientation();
                // A landscape JPEG taken at orientation 0 or 180 is first turned to portrait: 270
                // for the front camera, 90 for the back. For example, 4000x3000 from the back
                // camera at 0 becomes 3000x4000.
                if (bt.getWidth() > bt.getHeight()) {
                    if (rotation == 0 || rotation == 180) {
                        if (cameraView.isFrontCamera()) {
                            bt = ImgUtils.rotateBitmap(270, bt);
                        } else {
                            bt = ImgUtils.rotateBitmap(90, bt);
                        }
                    }
                }

                Bitmap rotated;
                // An image that is still landscape here, reached only at orientation 90 or 270,
                // gets 360 − rotation, so 90 becomes 270 and the reverse. A portrait image passes
                // rotation through: 0 leaves it unchanged and 180 turns it.
                if (bt.getHeight() < bt.getWidth()) {
                    rotated = changeBitmap(360 - rotation, bt, cameraView.isFrontCamera());
                } else {
                    rotated = changeBitmap(rotation, bt, cameraView.isFrontCamera());
                }

                iv_pic_take.setVisibility(View.VISIBLE);
                // Clearing the image first makes sure that no earlier drawable remains under the
                // new bitmap.
                iv_pic_take.setImageResource(0);
                iv_pic_take.setImageBitmap(rotated);
                int screenWidth = cameraView.getWidthPixels();
                int width = rotated.getWidth();
                int height = rotated.getHeight();
                int bitmapWidth = width;
                int bitmapHeight = height;
                screenWidth = ScreenUtil.getScreenWidth(getApplicationContext());
                int screenHeight = ScreenUtil.getScreenHeight(getApplicationContext());

                try {
                    // The crop top maps the on-screen top of the touch area plus 55dp onto bitmap
                    // rows, scaled by bitmapHeight/screenHeight in integer maths. Its height is
                    // the width times the ratio. With top 200, 55dp at 165, bitmap 3000x4000 and a
                    // screen height of 1920: start = 365·4000/1920 = 760, height = 3000·0.5625 =
                    // 1687.
                    tempBitmap = Bitmap.createBitmap(rotated, 0, ((v_touch_focus.getTop() + DisplayUtil.dip2px(55)) * bitmapHeight / screenHeight), bitmapWidth, (int) (bitmapWidth * getMode(mode)));
                } catch (Exception e) {
                    try {
                        // If the mapped region overruns the bitmap, createBitmap throws. This
                        // fallback crops from the top instead, using the width times the ratio.
                        tempBitmap = Bitmap.createBitmap(rotated, 0, 0, width, (int) (bitmapWidth * getMode(mode)));
                    } catch (Exception e1) {
                        // If even the top-anchored crop fails, the capture is discarded and the UI
                        // returns to shooting.
                        rePhoto();
                        return;
                    }
                }
                //设置按钮状态
                camera_use_pic.setClickable(true);
                // The capture worked: the camera controls are locked and hidden, and the use and
                // retake buttons are shown.
                flash_switch.setClickable(false);
                switch_camera.setClickable(false);
                rl_camera_opt.setVisibility(View.INVISIBLE);
                camera_use_pic.setVisibility(View.VISIBLE);
                reTakePhoto.setVisibility(View.VISIBLE);
                take_pic.setVisibility(View.INVISIBLE);
                iv_ring.setVisibility(View.INVISIBLE);
            }
        }, null);
    }

    private void rePhoto() {
        // Undoes every UI change takePic made, asks cameraView to retake, and schedules the
        // delayed centre focus again.
        isTaking = false;
        //设置按钮状态
        take_pic.setClickable(true);
        camera_use_pic.setClickable(false);
        flash_switch.setClickable(true);
        switch_camera.setClickable(true);
        camera_use_pic.setVisibility(View.INVISIBLE);
        reTakePhoto.setVisibility(View.INVISIBLE);
        take_pic.setVisibility(View.VISIBLE);
        iv_ring.setVisibility(View.VISIBLE);
        rl_camera_opt.setVisibility(View.VISIBLE);
        iv_pic_take.setVisibility(View.GONE);
        cameraView.reTakePhoto();
        cameraFocus();
    }

    @OnClick(R.id.camera_use_pic)
    public void usePic(View view) {
        try {
            //创建文件，输出流
            File saveFile = CacheFileUtils.getCacheFile(getApplicationContext());
            // The file is named by the current time in milliseconds inside the app's cache
            // directory.
            File file = new File(saveFile, System.currentTimeMillis() + ".jpg");
            ImgUtils.saveBitmap(tempBitmap, file.getAbsolutePath());
            String path = file.getAbsolutePath();
            // The path is sent two ways: as a CropBitmapEvent with the mode on the default
            // EventBus, and as a one-element list under "data" with result code 100.
            EventBus.getDefault().post(new CropBitmapEvent(path, mode));
            Intent data = new Intent();
            ArrayList<String> list = new ArrayList<String>();
            list.add(path);
            data.putExtra("data", list);
            setResult(100, data);
        } catch (Exception e) {
        }
        // Runs even when saving throws; in that case no event or result is set before the activity
        // closes.
        finish();
    }
}
