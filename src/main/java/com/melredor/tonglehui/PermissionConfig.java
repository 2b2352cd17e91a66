/*
 * Holds the app's custom permission name for push messages.
 */
package com.melredor.tonglehui;

public final class PermissionConfig {
  public static final class JpushPermission {
    public static final String JPUSH_MESSAGE_PERMISSION = "com.melredor.tonglehui.permission.JPUSH_MESSAGE";
  }
}
