/*
 * Holds an x, y float pair that compares by value, being a data class.
 */
package com.welsanix.swappy10.utils

data class Position(val x: Float, val y: Float)
