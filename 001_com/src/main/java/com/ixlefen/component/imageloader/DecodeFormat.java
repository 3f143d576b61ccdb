package com.ixlefen.component.imageloader;

/**
 * Bitmap format a request decodes to; YWImageStrategy maps it onto Glide's DecodeFormat.
 */
public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
