/*
 * Immutable pair of a leaderboard id and the score to submit.
 */
package com.welsanix.swappy10.gameservices.model;

public class Score {

  public final String id;
  public final int value;

  public Score(String id, int value) {
    this.id = id;
    this.value = value;
  }
}
