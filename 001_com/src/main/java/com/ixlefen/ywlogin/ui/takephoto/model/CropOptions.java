package com.ixlefen.ywlogin.ui.takephoto.model;

/**
 * Crop settings that TeenagerWebViewUtils prepares for the photo tool (configTakePhoto).
 */
public class CropOptions {
}
