/*
 * Holds one scheduled alarm and converts it both ways: to and from a JSONObject, and to and from a
 * plain map. Both parsers need id and at and otherwise fill in the same defaults: empty strings,
 * sound and vibrate on, a 60-second duration, a 15-minute snooze and a fixed title. Both also
 * clamp durationSeconds to MIN_DURATION..MAX_DURATION, so 1000 becomes 600 and 0 becomes 5.
 * snoozeMinutes is not clamped.
 */
package expo.modules.alarm

import org.json.JSONObject

data class Alarm(
  val id: String,
  val at: Long,
  val medicationId: String,
  val scheduledAt: String,
  val title: String,
  val body: String,
  val sound: Boolean,
  val vibrate: Boolean,
  val durationSeconds: Int,
  val snoozeMinutes: Int,
) {
  fun toJson(): JSONObject =
    JSONObject().apply {
      put("id", id)
      put("at", at)
      put("medicationId", medicationId)
      put("scheduledAt", scheduledAt)
      put("title", title)
      put("body", body)
      put("sound", sound)
      put("vibrate", vibrate)
      put("durationSeconds", durationSeconds)
      put("snoozeMinutes", snoozeMinutes)
    }

  /**
   * The values keep their Long, Boolean and Int types, so fromMap's Number and Boolean casts can
   * read them back.
   */
  fun toMap(): Map<String, Any> =
    mapOf(
      "id" to id,
      "at" to at,
      "medicationId" to medicationId,
      "scheduledAt" to scheduledAt,
      "title" to title,
      "body" to body,
      "sound" to sound,
      "vibrate" to vibrate,
      "durationSeconds" to durationSeconds,
      "snoozeMinutes" to snoozeMinutes,
    )

  companion object {
    const val DEFAULT_DURATION = 60
    const val MIN_DURATION = 5
    const val MAX_DURATION = 600

    fun fromMap(map: Map<String, Any?>): Alarm? {
      // If id is not a String, or at is not a Number, the whole map is rejected rather than given
      // a default.
      val id = map["id"] as? String ?: return null
      // Any Number is accepted, so an at that arrives as a Double or an Int still becomes a Long;
      // for example, 1.7E12 becomes 1700000000000.
      val at = (map["at"] as? Number)?.toLong() ?: return null
      return Alarm(
        id = id,
        at = at,
        medicationId = map["medicationId"] as? String ?: "",
        scheduledAt = map["scheduledAt"] as? String ?: "",
        title = map["title"] as? String ?: "Пора принять лекарство",
        body = map["body"] as? String ?: "",
        sound = map["sound"] as? Boolean ?: true,
        vibrate = map["vibrate"] as? Boolean ?: true,
        durationSeconds = ((map["durationSeconds"] as? Number)?.toInt() ?: DEFAULT_DURATION)
          .coerceIn(MIN_DURATION, MAX_DURATION),
        snoozeMinutes = (map["snoozeMinutes"] as? Number)?.toInt() ?: 15,
      )
    }

    // getString and getLong throw when id or at is missing, and runCatching turns that into null.
    // optString without a fallback gives an empty string for an absent key.
    fun fromJson(json: JSONObject): Alarm? =
      runCatching {
        Alarm(
          id = json.getString("id"),
          at = json.getLong("at"),
          medicationId = json.optString("medicationId"),
          scheduledAt = json.optString("scheduledAt"),
          title = json.optString("title", "Пора принять лекарство"),
          body = json.optString("body"),
          sound = json.optBoolean("sound", true),
          vibrate = json.optBoolean("vibrate", true),
          durationSeconds = json.optInt("durationSeconds", DEFAULT_DURATION).coerceIn(MIN_DURATION, MAX_DURATION),
          snoozeMinutes = json.optInt("snoozeMinutes", 15),
        )
      }.getOrNull()
  }
}
