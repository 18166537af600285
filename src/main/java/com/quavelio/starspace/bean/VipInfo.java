/*
 * Current and total VIP counts plus a StarVip list; toString prints the list through each
 * element's own toString.
 */
package com.quavelio.starspace.bean;

import java.util.List;

public class VipInfo {

   public int currentNums; //当前Vip数量
   public int totalNums; //Vip总量
   public List<StarVip> vips;  //明星Vip数据


    @Override
    public String toString() {
        return "VipInfo{" +
                "currentNums=" + currentNums +
                ", totalNums=" + totalNums +
                ", vips=" + vips +
                '}';
    }
}
