/*
 * Rewrites image URLs in two ways: by swapping the size markers _original, _large and _small, and
 * by appending imageMogr2 or imageView2 processing queries. The query-building methods first check
 * the host by substring and return other URLs unchanged. cropToHeight and buildQcloudImageUrl use
 * isQcloudUrl for this check, and buildBucketImageUrl uses isQcloudBucketUrl. The marker-swapping
 * methods call contains on the url directly, so a null url throws NullPointerException.
 */
package com.qd.ui.component.util;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * cos 图片 url 处理
 */
public class CosImageUrlHelper {
    /**
     * Public and mutable; isQcloudBucketUrl formats it into each host pattern on every call, so
     * changing it changes which URLs count as bucket URLs.
     */
    public static String appId = "YOUR_COS_APP_ID";

    /**
     * 裁剪图片到指定高度
     * @param url 图片地址
     * @param height 高度
     * @return url
     */
    public static String cropToHeight(String url, int height) {
        AppMethodBeat.i(90783);
        if (!isQcloudUrl(url)) {
            AppMethodBeat.o(90783);
            return url;
        }
        // Appends the cut query for the given height, e.g. ".../a.jpg" on a myqcloud.com host with
        // 300 becomes ".../a.jpg?imageMogr2/cut/x300".
        String s = String.format("%1$s?imageMogr2/cut/x%2$d", url, height);
        AppMethodBeat.o(90783);
        return s;
    }

    /**
     * 转换到除原图之外的大图（相当于取 large）
     * @param url 图片地址
     * @return url
     */
    public static String toLargeSize(String url) {
        AppMethodBeat.i(90798);
        // _original is checked before _small, and String.replace swaps every occurrence; a URL
        // already marked _large comes back as is.
        if (url.contains("_original")) {
            String replace = url.replace("_original", "_large");
            AppMethodBeat.o(90798);
            return replace;
        }
        if (url.contains("_small")) {
            String replace = url.replace("_small", "_large");
            AppMethodBeat.o(90798);
            return replace;
        }
        AppMethodBeat.o(90798);
        return url;
    }

    /**
     * 转换到原图
     * @param url 图片地址
     * @return url
     */
    public static String toOriginalSize(String url) {
        AppMethodBeat.i(90792);
        // Mirrors toLargeSize: _small is swapped before _large is looked at, so _small wins when
        // both appear.
        if (url.contains("_small")) {
            String replace = url.replace("_small", "_original");
            AppMethodBeat.o(90792);
            return replace;
        }
        if (url.contains("_large")) {
            String replace = url.replace("_large", "_original");
            AppMethodBeat.o(90792);
            return replace;
        }
        AppMethodBeat.o(90792);
        return url;
    }

    /**
     * 大小尺寸转换，仅对原图地址生效，转换为 large 或 small，其他忽略
     * @param sizeVariant 2 大尺寸，3 小尺寸
     */
    public static String toSizeVariant(String url, int sizeVariant) {
        AppMethodBeat.i(90795);
        // Only _original URLs change, and only for variants 2 and 3, e.g. "a_original.jpg" with 3
        // gives "a_small.jpg"; anything else is returned unchanged.
        if (url.contains("_original")) {
            if (sizeVariant == 2) {
                String replace = url.replace("_original", "_large");
                AppMethodBeat.o(90795);
                return replace;
            }
            if(sizeVariant == 3){
                String replace = url.replace("_original", "_small");
                AppMethodBeat.o(90795);
                return replace;
            }
        }
        AppMethodBeat.o(90795);
        return url;
    }

    /**
     * 构建可能使用 cos 自带的尺寸变换
     */
    public static String buildBucketImageUrl(String url, int width, int height){
        AppMethodBeat.i(90777);
        if(!isQcloudBucketUrl(url)){
            AppMethodBeat.o(90777);
            return url;
        }
        // Both sizes positive take precedence, even over an existing size marker, and give the
        // imageView2 query with width and height.
        if (width > 0 && height > 0) {
            String s = String.format("%1$s?imageView2/1/w/%2$d/h/%3$d", url, width, height);
            AppMethodBeat.o(90777);
            return s;
        }
        // With one size or none, a URL carrying a size marker is left as is. Otherwise a lone
        // width of 200 gives "thumbnail/200x", a lone height of 200 gives "thumbnail/x200", and no
        // size returns the URL.
        if (hasSizeSuffix(url)) {//已经有可能自带尺寸后缀了
            AppMethodBeat.o(90777);
            return url;
        }
        if (width > 0) {
            String s = String.format("%1$s?imageMogr2/thumbnail/%2$dx", url, width);
            AppMethodBeat.o(90777);
            return s;
        }
        if (height > 0) {
            String s = String.format("%1$s?imageMogr2/thumbnail/x%2$d", url, height);
            AppMethodBeat.o(90777);
            return s;
        }
        AppMethodBeat.o(90777);
        return url;
    }

    public static String buildQcloudImageUrl(String url, int width, int height) {
        AppMethodBeat.i(90770);
        if (!isQcloudUrl(url)) {
            AppMethodBeat.o(90770);
            return url;
        }
        // Same decision ladder as buildBucketImageUrl; only the host check differs.
        if (width > 0 && height > 0) {
            String s = String.format("%1$s?imageView2/1/w/%2$d/h/%3$d", url, width, height);
            AppMethodBeat.o(90770);
            return s;
        }
        if (hasSizeSuffix(url)) {//已经有可能自带尺寸后缀了
            AppMethodBeat.o(90770);
            return url;
        }
        if (width > 0) {
            String s = String.format("%1$s?imageMogr2/thumbnail/%2$dx", url, width);
            AppMethodBeat.o(90770);
            return s;
        }
        if (height > 0) {
            String s = String.format("%1$s?imageMogr2/thumbnail/x%2$d", url, height);
            AppMethodBeat.o(90770);
            return s;
        }
        AppMethodBeat.o(90770);
        return url;
    }

    /**
     * 地址是否包含自带的尺寸后缀，有了这个就无需再拼接尺寸相关的后缀了
     */
    public static boolean hasSizeSuffix(String url) {
        AppMethodBeat.i(90789);
        // Plain substring tests, so a marker anywhere in the URL, query included, counts.
        boolean has = url.contains("_original") ||
                url.contains("_small") ||
                url.contains("_large");
        AppMethodBeat.o(90789);
        return has;
    }

    public static boolean isQcloudBucketUrl(String url) {
        AppMethodBeat.i(90763);
        if(TextUtils.isEmpty(url)){
            AppMethodBeat.o(90763);
            return false;
        }

        // Matches if any of five host patterns built from appId appears anywhere in the url; null
        // or empty urls are rejected first.
        boolean result = url.contains(String.format("coverpic-%1$s.pics.example", appId)) ||
                url.contains(String.format("appres-%1$s.images.example", appId)) ||
                url.contains(String.format("mediapic-%1$s.pics.example", appId)) ||
                url.contains(String.format("avatarpic-%1$s.images.example", appId)) ||
                url.contains(String.format("coverpic-%1$s.storage.example", appId));
        AppMethodBeat.o(90763);
        return result;
    }

    public static boolean isQcloudUrl(String url) {
        AppMethodBeat.i(90766);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(90766);
            return false;
        }
        // Substring match anywhere in the url, not a parsed host; null or empty yields false.
        if (url.contains("myqcloud.com")) {
            AppMethodBeat.o(90766);
            return true;
        }
        AppMethodBeat.o(90766);
        return false;
    }

}
