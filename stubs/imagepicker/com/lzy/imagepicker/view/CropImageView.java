/*
 * Stand-in for the maker's fork of ImagePicker, com.lzy.imagepicker.view.CropImageView: here only
 * the crop frame shapes, which ImagePicker.style names.
 */
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
