package com.quavelio.starspace.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture folder of the media picker: its path, name, cover and pictures.
 */
public class MediaSelectPicBean {

    public String dirPath;
    public String firstPic;
    public String name;
    public List<String> picDatas = new ArrayList<>();

    public MediaSelectPicBean() {
    }

    public MediaSelectPicBean(String dirPath, String firstPic, String name) {
        this.dirPath = dirPath;
        this.firstPic = firstPic;
        this.name = name;
    }

    public void addData(String pic) {
        picDatas.add(pic);
    }
}
