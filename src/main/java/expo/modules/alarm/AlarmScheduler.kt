/*
 * Registers alarms with AlarmManager and keeps AlarmStore in step. schedule and cancel update
 * both, while scheduleNative touches only AlarmManager, so restore can re-register persisted
 * alarms without rewriting them. Each fire is a broadcast to AlarmReceiver carrying the alarm id,
 * keyed by requestCode(id). Scheduling the same id again therefore replaces the earlier fire, and
 * cancel can match it. appIntent builds the deep link into the app that the system alarm clock
 * entry opens.
 */
package expo.modules.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

object AlarmScheduler {
  private const val ACTION_FIRE = "expo.modules.alarm.FIRE"
  const val SCHEME = "elvetra"
  const val EXTRA_ALARM_ID = "alarmId"

  /** Persist + register a fire at [Alarm.at]. */
  fun schedule(context: Context, alarm: Alarm) {
    // The alarm is stored before it is registered, so restore can find it later.
    AlarmStore.put(context, alarm)
    scheduleNative(context, alarm)
  }

  /** Register without touching the store — used by [restore]. */
  fun scheduleNative(context: Context, alarm: Alarm) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val fire = fireIntent(context, alarm.id)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
      // No exact-alarm permission (Android 12+): fall back to an inexact-but-allowed-while-idle fire.
      try {
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm.at, fire)
        return
      } catch (_: SecurityException) {
      }
    } else {
      // setAlarmClock shows in the system alarm clock and is allowed while dozing (unlike setExact).
      try {
        alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(alarm.at, showIntent(context, alarm.id)), fire)
        return
      } catch (_: SecurityException) {
      }
    }
    // This is reached only after a try above caught a SecurityException. It has no catch, so a
    // further SecurityException goes to the caller.
    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm.at, fire)
  }

  fun cancel(context: Context, id: String) {
    AlarmStore.remove(context, id)
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // PendingIntent matching ignores extras and compares action, component and request code, so a
    // freshly built intent for the same id finds the registered one.
    alarmManager.cancel(fireIntent(context, id))
  }

  fun cancelAll(context: Context) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // Only stored alarms can be found here, which is why the store is cleared last.
    for (alarm in AlarmStore.all(context)) {
      alarmManager.cancel(fireIntent(context, alarm.id))
    }
    AlarmStore.clear(context)
  }

  /** Re-register every persisted future alarm. Drops stale ones. */
  fun restore(context: Context) {
    val now = System.currentTimeMillis()
    for (alarm in AlarmStore.all(context)) {
      when {
        // An alarm due at or before now counts as stale: it is removed, not fired.
        alarm.at > now -> scheduleNative(context, alarm)
        else -> AlarmStore.remove(context, alarm.id)
      }
    }
  }

  private fun fireIntent(context: Context, id: String): PendingIntent {
    val intent = Intent(context, AlarmReceiver::class.java)
      .setAction(ACTION_FIRE)
      .putExtra(EXTRA_ALARM_ID, id)
    // FLAG_UPDATE_CURRENT overwrites the extras of an existing match. FLAG_IMMUTABLE is required
    // when targeting Android 12 or later.
    return PendingIntent.getBroadcast(
      context,
      requestCode(id),
      intent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
    )
  }

  private fun showIntent(context: Context, id: String): PendingIntent {
    val intent = appIntent(context, id, null)
    return PendingIntent.getActivity(
      context,
      requestCode(id) + 1,
      intent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
    )
  }

  /** Deep-link intent into the app carrying the alarm id and, if given, an action and medication details. */
  fun appIntent(
    context: Context,
    alarmId: String,
    action: String?,
    medicationId: String? = null,
    scheduledAt: String? = null,
  ): Intent {
    // When the package has no launch activity, a bare ACTION_VIEW intent is used instead, and the
    // data URI picks the target.
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
      ?: Intent(Intent.ACTION_VIEW)
    val builder = Uri.parse("$SCHEME://alarm").buildUpon()
      .appendQueryParameter("alarmId", alarmId)
    if (!action.isNullOrEmpty()) builder.appendQueryParameter("action", action)
    if (!medicationId.isNullOrEmpty()) builder.appendQueryParameter("medicationId", medicationId)
    if (!scheduledAt.isNullOrEmpty()) builder.appendQueryParameter("scheduledAt", scheduledAt)

    intent.action = Intent.ACTION_VIEW
    intent.data = builder.build()
    // NEW_TASK allows starting from a non-activity context such as a receiver. SINGLE_TOP with
    // CLEAR_TOP reuses a running instance instead of stacking a new one.
    intent.addFlags(
      Intent.FLAG_ACTIVITY_SINGLE_TOP or
        Intent.FLAG_ACTIVITY_NEW_TASK or
        Intent.FLAG_ACTIVITY_CLEAR_TOP,
    )
    return intent
  }

  /**
   * The code is deterministic for a given id, so cancel rebuilds the same code that was used when
   * scheduling.
   */
  fun requestCode(id: String): Int = id.hashCode()
}
