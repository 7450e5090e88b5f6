/*
 * Public-field holder for two image paths, an id and an isSelected flag that starts false; the
 * fixed serialVersionUID keeps stored copies readable across compatible changes.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = -7188270558443739436L;

    //原图片路径地址
    public String sourcePath;
    //压缩图像路径地址
    public String thumbnailPath;

    public String imageId;
    public boolean isSelected = false;

}
