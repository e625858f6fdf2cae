/*
 * Plain data holder for one sound entry, with each field read and written through a getter and
 * setter pair. Being Serializable lets it pass through Java serialization, which succeeds only if
 * the List given to setMatchsong is itself serializable.
 */
package com.pelvavex.photosuit.ModelClass;

import java.io.Serializable;
import java.util.List;

public class SetGet implements Serializable {

    /**
     * Package-private, like mathSoundCount, soundVloume and soundType, so classes in this package
     * can read or write it without the accessors.
     */
    String capName;
    private String soundName;
    private String image;
    private String catName;
    int mathSoundCount;
    private List<String> matchsong;
    int soundVloume;
    int soundType;

    public String getCapName() {
        return capName;
    }

    public void setCapName(String capName) {
        this.capName = capName;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public int getMathSoundCount() {
        return mathSoundCount;
    }

    public void setMathSoundCount(int mathSoundCount) {
        this.mathSoundCount = mathSoundCount;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getMatchsong.
     */
    public void setMatchsong(List<String> matchsong) {
        this.matchsong = matchsong;
    }

    public List<String> getMatchsong() {
        return matchsong;
    }

    public int getSoundVloume() {
        return soundVloume;
    }

    public void setSoundVloume(int soundVloume) {
        this.soundVloume = soundVloume;
    }

    public int getSoundType() {
        return soundType;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }
}
