package com.ixlefen.ywlogin.ui.takephoto.model;

/**
 * The result of one photo pick or capture, handed to TakePhoto.TakeResultListener's takeSuccess
 * and takeFail.
 */
public class TResult {
}
