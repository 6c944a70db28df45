/*
 * Wraps the inherited string-keyed listen and fire calls in named methods for the water-change
 * start, water-change end and solved events. Each fire passes null, and each callback ignores both
 * listener arguments.
 */
package com.welsanix.swappy10.game.model

import com.welsanix.swappy10.eventbus.EventBus

class GameEventBus: EventBus() {
    fun onWaterChangeStart(action: () -> Unit) {
        listen("waterChangeStart") { _, _ -> action() }
    }

    fun waterChangeStart() {
        fire("waterChangeStart", null)
    }

    fun onWaterChangeEnd(action: () -> Unit) {
        listen("waterChangeEnd") { _, _ -> action() }
    }

    fun waterChangeEnd() {
        fire("waterChangeEnd", null)
    }

    fun onSolved(action: () -> Unit) {
        listen("solved") { _, _ -> action() }
    }

    fun solved() {
        fire("solved", null)
    }
}
