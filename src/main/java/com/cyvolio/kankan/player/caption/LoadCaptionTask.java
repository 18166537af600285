/*
 * Finds the subtitle tracks available for the video now playing, off the UI thread. It first
 * reports loadStart to the listener. In the background, a local playlist looks up stored records
 * by video name, while an online playlist looks them up by episode title and falls back to the
 * server, queried by gcid and cid. The resulting state is stored in the CaptionManager singleton
 * and passed to loadFinish. After that, getVideoCaptions returns the records with a no-caption
 * entry at the head.
 */
package com.cyvolio.kankan.player.caption;

import android.content.Context;
import android.os.AsyncTask;

import com.alnolia.data.local.CaptionListRecord;
import com.alnolia.data.local.CaptionListRecordDao;
import com.alnolia.phone.data.DataProxy;
import com.alnolia.phone.data.EpisodeList;
import com.alnolia.phone.data.VideoCaptionList;
import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.player.IVideoPlayList;
import com.alnolia.phone.player.LocalVideoPlayItem;
import com.alnolia.phone.player.LocalVideoPlayList;
import com.quavelio.player.R;
import com.cyvolio.kankan.player.core.LoadCaptionListener;

import java.util.ArrayList;
import java.util.List;

public class LoadCaptionTask extends AsyncTask<Void, Void, CaptionState> {
    private CaptionListRecordDao mCaptionListRecordDao;
    private IVideoPlayList mVideoPlayList;
    private String mTitle;//视频标题 
    private String mGcid;
    private String mCid;
    private String mUserId;
    private Context mContext;
    /**
     * Set only by a successful lookup in doInBackground; it stays null otherwise, and
     * getVideoCaptions then returns null.
     */
    private List<CaptionListRecord> mCaptionListRecord;
    private LoadCaptionListener mLoadCaptionListner;

    public LoadCaptionTask(Context context, IVideoPlayList videoPlayList, LoadCaptionListener loadCaptionListner) {
        super();
        this.mContext = context;
        this.mVideoPlayList = videoPlayList;
        this.mLoadCaptionListner = loadCaptionListner;
        this.mCaptionListRecordDao = new CaptionListRecordDao();
    }

    //向服务器请求字幕列表
    private List<CaptionListRecord> getCaptionFromUrl() {
        // A null response or null sublist yields an empty list, which the caller reports as
        // No_Captions; each server entry becomes a record whose filename is the video title.
        List<CaptionListRecord> videoCaptions = new ArrayList<CaptionListRecord>();
        VideoCaptionList captionList = DataProxy.getInstance().getCaption(mGcid, mCid, mUserId);
        for (int i = 0; captionList != null && captionList.sublist != null && i < captionList.sublist.length; i++) {
            CaptionListRecord record = new CaptionListRecord();
            record.filename = mTitle;
            record.scid = captionList.sublist[i].scid;
            record.sname = captionList.sublist[i].sname;
            record.surl = captionList.sublist[i].surl;
            videoCaptions.add(record);
        }
        return videoCaptions;
    }

    /**
     * 先查询数据库，没有字幕时再查询服务器
     *  
     * @return
     */
    private CaptionState loadCaptionByUser() {
        CaptionState captionState = CaptionState.Load_Fail;
        if (this.mCaptionListRecordDao == null) {
            captionState = CaptionState.Load_Fail;
        } else {
            // Records already stored for this title win; the server is asked only when none exist.
            List<CaptionListRecord> videoCaptions = this.mCaptionListRecordDao.getVideoCaptionByName(mTitle);
            if (videoCaptions != null && videoCaptions.size() > 0) {
                this.mCaptionListRecord = videoCaptions;
                captionState = CaptionState.Load_Success;
            } else {//服务器匹配字幕列表
                videoCaptions = getCaptionFromUrl();// 从服务器获取字幕列表
                if (videoCaptions == null || videoCaptions.isEmpty()) {
                    captionState = CaptionState.No_Captions;
                } else {
                    this.mCaptionListRecord = videoCaptions;
                    captionState = CaptionState.Load_Success;
                }
            }
        }
        return captionState;
    }

    /**
     * 从数据库查询字幕列表
     *
     * @return
     */
    private CaptionState loadCaptionByDownload() {
        CaptionState captionState;
        if (this.mCaptionListRecordDao == null) {
            captionState = CaptionState.Load_Fail;
        } else {
            List<CaptionListRecord> videoCaptions = this.mCaptionListRecordDao.getVideoCaptionByName(mTitle);
            if (videoCaptions != null && videoCaptions.size() > 0) {//数据库中有字幕
                this.mCaptionListRecord = videoCaptions;
                captionState = CaptionState.Load_Success;
            } else {
                // A local video never queries the server, so an empty lookup here is final.
                captionState = CaptionState.No_Captions;
            }
        }
        return captionState;
    }

    @Override
    protected CaptionState doInBackground(Void... arg0) {
        CaptionState captionState;
        if (null == mVideoPlayList) {//播放列表为空直接退出
            captionState = CaptionState.Load_Fail;
        } else if (mVideoPlayList instanceof LocalVideoPlayList) {//本地播放列表

            IVideoItem videoItem = mVideoPlayList.getCurrentPlayItem();
            // mTitle is taken only from a local play item; for any other item it is left as it was
            // before the lookup.
            if (videoItem instanceof LocalVideoPlayItem) {
                mTitle = videoItem.getVideoName();
            }
            captionState = loadCaptionByDownload();
        } else {//在线视频，服务器加载字幕
            EpisodeList episodeList = mVideoPlayList.getEpisodeList();
            mGcid = episodeList.gcid;
            mCid = episodeList.cid;
            mTitle = episodeList.title;
            mUserId = null;
            captionState = loadCaptionByUser();
        }
        return captionState;
    }

    /**
     * 获取字幕列表 
     *  
     * @return
     */
    public List<CaptionListRecord> getVideoCaptions() {
        // Keyed on the sname of the first record: if it already equals the localized no-caption
        // text, the list is returned as is, so repeated calls add the entry only once.
        String noCaptionName = mContext.getString(R.string.no_caption);
        if (this.mCaptionListRecord != null && this.mCaptionListRecord.size() > 0
                && this.mCaptionListRecord.get(0).sname.equals(noCaptionName)) {
            return this.mCaptionListRecord;
        } else {
            //在数据列表头部添加一个“不加载字幕”选项 
            CaptionListRecord captionListRecord = new CaptionListRecord();
            captionListRecord.filename = mTitle;
            captionListRecord.sname = noCaptionName;
            captionListRecord.scid = null;
            if (this.mCaptionListRecord != null) {
                // Inserted into the stored list itself at index 0; when no list was loaded,
                // nothing is added and null is returned.
                this.mCaptionListRecord.add(0, captionListRecord);
            }
            return this.mCaptionListRecord;
        }
    }

    /**
     * Runs on the UI thread after doInBackground; the shared CaptionManager status is set before
     * the listener is told, so a listener reading that status sees this result.
     */
    @Override
    protected void onPostExecute(CaptionState result) {
        // 设置查询结果
        CaptionManager.getInstance().setCaptionStatus(result);
        // 回调监听事件
        mLoadCaptionListner.loadFinish(result);
    }

    /**
     * Runs on the UI thread before the background work starts.
     */
    @Override
    protected void onPreExecute() {
        //执行前监听
        mLoadCaptionListner.loadStart();
    }
}
