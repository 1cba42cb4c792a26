/*
 * Writes live-class reminders into the system calendar provider and finds them again by exact
 * title. addCalendarEvent looks up a calendar id, inserts the event and then a reminder tied to
 * the new event's row id. Both public methods catch every exception, for example a
 * SecurityException without calendar permission, and never rethrow it.
 */
package com.lorlezo.lib_model.util

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract

import java.util.TimeZone

/**
 * Live-class bookings as events in the phone's calendar, found again by their title.
 */
object CalendarReminderUtils {
    /**
     * One hour in milliseconds (3,600,000), used as the event length.
     */
    private const val ONE_HOUR = 60 * 60 * 1000L

    /**
     * Returns the _ID of the first calendar row the provider returns. It is null when there is no
     * calendar or the cursor is null; use closes the cursor.
     */
    private fun calendarId(context: Context): Long? =
            context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
                    null, null, null)?.use { if (it.moveToFirst()) it.getLong(0) else null }

    /** Whether an event with this title is in the calendar. */
    @JvmStatic
    fun checkCalendarEvent(context: Context, title: String): Boolean = try {
        // Matches TITLE exactly; one or more matching rows gives true.
        context.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID),
                CalendarContract.Events.TITLE + " = ?", arrayOf(title), null)?.use { it.count > 0 } ?: false
    } catch (e: Exception) {
        // A failed query reads as "no such event".
        false
    }

    /**
     * Adds an hour-long event starting at startSeconds (seconds since 1970) to the first calendar,
     * with a reminder previousMinutes before it starts.
     */
    @JvmStatic
    fun addCalendarEvent(context: Context, title: String, description: String?, startSeconds: Long, previousMinutes: Int) {
        try {
            // Without any calendar nothing is added and nothing is reported.
            val calendarId = calendarId(context) ?: return
            // DTSTART wants milliseconds, so 1,700,000,000 s becomes 1,700,000,000,000 ms.
            val start = startSeconds * 1000
            val event = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DESCRIPTION, description)
                put(CalendarContract.Events.DTSTART, start)
                put(CalendarContract.Events.DTEND, start + ONE_HOUR)
                put(CalendarContract.Events.HAS_ALARM, 1)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }
            // The returned uri ends in the new event's row id. A null uri means no event, so no
            // reminder is added.
            val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return
            val reminder = ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, uri.lastPathSegment?.toLong())
                // This is the number of minutes before DTSTART: 15 alerts a quarter hour before
                // the start.
                put(CalendarContract.Reminders.MINUTES, previousMinutes)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            }
            context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
        } catch (e: Exception) {
            // Failures are only printed; the caller gets no signal.
            e.printStackTrace()
        }
    }
}
