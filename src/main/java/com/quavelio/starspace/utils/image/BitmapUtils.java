/*
 * Applies a Gaussian blur to a bitmap. convertToGaussianBlur uses RenderScript's intrinsic blur on
 * API 17 and above and the GPUImage filter below that. Both paths return the caller's outBitmap
 * unchanged when the input bitmap is null, so outBitmap serves as the fallback result. The
 * RenderScript path also returns outBitmap if any RenderScript call throws.
 */
package com.quavelio.starspace.utils.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/**
 * BitmapUtils
 */
public class BitmapUtils {

    public static final String TAG = "BitmapUtil";

    /**
     * @param context
     * @param bitmap
     * @param radius       支持1-25
     * @param outBitmap    处理失败时返回的bitmap
     * @return
     */
    public static Bitmap convertToGaussianBlur(Context context, Bitmap bitmap, int radius, Bitmap outBitmap) {

        // 判断系统版本是否大于等于4.2，如果是则使用RenderScript来处理否则利用GpuImage处理图片
        int sysVersion = Build.VERSION.SDK_INT;
        // JELLY_BEAN_MR1 is API 17, the level that @TargetApi(17) on getBitmapFromRS declares.
        // ScriptIntrinsicBlur does not exist in the platform below it.
        if (sysVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getBitmapFromRS(context, bitmap, radius, outBitmap);
        } else {
            return getBitmapFromGpuimage(context, bitmap, radius, outBitmap);
        }
    }

    private static Bitmap getBitmapFromGpuimage(Context context, Bitmap bitmap, int radius, Bitmap outBitmap) {
        if(bitmap != null) {
            GPUImage mGPUImage = new GPUImage(context);
            // The filter takes a tap spacing, not a radius: its 9 taps reach 4 spacings each way.
            mGPUImage.setFilter(new GPUImageGaussianBlurFilter(radius / 4F));
            // The filtered result replaces outBitmap. The input bitmap is not recycled on this
            // path.
            outBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        return  outBitmap;
    }


    @TargetApi(17)
    private static Bitmap getBitmapFromRS(Context context, Bitmap bitmap, int radius, Bitmap outBitmap) {
        // 使用RenderScript进行模糊处理
        if(bitmap != null) {
            boolean recycleTempBitmap = true;     //回收临时创建的格式转换后的原图
            // The blur runs on an ARGB_8888 allocation, so a bitmap in any other config is first
            // copied to a mutable ARGB_8888 bitmap. Only that copy is recycled in finally, never
            // the caller's own bitmap.
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                recycleTempBitmap = true;
            } else {
                recycleTempBitmap = false;
            }
            RenderScript rs = RenderScript.create(context);
            // The output bitmap has the same size and ARGB_8888 config as the source, so
            // output.copyTo can fill it directly.
            Bitmap blurredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            try {
                final Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                final Allocation output = Allocation.createFromBitmap(rs, blurredBitmap);
                // The blur script's element is taken from the input allocation, so it matches the
                // ARGB_8888 layout of the source.
                final ScriptIntrinsicBlur mBlurScript = ScriptIntrinsicBlur.create(rs, tmpIn.getElement());
                //设置渲染的模糊程度, 25f是最大模糊度
                mBlurScript.setRadius(radius);
                // 设置要对哪个Allocation进行模糊处理
                mBlurScript.setInput(tmpIn);
                // 对Allocation进行模糊处理,并把结果传递给output
                mBlurScript.forEach(output);
                //将数据填充到输出bitmap
                output.copyTo(blurredBitmap);
            } catch(Exception e) {
                // setRadius rejects values outside 0 < radius <= 25. A radius of 30, for example,
                // throws, ends up here, and the caller gets outBitmap instead of a blurred image.
                e.printStackTrace();
                return outBitmap;
            } finally {
                // finally runs on both the normal path and the error return. The RenderScript
                // context is therefore destroyed and the temporary copy recycled in either case,
                // after blurredBitmap has been filled.
                rs.destroy();
                if(recycleTempBitmap) bitmap.recycle();
            }
            outBitmap = blurredBitmap;
        }
        return outBitmap;
    }

}
