/*
 * Turns image sources into JPEG bytes for upload, and reads files either whole or in 512 KiB
 * chunks. Content URIs go to uri2Bytes. Other paths become http or file URLs, which are opened
 * once to read only the image bounds and again to decode. compressImage picks a power-of-two
 * sample size so the image fits the screen, then encodes at quality 100. compressImage2 decodes at
 * full size, redraws large images so one edge becomes 1280 and encodes at quality 80. Other
 * helpers take a video frame, save a bitmap as JPEG, and map a path to a MIME type.
 */
package com.quavelio.starspace.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.SZApp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class UploadUtils {
    /**
     * Draws the whole source into a new ARGB_8888 bitmap whose sides are the source sides divided
     * by scale and truncated, so scale must be positive. 3000x2000 with scale 2.34375 gives
     * 1280x853, and the source bitmap is left unchanged.
     */
    private static Bitmap compressBitmap(Bitmap originalBitmap, float scale) {

        Bitmap newBitmap = Bitmap.createBitmap((int) (originalBitmap.getWidth() / scale),
                (int) (originalBitmap.getHeight() / scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(originalBitmap, null,
                new Rect(0, 0, (int) (originalBitmap.getWidth() / scale),
                        (int) (originalBitmap.getHeight() / scale)), null);
        return newBitmap;
    }

    public static byte[] compressImage(final String imagePath) throws IOException {

        if (TextUtils.isEmpty(imagePath)) {
            // A null or empty path throws IllegalArgumentException, with the path as its message.
            throw new IllegalArgumentException(imagePath);
        }

        byte[] result = null;

        // Content URIs are turned into a MediaMetadataRetriever frame, or a still image decoded
        // from the content resolver, rather than decoded as an image file.
        if (imagePath.startsWith("content")) {
            result = uri2Bytes(Uri.parse(imagePath));
        } else {
            String path = imagePath;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            final String pathTemp;
            if (path.startsWith("http") || path.startsWith("file")) {
                pathTemp = path;
            } else {
                pathTemp = "file://" + path;
            }

            InputStream openStream = null;
            InputStream openStream_2 = null;
            Bitmap bitmap = null;
            URL url = new URL(pathTemp);
            openStream = url.openStream();

            if (openStream != null) {
                // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                // pixels are allocated. The stream is still consumed, which is why the URL is
                // opened a second time for the real decode.
                BitmapFactory.decodeStream(openStream, null, options);
            } else {
                throw new FileNotFoundException(imagePath);
            }

            openStream.close();

            // 按2的幂缩小，直到不超过屏幕尺寸
            int scale = 0;
            int maxWidth = ScreenUtil.getScreenWidth(SZApp.getAppContext());
            int maxHeight = ScreenUtil.getScreenHeight(SZApp.getAppContext());

            // A 4000x3000 image on a 1080x1920 screen needs two shifts (1000x750), giving scale 2
            // and inSampleSize 4. An image already within the screen keeps scale 0 and sample size
            // 1.
            while (true) {
                if (options.outWidth >> scale <= maxWidth
                        && options.outHeight >> scale <= maxHeight) {
                    break;
                }
                scale++;
            }

            openStream_2 = url.openStream();
            options.inSampleSize = (int) Math.pow(2.0D, scale);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(openStream_2, null, options);

            // The second stream is closed before the NullPointerException is thrown.
            if (null == bitmap) {
                if (openStream_2 != null) {
                    openStream_2.close();
                }
                throw new NullPointerException("bitmap_broken");
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            result = baos.toByteArray();

            if (openStream_2 != null) {
                openStream_2.close();
            }
        }

        return result;
    }

    public static byte[] compressImage2(final String imagePath) throws IOException {

        if (TextUtils.isEmpty(imagePath)) {
            throw new IllegalArgumentException(imagePath);
        }
        byte[]result = null;

        if (imagePath.startsWith("content")) {
            result = uri2Bytes(Uri.parse(imagePath));
        } else {
            String path = imagePath;
            final String pathTemp;
            if (path.startsWith("http") || path.startsWith("file")) {
                pathTemp = path;
            } else {
                pathTemp = "file://" + path;
            }

            InputStream openStream;
            InputStream openStream_2;
            Bitmap bitmap;
            URL url = new URL(pathTemp);
            openStream = url.openStream();
            BitmapFactory.Options options;
            if (openStream != null) {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;// 只解析图片的大小
                BitmapFactory.decodeStream(openStream, null, options);
            } else {
                throw new FileNotFoundException(imagePath);
            }

            openStream.close();

            float widthReal = options.outWidth;//原图宽度
            float heightReal = options.outHeight;//原图高度
            float lengeRatio;
            if (widthReal > heightReal) {
                lengeRatio = widthReal / heightReal;
            } else {
                lengeRatio = heightReal / widthReal;
            }

            boolean isLt1M = false;
            float scale = (float) 0;

            // 宽高都不超过1280，或只有一边超过1280且长宽比大于2时，不缩放
            if (widthReal <= 1280 && heightReal <= 1280 ||
                    (widthReal <= 1280 && heightReal > 1280 || widthReal > 1280 && heightReal <= 1280) && lengeRatio > 2) {
                isLt1M = true;
            } else {
                // 有一边超过1280且长宽比不大于2时，按长边缩放到1280
                if ((widthReal > 1280 || heightReal > 1280) && lengeRatio <= 2) {
                    if (widthReal > heightReal) {
                        //按宽度
                        scale = widthReal / 1280;
                    } else {
                        //按高度
                        scale = heightReal / 1280;
                    }
                }
                // 两边都超过1280且长宽比大于2时，按短边缩放到1280
                if (widthReal > 1280 && heightReal > 1280 && lengeRatio > 2) {
                    if (widthReal > heightReal) {
                        scale = heightReal / 1280;
                    } else {
                        scale = widthReal / 1280;
                    }
                }
            }

            openStream_2 = url.openStream();
            // inSampleSize stays at its default, so the image is decoded at full resolution and
            // all downsizing is left to compressBitmap.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(openStream_2, null, options);

            if (null == bitmap) {
                if (openStream_2 != null) {
                    openStream_2.close();
                }
                throw new NullPointerException("bitmap_broken");
            }
            Bitmap bmp = bitmap;
            if (!isLt1M) {
                bmp = compressBitmap(bitmap, scale);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            result = baos.toByteArray();
            if (openStream_2 != null) {
                openStream_2.close();
            }
        }

        return result;
    }


    public static Bitmap getVideoThumbnail(String uri) throws IOException {
        // Any exception is printed and null is returned. release runs in finally whether or not
        // setDataSource succeeded.
        Bitmap bitmap = null;
        // metadataRetriever辅助类
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            // 根据数据源来获取视频的缩略图
            metadataRetriever.setDataSource(uri);

            // 获得一帧图片
            bitmap = metadataRetriever.getFrameAtTime();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {

            try {
                metadataRetriever.release();

            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        }

        return bitmap;
    }

    private String guessMimeType(String imagePath) {

        FileNameMap filenameMap = URLConnection.getFileNameMap();
        String contentType = null;

        try {
            // The lookup goes through the JDK FileNameMap using the URL-encoded path; null means
            // no type matched.
            contentType = filenameMap.getContentTypeFor(URLEncoder.encode(imagePath, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (contentType == null) {
            contentType = "application/octet-stream"; // 匹配不到，使用原始流类型

        }

        return contentType;
    }

    public static void saveJPEG(Bitmap bm, String filePath) {

        File file = new File(filePath);
        try {
            // The file is created or overwritten, flushed only when compress reports success, and
            // closed in finally. Failures are printed, not thrown, so the caller cannot tell
            // whether anything was written.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                if (bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush();
                }
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static byte[] toByteArray(String filename) throws IOException {

        File f = new File(filename); // 文件
        // 如果文件不存在，抛出FileNotFoundException
        if (!f.exists()) {

            throw new FileNotFoundException(filename);
        }

        // The buffer starts at the file length, so it normally does not need to grow.
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) f.length()); // ByteArrayOutputStream

        BufferedInputStream in = null; // 缓冲区字节输入流
        try {
            in = new BufferedInputStream(new FileInputStream(f));
            int buf_size = 1024; // 缓冲区大小
            byte[] buffer = new byte[buf_size]; // 缓冲区
            int len = 0; // FileInputStream的read的返回值
            while (-1 != (len = in.read(buffer, 0, buf_size))) {

                bos.write(buffer, 0, len);
            }
            // 从输出流获取byte[]并返回

            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and then rethrown, so the caller still sees it; finally
            // closes both the input and the byte stream.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            bos.close();
        }
    }

	public static byte[] toByteArray(String filename, long position) throws IOException {

		File f = new File(filename); // 文件
		long size = f.length();
		// 如果文件不存在，抛出FileNotFoundException
		if (!f.exists()) {

			throw new FileNotFoundException(filename);
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream(512 * 1024); // ByteArrayOutputStream

		BufferedInputStream in = null; // 缓冲区字节输入流
		try {
			in = new BufferedInputStream(new FileInputStream(f));
			// Chunk n starts at n × 524,288 bytes. Position 2 skips 1,048,576 bytes and returns up
			// to the next 524,288, and a file's last chunk is shorter.
			long skip = 512 * 1024 * position; // 分片起始位置，每片512K
			int maxSize = (int) skip;
			in.skip(maxSize);
			int buf_size = 1024; // 缓冲区大小
			byte[] buffer = new byte[buf_size]; // 缓冲区
			int len = 0; // FileInputStream的read的返回值
			int count = 0;
			while (-1 != (len = in.read(buffer, 0, buf_size))) {

				bos.write(buffer, 0, len);

				count += len;
				// Reading stops once the count reaches 512 KiB, so one call returns at most one
				// chunk.
				if (count == 512 * 1024) {
					break;
				}
			}
			// 从输出流获取byte[]并返回

			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			bos.close();
		}
	}

    public static byte[] uri2Bytes(Uri uri) throws IOException {


        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // The content URI is read as media and its frame, or the still image itself, is
            // encoded as JPEG at quality 80.
            mmr.setDataSource(SZApp.getAppContext(), uri);
            Bitmap bitmap = mmr.getFrameAtTime();
            // A still image gives no frame, so it is decoded from the content resolver instead.
            if (bitmap == null) {
                InputStream in = SZApp.getAppContext().getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }


            ByteArrayOutputStream bos = new ByteArrayOutputStream(); // ByteArrayOutputStream

            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);

            // 从输出流获取byte[]并返回
            return bos.toByteArray();
        } finally {
            // Releasing in finally frees the retriever even when setDataSource, decoding or
            // compressing throws.
            mmr.release();
        }

    }
}
