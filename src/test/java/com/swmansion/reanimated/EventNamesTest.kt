package com.swmansion.reanimated

import org.junit.Assert.assertEquals
import org.junit.Test

class EventNamesTest {
  @Test
  fun topPrefixBecomesOn() {
    assertEquals("onChange", resolveCustomEventName("topChange"))
    assertEquals("onScroll", resolveCustomEventName("onScroll"))
  }
}
