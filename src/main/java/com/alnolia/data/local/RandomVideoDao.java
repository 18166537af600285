/*
 * Keeps RandomVideo rows addressed by play_url. delete and isRandomVideoTask match that column,
 * and save updates a row with the same URL or inserts a new one.
 */
package com.alnolia.data.local;

import java.util.List;

/**
 * 随机播放相关
 */
public class RandomVideoDao extends BaseDao<RandomVideo> {

    public RandomVideoDao() {
        super(RandomVideo.class);
    }

    public void delete(String playUrl) {
        super.deleteBy(new String[] {
                "play_url"
        }, new String[] {
            playUrl
        });
    }

    public List<RandomVideo> getAll() {
        return findAll();
    }

    public boolean isRandomVideoTask(String playUrl) {
        return exist("play_url = ?", new String[] {
            playUrl
        });
    }

    /**
     * 保存信息
     * 
     * @param info
     */
    public void save(RandomVideo info) {
        // Only play_url decides between update and insert; the other fields play no part.
        if (super.exist("play_url = ? ", new String[] {
            info.playUrl
        })) {
            super.update(info);
        } else {
            super.insert(info);
        }
    }

}
