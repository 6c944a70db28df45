/*
 * Keeps a list of callbacks for each event-type string. Subclasses add callbacks with listen, and
 * fire calls that type's callbacks in the order they were added.
 */
package com.welsanix.swappy10.eventbus

abstract class EventBus {
  private val listeners = HashMap<String, MutableList<(String, Any?) -> Unit>>()
  protected fun listen(eventType: String, action: (String, Any?) -> Unit) {
    var list = listeners[eventType]
    if (list == null) {
      list = ArrayList()
      listeners[eventType] = list
    }
    list.add(action)
  }

  protected fun fire(eventType: String, data: Any?) {
    listeners[eventType]?.forEach { it(eventType, data) }
  }
}
