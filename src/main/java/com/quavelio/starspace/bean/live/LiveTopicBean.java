/*
 * Describes one selectable live topic with its title, image and features text, plus a local
 * selection flag.
 */
package com.quavelio.starspace.bean.live;

public class LiveTopicBean {
    private String features;
    private String title;
    private String img;
    /**
     * Local state only: it starts false and toString leaves it out, so logged topics do not show
     * whether they were selected.
     */
    private boolean isSelect = false;

    public String getFeatures() {
        return features;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "LiveTopicBean{" +
                "features='" + features + '\'' +
                ", title='" + title + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
