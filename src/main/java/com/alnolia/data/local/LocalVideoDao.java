/*
 * Stores LocalVideo rows through BaseDao, addressed by file path. It offers exact and like-matched
 * deletes by path and a listing ordered newest created first.
 */
package com.alnolia.data.local;

import java.util.List;

/**
 * 本地的视频库
 */
public class LocalVideoDao extends BaseDao<LocalVideo> {

    public LocalVideoDao() {
        super(LocalVideo.class);
    }

    public void deleteByPath(String path) {
        deleteBy("path", path);
    }

    public void deleteLikePath(String path) {
        deleteLike("path", path);
    }

    public List<LocalVideo> find() {
        return find(null, null, null, null, "created_at DESC");
    }

    public LocalVideo findByPath(String path) {
        return findBy("path", path);
    }

}
