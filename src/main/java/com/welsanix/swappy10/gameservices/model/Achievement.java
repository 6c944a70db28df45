/*
 * Immutable holder for one achievement id to unlock.
 */
package com.welsanix.swappy10.gameservices.model;

public class Achievement {

  public final String id;

  public Achievement(String id) {
    this.id = id;
  }
}
