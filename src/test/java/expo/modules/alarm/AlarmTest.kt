package expo.modules.alarm

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AlarmTest {
  @Test
  fun fromMapFallsBackToDefaults() {
    assertEquals(
      Alarm("a", 1000, "", "", "Пора принять лекарство", "", true, true, 60, 15),
      Alarm.fromMap(mapOf("id" to "a", "at" to 1000)),
    )
  }

  @Test
  fun fromMapClampsDurationAndTruncatesAt() {
    assertEquals(600, Alarm.fromMap(mapOf("id" to "a", "at" to 1, "durationSeconds" to 1000))!!.durationSeconds)
    assertEquals(5, Alarm.fromMap(mapOf("id" to "a", "at" to 1, "durationSeconds" to 0))!!.durationSeconds)
    assertEquals(1500L, Alarm.fromMap(mapOf("id" to "a", "at" to 1500.9))!!.at)
  }

  @Test
  fun fromMapNeedsStringIdAndNumberAt() {
    assertNull(Alarm.fromMap(mapOf("at" to 1000)))
    assertNull(Alarm.fromMap(mapOf("id" to "a", "at" to "1000")))
  }

  @Test
  fun jsonAndMapCarryTheSameAlarm() {
    val alarm = Alarm("a", 1000, "m1", "08:00", "Аспирин", "1 таблетка", false, true, 30, 10)
    assertEquals(alarm, Alarm.fromJson(alarm.toJson()))
    assertNull(Alarm.fromJson(JSONObject().put("id", "a")))
    val json = alarm.toJson()
    assertEquals(alarm.toMap(), json.keys().asSequence().associateWith { json.get(it) })
  }
}
