package com.tencent.radio.dalvikhack;

/**
 * Marker class of the class-verify hack of the bundled SDK modules: patchable classes refer
 * to it (see {@link NotDoVerifyClasses}) so that they are not pre-verified against one dex.
 */
public class AntiLazyLoad {
}
