/*
 * Reads a market name stored as a trailer at the very end of the installed APK file. The last
 * bytes must equal MAGIC, the two bytes before them hold a little-endian length, and that many
 * UTF-8 bytes come just before the length. getMarketInternal finds the file through
 * Helper.getSourceDir and parses it with Helper.readMarket. It wraps the market, or the caller's
 * default, together with any exception in a MarketInfo. getMarket caches its first string result,
 * while getMarketInfo parses afresh each time.
 */
package com.quavelio.starspace.utils.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class PackerCore {

    private static final String TAG = PackerCore.class.getSimpleName();
    private static final String EMPTY_STRING = "";
    /**
     * Holds the first getMarket result. Once set, it is returned for every later call whatever
     * defaultMarket is passed, even if that first result was a default after a failed read.
     */
    private static String sCachedMarket;

    public static String getMarket(Context context) {
        return getMarket(context, EMPTY_STRING);
    }

    public static synchronized String getMarket(Context context, String defaultMarket) {
        if (sCachedMarket == null) {
            sCachedMarket = getMarketInternal(context, defaultMarket).market;
        }
        return sCachedMarket;
    }

    public static MarketInfo getMarketInfo(Context context) {
        return getMarketInfo(context, EMPTY_STRING);
    }

    /**
     * Not cached: each call reopens and parses the file, and the error field shows why a default
     * was used.
     */
    public static synchronized MarketInfo getMarketInfo(Context context, String defaultMarket) {
        return getMarketInternal(context, defaultMarket);
    }

    private static MarketInfo getMarketInternal(Context context, String defaultMarket) {
        String market = null;
        Exception error = null;
        try {
            String sourceDir = Helper.getSourceDir(context);
            market = Helper.readMarket(new File(sourceDir));
        } catch (Exception e) {
            error = e;
        }
        return new MarketInfo((null != market) ? market : defaultMarket, error);
    }

    public static class MarketInfo {
        public final String market;
        public final Exception error;

        public MarketInfo(String market, Exception error) {
            this.market = market;
            this.error = error;
        }

        @Override
        public String toString() {
            return "MarketInfo{" +
                    "market='" + market + '\'' +
                    ", error=" + error +
                    '}';
        }
    }

    public static class Helper {

        static final int ZIP_COMMENT_MAX_LENGTH = 65535;
        static final int SHORT_LENGTH = 2;
        static final byte[] MAGIC = {0x21, 0x5A, 0x58, 0x4B, 0x21};
        static final String UTF_8 = "UTF-8";

        public static String getSourceDir(Context context) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            String sourceDir = appInfo.publicSourceDir;
            if (TextUtils.isEmpty(sourceDir)) sourceDir = appInfo.sourceDir;
            if (TextUtils.isEmpty(sourceDir)) sourceDir = context.getPackageCodePath();
            return sourceDir;
        }

        /**
         * Checks the lengths first, then compares each byte in order. A mismatch at any position
         * returns false.
         */
        private static boolean isMagicMatched(byte[] magic) {
            if (magic.length != MAGIC.length)
                return false;
            for (int i = 0; i < MAGIC.length; ++i)
                if (magic[i] != MAGIC[i])
                    return false;
            return true;
        }

        public static String readMarket(File file) throws IOException {
            return readZipComment(file);
        }

        /**
         * Reads exactly two bytes and decodes them little-endian, so the bytes 0x0A, 0x00 give 10.
         */
        private static short readShort(DataInput dataInput) throws IOException {
            byte[] buffer = new byte[SHORT_LENGTH];
            dataInput.readFully(buffer);
            return ByteBuffer.wrap(buffer)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .getShort(0);
        }

        public static String readZipComment(File file) throws IOException {
            String comment = null;
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "r");
                long raffLen = raf.length();

                byte[] magic = new byte[MAGIC.length];
                // Positions are counted back from the end of the file. For a 1000-byte file and
                // five magic bytes, the magic starts at 995 and the length at 993, and a length of
                // 10 puts the text at bytes 983 to 992. A file shorter than the trailer gives a
                // negative position, and seek then throws IOException.
                long magicPos = raffLen - MAGIC.length;
                raf.seek(magicPos);
                raf.readFully(magic);
                if (!isMagicMatched(magic))
                    throw new IOException("zip comment magic bytes not found");

                long lengthPos = magicPos - SHORT_LENGTH;
                raf.seek(lengthPos);
                short commentLength = readShort(raf);
                // The length is a signed short, so stored values above 32767 read as negative and
                // are rejected here, just like zero.
                if (commentLength <= 0)
                    throw new IOException("zip comment content not found");

                long commentPos = lengthPos - commentLength;
                raf.seek(commentPos);
                byte[] commentData = new byte[commentLength];
                raf.readFully(commentData);
                comment = new String(commentData, UTF_8);
            } finally {
                // Closing in finally releases the file on both success and failure, and any
                // exception still reaches the caller.
                if (null != raf) raf.close();
            }
            return comment;
        }

        private static String readZipCommentMmp(File file) throws IOException {
            String comment = null;
            long fileLen = file.length();
            RandomAccessFile raf = null;
            MappedByteBuffer mbb = null;
            try {
                int maxReadSize = 10240;
                raf = new RandomAccessFile(file, "r");
                mbb = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, fileLen - maxReadSize, maxReadSize);
                mbb.order(ByteOrder.LITTLE_ENDIAN);

                byte[] magic = new byte[MAGIC.length];
                int magicPos = maxReadSize - MAGIC.length;
                mbb.position(magicPos);
                mbb.get(magic);
                if (!isMagicMatched(magic)) return null;

                int lengthPos = magicPos - SHORT_LENGTH;
                mbb.position(lengthPos);
                short commentLength = mbb.getShort();
                if (commentLength <= 0) return null;

                int commentPos = lengthPos - commentLength;
                mbb.position(commentPos);
                byte[] commentData = new byte[commentLength];
                mbb.get(commentData);
                comment = new String(commentData, UTF_8);
            } finally {
                if (null != mbb) mbb.clear();
                if (null != raf) raf.close();
            }
            return comment;
        }
    }
}
