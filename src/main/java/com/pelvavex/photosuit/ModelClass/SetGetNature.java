/*
 * Holds several string lists (thumbnails, categories, caps, volumes, matches) beside single name,
 * image and size values. Unlike SetGet it is not Serializable, and every list setter keeps the
 * caller's reference rather than a copy.
 */
package com.pelvavex.photosuit.ModelClass;

import java.util.List;

public class SetGetNature {

    private List<String> thumimage;
    private List<String> CategoryArray;
    private List<String> CapArray;
    /**
     * Public, so callers can also assign it directly, bypassing setVolumeArray.
     */
    public List<String> volumeArray;
    String capName;
    String catName;
    private String soundName;
    private String image;
    int mathSongsSize;

    private List<String> matchsong;

    public List<String> getVolumeArray() {
        return volumeArray;
    }

    public void setVolumeArray(List<String> volumeArray) {
        this.volumeArray = volumeArray;
    }

    public List<String> getCapArray() {
        return CapArray;
    }

    public void setCapArray(List<String> capArray) {
        CapArray = capArray;
    }

    public List<String> getCategoryArray() {
        return CategoryArray;
    }

    public void setCategoryArray(List<String> categoryArray) {
        CategoryArray = categoryArray;
    }


    public List<String> getThumimage() {
        return thumimage;
    }

    public void setThumimage(List<String> thumimage) {
        this.thumimage = thumimage;
    }


    public String getCapName() {
        return capName;
    }

    /**
     * Writes its argument into capName, not catName, so getCapName returns whatever was passed
     * here.
     */
    public void setCapName(String catName) {
        this.capName = catName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public void setMathSongsSize(int mathSongsSize) {
        this.mathSongsSize = mathSongsSize;

    }

    public void setMatchsong(List<String> matchsong) {
        this.matchsong = matchsong;
    }

    public List<String> getMatchsong() {
        return matchsong;
    }
}
