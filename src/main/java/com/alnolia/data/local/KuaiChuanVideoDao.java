/*
 * Stores KuaiChuanVideo rows through BaseDao, addressed by file path. It offers exact and
 * like-matched deletes by path and a listing ordered newest created first.
 */
package com.alnolia.data.local;

import java.util.List;

/**
 * 快传的本地视频
 */
public class KuaiChuanVideoDao extends BaseDao<KuaiChuanVideo> {

    public KuaiChuanVideoDao() {
        super(KuaiChuanVideo.class);
    }

    public void deleteByPath(String path) {
        deleteBy("path", path);
    }

    public void deleteLikePath(String path) {
        deleteLike("path", path);
    }

    public List<KuaiChuanVideo> find() {
        return find(null, null, null, null, "created_at DESC");
    }

    public KuaiChuanVideo findByPath(String path) {
        return findBy("path", path);
    }

}
