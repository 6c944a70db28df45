package com.welsanix.swappy10.game.spawner

import com.welsanix.swappy10.game.random.ValueProbability

class SpawnedNumberProbabilities {

  /**
   * For the grid's highest number h: each number from max(1, h - 4) to max(3, h - 1), weight 10,
   * so a high table leaves the low numbers out.
   */
  fun getFor(highestNumber: Int): List<ValueProbability> {
    return (Math.max(1, highestNumber - 4)..Math.max(3, highestNumber - 1)).map { ValueProbability(it, 10) }
  }
}
