/*
 * Picks integer values at random in proportion to integer weights. Assigning probabilities copies
 * the given list, sums the weights into total and lays the entries end to end as [from, to) bins,
 * tracking the largest value in maxValue. random() then maps a uniform point onto those bins.
 */
package com.welsanix.swappy10.game.random

import java.util.Random

class WeightedRandom {

  private val probabilityList = mutableListOf<ValueProbability>()
  var total: Int = 0
  val random = Random()
  var maxValue = 0

  var probabilities: List<ValueProbability>
    get() { return probabilityList }
    set(value) {
      maxValue = 0
      probabilityList.clear()
      probabilityList.addAll(value)
      calculateTotal()
      calculateBins()
    }

  fun random(): Int {
    // pick the entry whose [from, to) bin contains a random point in [0, total)
    val randomValue = random.nextFloat() * total
    val value = probabilityList.find { randomValue >= it.from && randomValue < it.to }
    // A point exactly at total, reachable only through float rounding, matches no bin and falls
    // back to the last entry. An empty list also matches nothing, and last() then throws.
    if (value == null) {
      return probabilityList.last().value
    }

    return value.value
  }

  private fun calculateTotal() {
    total = 0
    for (probability in probabilityList) {
      total += probability.probability
    }
  }

  /**
   * Bins follow list order, so weights 1 and 3 give [0, 1) and [1, 4), and the second value comes
   * out three times as often.
   */
  private fun calculateBins() {
    var from = 0
    for (probability in probabilityList) {
      maxValue = Math.max(probability.value, maxValue)
      probability.from = from
      probability.to = from + probability.probability
      from = probability.to
    }
  }
}
