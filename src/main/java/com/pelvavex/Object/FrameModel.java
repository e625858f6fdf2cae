/*
 * Pairs a drawable name, held in Frame, with a selected flag for FrameAdapter.
 */
package com.pelvavex.Object;

public class FrameModel {
    public String Frame;
    public boolean isSelected;

    public FrameModel(String name, boolean isSelected) {
        this.Frame = name;
        this.isSelected = isSelected;
    }
}
