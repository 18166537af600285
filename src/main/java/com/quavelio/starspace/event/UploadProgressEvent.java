/*
 * Event reporting the start, progress, finish, end or an error for one upload, identified by
 * createTime. The three constructors fill different subsets: the first sets purpose, type and id;
 * the second adds progress and chunk index; the third adds a return code and message. Fields a
 * constructor does not fill stay at their defaults.
 */
package com.quavelio.starspace.event;

/**
 * Description:上传进度事件和上传状态事件. <br/>
 */
public class UploadProgressEvent {

    public static final int TYPE_START = 1;//开始上传.
    public static final int TYPE_UPDATE_PROGRESS = 2;//更新进度.
    public static final int TYPE_UPLOAD_FINISH = 3;//上传完成.
    public static final int TYPE_END = 4;//上传结束.
    public static final int TYPE_ERROR = 5;//上传出错.

    public static final int ERROR_UPLOAD = -1;
    public static final int ERROR_SEND = -2;
    /**
     * No constructor sets this; the type argument goes into type, not into this field.
     */
    public int uploadType;
    public int purpose;//上传的用途.
    public long chunkIndex;//上传的分片索引
    public int rtn;//返回码
    public String msg;//返回码的描述

    public UploadProgressEvent(int purpose, int type, String createTime) {
        this.purpose = purpose;
        this.type = type;
        this.createTime = createTime;
    }

    /**
     * Progress is stored as the float passed in; no range is checked.
     */
    public UploadProgressEvent(int purpose, int type, String createTime,float progress,long index) {
        this.purpose = purpose;
        this.chunkIndex = index;
        this.type = type;
        this.createTime = createTime;
        this.progress = progress;
    }

    public UploadProgressEvent(int purpose, int type, String creatTime,int rtn,String msg){
        this.purpose = purpose;
        this.type = type;
        this.rtn = rtn;
        this.msg = msg;
        this.createTime = creatTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String createTime;//上传ID

    public float progress;//进度.

    public float getProgress() {
        return progress;
    }

    /**
     * Defaults to TYPE_START, but every constructor overwrites it with its type argument.
     */
    public int type = TYPE_START;

    public int getType() {
        return type;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }


    public void setType(int type) {
        this.type = type;
    }
}
