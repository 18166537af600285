/*
 * Converts between plain text or bytes and GZIP data in memory, including variants that carry
 * compressed bytes inside a String. Those String forms use ISO-8859-1, which maps each byte to one
 * char and back, so the output of gzipCompress(String) survives getBytes("ISO-8859-1") unchanged;
 * HttpPoster relies on this. Each method handles I/O failures itself by printing the stack trace
 * and returning null instead of throwing.
 */
package com.quavelio.livestream.report;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP 工具
 * 
 */

public class GzipUtil{
		
	/**
	 * Encodes the text with the platform default charset before compressing. Returns null for null
	 * input or on failure.
	 */
	public static String gzipCompress(String str) {
		String decompressString = null;
		if(str !=null){
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GZIPOutputStream gzout = new GZIPOutputStream(out);
				gzout.write(str.getBytes());
				gzout.flush();
				gzout.finish();
				gzout.close();
				// ISO-8859-1 turns each compressed byte into the char with the same value 0–255,
				// so no byte is lost or replaced.
				decompressString = out.toString("ISO-8859-1");
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return decompressString;
	}
	/**
	 * Same steps as the String overload, but returns the compressed bytes directly. finish writes
	 * the GZIP trailer before toByteArray copies the buffer.
	 */
	public static byte[] gzipCompress(byte[] data){
	  byte[] b = null;
	  if(data !=null){
		  try {
			  ByteArrayOutputStream out = new ByteArrayOutputStream();
			  GZIPOutputStream gzout = new GZIPOutputStream(out);
			  gzout.write(data);
			  gzout.flush();
			  gzout.finish();
			  gzout.close();
			  b=out.toByteArray();
			  out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  return b;
	}
	public static String gzipDecompress(String str) {
		String decompressString=null;
		try {
			if(str !=null){
				// ISO-8859-1 undoes the char-per-byte packing of gzipCompress(String); another
				// charset would alter bytes above 127 and break the GZIP stream.
				ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
				GZIPInputStream gzin = new GZIPInputStream(in);
				byte[] buf = new byte[1024];
				int num;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while ((num = gzin.read(buf, 0, buf.length)) != -1) {
					out.write(buf, 0, num);
				}
				// Decoded with the platform default charset, the same one gzipCompress(String)
				// used to encode.
				decompressString = out.toString();
				out.flush();
				out.close();
				gzin.close();
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decompressString;
	}
    public static String gzipDecompress(byte[] data) {
    	String decompressString=null;
		try {
			if(data !=null){
				ByteArrayInputStream in = new ByteArrayInputStream(data);
				GZIPInputStream gzin = new GZIPInputStream(in);
				byte[] buf = new byte[1024];
				int num;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while ((num = gzin.read(buf, 0, buf.length)) != -1) {
					out.write(buf, 0, num);
				}
				decompressString = out.toString();
				out.flush();
				out.close();
				gzin.close();
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decompressString;
	}
	/**
	 * gzip解压
	 */
	public static String gzipDecompressSafe(final String compressed) {
		String decompressString = null;
		ByteArrayOutputStream out = null;
		// Empty input never reaches GZIPInputStream, whose header read would throw on an empty
		// stream.
		if (null != compressed && compressed.length() > 0) {
			try {
				out = new ByteArrayOutputStream();
				ByteArrayInputStream in = new ByteArrayInputStream(compressed.getBytes("ISO-8859-1"));
				GZIPInputStream gzipInputStream = new GZIPInputStream(in);
				byte[] buffer = new byte[256];
				int offset;
				// read returns -1 at end of stream, which ends the loop.
				while ((offset = gzipInputStream.read(buffer)) >= 0) {
					out.write(buffer, 0, offset);
				}
				decompressString = out.toString();
			} catch (UnsupportedEncodingException err) {
				err.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// out is closed in finally even when decompression fails midway; a failure leaves
				// the result null.
				if (null != out) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// null or empty input is handed back unchanged
			decompressString = compressed;
		}
		return decompressString;
	}
}
