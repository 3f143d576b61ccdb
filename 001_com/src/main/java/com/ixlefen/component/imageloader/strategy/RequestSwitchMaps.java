/*
 * Gives each constant of four enums a small positive case number: the loader's LoadPriority,
 * DiskCache and ScaleType, and Android's ImageView.ScaleType. Each number is stored in an int
 * array indexed by that constant's ordinal. A caller reads table[value.ordinal()] and switches on
 * the number, so the cases stay tied to constant names rather than to their positions. The static
 * initializer fills every array once, before any field can be read. A constant that is never
 * assigned here reads as 0.
 */
package com.ixlefen.component.imageloader.strategy;

import android.widget.ImageView;

import com.ixlefen.component.imageloader.RequestOptionsConfig;

/**
 * Ordinal lookup tables used when switching over the image request enums.
 */
public final class RequestSwitchMaps {
    /**
     * LoadPriority cases: LOW gives 1, NORMAL 2, HIGH 3, IMMEDIATE 4.
     */
    public static final int[] $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$LoadPriority;
    /**
     * DiskCache cases: ALL gives 1, RESOURCE 2, NONE 3, AUTOMATIC 4, DATA 5.
     */
    public static final int[] $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$DiskCache;
    /**
     * Android ImageView.ScaleType cases, numbered 1 to 8 in the order assigned below, from
     * CENTER_CROP to MATRIX.
     */
    public static final int[] $SwitchMap$android$widget$ImageView$ScaleType;
    /**
     * The loader's own ScaleType cases: RESOURCE gives 1, CENTER_CROP 2, FIT_CENTER 3,
     * CENTER_INSIDE 4.
     */
    public static final int[] $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$ScaleType;

    static {
        // Each array is sized to values().length, so every ordinal is a valid index. For example,
        // HIGH's slot holds 3 whatever its position in the enum.
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$LoadPriority = new int[RequestOptionsConfig.RequestConfig.LoadPriority.values().length];
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$LoadPriority[RequestOptionsConfig.RequestConfig.LoadPriority.LOW.ordinal()] = 1;
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$LoadPriority[RequestOptionsConfig.RequestConfig.LoadPriority.NORMAL.ordinal()] = 2;
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$LoadPriority[RequestOptionsConfig.RequestConfig.LoadPriority.HIGH.ordinal()] = 3;
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$LoadPriority[RequestOptionsConfig.RequestConfig.LoadPriority.IMMEDIATE.ordinal()] = 4;
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$DiskCache = new int[RequestOptionsConfig.RequestConfig.DiskCache.values().length];
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$DiskCache[RequestOptionsConfig.RequestConfig.DiskCache.ALL.ordinal()] = 1;
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$DiskCache[RequestOptionsConfig.RequestConfig.DiskCache.RESOURCE.ordinal()] = 2;
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$DiskCache[RequestOptionsConfig.RequestConfig.DiskCache.NONE.ordinal()] = 3;
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$DiskCache[RequestOptionsConfig.RequestConfig.DiskCache.AUTOMATIC.ordinal()] = 4;
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$DiskCache[RequestOptionsConfig.RequestConfig.DiskCache.DATA.ordinal()] = 5;
        // Sized from the platform enum at class load. A lookup of CENTER returns 7 even if the
        // platform orders the constants differently.
        $SwitchMap$android$widget$ImageView$ScaleType = new int[ImageView.ScaleType.values().length];
        $SwitchMap$android$widget$ImageView$ScaleType[ImageView.ScaleType.CENTER_CROP.ordinal()] = 1;
        $SwitchMap$android$widget$ImageView$ScaleType[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 2;
        $SwitchMap$android$widget$ImageView$ScaleType[ImageView.ScaleType.FIT_CENTER.ordinal()] = 3;
        $SwitchMap$android$widget$ImageView$ScaleType[ImageView.ScaleType.FIT_START.ordinal()] = 4;
        $SwitchMap$android$widget$ImageView$ScaleType[ImageView.ScaleType.FIT_END.ordinal()] = 5;
        $SwitchMap$android$widget$ImageView$ScaleType[ImageView.ScaleType.FIT_XY.ordinal()] = 6;
        $SwitchMap$android$widget$ImageView$ScaleType[ImageView.ScaleType.CENTER.ordinal()] = 7;
        $SwitchMap$android$widget$ImageView$ScaleType[ImageView.ScaleType.MATRIX.ordinal()] = 8;
        // Both enums have constants named CENTER_CROP, CENTER_INSIDE and FIT_CENTER, but each
        // table numbers them on its own, so the two sets of case numbers must not be mixed.
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$ScaleType = new int[RequestOptionsConfig.RequestConfig.ScaleType.values().length];
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$ScaleType[RequestOptionsConfig.RequestConfig.ScaleType.RESOURCE.ordinal()] = 1;
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$ScaleType[RequestOptionsConfig.RequestConfig.ScaleType.CENTER_CROP.ordinal()] = 2;
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$ScaleType[RequestOptionsConfig.RequestConfig.ScaleType.FIT_CENTER.ordinal()] = 3;
        $SwitchMap$com$ixlefen$component$imageloader$RequestOptionsConfig$RequestConfig$ScaleType[RequestOptionsConfig.RequestConfig.ScaleType.CENTER_INSIDE.ordinal()] = 4;
    }
}
