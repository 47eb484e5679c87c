/*
 * Holds shared date patterns and millisecond constants, and Date helpers for parsing, formatting
 * and day arithmetic. The helpers either format with the default time zone or pin the fixed GMT+8
 * zone for values exchanged with a remote side. The truncation, month-difference and friendly-time
 * helpers wrap the Date in a default-zone Calendar and delegate to the Calendar extensions.
 */
@file:JvmName("DateUtils")

package app.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

const val DATE_PATTERN = "yyyy-MM-dd"
const val DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

const val COMPACT_PATTERN = "yyyyMMddHHmmss"

const val YEAR_MONTH_PATTERN = "yyyy/MM"
const val DAY_MONTH_PATTERN = "MM/dd"
const val TIME_PATTERN = "HH:mm"

const val ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS"

val GMT8_ZONE = TimeZone.getTimeZone("GMT+8")

/**
 * SECOND_MILLIS is a Long, so every derived constant is computed in Long. YEAR_MILLIS is
 * 31,536,000,000, which would not fit in an Int.
 */
const val SECOND_MILLIS: Long = 1000
const val MINUTE_MILLIS = 60 * SECOND_MILLIS
const val HOUR_MILLIS = 60 * MINUTE_MILLIS
const val DAY_MILLIS = 24 * HOUR_MILLIS
const val WEEK_MILLIS = 7 * DAY_MILLIS
/**
 * Months and years are fixed 30-day and 365-day approximations, not calendar-accurate lengths.
 */
const val MONTH_MILLIS = 30 * DAY_MILLIS
const val YEAR_MILLIS = 365 * DAY_MILLIS
const val LEAP_YEAR_MILLIS = 366 * DAY_MILLIS

fun Date.addDays(days: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    // Calendar.add carries over month and year boundaries and keeps the wall-clock time in the
    // default zone. Adding 1 to the last day of a month lands on the first day of the next month.
    calendar.add(Calendar.DATE, days)
    return calendar.time
}

fun dateAfterDays(days: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DATE, days)
    return calendar.time
}

@JvmOverloads
fun parseDate(text: String?, formatStr: String = DATE_PATTERN): Date? {
    // Null or blank text gives null before any parsing. A ParseException is printed and also gives
    // null.
    if (text.isNullOrBlank()) return null

    val dateFormat = SimpleDateFormat(formatStr, Locale.ENGLISH)
    try {
        return dateFormat.parse(text)
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    return null
}

@JvmOverloads
fun parseDateGmt(text: String?, formatStr: String = ISO_PATTERN): Date? {
    if (text.isNullOrBlank()) return null

    val dateFormat = SimpleDateFormat(formatStr, Locale.ENGLISH)
    // The text is read as a GMT+8 wall-clock time, whatever the device zone is.
    dateFormat.timeZone = GMT8_ZONE

    try {
        return dateFormat.parse(text)
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    return null
}


@JvmOverloads
fun normalizeDateMillis(millis: Long, formatStr: String = ISO_PATTERN): Date? {
    val dateFormat = SimpleDateFormat(formatStr, Locale.ENGLISH)
    dateFormat.timeZone = GMT8_ZONE

    // Formatting and reparsing in GMT+8 drops every detail the pattern does not hold. With
    // DATE_PATTERN, the result is midnight of that GMT+8 day. With ISO_PATTERN, the millisecond
    // precision survives.
    val formatted = dateFormat.format(millis)

    try {
        return dateFormat.parse(formatted)
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    return null
}

@JvmOverloads
fun Date.formatRemote(formatStr: String = ISO_PATTERN): String {
    val dateFormat = SimpleDateFormat(formatStr, Locale.ENGLISH).apply {
        timeZone = GMT8_ZONE
    }

    return dateFormat.format(this)
}


@JvmOverloads
fun Date.formatDate(formatStr: String = DATE_PATTERN): String {
    // Uses the default time zone, unlike formatRemote, which renders in GMT+8.
    val dateFormat = SimpleDateFormat(formatStr, Locale.ENGLISH)

    return dateFormat.format(this)
}
fun Date.dateString() = formatDate(DATE_PATTERN)


fun Date.getBeginTime(field: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.setToBegin(field)
    return calendar.time
}

fun Date.getEndTime(field: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.setToEnd(field)
    return calendar.time
}

fun Date.getMonthsDiff(another: Date): Int {
    val calendarOne = Calendar.getInstance()
    val calendarTwo = Calendar.getInstance()
    calendarOne.time = this
    calendarTwo.time = another
    return calendarOne.getMonthsDiff(calendarTwo)
}

fun Date.getFriendlyTime(): String {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar.getFriendlyTime()
}

fun getGmt8TimeZone(): TimeZone = GMT8_ZONE
