package com.ixlefen.ywlogin.ui.takephoto.model;

/**
 * Capture settings that TeenagerWebViewUtils prepares for the photo tool (configTakePhoto).
 */
public class TakePhotoOptions {
}
