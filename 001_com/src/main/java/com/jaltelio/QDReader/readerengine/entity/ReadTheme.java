/*
 * Reader theme description read from JSON with Gson: a background with an image and a type, a set
 * of colour strings, a preview image, a pagLayer string and a version. Fields with @SerializedName
 * take the given JSON keys, while isDownload and the fields of the nested classes have no
 * annotation and use their field names as keys. Keys missing from the JSON leave the defaults:
 * null, 0 or false.
 */
package com.jaltelio.QDReader.readerengine.entity;

import com.google.gson.annotations.SerializedName;

public class ReadTheme {
    @SerializedName("bg")
    private ThemeBg bg;
    @SerializedName("colors")
    private ThemeColors colors;
    @SerializedName("previewImage")
    private String previewImage;
    @SerializedName("pagLayer")
    private String pagLayer;
    @SerializedName("version")
    private int version;

    /**
     * Gson still reads and writes this non-transient field under the key isDownload, and
     * setDownload changes it locally.
     */
    private boolean isDownload;

    public ThemeBg getBg() {
        return bg;
    }

    public ThemeColors getColors() {
        return colors;
    }

    public String getPagLayer() {
        return pagLayer;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public int getVersion() {
        return version;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setBg(ThemeBg bg) {
        this.bg = bg;
    }

    public void setColors(ThemeColors colors) {
        this.colors = colors;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public void setPagLayer(String pagLayer) {
        this.pagLayer = pagLayer;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Background part; its fields map to the JSON keys image and type by name.
     */
    public static class ThemeBg {
        private String image;
        private int type;

        public String getImage() {
            return image;
        }

        public int getType() {
            return type;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Colour values kept as plain strings, in whatever form the JSON gives them.
     */
    public static class ThemeColors {
        private String background;
        private String backgroundLight;
        private String font;
        private String highLight;
        private String tint;

        public String getBackground() {
            return background;
        }

        public String getBackgroundLight() {
            return backgroundLight;
        }

        public String getFont() {
            return font;
        }

        public String getHighLight() {
            return highLight;
        }

        public String getTint() {
            return tint;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setBackgroundLight(String backgroundLight) {
            this.backgroundLight = backgroundLight;
        }

        public void setFont(String font) {
            this.font = font;
        }

        public void setHighLight(String highLight) {
            this.highLight = highLight;
        }

        public void setTint(String tint) {
            this.tint = tint;
        }
    }

}
