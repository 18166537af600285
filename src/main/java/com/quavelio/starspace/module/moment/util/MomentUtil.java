/*
 * Static helpers that tie moments to locally stored uploaded-video rows and to the local upload
 * queue. delLocalMoments deletes the UploadedVideo row keyed by a moment's video id when the
 * moment has resource type 2 and status 1. fillConvertingMoment(s) copies that row's local URL and
 * encode parameters into a resource-type-2 moment at status 0. getUploadingMoments returns the
 * current user's queued local moments, optionally filtered and stamped with the user's profile.
 * The methods share no state and fetch the DAO through DaoManager with the application context
 * each time.
 */
package com.quavelio.starspace.module.moment.util;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.UploadedVideo;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.db.UploadedVideoDao;
import com.quavelio.starspace.module.moment.model.Moment;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class MomentUtil {
    private MomentUtil(){}

    public static void delLocalMoments(Moment moment) {
        if (moment.getResourceType() == 2 && moment.getStatus() == 1 && moment.getVideoId() != null) {
            // The video id must be a decimal number: Long.parseLong throws NumberFormatException
            // otherwise, and nothing here catches it.
            DaoManager.getInstance(SZApp.getAppContext()).getDao(UploadedVideoDao.class).deleteByKey(Long.parseLong(moment.getVideoId()));
        }
    }

    /**
     * Applies the same condition and deletion to each element in turn, so one bad video id stops
     * the loop partway.
     */
    public static void delLocalMoments(List<Moment> list) {
        for (Moment moment : list) {
            if (moment.getResourceType() == 2 && moment.getStatus() == 1 && moment.getVideoId() != null) {
                DaoManager.getInstance(SZApp.getAppContext()).getDao(UploadedVideoDao.class).deleteByKey(Long.parseLong(moment.getVideoId()));
            }
        }
    }

    public static void fillConvertingMoment(Moment moment) {
        if (moment.getResourceType() == 2 && moment.getStatus() == 0 && moment.getVideoId() != null) {
            UploadedVideoDao videoDao = DaoManager.getInstance(SZApp.getAppContext()).getDao(UploadedVideoDao.class);
            // load gives null when no row has this key, and the moment is then left unchanged.
            UploadedVideo video = videoDao.load(Long.parseLong(moment.getVideoId()));
            if (video != null) {
                moment.setPlayaddr(video.getLocalUrl());
                moment.setEncodeparam(video.getEncodeparam());
            }
        }
    }

    public static void fillConvertingMoments(List<Moment> list) {
        for (Moment moment : list) {
            if (moment.getResourceType() == 2 && moment.getStatus() == 0 && moment.getVideoId() != null) {
                // The DAO is looked up again for every matching moment.
                UploadedVideoDao videoDao = DaoManager.getInstance(SZApp.getAppContext()).getDao(UploadedVideoDao.class);
                UploadedVideo video = videoDao.load(Long.parseLong(moment.getVideoId()));
                if (video != null) {
                    moment.setPlayaddr(video.getLocalUrl());
                    moment.setEncodeparam(video.getEncodeparam());
                }
            }
        }
    }

    /**
     * Returns an empty list unless userId is the current user's uid. filterType "NONE" keeps every
     * local moment; any other value is compared with the resource type as a decimal string, so "2"
     * keeps only moments whose getResourceType() is 2.
     */
    public static List<Moment> getUploadingMoments(long userId, String filterType) {
        List<Moment> data = new LinkedList<>();

        User user = Global.getUser();
        if (userId == user.getUid()) {
            //显示本地上传动态
            List<Moment> localMomentList = LocalUploadManager.getInstance(SZApp.getAppContext()).getLocalMomentList();
            if (!filterType.equals("NONE")) {
                for (Moment moment : localMomentList) {
                    if (String.valueOf(moment.getResourceType()).equals(filterType)) {
                        data.add(moment);
                    }
                }
            } else {
                data.addAll(localMomentList);
            }
            // Each kept moment gets its author fields from the current user, and its source is set
            // to "NONE".
            for (Moment moment : data) {
                moment.setUserId(user.getUid());
                moment.setUserImg(user.getPortrait());
                moment.setNickName(user.getNickname());
                moment.setFrom("NONE");
                moment.setUserType(Global.getUser().getType());
            }
            // Reverses the order, so the last moment in the local list comes first.
            Collections.reverse(data);
        }
        return data;
    }
}
