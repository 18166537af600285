package com.quavelio.starspace.adapter;

import com.quavelio.starspace.bean.Moment;

/**
 * Row callbacks. Sending rows call scanMoment, cancelUpload, moreOptionForUploading and
 * uploadRefresh.
 */
public interface StarMomentAdapter$MomentListener {
    void scanMoment(Moment data);

    void delMoment(Moment data);

    void openMoment(Moment data);

    void moreOption(Moment data);

    void moreOptionForUploading(Moment data);

    void cancelUpload(Moment data);

    void reUpload(Moment data);

    void scanConvertingVideo(Moment data);

    void uploadRefresh();
}
