/*
 * An exception that carries the permission the user refused and turns it into a readable message.
 */
package com.jaltelio.QDReader.extras;

/** 权限拒绝异常 */
public class PermissionDeniedException extends Exception {

  private final com.tbruyelle.rxpermissions2.Permission mPermission;

  public PermissionDeniedException(com.tbruyelle.rxpermissions2.Permission permission) {
    mPermission = permission;
  }

  /** 返回拒绝的权限 */
  public com.tbruyelle.rxpermissions2.Permission getPermission() {
    return mPermission;
  }

  /** 返回拒绝的权限提示 */
  @Override
  public String getMessage() {
    if (mPermission != null) {
      // A false rationale flag leads the message to send the user to the settings page; otherwise
      // it only says the permission was denied.
      if (!mPermission.shouldShowRequestPermissionRationale) {
        return "已禁用权限" + mPermission.name + "，请前往设置页开启权限";
      } else {
        return "已拒绝权限" + mPermission.name;
      }
    }
    // Reached only for a null permission; no message is passed to super, so this returns null.
    return super.getMessage();
  }
}
