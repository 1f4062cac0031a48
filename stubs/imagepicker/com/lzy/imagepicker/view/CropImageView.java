// Stand-in for ImagePicker's CropImageView: only its crop frame Style, which the picker settings
// name; no cropping is done.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
