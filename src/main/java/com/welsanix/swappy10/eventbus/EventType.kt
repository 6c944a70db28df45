/*
 * Value type wrapping an event name; equality compares names.
 */
package com.welsanix.swappy10.eventbus

data class EventType(val name: String)
