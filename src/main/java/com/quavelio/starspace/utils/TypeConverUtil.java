/*
 * Builds app entities from one UploadItem: a LocalUpload record, a Moment, a list of ScheduleImg
 * and a TopicBean. Each method creates a new object and fills it from the item's getters, using
 * local file paths for covers, videos and images. The Moment and the schedule images also encode
 * upload progress, through the image order and the chunk index.
 */
package com.quavelio.starspace.utils;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.bean.LocalUpload;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.schedule.ScheduleImg;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.moment.model.Moment;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传对象(UploadItem)转换为各类实体
 */
public class TypeConverUtil {


    /**
     * upload->createlocalupload
     */
    public static LocalUpload uploadItem2LocalUpload(UploadItem uploadItem) {

        LocalUpload localUpload = new LocalUpload();

        // Global.getUser() must return a user here, because its uid is read without a null check.
        localUpload.setUserId(Global.getUser().getUid());

        localUpload.setGroupId(uploadItem.getFandomId());

        localUpload.setCreateTime(uploadItem.getCreateTime());

        localUpload.setTypeRequest(uploadItem.getPurpose());

        localUpload.setResourceType(uploadItem.getType());


        // Besides the columns copied above, the whole item is kept as its toJson text.
        localUpload.setJsonEntity(uploadItem.toJson());

        return localUpload;
    }


    /**
     * upload->moment
     */
    public static Moment uploadItem2Moment(UploadItem uploadItem) {
        Moment moment = new Moment();

        moment.setCreateTime(uploadItem.getCreateTime());

        moment.setResourceType(uploadItem.getType());

        moment.setContent(uploadItem.getContent());

        moment.setVideoId(String.valueOf(uploadItem.getVideoId()));

        moment.setScreenshot(uploadItem.getLocalCover());//本地

        moment.setPlayaddr(uploadItem.getLocalVideo());//本地

        moment.setStatus(uploadItem.getStatus());

        // A width of 1080 and a height of 1920 give "1080X1920".
        moment.setEncodeparam(uploadItem.getImgWidth() + "X" + uploadItem.getImgHeight());

        List<String> imgUrlList = new ArrayList<>();
        // Remote material images come first in the list; local images are merged in after them.
        imgUrlList.addAll(uploadItem.getMaterialImgs());

        List<String> localImgList=uploadItem.getLocalImg();
        int inx=uploadItem.getLocalImgIndex().size();
        if(inx>0){//插入进某一位置
            int se=localImgList.size();
            for(int i=0;i<se;i++){
                // Each local image i is inserted at getLocalImgIndex().get(i), in order, against
                // the growing list, so later indices count the earlier insertions. For example,
                // materials [A, B], local [x, y] and indices [0, 3] give [x, A, B, y]. The index
                // list needs at least as many entries as the local list, and each index must not
                // exceed the list size at that moment, or add throws IndexOutOfBoundsException.
                imgUrlList.add(uploadItem.getLocalImgIndex().get(i), localImgList.get(i));
            }
        }else{//追加到后面
            imgUrlList.addAll(localImgList);
        }
        moment.setImgList(imgUrlList);

        return moment;
    }


    /**
     * upload->schedule
     */
    public static List<ScheduleImg> uploadItem2Schedule(UploadItem uploadItem) {

        List<ScheduleImg> scheduleImgList=new ArrayList<>();
        List<String > localImg=uploadItem.getLocalImg();
        if(localImg!=null){
            int le=localImg.size();
            for(int i=0;i<le;i++){
                ScheduleImg scheduleImg = new ScheduleImg();
                // seqid counts from 1, not 0.
                scheduleImg.seqid=i+1;
                scheduleImg.imgUrl=localImg.get(i);
                // The thumbnail and the full image both point at the same local path.
                scheduleImg.imageThumbUrl=localImg.get(i);
                scheduleImg.userId=uploadItem.getOptUserId();
                scheduleImg.createTime=uploadItem.getCreateTime();
                // With chunkIndex 2 and three images, the statuses come out as 1, 1, 0.
                if(i<(uploadItem.getChunkIndex())){//已上传的分片记为成功
                    scheduleImg.status=1;
                }else{
                    scheduleImg.status=0;
                }
                scheduleImgList.add(scheduleImg);
            }
        }
        return scheduleImgList;
    }


    /**
     * upload->topic
     */
    public static TopicBean uploadItem2Topic(UploadItem uploadItem) {
        TopicBean topicBean=new TopicBean();

        topicBean.time=uploadItem.getCreateTime();

        topicBean.topicType=uploadItem.getType();

        topicBean.topicContent=uploadItem.getContent();

        topicBean.videoId=(String.valueOf(uploadItem.getVideoId()));

        topicBean.screenshot=(uploadItem.getLocalCover());//本地

        topicBean.mp4Playaddr=(uploadItem.getLocalVideo());//本地

        topicBean.status=(uploadItem.getStatus());

        topicBean.groupId=uploadItem.getFandomId();


        List<String> imgUrlList = new ArrayList<>();
        // Unlike in uploadItem2Schedule, getLocalImg must not be null here, because addAll throws
        // on null.
        imgUrlList.addAll(uploadItem.getLocalImg());
        int siz=imgUrlList.size();
        String[] strings=new String[siz];
        for(int i=0;i<siz;i++){
            strings[i]=imgUrlList.get(i);
        }

        // Both fields refer to one array, so a change made through either field shows in the
        // other.
        topicBean.thumbImageUrls=strings;
        topicBean.imageUrls=strings;
        return topicBean;
    }


}
