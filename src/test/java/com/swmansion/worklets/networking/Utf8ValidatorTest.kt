package com.swmansion.worklets.networking

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class Utf8ValidatorTest {
  private fun accepts(vararg bytes: Int): Boolean =
    Utf8Validator().feed(ByteArray(bytes.size) { bytes[it].toByte() }, 0, bytes.size)

  @Test
  fun acceptsTextFedInPiecesThatSplitSequences() {
    // a, ж (2 bytes), € (3), 😀 (4): pieces end inside ж and inside 😀.
    val bytes = "aж€😀".toByteArray()
    val validator = Utf8Validator()
    assertTrue(validator.feed(bytes, 0, 2))
    assertFalse(validator.isComplete)
    assertTrue(validator.feed(bytes, 2, 5))
    assertFalse(validator.isComplete)
    assertTrue(validator.feed(bytes, 7, 3))
    assertTrue(validator.isComplete)
  }

  @Test
  fun rejectsMalformedSequences() {
    assertFalse(accepts(0xC0, 0x80))
    assertFalse(accepts(0xE0, 0x80, 0x80))
    assertFalse(accepts(0xF0, 0x80, 0x80, 0x80))
    assertFalse(accepts(0xED, 0xA0, 0x80))
    assertFalse(accepts(0xF4, 0x90, 0x80, 0x80))
  }
}
