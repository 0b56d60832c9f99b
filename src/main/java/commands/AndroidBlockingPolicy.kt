/*
 * Reads a blocking-policy command from XML into a ScheduleSettings and, when the command runs,
 * passes itself to the deviceListener of the BlockingEntryPoint and reports success. parseConfig
 * walks the document with one XmlPullParser and gathers element text in a StringBuilder. When it
 * meets exceptionPeriods or perDayRestrictions, it hands the same parser to the companion's
 * helpers, and each perDayRestriction hands it on again to the time-slot helpers. Each helper
 * starts on its container's START_TAG and returns on the matching END_TAG, so the caller's next
 * call to next() picks up just after that element.
 */
package commands

import android.content.Context
import app.activesync.DayRange
import app.activesync.DaySchedule
import app.activesync.ScheduleSettings
import app.activesync.TimeWindow
import app.core.AppLogger
import app.dataplan.type.ActionResult
import app.dataplan.type.RemoteCommand
import app.mdm.message.CommandResult
import app.mdm.message.CommandResultMessage
import injection.BlockingEntryPoint
import app.locator.ServiceLocator
import device.policy.PolicyAdapter
import java.io.IOException
import java.io.StringReader
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Command of type ConfigureAndroidBlockingPolicy whose parsed schedule lives in settings; the id
 * passed here can be replaced by the command element's id attribute during parseConfig.
 */
class AndroidBlockingPolicy(id: String, comment: String? = null) : BaseRequest(RemoteCommand.ConfigureAndroidBlockingPolicy, id, comment) {
	/** Default-argument bridge for MdmXmlParser (Java): bit 2 of mask drops the comment. */
	constructor(id: String, comment: String?, mask: Int, marker: Any?) : this(id, if ((mask and 2) != 0) null else comment)

	/**
	 * Every instance starts enabled; nothing in this class switches it off.
	 */
	init {
		isEnabled = true
	}

	/**
	 * Filled only by parseConfig; outside code can read it but not replace it. A section missing
	 * from the XML leaves the default value of the matching field.
	 */
	var settings: ScheduleSettings = ScheduleSettings()
		private set

	/**
	 * Has no return path other than Success, since any outcome of the listener's handle call is
	 * not checked here.
	 */
	override fun performAction(context: Context, adapter: PolicyAdapter?): CommandResult {
		val appContext = context.applicationContext
		// The application context is used for the lookup so the entry point is not tied to a
		// short-lived context.
		ServiceLocator[appContext, BlockingEntryPoint::class.java].deviceListener.handle(this)
		return CommandResultMessage(context, id, RemoteCommand.ConfigureAndroidBlockingPolicy).apply { resultCode = ActionResult.Success }
	}

    /**
     * Stateless helpers that share the caller's parser. Each reads the parser's current event
     * first, so it must be entered while the parser sits on its own opening tag.
     */
    companion object RestrictionParser {
        // Falls back to the current date when the text can't be parsed.
        private fun parseDate(context: Context, dateString: String): Date {
            // SimpleDateFormat is lenient by default and parses from the start of the text, so
            // text that is not a valid date in this pattern may still yield a Date.
            val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE)
            var date = Date()
            try {
                date = dateFormat.parse(dateString) as Date
            } catch (ex: Exception) {
                AppLogger.logException(context, ex)
            }
            return date
        }

        /**
         * Matching is exact and case-sensitive after trimming, so "monday" or an empty element
         * gives Weekday.None.
         */
        private fun parseDayOfWeek(builder: StringBuilder): ScheduleSettings.Weekday {
            val day = builder.toString().trim { it <= ' ' }
            return when (day) {
				"Monday" -> ScheduleSettings.Weekday.Monday
				"Tuesday" -> ScheduleSettings.Weekday.Tuesday
				"Wednesday" -> ScheduleSettings.Weekday.Wednesday
				"Thursday" -> ScheduleSettings.Weekday.Thursday
				"Friday" -> ScheduleSettings.Weekday.Friday
				"Saturday" -> ScheduleSettings.Weekday.Saturday
				"Sunday" -> ScheduleSettings.Weekday.Sunday
				
                else -> ScheduleSettings.Weekday.None
            }
        }

        /**
         * Builds one DayRange from the children of an exceptionPeriod element.
         */
        @Throws(XmlPullParserException::class)
        private fun parseExceptionPeriod(context: Context, parser: XmlPullParser): DayRange? {
            var period = DayRange()
            var eventType = parser.eventType
            val builder = StringBuilder()
            // Returns null if the document ends first or if the enclosing exceptionPeriods closes
            // before this exceptionPeriod does.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    // Clearing on every opening tag means each child's end tag sees only the text
                    // written since the most recent opening tag.
                    XmlPullParser.START_TAG -> builder.setLength(0)
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    XmlPullParser.END_TAG -> {
                        when (parser.name) {
                            "exceptionPeriod" -> return period
                            "exceptionPeriods" -> return null
                            "startPeriod" -> period.startDate = parseDate(context, builder.toString().trim { it <= ' ' })
                            "endPeriod" -> period.endDate = parseDate(context, builder.toString().trim { it <= ' ' })
                            "dayToApply" -> period.dayToApply = parseDayOfWeek(builder)
                        }
                    }
                }
                try {
                    eventType = parser.next()
                } catch (ex: IOException) {
                    AppLogger.logException(context, ex)
                }
            }
            return null
        }

        /**
         * Collects the exceptionPeriod children until exceptionPeriods closes; that can yield an
         * empty list, and null means the document ended first.
         */
        @Throws(XmlPullParserException::class)
        private fun parseExceptionPeriods(context: Context, parser: XmlPullParser): List<DayRange>? {
            val periods = ArrayList<DayRange>()
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    // The first pass sees the exceptionPeriods tag itself, which does not match,
                    // so the loop just advances into the children.
                    XmlPullParser.START_TAG -> if ("exceptionPeriod" == parser.name) {
                        val restriction = parseExceptionPeriod(context, parser)
                        // A period that returns null is skipped.
                        restriction?.let { periods.add(it) }
                    }
                    XmlPullParser.END_TAG -> if ("exceptionPeriods" == parser.name) {
                        return periods
                    }
                }
                try {
                    eventType = parser.next()
                } catch (ex: IOException) {
                    AppLogger.logException(context, ex)
                }
            }
            return null
        }

        /**
         * Builds one DaySchedule from a perDayRestriction element, including its nested time
         * slots.
         */
        @Throws(XmlPullParserException::class)
        private fun parsePerDayRestriction(context: Context, parser: XmlPullParser): DaySchedule? {
            var restriction = DaySchedule()
            var eventType = parser.eventType
            val builder = StringBuilder()
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        // parseTimeSlots consumes everything up to the closing timeSlots tag, and
                        // the builder is then cleared so slot text cannot leak into the day or
                        // maxUsingTime values.
                        if (parser.name == "timeSlots") {
                            val slots = parseTimeSlots(context, parser)
                            slots?.let { restriction.timeSlots = it }
                        }
                        builder.setLength(0)
                    }
                    // Text from several TEXT events, such as text split around entities, is joined
                    // before the end tag reads it.
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    // For example, "<maxUsingTime> 3600000 </maxUsingTime>" trims to 3600000 and
                    // is stored as a Long. Empty or non-numeric text makes toLong throw
                    // NumberFormatException, and nothing on this path catches it.
                    XmlPullParser.END_TAG -> {
                        when (parser.name) {
                            "perDayRestriction" -> return restriction
                            "perDayRestrictions" -> return null
                            "day" -> restriction.dayOfWeek = parseDayOfWeek(builder)
                            "maxUsingTime" -> restriction.durationMillis = builder.toString().trim { it <= ' ' }.toLong()
                        }
                    }
                }
                try {
                    eventType = parser.next()
                } catch (ex: IOException) {
                    AppLogger.logException(context, ex)
                }
            }
            return null
        }

        /**
         * Collects the perDayRestriction children until perDayRestrictions closes; the list can be
         * empty, and null means the document ended first.
         */
        @Throws(XmlPullParserException::class)
        private fun parsePerDayRestrictions(context: Context, parser: XmlPullParser): List<DaySchedule>? {
            val restrictions = ArrayList<DaySchedule>()
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> if ("perDayRestriction" == parser.name) {
                        val restriction = parsePerDayRestriction(context, parser)
                        // Restrictions that come back null are left out of the list.
                        restriction?.let { restrictions.add(it) }
                    }
                    XmlPullParser.END_TAG -> if ("perDayRestrictions" == parser.name) {
                        return restrictions
                    }
                }
                try {
                    eventType = parser.next()
                } catch (ex: IOException) {
                    AppLogger.logException(context, ex)
                }
            }
            return null
        }

        /**
         * Builds one TimeWindow from a timeSlot element; the trimmed startTime and endTime text is
         * passed to the window's own parse methods.
         */
        @Throws(XmlPullParserException::class)
        private fun parseTimeSlot(context: Context, parser: XmlPullParser): TimeWindow? {
            var timeSlot = TimeWindow()
            var eventType = parser.eventType
            val builder = StringBuilder()
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    // Resetting on each opening tag keeps startTime text separate from endTime
                    // text.
                    XmlPullParser.START_TAG -> builder.setLength(0)
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    XmlPullParser.END_TAG -> {
                        when (parser.name) {
                            "timeSlot" -> return timeSlot
                            "timeSlots" -> return null
                            "startTime" -> timeSlot.parseStart(builder.toString().trim { it <= ' ' })
                            "endTime" -> timeSlot.parseEnd(builder.toString().trim { it <= ' ' })
                        }
                    }
                }
                try {
                    eventType = parser.next()
                } catch (ex: IOException) {
                    AppLogger.logException(context, ex)
                }
            }
            return null
        }

        /**
         * Gathers the timeSlot children until timeSlots closes; this runs while
         * parsePerDayRestriction is midway through its own loop.
         */
        @Throws(XmlPullParserException::class)
        private fun parseTimeSlots(context: Context, parser: XmlPullParser): List<TimeWindow>? {
            val slots = ArrayList<TimeWindow>()
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> if ("timeSlot" == parser.name) {
                        val slot = parseTimeSlot(context, parser)
                        // Slots that return null are not added.
                        slot?.let { slots.add(it) }
                    }
                    XmlPullParser.END_TAG -> if ("timeSlots" == parser.name) {
                        return slots
                    }
                }
                try {
                    eventType = parser.next()
                } catch (ex: IOException) {
                    AppLogger.logException(context, ex)
                }
            }
            return null
        }
    }

    /**
     * Overwrites id and settings fields from the given XML. A section that is absent, or whose
     * helper returns null, leaves the earlier value in place.
     */
    @Throws(XmlPullParserException::class)
    fun parseConfig(context: Context, xml: String) {
        val factory = XmlPullParserFactory.newInstance()
        // Namespace awareness makes parser.name the local name, so prefixed elements still match
        // the plain names below.
        factory.isNamespaceAware = true
        val parser = factory.newPullParser()
        // Characters at or below the space character are trimmed first, so leading whitespace
        // cannot come before an XML declaration and cause a parse error.
        parser.setInput(StringReader(xml.trim { it <= ' ' }))
        var eventType = parser.eventType
        val builder = StringBuilder()
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    builder.setLength(0)
                    when (parser.name) {
                        "command" ->
                            for (i in 0 until parser.attributeCount) {
                                if ("id" == parser.getAttributeName(i)) {
                                    id = parser.getAttributeValue(i)
                                }
                            }
						("exceptionPeriods") -> {
                            // The helper leaves the parser on the closing exceptionPeriods tag, so
                            // the next() below continues after the whole section.
                            val exceptionPeriods = RestrictionParser.parseExceptionPeriods(context, parser)
                            exceptionPeriods?.let { settings.blockedDays = it }
                        }
						("perDayRestrictions") -> {
                            val restrictions = RestrictionParser.parsePerDayRestrictions(context, parser)
                            restrictions?.let { settings.allowedDays = it }
                        }
                    }
                }
                XmlPullParser.TEXT -> builder.append(parser.text)
                // Because the builder is cleared only on opening tags, an element holding child
                // elements ends up with the text from its last child onward, not all of its text.
                XmlPullParser.END_TAG -> {
                    // The trimmed text of these four elements goes into startTime, endTime,
                    // timeZone and priority, in that order. timeBeforeLock must be an integer, or
                    // toInt throws NumberFormatException out of this method.
                    when (parser.name) {
						"lockWarningMessage" -> settings.startTime = builder.toString().trim { it <= ' ' }
						"maxUsingTimeExpiredMessage" -> settings.endTime = builder.toString().trim { it <= ' ' }
                        "outsideUsingPeriodMessage" -> settings.timeZone = builder.toString().trim { it <= ' ' }
						"timeBeforeLock" -> settings.priority = builder.toString().trim { it <= ' ' }.toInt()
					}
                }
            }
            // An IOException from next() is logged and not rethrown, unlike
            // XmlPullParserException, which propagates to the caller.
            try {
                eventType = parser.next()
            } catch (ex: IOException) {
                AppLogger.logException(context, ex)
            }
        }
    }

}
