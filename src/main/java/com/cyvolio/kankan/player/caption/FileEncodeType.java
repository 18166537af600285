package com.cyvolio.kankan.player.caption;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileEncodeType {
    /**
     * 根据文件头的BOM判断字符集(UTF-16LE/BE, UTF-8),未检测到时默认GBK
     **/
    public static String getFileCharset(File file) {
        // GBK also results when no BOM matches, the file is empty or opening fails.
        String charset = "GBK"; // 默认GBK
        byte[] first3Bytes = new byte[3];
        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            bis.mark(0);
            // A short read leaves the rest zero, which matches no BOM.
            int read = bis.read(first3Bytes, 0, 3);
            if (read == -1)
                return charset;
            // Two-byte BOMs are tested first; only UTF-8 needs the third byte.
            if (first3Bytes[0] == (byte) 0xFF && first3Bytes[1] == (byte) 0xFE) {
                charset = "UTF-16LE";
            } else if (first3Bytes[0] == (byte) 0xFE && first3Bytes[1] == (byte) 0xFF) {
                charset = "UTF-16BE";
            } else if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB
                    && first3Bytes[2] == (byte) 0xBF) {
                charset = "UTF-8";
            }

            bis.reset();
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return charset;
    }
}
