/*
 * Builds a remove-application request from an XML command and runs it on the device. parseXml
 * takes the command id from the command element's id attribute, and fills identifier and
 * statusOnly from the text of the identifier and checkStatusOnly elements. performAction then
 * passes the whole command to the application repository, blocking until that call finishes. It
 * records the command type as the last executed command. Finally it turns the string the
 * repository returns into a success message, no message, or an error message.
 */
package commands

import android.content.Context
import app.core.AppLogger
import app.dataplan.type.ActionResult
import app.dataplan.type.RemoteCommand
import app.mdm.message.CommandResult
import app.mdm.message.CommandResultMessage
import app.mdm.message.ErrorResultMessage
import app.prefs.AppDataStore
import device.policy.PolicyAdapter
import injection.ComponentProvider
import app.locator.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.StringReader

class RemoveApplicationCommand(id: String, comment: String? = null) : BaseRequest(RemoteCommand.RemoveApplication, id, comment) {
    /** Default-argument bridge for MdmXmlParser (Java): bit 2 of mask drops the comment. */
    constructor(id: String, comment: String?, mask: Int, marker: Any?) : this(id, if ((mask and 2) != 0) null else comment)

    /**
     * Set only by parseXml from the trimmed text of an identifier element; if several appear, the
     * last one wins, and with none it stays empty.
     */
    var identifier: String = ""
        private set
    /**
     * True only when the trimmed checkStatusOnly text is exactly "true"; the match is
     * case-sensitive, so "True" or "1" leave it false.
     */
    var statusOnly: Boolean = false
        private set
    var timestamp2: Long = 0

    init {
        isEnabled = true
    }

    override fun performAction(context: Context, policyAdapter: PolicyAdapter?): CommandResult? {
        val repository = ServiceLocator.get(context.applicationContext, ComponentProvider::class.java).applicationRepository
        // runBlocking holds the calling thread until the repository call returns, even though the
        // work itself runs on the IO dispatcher.
        val result = runBlocking(Dispatchers.IO) {
            repository.getApplicationDetails(policyAdapter, this@RemoveApplicationCommand) as String?
        }
        // This runs before the result is inspected, so failed and empty outcomes are recorded as
        // the last executed command too.
        AppDataStore.setLastExecutedCommand(type.name)
        // null means success, an empty message means no result, anything else is an error
        return when {
            result == null -> CommandResultMessage(context, id, type).also { it.resultCode = ActionResult.Success }
            result.isEmpty() -> null
            else -> ErrorResultMessage(context, this, result)
        }
    }

    @Throws(XmlPullParserException::class)
    fun parseXml(context: Context, xml: String) {
        val factory = XmlPullParserFactory.newInstance()
        factory.isNamespaceAware = true
        val xpp = factory.newPullParser()
        // Characters up to and including space, such as leading newlines or tabs, are cut from
        // both ends before parsing.
        xpp.setInput(StringReader(xml.trim { it <= ' ' }))
        var eventType = xpp.eventType
        val tmp = StringBuilder()
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    if (xpp.name == "command") {
                        for (i in 0 until xpp.attributeCount) {
                            if ("id" == xpp.getAttributeName(i)) {
                                // The constructor id is replaced only when the command element
                                // carries an id attribute.
                                id = xpp.getAttributeValue(i)
                            }
                        }
                    }
                    // The buffer is cleared at every start tag, so text read at an end tag holds
                    // only what followed the most recent start tag.
                    tmp.setLength(0)
                }
                XmlPullParser.TEXT -> tmp.append(xpp.text)
                XmlPullParser.END_TAG -> {
                    when (xpp.name) {
                        "identifier" -> identifier = tmp.toString().trim { it <= ' ' }
                        "checkStatusOnly" -> statusOnly = tmp.toString().trim { it <= ' ' }.contentEquals("true")
                    }
                }
            }
            // An IOException is logged and not rethrown, so only XmlPullParserException leaves
            // this method.
            try {
                eventType = xpp.next()
            } catch (e: IOException) {
                AppLogger.logException(context, e)
            }
        }
    }
}
