/*
 * Pairs a drawable name, held in Filter, with a selected flag for EffectAdpater.
 */
package com.pelvavex.Object;

public class FilterModel {
    public String Filter;
    public boolean isSelected;

    public FilterModel(String name, boolean isSelected) {
        this.Filter = name;
        this.isSelected = isSelected;
    }
}
