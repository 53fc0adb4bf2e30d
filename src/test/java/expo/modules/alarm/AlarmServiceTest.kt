package expo.modules.alarm

import android.app.AlarmManager
import android.app.Notification
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmServiceTest {
  private val context = RuntimeEnvironment.getApplication()
  private val app = shadowOf(context)
  private val alarmManager = shadowOf(context.getSystemService(AlarmManager::class.java))
  private val now = System.currentTimeMillis()
  private val alarm = Alarm("a", now + 60_000, "m1", "08:00", "Аспирин", "1 таблетка", true, true, 30, 10)

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  // Schedules, fires what AlarmManager holds as Android would, and runs the service that it starts.
  private fun ring(): AlarmService {
    AlarmScheduler.schedule(context, alarm)
    alarmManager.nextScheduledAlarm!!.operation!!.send()
    idle()
    return Robolectric.buildService(AlarmService::class.java, app.nextStartedService).create().startCommand(0, 1).get()
  }

  private fun ringingNotification(): Notification = shadowOf(ring()).lastForegroundNotification

  @Test
  fun firedAlarmRingsForItsDuration() {
    val service = ring()

    val notification = shadowOf(service).lastForegroundNotification
    assertEquals("Аспирин", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    assertEquals("1 таблетка", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    assertEquals(listOf("Отложить", "Закрыть"), notification.actions.map { it.title.toString() })
    assertTrue(shadowOf(context.getSystemService(Vibrator::class.java)).isVibrating)
    assertTrue(AlarmStore.all(context).isEmpty())

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
    assertTrue(shadowOf(service).isStoppedBySelf)
  }

  @Test
  fun cancelledAlarmStartsNothing() {
    AlarmScheduler.schedule(context, alarm)
    val fire = alarmManager.nextScheduledAlarm!!.operation!!
    AlarmScheduler.cancel(context, alarm.id)
    fire.send()
    idle()

    assertNull(app.nextStartedService)
  }

  @Test
  fun snoozeSilencesAndSchedulesAgain() {
    val snooze = ringingNotification().actions[0].actionIntent
    val before = System.currentTimeMillis()
    snooze.send()
    idle()

    assertEquals(AlarmService::class.java.name, app.nextStoppedService.component!!.className)
    // The receiver reads the wall clock, which Robolectric leaves running for app code.
    val at = AlarmStore.all(context).single().at
    assertTrue(at - before in 10 * 60_000L..System.currentTimeMillis() - before + 10 * 60_000L)
    assertEquals(listOf(alarm.copy(id = "a#snooze$at", at = at, body = "Отложено на 10 мин")), AlarmStore.all(context))
    assertEquals(at, alarmManager.scheduledAlarms.single().triggerAtMs)
  }

  @Test
  fun dismissOnlySilences() {
    ringingNotification().actions[1].actionIntent.send()
    idle()

    assertEquals(AlarmService::class.java.name, app.nextStoppedService.component!!.className)
    assertTrue(AlarmStore.all(context).isEmpty())
    assertTrue(alarmManager.scheduledAlarms.isEmpty())
  }

  @Test
  fun tappingOpensTheAlarmsDeepLink() {
    ringingNotification().contentIntent.send()

    val opened = app.nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, opened.action)
    assertEquals("elvetra://alarm?alarmId=a&medicationId=m1&scheduledAt=08%3A00", opened.dataString)
  }
}
