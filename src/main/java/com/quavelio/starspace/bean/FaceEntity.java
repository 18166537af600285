package com.quavelio.starspace.bean;

/**
 * One emoji of the face panel: its drawable id, image name and the text it stands for.
 */
public class FaceEntity {

    private int id;
    private String name;
    private String unicode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnicode() {
        return unicode;
    }

    public void setUnicode(String unicode) {
        this.unicode = unicode;
    }
}
