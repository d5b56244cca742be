// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config): media kinds the gallery can open.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
