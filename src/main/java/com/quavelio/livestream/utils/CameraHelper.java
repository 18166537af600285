/*
 * Opens Camera instances by facing, picks preview frame rates and sizes from the lists a
 * Camera.Parameters reports, and builds timestamped paths for captured media. Each size picker
 * compares candidates by its own rule: the smallest total excess over the remotely configured
 * video size, the nearest width, the extreme height, or the nearest height within an aspect
 * tolerance. Every comparison is strict, so on a tie the candidate listed first wins.
 */
package com.quavelio.livestream.utils;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Environment;

import com.quavelio.livestream.config.RemoteConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CameraHelper {

    /**
     * IMAGE_TYPE and VIDEO_TYPE select the prefix and suffix in getOutputMediaFile, and any other
     * value makes it return null.
     */
    public static final int IMAGE_TYPE = 1;

    public static final int VIDEO_TYPE = 2;

    /**
     * @return null if no back camera exist
     */
    public static Camera openBackCamera() {
        return openCameraByFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * @return null if no front camera exist
     */
    public static Camera openFrontCamera() {
        return openCameraByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static Camera openCameraByFacing(int facing) {
        // The camera stays null when no camera reports the requested facing, which is how callers
        // see that one is absent.
        Camera camera = null;

        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The loop opens the first index whose facing matches and then stops, so with two back
        // cameras only the lower index is used.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                camera = Camera.open(i);
                break;
            }
        }

        return camera;
    }

    /**
     * @return null if no any camera exist
     */
    public static Camera openCamera() {
        return Camera.open();
    }

    /**
     * Applies the last range the camera lists, which is the highest since the list is sorted
     * ascending. An empty list throws IndexOutOfBoundsException.
     */
    public static void setMaxPreviewFpsRange(Camera.Parameters parameters) {
        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        int[] maxRange = fpsRanges.get(fpsRanges.size() - 1);
        parameters.setPreviewFpsRange(maxRange[0], maxRange[1]);
    }

    /**
     * Returns the upper bound of the first listed range in frames per second. Ranges are scaled by
     * 1000, so [15000, 30000] gives 30, and an empty list gives the default of 20.
     */
    public static int getPreviewFps(Camera.Parameters parameters) {
        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        int maxFps = 20;
        if (!fpsRanges.isEmpty()) {
            maxFps = fpsRanges.get(0)[1] / 1000;
        }
        return maxFps;
    }

    /**
     * Among sizes at least as large as the configured width and height, this picks the one with
     * the smallest summed excess. For a 1280x720 target, 1280x720 (excess 0) beats 1920x1080
     * (excess 1000). If no size is large enough, it falls back to the size whose width is nearest
     * the target.
     */
    public static Camera.Size getOptimalPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size optimalSize = null;
        int deltaSum = 0;
        int curHeight = RemoteConfig.getInstance().getVideoHeight();
        int curWidth = RemoteConfig.getInstance().getVideoWidth();
        for (Camera.Size size : sizes) {
            if (size.height >= curHeight && size.width >= curWidth) {
                if (optimalSize == null) {
                    optimalSize = size;
                    deltaSum = size.height - curHeight + size.width - curWidth;
                    continue;
                }

                int currentDeltaSum = size.height - curHeight + size.width - curWidth;
                if (deltaSum > currentDeltaSum) {
                    optimalSize = size;
                    deltaSum = currentDeltaSum;
                }
            }
        }

        if (optimalSize == null) {
            optimalSize = getClosestPreviewSizeByWidth(parameters, curWidth, 0);
        }

        return optimalSize;
    }

    /**
     * Keeps the size with the smallest absolute width difference. For a target of 1000, a list of
     * 960 and 1280 gives 960 (difference 40 against 280). Starting minDiff at Integer.MAX_VALUE
     * lets the first size always win its comparison, so the result is null only for an empty list.
     */
    public static Camera.Size getClosestPreviewSizeByWidth(Camera.Parameters parameters,
            int targetWidth, int targetHeight) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size optimalSize = null;
        int minDiff = Integer.MAX_VALUE;

        for (Camera.Size size : sizes) {
            int diff = Math.abs(targetWidth - size.width);
            if (diff < minDiff) {
                optimalSize = size;
                minDiff = diff;
            }
        }
        return optimalSize;
    }

    /**
     * Compares heights only, ignoring widths, and returns null for an empty list.
     */
    public static Size getLargestPreviewSize(List<Size> sizeList) {
        Size largestSize = null;
        for (Size size : sizeList) {
            if (largestSize == null) {
                largestSize = size;
                continue;
            }
            if (size.height > largestSize.height) {
                largestSize = size;
            }
        }
        return largestSize;
    }

    public static Size getSmallestPreviewSize(List<Size> sizeList) {
        Size smallestSize = null;
        for (Size size : sizeList) {
            if (smallestSize == null) {
                smallestSize = size;
                continue;
            }
            if (size.height < smallestSize.height) {
                smallestSize = size;
            }
        }
        return smallestSize;
    }

    /**
     * First pass: among sizes whose width/height ratio is within 0.1 of w/h, take the height
     * nearest h. For 1280x720 the target ratio is about 1.78, so 640x480 (1.33) is skipped while
     * 1920x1080 passes with a difference of 360. If nothing passes, a second pass repeats the
     * search over all sizes without the aspect check. A null or empty list gives null.
     */
    public static Size getOptimalSize(List<Size> sizeList, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;

        if (sizeList == null)
            return null;

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        for (Size size : sizeList) {
            // 横屏宽比高大 所以判断宽高比
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            if (Math.abs(size.height - h) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - h);
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Size size : sizeList) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Builds a path in a CameraSample folder under the public Pictures directory, named IMG_ or
     * VID_ plus a yyyyMMdd_HHmmss stamp. Only the path is made, not the file. Two calls within the
     * same second get the same name. Returns null when storage isn't mounted, the folder can't be
     * made, or the type is unknown.
     */
    public static File getOutputMediaFile(int type) {
        File mediaFile = null;
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            File mediaStorageDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "CameraSample");
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            if (type == IMAGE_TYPE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"
                        + timeStamp + ".jpg");
            } else if (type == VIDEO_TYPE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_"
                        + timeStamp + ".mp4");
            } else {
                return null;
            }
        }
        return mediaFile;
    }

}
