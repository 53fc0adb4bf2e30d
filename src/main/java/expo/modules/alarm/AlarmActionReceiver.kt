/*
 * Handles broadcasts sent from a ringing alarm. For a snooze it rebuilds an Alarm from the
 * intent's extras and passes it to AlarmScheduler.schedule, which both stores and registers it.
 */
package expo.modules.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Action on a ringing alarm. Every action silences the ringer first; the snooze action
 * additionally schedules a new alarm [snoozeMinutes] from now.
 */
class AlarmActionReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    AlarmService.silence(context)

    if (intent.action == ACTION_SNOOZE) {
      // If there is no alarm id, nothing is snoozed, but the ringer has already been silenced by
      // then.
      val alarmId = intent.getStringExtra(AlarmScheduler.EXTRA_ALARM_ID) ?: return
      // The extra is clamped to 1..120 minutes; for example, 300 becomes 120, giving an at of now
      // plus 7,200,000 ms.
      val minutes = intent.getIntExtra("snoozeMinutes", 15).coerceIn(1, 120)
      val at = System.currentTimeMillis() + minutes * 60_000L

      // Adding the fire time to the id gives the snooze its own store entry and request code, so
      // it does not replace the original alarm.
      val snoozed = Alarm(
        id = "$alarmId#snooze$at",
        at = at,
        medicationId = intent.getStringExtra("medicationId") ?: "",
        scheduledAt = intent.getStringExtra("scheduledAt") ?: "",
        title = intent.getStringExtra("title") ?: "Пора принять лекарство",
        body = "Отложено на $minutes мин",
        sound = intent.getBooleanExtra("sound", true),
        vibrate = intent.getBooleanExtra("vibrate", true),
        durationSeconds = intent.getIntExtra("durationSeconds", Alarm.DEFAULT_DURATION),
        snoozeMinutes = minutes,
      )
      AlarmScheduler.schedule(context, snoozed)
    }
  }

  companion object {
    const val ACTION_SNOOZE = "expo.modules.alarm.SNOOZE"
  }
}
