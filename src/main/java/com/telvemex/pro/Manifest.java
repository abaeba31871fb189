/*
 * Holds two permission name strings as constants, each prefixed with the app's package name.
 */
package com.telvemex.pro;

public final class Manifest {
  public static final class permission {
    public static final String INCOMING_CALL="com.telvemex.pro.permission.INCOMING_CALL";
    public static final String RECEIVE_MSG="com.telvemex.pro.permission.RECEIVE_MSG";
  }
}
