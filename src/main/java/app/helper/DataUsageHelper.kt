/*
 * Computes billing-cycle boundary dates from a reset day of the month and records mobile and Wi-Fi
 * byte counts for a data plan. Both date methods follow one recipe: pick the reset month from
 * today's day of month, clamp the reset day to that month's length, then parse a zero-padded
 * yyyyMMdd string as midnight GMT. The traffic methods read TrafficStats totals, which count from
 * device boot. resetTrafficStats clears the stored consumption and then stores fresh baselines
 * through saveTrafficCounters, while getDataUsage hands the current totals to DataPlanDatabase.
 */
package app.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.TrafficStats
import app.activesync.DataPlanConsumption
import app.dataplan.DataPlanDatabase
import app.prefs.AppDataStore
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DataUsageHelper {

    /**
     * Returns the next reset date, which falls next month if today's day of month has reached
     * cycleDay and later this month otherwise. It returns null only if parsing fails. Today is
     * read in the device's default time zone.
     */
    fun getNextCycleDate(cycleDay: Int): Date? {
        val resetCycle = cycleDay

        val cal: Calendar = Calendar.getInstance()

        var y: Int = cal.get(Calendar.YEAR)
        var m: Int = cal.get(Calendar.MONTH)

        // Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month number that the string
        // below needs.
        val m_today = m + 1
        val d_today = cal.get(Calendar.DAY_OF_MONTH)

        var m_reset = m_today
        var y_reset = y
        // Example: today is day 20 of month 12 and cycleDay is 15. Since 20 >= 15, the month
        // becomes 13, wraps to 1, and the year goes up by one. On the reset day itself the
        // following month is chosen.
        if (d_today >= resetCycle) {
            m_reset = m_today + 1
            if (m_reset > 12) {
                m_reset = 1
                y_reset++
            }
        }

        var d_reset: Int = resetCycle
        // Clamps the day so the string names a real date. For example, cycleDay 31 with reset
        // month 4 becomes 30, and any day above 28 in month 2 becomes 28.
        when(m_reset) {
            2              -> if (d_reset > 28) {
                d_reset = 28
            }
            4, 6, 9, 11  -> if (d_reset > 30) {
                d_reset = 30
            }
            else           -> if (d_reset > 31) {
                d_reset = 31
            }
        }
        var s_reset_month = ""
        var s_reset_day = ""
        val s_reset_year = "" + y_reset
        s_reset_month = "" + m_reset
        // Zero padding keeps the string at exactly eight digits so it lines up with yyyyMMdd. For
        // example, month 3 and day 7 end in 0307.
        if (m_reset < 10) s_reset_month = "0" + s_reset_month
        s_reset_day = "" + d_reset
        if (d_reset < 10) s_reset_day = "0" + s_reset_day
        val fmt: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.FRANCE)
        val formattedDate: Date?
        try {
            // Parsing in GMT makes the returned Date midnight GMT of the chosen day, whatever the
            // device time zone is.
            fmt.timeZone = TimeZone.getTimeZone("GMT")
            formattedDate = fmt.parse(s_reset_year + s_reset_month + s_reset_day)
        } catch (pe: ParseException) {
            return null
        }

        return formattedDate
    }

    /**
     * Returns the start of the current cycle: the most recent reset day, this month if today's day
     * has reached it and the previous month otherwise. Unlike getNextCycleDate, today is read in
     * GMT.
     */
    fun getCurrentCycleDate(dataUsageCycleDay:Int): Date? {
        val resetCycle = dataUsageCycleDay

        val cal: Calendar = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone("GMT")

        var y: Int = cal.get(Calendar.YEAR)
        var m: Int = cal.get(Calendar.MONTH)

        val m_today = m + 1
        val d_today = cal.get(Calendar.DAY_OF_MONTH)

        var m_reset = m_today
        var y_reset = y
        if (d_today < resetCycle) { //-> previous month
            // m is still the zero-based month, which equals the previous month's 1–12 number. For
            // example, in month 3 (m = 2) the reset month becomes 2. In the first month m is 0, so
            // it wraps to 12 of the prior year.
            m_reset = m
            if (m_reset < 1) {
                m_reset = 12
                y_reset--
            }
        }

        var d_reset: Int = resetCycle

            when (m_reset) {
                2 -> if (d_reset > 28) {
                    d_reset = 28
                }
                4,6,9,11 -> if (d_reset > 30) {
                    d_reset = 30
                }
                else -> if (d_reset > 31) {
                    d_reset = 31
                }
            }
        var s_reset_month = ""
        var s_reset_day = ""
        val s_reset_year = "" + y_reset
        s_reset_month = "" + m_reset
        if (m_reset < 10) s_reset_month = "0" + s_reset_month
        s_reset_day = "" + d_reset
        if (d_reset < 10) s_reset_day = "0" + s_reset_day

        val fmt: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.FRANCE)
        val formattedDate: Date
        try {
            fmt.timeZone = TimeZone.getTimeZone("GMT")
            formattedDate = fmt.parse(s_reset_year + s_reset_month + s_reset_day)
        } catch (pe: ParseException) {
            return null
        }
        return formattedDate
    }

    /**
     * The order matters. Stored consumption is cleared first, then the current counters become the
     * new baselines. After that, the roaming, home and Wi-Fi action ids and last-action dates are
     * zeroed, along with the plan's reset day, name and date.
     */
    fun resetTrafficStats(context: Context) {
        DataPlanDatabase.Companion.resetDataConsumption(context)
        saveTrafficCounters(context)
        /* Reset current data plan*/
        AppDataStore.setDataPlanRoamingActionId(0)
        AppDataStore.setDataPlanRoamingActionLastDate(0L)

        AppDataStore.setDataPlanHomeActionId(0)
        AppDataStore.setDataPlanHomeActionLastDate(0L)

        AppDataStore.setDataPlanWifiActionId(0)
        AppDataStore.setDataPlanWifiActionLastDate(0L)

        AppDataStore.setDataPlanResetDay(0)
        AppDataStore.setDataPlanName("")
        AppDataStore.setDataPlanDate(0L)
    }

    fun saveTrafficCounters(context: Context) {
        // The mobile baseline is mobile received plus transmitted bytes, and the Wi-Fi baseline is
        // every non-mobile byte, i.e. total minus mobile. A getter that isn't supported returns
        // TrafficStats.UNSUPPORTED (-1), which goes into these sums as is.
        AppDataStore.setDataPlanTxBase(TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes())
        AppDataStore.setDataPlanWifiBase(TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes() - TrafficStats.getMobileRxBytes() - TrafficStats.getMobileTxBytes())
    }

    /**
     * Attributes all mobile bytes since boot to roaming when the active network reports roaming,
     * and to home otherwise, including when there is no active network. The other of the two stays
     * 0. Returns whatever saveDataConsumption gives back.
     */
    fun getDataUsage(context: Context): DataPlanConsumption? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.getActiveNetworkInfo()
        var homeBytes: Long = 0
        var roamingBytes: Long = 0
        var wifiBytes: Long = 0
        if ((activeNetwork != null) && activeNetwork.isRoaming()) {
            roamingBytes = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes()
        }
        else {
            homeBytes = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes()
        }
        // Computed the same way as the Wi-Fi baseline in saveTrafficCounters.
        wifiBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes() - TrafficStats.getMobileRxBytes() - TrafficStats.getMobileTxBytes()
        return DataPlanDatabase.Companion.saveDataConsumption(context, roamingBytes, homeBytes, wifiBytes)
    }
}
