/*
 * Compares, truncates, measures and formats java.util.Calendar values one calendar field at a
 * time. compareByField is the basis of isBefore, isAfter and isEqual. setToBegin and setToEnd are
 * the basis of getBeginTime and getEndTime, which work on a fresh default-zone Calendar so the
 * receiver is not changed. getDaysDiff builds on getBeginTime, and getFriendlyTime combines it
 * with getYearsDiff to choose either a relative phrase from the string resources of
 * TeldanoApp.context or a pattern rendered by formatDateString.
 */
@file:JvmName("CalendarUtilsKt")

package app.extensions

import app.init.TeldanoApp
import com.dalnoza.teldano.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Returns -1, 0 or 1 by comparing only the given field and the coarser fields above it. Finer
 * fields and milliseconds are ignored, so two times on the same day compare equal for
 * DAY_OF_MONTH.
 */
internal fun Calendar.compareByField(another: Calendar, field: Int): Int {
    // A field outside YEAR..SECOND, such as ERA or MILLISECOND, falls back to comparing the full
    // instants.
    if (field !in Calendar.YEAR..Calendar.SECOND) {
        return compareTo(another)
    }

    var index = field
    var result = 0
    // Each field that differs overwrites result, and coarser fields are visited later. For
    // DAY_OF_MONTH with days 5 vs 10, months 2 vs 0 and equal years, the result goes to -1, then
    // to 1, and stays 1. The loop ends when YEAR steps down to ERA (0), which is outside the
    // range.
    while (index in Calendar.YEAR..Calendar.SECOND) {
        when {
            this[index] < another[index] -> result = -1
            this[index] > another[index] -> result = 1
        }

        // step up to the next coarser field, so the coarsest difference decides the result
        index = when (index) {
            // The fields climb in a fixed chain, for example
            // SECOND→MINUTE→HOUR_OF_DAY→DAY_OF_YEAR→YEAR. DAY_OF_WEEK goes through WEEK_OF_YEAR to
            // YEAR and skips MONTH.
            Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_YEAR -> Calendar.YEAR
            Calendar.WEEK_OF_MONTH, Calendar.DAY_OF_MONTH -> Calendar.MONTH
            Calendar.DAY_OF_WEEK, Calendar.DAY_OF_WEEK_IN_MONTH -> Calendar.WEEK_OF_YEAR
            in Calendar.AM_PM..Calendar.HOUR_OF_DAY -> Calendar.DAY_OF_YEAR
            else -> index - 1
        }
    }

    return result
}

/**
 * 判断之前[another]的日历至今是否已过[field]
 *
 * @param field 时间域
 */
fun Calendar.isBefore(another: Calendar, field: Int) = compareByField(another, field) < 0

/**
 * 判断是否是[another]之后的时间域
 *
 * @param field 时间域
 */
fun Calendar.isAfter(another: Calendar, field: Int) = compareByField(another, field) > 0

/**
 * 判断是否和[another]是同一个时间域
 *
 * @param field 时间域
 */
fun Calendar.isEqual(another: Calendar, field: Int): Boolean {
    return compareByField(another, field) == 0
}


/**
 * Subtracts only the YEAR fields, so a December time against the following January time gives -1
 * although they are one month apart.
 */
fun Calendar.getYearsDiff(another: Calendar): Int {
    return (this[Calendar.YEAR] - another[Calendar.YEAR])
}

/**
 * Acts only on MONTH..SECOND, walking toward finer fields and setting each to its actual minimum
 * (DAY_OF_WEEK to the calendar's first day of the week, and setToEnd to its last);
 * MILLISECOND is never changed.
 */
fun Calendar.setToBegin(field: Int) {
    var mField = field
    while (mField <= Calendar.SECOND && mField >= Calendar.MONTH) {
        val min = if (mField == Calendar.DAY_OF_WEEK) firstDayOfWeek else getActualMinimum(mField)
        set(mField, min)

        // The descent skips fields that would conflict: WEEK_OF_YEAR and WEEK_OF_MONTH go to
        // DAY_OF_WEEK, the day fields go straight to HOUR_OF_DAY, and HOUR and AM_PM go to MINUTE.
        // The walk stops after SECOND.
        mField = when (mField) {
            Calendar.MONTH -> Calendar.DAY_OF_MONTH
            Calendar.WEEK_OF_YEAR, Calendar.WEEK_OF_MONTH -> Calendar.DAY_OF_WEEK
            in Calendar.DAY_OF_MONTH..Calendar.DAY_OF_WEEK_IN_MONTH -> Calendar.HOUR_OF_DAY
            in Calendar.AM_PM..Calendar.HOUR_OF_DAY -> Calendar.MINUTE
            else -> mField + 1
        }
    }
}

fun Calendar.setToEnd(field: Int) {
    var mField = field
    while (mField <= Calendar.SECOND && mField >= Calendar.MONTH) {
        // The last day of the week is the day before firstDayOfWeek. For SUNDAY (1), (1+5)%7+1 =
        // 7, which is SATURDAY. For MONDAY (2), (2+5)%7+1 = 1, which is SUNDAY.
        val max = if (mField == Calendar.DAY_OF_WEEK) (firstDayOfWeek + 5) % 7 + 1 else getActualMaximum(mField)
        set(mField, max)

        mField = when (mField) {
            Calendar.MONTH -> Calendar.DAY_OF_MONTH
            Calendar.WEEK_OF_YEAR, Calendar.WEEK_OF_MONTH -> Calendar.DAY_OF_WEEK
            in Calendar.DAY_OF_MONTH..Calendar.DAY_OF_WEEK_IN_MONTH -> Calendar.HOUR_OF_DAY
            in Calendar.AM_PM..Calendar.HOUR_OF_DAY -> Calendar.MINUTE
            else -> mField + 1
        }
    }
}

fun Calendar.getBeginTime(field: Int): Date {
    // A new Calendar.getInstance() carries the default zone and locale, so the truncation and the
    // first day of the week follow those defaults rather than the receiver's settings.
    val calendar = Calendar.getInstance()
    calendar.time = this.time
    calendar.setToBegin(field)
    return calendar.time
}

fun Calendar.getEndTime(field: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this.time
    calendar.setToEnd(field)
    return calendar.time
}

fun Calendar.getMonthsDiff(another: Calendar): Int {
    val yearDiff = getYearsDiff(another)
    val monthDiff = this[Calendar.MONTH] - another[Calendar.MONTH]
    // For example, month 0 of one year against month 11 of the previous year gives 1*12 + (0-11) =
    // 1.
    return yearDiff * 12 + monthDiff
}


fun Calendar.getDaysDiff(another: Calendar): Int {
    val before = another.getBeginTime(Calendar.HOUR_OF_DAY)
    val after = this.getBeginTime(Calendar.HOUR_OF_DAY)
    val mills = after.time - before.time - (this[Calendar.MILLISECOND] - another[Calendar.MILLISECOND])
    // The Long division truncates toward zero, so any remainder below a full DAY_MILLIS is
    // dropped.
    return (mills / DAY_MILLIS).toInt()
}

fun Calendar.getFriendlyTime(): String {
    val now = Calendar.getInstance()
    val differenceMills = System.currentTimeMillis() - this.timeInMillis
    val context = TeldanoApp.context

    // Only times in the current calendar year get relative wording. Times in other years show the
    // full yyyy/MM/dd date.
    if (now.getYearsDiff(this) == 0) {
        val daysDiff = now.getDaysDiff(this)
        return when {
            // A daysDiff of 2 or more gives the month and day, and 1 gives the yesterday string.
            // Same-day times fall through to the elapsed-millisecond checks. A future time has a
            // negative difference, so it passes the first check and shows the moment string.
            daysDiff > 1 -> this.formatDateString("MM/dd")
            daysDiff == 1 -> context.getString(R.string.duration_yesterday)
            differenceMills <= MINUTE_MILLIS -> context.getString(R.string.duration_before_a_moment)
            // Integer division truncates, so 150,000 ms shows as 2 minutes.
            differenceMills <= HOUR_MILLIS -> context.getString(
                R.string.duration_before_minutes,
                differenceMills / MINUTE_MILLIS
            )
            differenceMills <= 12 * HOUR_MILLIS -> context.getString(
                R.string.duration_before_hours,
                differenceMills / HOUR_MILLIS
            )
            differenceMills <= DAY_MILLIS -> this.formatDateString("HH:mm")
            else -> this.formatDateString("yyyy/MM/dd")
        }
    } else {
        return this.formatDateString("yyyy/MM/dd")
    }
}


fun Calendar.timestamp(): String = formatDateString("yyyyMMddHHmmss")

fun currentTimestamp(): String {
    val now = Calendar.getInstance()
    return now.timestamp()
}


@JvmOverloads
fun Calendar.formatDateString(formatStr: String = "yyyy-MM-dd"): String {
    val dateFormat = SimpleDateFormat(formatStr, Locale.ENGLISH)
    return dateFormat.format(this.time)
}

/**
 * Null, empty or unparsable input returns the current time rather than failing, so callers cannot
 * tell a failed parse from "now". Failures are only printed.
 */
@JvmOverloads
fun String?.parseCalendar(formatStr: String = "yyyy-MM-dd HH:mm:ss"): Calendar {
    if (!isNullOrEmpty()) {
        val dateFormat = SimpleDateFormat(formatStr, Locale.ENGLISH)
        try {
            val date = dateFormat.parse(this)
            val calendar = Calendar.getInstance()
            calendar.time = date
            return calendar
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    return Calendar.getInstance()
}
