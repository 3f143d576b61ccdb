package com.jaltelio.QDReader.core.dalvikhack;

/**
 * Marker class of the class-verify hack: patchable classes refer to it (see
 * {@link NotDoVerifyClasses}) so that they are not pre-verified against one dex.
 */
public class AntiLazyLoad {
}
