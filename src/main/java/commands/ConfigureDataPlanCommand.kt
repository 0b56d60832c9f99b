/*
 * Sets up a mobile data plan from command XML. parseXml fills dataPlanModel with a reset day, a
 * name and a list of plans, each with a network scope, a quota and its notification actions;
 * performAction then applies that model. When the reset day is positive and differs from the
 * stored one, it stores the new day and the current time and resets consumption. It then stores
 * the name, zeroes the per-scope action state and replaces the saved plans. Finally it enqueues
 * DataPlanWorker. A non-positive reset day, a failed database step or any exception returns an
 * ErrorResultMessage.
 */
package commands

import android.content.Context
import app.activesync.DataPlan
import app.activesync.DataPlanAction
import app.activesync.DataPlanModel
import app.core.AppLogger
import app.dataplan.DataPlanDatabase
import app.dataplan.type.ActionResult
import app.dataplan.type.NetworkScope
import app.dataplan.type.NotificationType
import app.dataplan.type.RemoteCommand
import app.helper.DataUsageHelper
import app.mdm.message.CommandResult
import app.mdm.message.CommandResultMessage
import app.mdm.message.ErrorResultMessage
import app.prefs.AppDataStore
import com.midevan.clientmdm.old.workers.DataPlanWorker
import device.policy.PolicyAdapter
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.StringReader

class ConfigureDataPlanCommand(commandId: String, comment: String? = null) :
    BaseRequest(RemoteCommand.ConfigureDataPlan, commandId, comment) {
    /** Default-argument bridge for MdmXmlParser (Java): bit 2 of mask drops the comment. */
    constructor(id: String, comment: String?, mask: Int, marker: Any?) : this(id, if ((mask and 2) != 0) null else comment)

    /**
     * Starts with reset day 0 and no plans, so XML without a resetDay element makes performAction
     * return the "No reset day found" error.
     */
    private var dataPlanModel: DataPlanModel = DataPlanModel(0, "", ArrayList<DataPlan>())

    override fun performAction(context: Context, policyAdapter: PolicyAdapter?): CommandResult {
        val commandResult = CommandResultMessage(context, this.id, RemoteCommand.ConfigureDataPlan)
        try {
            // A reset day of 0 or below, for example when none was parsed, skips every change
            // below and goes straight to the error in the else branch.
            if (dataPlanModel.resetDay > 0) {
                // Consumption is reset only when the day changes. For example, stored 15 and
                // received 15 keeps the current date and counters, while stored 1 and received 15
                // resets both.
                if (dataPlanModel.resetDay != AppDataStore
                        .dataPlanResetDay
                ) {
                    //Neuer/geänderter DataPlan -> Neues Datum setzen
                    AppDataStore
                        .setDataPlanResetDay(dataPlanModel.resetDay)
                    AppDataStore
                        .setDataPlanDate(System.currentTimeMillis())

                    //Resets the data consumption
                    DataPlanDatabase.Companion.resetDataConsumption(context)
                    // Runs right after the consumption reset and only in the same changed-day
                    // case.
                    DataUsageHelper.saveTrafficCounters(context)
                }

                // The name is stored, and the action state below is cleared, even when the reset
                // day has not changed.
                AppDataStore.setDataPlanName(dataPlanModel.name)
                //Reset all DataUsageStates
                AppDataStore.setDataPlanRoamingActionId(0)
                AppDataStore.setDataPlanRoamingActionLastDate(0)

                AppDataStore.setDataPlanHomeActionId(0)
                AppDataStore.setDataPlanHomeActionLastDate(0)

                AppDataStore.setDataPlanWifiActionId(0)
                AppDataStore.setDataPlanWifiActionLastDate(0)


                //Löschen der existierenden und vorhandenen DataPlans und DataPlanState Modelle
                val removeDataPlansSuccess = DataPlanDatabase.Companion.removeDataPlans(context)

                //Speichern und somit Konfigurieren anschließend
                if (removeDataPlansSuccess && DataPlanDatabase.Companion.saveDataPlans(context, dataPlanModel)) {
                    // The worker is enqueued only when both database steps return true; because of
                    // the short-circuit, saveDataPlans is not attempted when removing fails.
                    DataPlanWorker.companion.enqueue(context)
                    commandResult.resultCode = ActionResult.Success
                    AppDataStore.setLastExecutedCommand(type.name)
                } else {
                    // Values already written to AppDataStore above, such as the name and the
                    // zeroed action state, stay as written when this error is returned.
                    return ErrorResultMessage(
                        context,
                        this,
                        "ConfigureDataPlan - Error while saving data plans"
                    )
                }
            } else {
                return ErrorResultMessage(context, this, "ConfigureDataPlan - No reset day found")
            }
        } catch (e: Exception) {
            AppLogger.logException(context, e)
            // Any exception thrown while applying the model, including from the database or worker
            // calls, is logged and turned into an error result.
            return ErrorResultMessage(context, this, e)
        }
        return commandResult
    }

    @Throws(XmlPullParserException::class)
    fun parseXml(context: Context, xml: String) {
        val factory = XmlPullParserFactory.newInstance()
        factory.isNamespaceAware = true
        val popularQuestions: XmlPullParser = factory.newPullParser()
        popularQuestions.setInput(StringReader(xml.trim { it <= ' ' }))

        var eventType = popularQuestions.eventType
        var tagname: String?

        val text = StringBuilder()

        // The two flags set how a closing tag is read. Inside an action, "type" is the
        // notification type; inside a plan but outside an action, "type" is the network scope. At
        // the top level only resetDay and name are read.
        var isInDataPlan = false
        var isInAction = false
        var dataPlan: DataPlan? = null
        var dataActionState: DataPlanAction? = null

        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_DOCUMENT -> {}
                XmlPullParser.START_TAG -> {
                    text.setLength(0)
                    tagname = popularQuestions.name
                    when (tagname) {
                        "command" -> for (i in 0 until popularQuestions.attributeCount) {
                            if ("id" == popularQuestions.getAttributeName(i)) {
                                this.id = popularQuestions.getAttributeValue(i)
                            }
                        }

                        "dataPlan" -> {
                            isInDataPlan = true
                            // A new plan defaults to the Global scope with quota 0 until its child
                            // elements set other values.
                            dataPlan = DataPlan(0, 0, NetworkScope.Global, ArrayList<DataPlanAction>())
                        }

                        "action" -> {
                            isInAction = true
                            // A new action defaults to a Notification type with zero interval and
                            // threshold and an empty message.
                            dataActionState = DataPlanAction(0, NotificationType.Notification, 0, "", 0)
                        }
                    }
                }

                XmlPullParser.TEXT -> text.append(popularQuestions.text)
                XmlPullParser.END_TAG -> {
                    tagname = popularQuestions.name

                    if (isInAction) {
                        when (tagname) {
                            "action" -> {
                                // An action is attached to the plan currently open at its end tag,
                                // so it must sit inside a dataPlan element.
                                dataPlan!!.actionItems.add(dataActionState!!)
                                isInAction = false
                            }

                            "type" -> if ("Notification" == text.toString().trim { it <= ' ' }) {
                                // Only the text "Notification" is matched; any other value keeps
                                // the default type, which is also Notification.
                                dataActionState!!.type = NotificationType.Notification
                            }

                            "displayInterval" -> dataActionState!!.displayInterval =
                                text.toString().trim { it <= ' ' }
                                    .toInt()

                            "threshold" -> dataActionState!!.threshold =
                                text.toString().trim { it <= ' ' }
                                    .toInt()

                            "message" -> dataActionState!!.message = text.toString().trim { it <= ' ' }
                        }
                    } else {
                        if (isInDataPlan) {
                            when (tagname) {
                                "dataPlan" -> {
                                    // The finished plan is added to the model at its end tag,
                                    // after its scope, quota and actions have been read.
                                    dataPlanModel.dataPlans.add(dataPlan!!)
                                    isInDataPlan = false
                                }

                                "type" -> {
                                    val planType: String = text.toString().trim { it <= ' ' }
                                    // The names are matched exactly, so an unknown or differently
                                    // cased value keeps the plan's Global default.
                                    when (planType) {
                                        "Global" -> dataPlan!!.type =
                                            NetworkScope.Global

                                        "Roaming" -> dataPlan!!.type =
                                            NetworkScope.Roaming

                                        "Wifi" -> dataPlan!!.type =
                                            NetworkScope.Wifi
                                    }
                                }

                                "quota" -> dataPlan!!.quota =
                                    text.toString().trim { it <= ' ' }
                                        .toInt()
                            }
                        } else {
                            // For example, "<resetDay> 15 </resetDay>" is trimmed and parsed to
                            // 15, which performAction then compares with the stored reset day.
                            when (tagname) {
                                "resetDay" -> dataPlanModel
                                    .setResetDay(text.toString().trim { it <= ' ' }.toInt())

                                "name" -> dataPlanModel.name = text.toString().trim { it <= ' ' }
                            }
                        }
                    }
                }

                XmlPullParser.END_DOCUMENT -> {}
            }

            try {
                // Only XmlPullParserException reaches the caller; an IOException while advancing
                // is logged here.
                eventType = popularQuestions.next()
            } catch (e: IOException) {
                AppLogger.logException(context, e)
            }
        }
    }
}
