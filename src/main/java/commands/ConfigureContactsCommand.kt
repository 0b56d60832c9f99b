/*
 * Syncs the device's contacts with a contact list sent in a command's XML. parseXml must run
 * first: it fills the contacts list and can replace the command id with the command element's id
 * attribute. performAction then matches each parsed contact by email address against a copy of the
 * stored installed-contacts map: matches are updated, new ones are inserted, and stored ones left
 * unmatched are deleted. On success the map of configured contacts replaces the stored map. On
 * failure it is merged into the old map, and an error result is returned instead of the success
 * message.
 */
package commands

import android.content.Context
import app.core.AppLogger
import app.dataplan.type.ActionResult
import app.dataplan.type.RemoteCommand
import app.helper.ContactHelper
import app.mdm.message.CommandResult
import app.mdm.message.CommandResultMessage
import app.mdm.message.ErrorResultMessage
import app.prefs.AppDataStore
import app.util.StringMapParser
import com.midevan.clientmdm.models.Contact
import device.policy.PolicyAdapter
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.StringReader

class ConfigureContactsCommand(commandId: String, comment: String? = null) :
    BaseRequest(RemoteCommand.ConfigureContacts, commandId, comment) {
    /** Default-argument bridge for MdmXmlParser (Java): bit 2 of mask drops the comment. */
    constructor(id: String, comment: String?, mask: Int, marker: Any?) : this(id, if ((mask and 2) != 0) null else comment)

    /**
     * Stays null until parseXml reaches a "contacts" element; performAction relies on it having
     * been filled.
     */
    private var contacts: MutableList<Contact>? = null

    override fun performAction(context: Context, policyAdapter: PolicyAdapter?): CommandResult {
        val commandResult = CommandResultMessage(context, id, RemoteCommand.ConfigureContacts)
        val configuredContacts = HashMap<String, Contact>()

        try {
            // This works on a copy, so taking the matches out below leaves the stored map as it
            // is.
            val installedContacts =
                StringMapParser.copy(AppDataStore.installedContacts)

            // Parsed contacts are handled in document order. For example, stored {a, b} and parsed
            // [a, c] gives an update for a, an insert for c, and then a delete for b.
            for (contact in this.contacts!!) {
                if (installedContacts.containsKey(contact.emailAddress)) {
                    // Removing the match from the copy marks it as still configured, so only
                    // unmatched entries are left for the delete loop below.
                    val oldContact = installedContacts.remove(contact.emailAddress!!) as Contact
                    ContactHelper.instance
                        .updateContact(context, contact, oldContact.dbId)
                    // Carrying the existing row id over means the map saved later still points at
                    // the same database row.
                    contact.dbId = oldContact.dbId
                } else if (configuredContacts.containsKey(contact.emailAddress)) {
                    // A second contact with the same address updates the row written for the
                    // first one.
                    contact.dbId = configuredContacts[contact.emailAddress]!!.dbId
                    // For example, parsed [x, x] with x not installed: the first x is inserted and
                    // gets a new id, and the second x updates that same row.
                    ContactHelper.instance.updateContact(context, contact, contact.dbId)
                } else {
                    // insertContact's return value is kept as the contact's row id so later
                    // updates and the stored map can refer to it.
                    contact.dbId = ContactHelper.instance.insertContact(context, contact)
                }

                // Keyed by email address, so a later contact with the same address replaces the
                // earlier entry.
                configuredContacts[contact.emailAddress!!] = contact
            }

            // Contacts no longer configured are removed from the device
            for (contact in installedContacts.values) {
                ContactHelper.instance.deleteContact(context, contact)
            }

            val store = AppDataStore
            // The stored map is replaced only after every step succeeded. After a failure, the
            // contacts written so far are added to the previous map for the next run to compare
            // against.
            store.setInstalledContacts(configuredContacts)
            // Success is set only after the new map has been stored; the last executed command is
            // then recorded under this command's type name.
            commandResult.resultCode = ActionResult.Success
            store.setLastExecutedCommand(type.name)
        } catch (e: Exception) {
            AppLogger.logException(context, e)
            // Nothing is merged when no contact was written before the failure. With the map plus
            // operator, entries from configuredContacts win for an address already in the stored
            // map.
            if (configuredContacts.isNotEmpty()) {
                AppDataStore.setInstalledContacts(AppDataStore.installedContacts + configuredContacts)
            }
            // This error message is returned in place of commandResult, so the success result
            // never reaches the caller on failure.
            return ErrorResultMessage(context, this, e)
        }

        return commandResult
    }

    @Throws(XmlPullParserException::class)
    fun parseXml(context: Context, xml: String) {
        val factory = XmlPullParserFactory.newInstance()
        factory.isNamespaceAware = true
        val popularQuestions: XmlPullParser = factory.newPullParser()
        // Characters at or below the space character are trimmed from both ends of the XML before
        // it is parsed.
        popularQuestions.setInput(StringReader(xml.trim { it <= ' ' }))

        var eventType = popularQuestions.eventType
        var tagname: String?

        val text = StringBuilder()

        var contact: Contact? = null

        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_DOCUMENT -> {}
                XmlPullParser.START_TAG -> {
                    // Clearing the buffer at each start tag leaves only a leaf element's own text
                    // in it when that element's end tag is handled.
                    text.setLength(0)
                    tagname = popularQuestions.name
                    when (tagname) {
                        "command" -> for (i in 0 until popularQuestions.attributeCount) {
                            if ("id" == popularQuestions.getAttributeName(i)) {
                                // The id attribute of the command element overrides the id given
                                // to the constructor.
                                id = popularQuestions.getAttributeValue(i)
                            }
                        }

                        "contacts" -> this.contacts = ArrayList()
                        "contact" -> contact = Contact()
                    }
                }

                XmlPullParser.TEXT -> text.append(popularQuestions.text)
                XmlPullParser.END_TAG -> {
                    tagname = popularQuestions.name
                    when (tagname) {
                        "contact" -> {
                            // A contact joins the list only at its end tag; the field tags before
                            // it fill the contact currently open.
                            this.contacts!!.add(contact!!)
                            contact = null
                        }

                        "Name" -> contact!!.name = text.toString().trim { it <= ' ' }
                        "EmailAddress" -> contact!!.emailAddress = text.toString().trim { it <= ' ' }
                        "MobilePhoneNumber" -> contact!!.mobilePhoneNumber =
                            text.toString().trim { it <= ' ' }

                        "LandlinePhoneNumber" -> contact!!.landlinePhoneNumber =
                            text.toString().trim { it <= ' ' }

                        "FirstName" -> contact!!.firstName = text.toString().trim { it <= ' ' }
                        "OrganizationTitle" -> contact!!.organizationTitle =
                            text.toString().trim { it <= ' ' }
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
