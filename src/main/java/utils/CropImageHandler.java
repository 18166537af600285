package utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;

/**
 * Crops a picked or taken photo with the system crop screen. The crop result arrives in the
 * activity's onActivityResult with REQUEST_CROP; getCroppedBitmap reads it.
 */
public class CropImageHandler {

    public static final int REQUEST_CROP = 19;

    /** The image to crop: the camera output or the picked picture. */
    public Uri imageUri;

    private final Activity activity;
    private final int outputX;
    private final int outputY;

    public CropImageHandler(Activity activity) {
        this(activity, 300, 300);
    }

    public CropImageHandler(Activity activity, int outputX, int outputY) {
        this.activity = activity;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    /**
     * Opens the crop screen for uri with a square frame of outputX by outputY pixels.
     */
    public void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The cropped picture from the crop result: the returned "data" bitmap, else the picture at
     * the result's uri. Null when neither is there.
     */
    public Bitmap getCroppedBitmap(Intent data) {
        if (data == null) {
            return null;
        }
        Bundle extras = data.getExtras();
        if (extras != null && extras.get("data") instanceof Bitmap) {
            return (Bitmap) extras.get("data");
        }
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
