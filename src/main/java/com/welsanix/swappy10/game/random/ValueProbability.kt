/*
 * Pairs a value with its integer weight; from and to hold the value's cumulative bin bounds, which
 * WeightedRandom fills in.
 */
package com.welsanix.swappy10.game.random

class ValueProbability(val value: Int, val probability: Int) {
  var from: Int = 0
  var to: Int = 0
}
