/*
 * Holds the package-qualified names of custom push-messaging permissions as string constants, so
 * code can refer to them by field.
 */
package com.bramezo.dxjy.android.ohayoo;

public final class Manifest {
  /**
   * Each value is the application package plus a suffix; MESSAGE alone places permission under a
   * push segment.
   */
  public static final class permission {
    public static final String MESSAGE="com.bramezo.dxjy.android.ohayoo.push.permission.MESSAGE";
    public static final String C2D_MESSAGE="com.bramezo.dxjy.android.ohayoo.permission.C2D_MESSAGE";
    public static final String PROCESS_PUSH_MSG="com.bramezo.dxjy.android.ohayoo.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER="com.bramezo.dxjy.android.ohayoo.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER="com.bramezo.dxjy.android.ohayoo.permission.PUSH_WRITE_PROVIDER";
    public static final String MIPUSH_RECEIVE="com.bramezo.dxjy.android.ohayoo.permission.MIPUSH_RECEIVE";
  }
}
