package com.ixlefen.ywlogin.ui.takephoto.model;

/**
 * A pending photo call that waits on a permission check; TakePhotoFragmentActivity keeps the last
 * one and hands it to InvokeListener.invoke.
 */
public class InvokeParam {
}
