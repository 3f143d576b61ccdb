package com.ixlefen.ywlogin.ui.takephoto.compress;

/**
 * Image compression settings that TeenagerWebViewUtils prepares for the photo tool
 * (configTakePhoto).
 */
public class CompressConfig {
}
