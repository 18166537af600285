/*
 * Fetches one caption record's subtitle file into the app cache and parses it off the UI thread.
 * doInBackground names the cache file by an MD5 of the record's name plus URL and downloads it
 * only when that file is absent. parseCaption then picks a parser by suffix, detects the charset
 * and publishes any cues to CaptionManager. onPostExecute records the resulting CaptionState in
 * CaptionManager and reports it to the listener.
 */
package com.cyvolio.kankan.player.caption;

import android.content.Context;
import android.os.AsyncTask;

import com.alnolia.data.local.CaptionListRecord;
import com.quavelio.player.R;
import com.cyvolio.kankan.player.core.LoadCaptionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadCaptionTask extends AsyncTask<Void, Void, CaptionState> {
    private List<Caption> mDownloadedCaptionItems;
    private Context mContext;
    private CaptionListRecord mCurrentCaption;
    private LoadCaptionListener mDownloadListner;

    public DownloadCaptionTask(Context c, CaptionListRecord currentCaption, LoadCaptionListener downloadListner) {
        mContext = c;
        mCurrentCaption = currentCaption;
        mDownloadListner = downloadListner;
    }

    /**
     * Masking with 0xFF reads each byte as 0..255, and single digits get a leading zero, so every
     * byte gives two characters. For example, 0x0A gives "0a", and a 16-byte MD5 digest gives 32
     * characters.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    private CaptionState downloadCaption(String localPath, String surl) {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			String url = surl;
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			// Any other status writes no file and returns Download_Fail.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
			    InputStream instream = response.getEntity().getContent();
			    FileOutputStream fos = null;
			    File savePath = new File(localPath);
			    byte[] buffer = new byte[1024];
			    int len = 0;
			    try {
			        fos = new FileOutputStream(savePath);
			        // Copies in chunks of up to 1024 bytes until read signals the end of the
			        // stream.
			        while ((len = instream.read(buffer, 0, 1024)) > 0) {
			            fos.write(buffer, 0, len);
			        }
			        fos.flush();
			    } catch (IOException e) {
			        e.printStackTrace();
			        return CaptionState.Download_Fail;
			    } finally {
			        // Nested so the output file is closed even if closing the response stream
			        // throws; an IOException from either close reaches the outer catch and yields
			        // Download_Fail.
			        try {
			            instream.close();
			        } finally {
			            if (fos != null) {
			                fos.close();
			            }
			        }
			    }
			} else {
			    return CaptionState.Download_Fail;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return CaptionState.Download_Fail;
		} catch (IOException e) {
			e.printStackTrace();
			return CaptionState.Download_Fail;
		} finally {
			// Runs on every return path and releases the client's connections.
			httpClient.getConnectionManager().shutdown();
		}
		return CaptionState.Download_Success;
    }

    /**
     * Uses the platform's default charset for the key bytes; if MD5 is unavailable, the key falls
     * back to the decimal String hashCode.
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private CaptionState parseCaption(String localPath) {
        CaptionTimedLine captionDispose = null;
        String chardet = "UTF-8"; 
        // Matched against the whole path, whose tail is the extension copied from the record name.
        if (localPath.endsWith("srt") || localPath.endsWith("chs")) {
            captionDispose = new FormatSRT();
        } else if (localPath.endsWith("ssa") || localPath.endsWith("ass")) {
            captionDispose = new FormatASS();
        } else {
        	return CaptionState.No_FileType;
        }
        CaptionCharset charset = new CaptionCharset();
        byte[] flag = charset.readTxtFile(localPath);
		// UTF-8 is assumed unless the first bytes of the file fail the check.
		if (!charset.isUTF8(flag)) {
		    chardet = FileEncodeType.getFileCharset(new File(localPath));
		}
		
        if (mDownloadedCaptionItems != null && mDownloadedCaptionItems.size() > 0) {
            mDownloadedCaptionItems.clear();
        }
        mDownloadedCaptionItems = captionDispose.loadFileToDB(mCurrentCaption, localPath, chardet, mContext);
        // An empty or null parse counts as Download_Fail and leaves CaptionManager's list as it
        // was.
        CaptionState result = CaptionState.Download_Fail;
        if (mDownloadedCaptionItems != null && mDownloadedCaptionItems.size() > 0) {
            CaptionManager.getInstance().setCaptionList(mDownloadedCaptionItems);
            result = CaptionState.Download_Success;
        }
        return result;
    }

    @Override
    protected CaptionState doInBackground(Void... arg0) {
        CaptionState result = CaptionState.Download_Fail;
        String savePath = null;
        String localPath = null;
        // A record whose name equals the no_caption string means captions are switched off, so
        // nothing is downloaded.
        if (mContext.getString(R.string.no_caption).equals(mCurrentCaption.sname)) {
            result = CaptionState.Close_Captions;
        } else {
            savePath = mContext.getCacheDir().getPath() + "/";
            File dir = new File(savePath);
            if (!dir.exists())
                dir.mkdirs();

            // The suffix keeps its dot, so the name "movie.srt" gives ".srt"; a name without a dot
            // fails.
            int separatorIndex = mCurrentCaption.sname.lastIndexOf(".");
            if (separatorIndex < 0 || separatorIndex > mCurrentCaption.sname.length()) {
                result = CaptionState.Download_Fail;
            } else {
                String suffix = mCurrentCaption.sname.substring(separatorIndex);
                String url = mCurrentCaption.surl;

                // Keyed on the name and the URL, so records differing in either get their own
                // cached file.
                String key = hashKeyForDisk(mCurrentCaption.sname + mCurrentCaption.surl);
                localPath = savePath + key + suffix;
                // Stored on the record before the download, so the record holds the path even if
                // the download fails.
                mCurrentCaption.filepath = localPath;
                File file = new File(localPath);
                // An existing file is reused as a cache hit and parsed without network access.
                if (!file.exists()) {
                    CaptionState caption = downloadCaption(localPath, url);
                    if (CaptionState.Download_Fail == caption) {
                        // Removes any partial file so the next attempt does not take it as cached.
                        file.delete();
                        return CaptionState.Download_Fail;
					}
                }
                result = parseCaption(localPath);
            }
        }
        return result;
    }

	public List<Caption> getCaptions() {
		return mDownloadedCaptionItems;
	}
	
	public CaptionListRecord getCurrentDownloadCaption(){
	    return mCurrentCaption;
	}

    @Override
    protected void onPostExecute(CaptionState result) {
        // Runs on the UI thread; with no listener, the state is not stored in CaptionManager
        // either.
        if (mDownloadListner != null) {
            CaptionManager.getInstance().setCaptionStatus(result);
            mDownloadListner.loadFinish(result);
        }
    }
}
