/*
 * Maps event names beginning with "top" to the same name with "on" in place of that prefix, so
 * "topChange" becomes "onChange"; any other name is returned unchanged.
 */
package com.swmansion.reanimated

public fun resolveCustomEventName(eventName: String): String =
  if (eventName.startsWith("top")) {
    "on" + eventName.substring(3)
  } else {
    eventName
  }
