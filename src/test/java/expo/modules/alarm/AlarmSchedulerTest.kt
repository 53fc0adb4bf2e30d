package expo.modules.alarm

import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class AlarmSchedulerTest {
  private val context = RuntimeEnvironment.getApplication()
  private val alarmManager = shadowOf(context.getSystemService(AlarmManager::class.java))
  private val now = System.currentTimeMillis()

  private fun alarm(id: String, at: Long) = Alarm.fromMap(mapOf("id" to id, "at" to at))!!

  private fun registeredIds() =
    alarmManager.scheduledAlarms.map { shadowOf(it.operation).savedIntent.getStringExtra(AlarmScheduler.EXTRA_ALARM_ID) }

  @Test
  fun scheduleStoresAndRegistersOneAlarmClockPerId() {
    ShadowAlarmManager.setCanScheduleExactAlarms(true)
    AlarmScheduler.schedule(context, alarm("a", now + 60_000))
    AlarmScheduler.schedule(context, alarm("a", now + 120_000))

    val registered = alarmManager.scheduledAlarms.single()
    assertEquals(now + 120_000, registered.triggerAtMs)
    assertNotNull(registered.alarmClockInfo)
    assertEquals(listOf(alarm("a", now + 120_000)), AlarmStore.all(context))
  }

  @Test
  fun scheduleWithoutExactAlarmPermissionRegistersWhileIdle() {
    ShadowAlarmManager.setCanScheduleExactAlarms(false)
    AlarmScheduler.schedule(context, alarm("a", now + 60_000))

    val registered = alarmManager.scheduledAlarms.single()
    assertEquals(now + 60_000, registered.triggerAtMs)
    assertNull(registered.alarmClockInfo)
    assertTrue(registered.isAllowWhileIdle)
  }

  @Test
  fun cancelRemovesOnlyThatAlarm() {
    AlarmScheduler.schedule(context, alarm("a", now + 60_000))
    AlarmScheduler.schedule(context, alarm("b", now + 60_000))
    AlarmScheduler.cancel(context, "a")

    assertEquals(listOf("b"), registeredIds())
    assertEquals(listOf("b"), AlarmStore.all(context).map { it.id })
  }

  @Test
  fun cancelAllUnregistersEveryAlarmAndEmptiesTheStore() {
    AlarmScheduler.schedule(context, alarm("a", now + 60_000))
    AlarmScheduler.schedule(context, alarm("b", now + 60_000))
    AlarmScheduler.cancelAll(context)

    assertTrue(alarmManager.scheduledAlarms.isEmpty())
    assertTrue(AlarmStore.all(context).isEmpty())
  }

  @Test
  fun bootRestoresFutureAlarmsAndDropsPastOnes() {
    // Stored without registration, as after a reboot; one entry is not an alarm at all.
    AlarmStore.put(context, alarm("future", now + 60_000))
    AlarmStore.put(context, alarm("past", now))
    context.getSharedPreferences("expo.modules.alarm.store", 0).edit().putString("broken", "{").apply()

    context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    shadowOf(Looper.getMainLooper()).idle()

    assertEquals(listOf("future"), registeredIds())
    assertEquals(listOf("future"), AlarmStore.all(context).map { it.id })
  }
}
