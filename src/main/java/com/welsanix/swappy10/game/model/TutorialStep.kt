/*
 * Declares an empty class with no members or behavior.
 */
package com.welsanix.swappy10.game.model

class TutorialStep
