package com.ixlefen.ywlogin.ui.takephoto.permission;

/**
 * Permission checks of the photo tool.
 */
public class PermissionManager {

    /**
     * The answer of InvokeListener.invoke: the permissions are granted, refused, or still being
     * asked for.
     */
    public enum TPermissionType {
        GRANTED,
        DENIED,
        WAIT
    }
}
