package expo.modules.alarm

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

/** Scheduled alarms, kept across process restarts and reboots: one entry per id holding [Alarm.toJson]. */
object AlarmStore {
  private const val PREFS = "expo.modules.alarm.store"

  fun put(context: Context, alarm: Alarm) {
    prefs(context).edit().putString(alarm.id, alarm.toJson().toString()).apply()
  }

  fun remove(context: Context, id: String) {
    prefs(context).edit().remove(id).apply()
  }

  fun clear(context: Context) {
    prefs(context).edit().clear().apply()
  }

  // An entry that is not an alarm's JSON is left out rather than failing the rest.
  fun all(context: Context): List<Alarm> =
    prefs(context).all.values.mapNotNull { value ->
      runCatching { Alarm.fromJson(JSONObject(value as String)) }.getOrNull()
    }

  private fun prefs(context: Context): SharedPreferences =
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
