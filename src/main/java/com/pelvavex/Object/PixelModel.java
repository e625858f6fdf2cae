/*
 * Pairs a drawable name, held in Pixel, with a selected flag for PixelAdapter.
 */
package com.pelvavex.Object;

public class PixelModel {
    public String Pixel;
    public boolean isSelected;

    public PixelModel(String name, boolean isSelected) {
        this.Pixel = name;
        this.isSelected = isSelected;
    }
}
