/*
 * Holds a total count and a list of title plates, each with an icon, an image, a name and an id.
 * Each plate also carries a mutable checked flag that this bean never sets itself.
 */
package com.quavelio.starspace.bean.star;

import java.util.List;

public class VipPlateBean {

    private int total;
    private List<PlateBean> titles;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PlateBean> getTitles() {
        return titles;
    }

    public void setTitles(List<PlateBean> titles) {
        this.titles = titles;
    }

    public static class PlateBean {

        public String icon;
        public String img;
        public String name;
        public long titleId;

        public boolean checked;
    }
}
