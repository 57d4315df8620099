/*
 * Declares one string constant naming a custom permission, nested under permission.
 */
package com.dorratro.gamebox;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.dorratro.gamebox.permission.JPUSH_MESSAGE";
  }
}
