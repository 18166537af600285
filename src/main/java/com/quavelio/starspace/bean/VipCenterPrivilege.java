/*
 * Holds a list of VIP privilege entries, each with a description, type code, icon address and
 * title.
 */
package com.quavelio.starspace.bean;

import java.util.List;

public class VipCenterPrivilege {
    public List<Priviledges> priviledges;


    /**
     * A non-static inner class, so each entry needs an enclosing VipCenterPrivilege instance to be
     * created.
     */
    public class Priviledges {
        public String desc; //描述
        public int priviledgeType; //特权类型
        public String iconImg; //Icon图片地址
        public String title; //标题

        @Override
        public String toString() {
            return "Priviledges{" +
                    "desc='" + desc + '\'' +
                    ", priviledgeType=" + priviledgeType +
                    ", iconImg='" + iconImg + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
