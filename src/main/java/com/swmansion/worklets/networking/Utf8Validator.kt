/*
 * Validates UTF-8 across any number of feed calls: each byte goes through feedByte, which keeps in
 * remaining how many continuation bytes are still owed and in lower and upper the range allowed
 * for the next one. A lead byte sets that state, through start when its first continuation needs a
 * narrower range. Each continuation then restores the default 0x80..0xBF range. isComplete reports
 * whether the input ended between characters rather than partway through one.
 */
package com.swmansion.worklets.networking

/**
 * Streaming UTF-8 validator.
 * Only structural well-formedness is checked (overlongs, surrogates, > U+10FFFF).
 */
public class Utf8Validator {
  private var remaining = 0
  /**
   * The range is narrowed only for the first continuation after E0, ED, F0 or F4. For example,
   * after 0xE0 the next byte must be 0xA0..0xBF.
   */
  private var lower = CONTINUATION_LOWER
  private var upper = CONTINUATION_UPPER

  public val isComplete: Boolean
    get() = remaining == 0

  /** Feeds bytes in [offset, offset + length); returns false on the first invalid byte. */
  public fun feed(bytes: ByteArray, offset: Int, length: Int): Boolean {
    for (i in offset until offset + length) {
      // The mask maps Kotlin's signed byte to 0..255; for example, -62 becomes 0xC2.
      if (!feedByte(bytes[i].toInt() and 0xFF)) return false
    }
    return true
  }

  private fun feedByte(byte: Int): Boolean {
    if (remaining > 0) {
      if (byte !in lower..upper) return false
      remaining--
      lower = CONTINUATION_LOWER
      upper = CONTINUATION_UPPER
      return true
    }
    // The lead bytes C0, C1 and F5..FF fail here, and so does any continuation byte 80..BF that
    // arrives when none is owed.
    when (byte) {
      in 0x00..0x7F -> return true
      in 0xC2..0xDF -> remaining = 1
      // These bounds exclude overlongs after E0, UTF-16 surrogates (ED A0..BF), overlongs after F0
      // (F0 80..8F) and code points above U+10FFFF (F4 90..BF).
      0xE0 -> start(2, lowerBound = 0xA0, upperBound = CONTINUATION_UPPER)
      in 0xE1..0xEC, in 0xEE..0xEF -> remaining = 2
      0xED -> start(2, lowerBound = CONTINUATION_LOWER, upperBound = 0x9F)
      0xF0 -> start(3, lowerBound = 0x90, upperBound = CONTINUATION_UPPER)
      in 0xF1..0xF3 -> remaining = 3
      0xF4 -> start(3, lowerBound = CONTINUATION_LOWER, upperBound = 0x8F)
      else -> return false
    }
    return true
  }

  private fun start(remaining: Int, lowerBound: Int, upperBound: Int) {
    this.remaining = remaining
    lower = lowerBound
    upper = upperBound
  }

  private companion object {
    const val CONTINUATION_LOWER = 0x80
    const val CONTINUATION_UPPER = 0xBF
  }
}
