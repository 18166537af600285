/*
 * Checks whether the first bytes of a subtitle file look like UTF-8: readTxtFile loads a
 * fixed-size head of the file, and isUTF8 scans it for lead bytes followed by the right number of
 * continuation bytes.
 */
package com.cyvolio.kankan.player.caption;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 判断字文件字符集的类。
 */
public class CaptionCharset {

	// 判断文件头部字节是否符合utf-8编码
	public boolean isUTF8(byte[] head) {

		for (int i = 0; i < head.length - 4; i++) {
			// 最高位为1时检查是否为utf-8多字节序列
			if (((head[i] >> 7) & 0x000000ff) != 0) {
				// 检测是否为Four bytes:11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
				if (((head[i] >> 4) & 0x000000ff) == 0x000000ff) {
					// A signed shift keeps the sign, so a continuation byte such as 0xB8 (-72)
					// shifted by 6 gives -2, which masks to 0xFE.
					if (((head[++i] >> 6) & 0x000000ff) == 0x000000fe) {
						if (((head[++i] >> 6) & 0x000000ff) == 0x000000fe) {
							if (((head[++i] >> 6) & 0x000000ff) == 0x000000fe) {
								continue;
							}
						}
					}
				}
				// Three bytes: 1110xxxx 10xxxxxx 10xxxxxx
				if (((head[i] >> 5) & 0x000000ff) == 0x000000ff) {
					if (((head[++i] >> 6) & 0x000000ff) == 0x000000fe) {
						if (((head[++i] >> 6) & 0x000000ff) == 0x000000fe) {
							continue;
						}
					}
				}
				// Two Bytes :110xxxxx 10xxxxxx
				if (((head[i] >> 6) & 0x000000ff) == 0x000000ff) {
					if (((head[++i] >> 6) & 0x000000ff) == 0x000000fe) {
						continue;
					}
				}
				// A high-bit byte that matched no complete sequence rejects the whole head.
				return false;
			}
		}
		return true;
	}
	
	public byte[] readTxtFile(String path) {
		FileInputStream fis = null;
		// Holds up to 104 bytes. Bytes the read does not fill stay zero, as do all of them if the
		// file cannot be opened, and zero bytes pass the UTF-8 check.
		byte[] buffer = new byte[104];
		try {
			fis = new FileInputStream(path);
			DataInputStream bin = new DataInputStream(fis);
			bin.read(buffer);
			bin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return buffer;
	}

}
