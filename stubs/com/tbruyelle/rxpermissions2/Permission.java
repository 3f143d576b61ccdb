// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which no registry here serves: the
// answer to one permission request, by its name and whether the system would still show the
// rationale (false once the user chose not to be asked again).
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
