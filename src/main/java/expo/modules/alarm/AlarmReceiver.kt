package expo.modules.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Fire broadcasts registered by [AlarmScheduler], and the boot broadcast that re-registers them. */
class AlarmReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    // A reboot drops every AlarmManager registration.
    if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
      AlarmScheduler.restore(context)
      return
    }
    val id = intent.getStringExtra(AlarmScheduler.EXTRA_ALARM_ID) ?: return
    // A cancelled alarm is no longer stored, so a late fire for it does nothing.
    val alarm = AlarmStore.all(context).firstOrNull { it.id == id } ?: return
    // Fired once: restore must not fire it again.
    AlarmStore.remove(context, id)
    AlarmService.start(context, alarm)
  }
}
