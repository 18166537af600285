/*
 * Reorders star lists so names whose spelling starts with a Latin letter come first.
 */
package com.quavelio.starspace.utils;

import com.quavelio.starspace.module.star.model.Star;

import java.util.ArrayList;
import java.util.List;

public class StarSortUtils {


    /**
     * 将名字拼音首字母不是英文字母的明星移到列表末尾
     *
     * @param sortList 要排序列表
     */
    public static List<Star> sort(List<Star> sortList) {


        List<Star> tmp = new ArrayList<>();

        for (Star star : sortList) {
            char pinyin = (star.getNameSpell()).charAt(0);

            // The ranges 97 to 122 and 65 to 90 are ASCII 'a' to 'z' and 'A' to 'Z'; anything
            // else, such as a digit, goes last.
            if ((pinyin >= 97 && pinyin <= 122) || (pinyin >= 65 && pinyin <= 90)) {

            } else {

                tmp.add(star);
            }
        }
        // removeAll removes by equals, then addAll puts the removed stars back at the end.
        sortList.removeAll(tmp);
        sortList.addAll(tmp);

        return sortList;
    }

    public static List<Star> sortSideBarList(List<Star> sortList) {
        List<Star> sortRstList = new ArrayList<>();


        return sortRstList;
    }

}
