/*
 * Helpers over StarDao: insertStar stamps a Star with the current time before saving, and
 * getFollowStars returns every stored Star newest stamp first, which getSortFollowStars copies and
 * reorders for the current user.
 */
package com.quavelio.starspace.db;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.module.star.model.Star;

import java.util.LinkedList;
import java.util.List;

public class StarDaoHelper {

    /**
     * 获取已关注的明星，按更新时间倒序
     * 
     * @param dao
     * @return
     */
    public static List<Star> getFollowStars(StarDao dao) {
        // No where-clause, so all STAR rows come back; rows with NULL _UPDATE_TIME sort last,
        // since SQLite treats NULL as smaller than any value.
        List<Star> list = dao.queryBuilder()//
                .orderDesc(StarDao.Properties._updateTime)//
                .list();
        return list;
    }

    /**
     * 查询已关注的明星，并尝试将当前用户对应的明星置顶（结果不返回）
     * 
     * @param dao
     */
    public static void getSortFollowStars(StarDao dao) {

        List<Star> list = getFollowStars(dao);

        LinkedList<Star> newlist = new LinkedList<Star>(list);
        
        User user = Global.getUser();
        if(user.getType() ==1 ) {
        
            // The break matters: removing from newlist inside its own for-each would make the next
            // iteration throw ConcurrentModificationException.
            for (Star star : newlist) {
                if (star.getUid() == user.getUid()) {
                    newlist.remove(star);
                    newlist.addFirst(star);
                    break;
                }
            }

        }
    }

    /**
     * 保存一个明星
     * 
     * @param dao
     * @param star
     */
    public static void insertStar(StarDao dao, Star star) {
        // Milliseconds since the epoch, so a later save gets a larger value and sorts earlier in
        // getFollowStars.
        star.set_updateTime(System.currentTimeMillis());
        dao.insertOrReplace(star);
    }

    
}
