package com.ixlefen.ywlogin.ui.takephoto.permission;

import com.ixlefen.ywlogin.ui.takephoto.model.InvokeParam;

/**
 * Asked before a photo call runs: answers whether the permissions it needs are granted.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
