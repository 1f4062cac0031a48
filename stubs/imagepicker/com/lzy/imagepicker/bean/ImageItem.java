// Stand-in for ImagePicker's ImageItem: one picked picture, by file path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String path;
}
