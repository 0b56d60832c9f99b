/*
 * Walks the XML with a pull parser, gathering text between tags and, at each end tag, filing that
 * text by tag name. A bundleId goes to the allowed-app list, a webClip to the web-clip list, and
 * any other name into the value map. Nesting is not tracked, so only element names matter.
 */
package app.kiosk.xml

import app.kiosk.SecureKioskConfig
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Reads a secureKioskConfiguration element: the text of each leaf element by name, the
 * bundleId of each allowedApp and the text of each webClip.
 */
object SecureKioskConfigParser {
    fun parse(xml: String): SecureKioskConfig {
        val factory = XmlPullParserFactory.newInstance()
        factory.isNamespaceAware = true
        val parser = factory.newPullParser()
        // Trims leading and trailing characters up to the space character, since whitespace before
        // an XML declaration would make the input invalid.
        parser.setInput(xml.trim { it <= ' ' }.reader())
        val values = HashMap<String, String>()
        val allowedApps = ArrayList<SecureKioskConfig.AllowedApp>()
        val webClips = ArrayList<String>()
        val text = StringBuilder()
        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                // Text is cleared at each start tag and after each end tag. So for
                // <a><b>x</b></a>, "x" is filed under b and "" under a, which also puts empty
                // entries for container elements into the map.
                XmlPullParser.START_TAG -> text.setLength(0)
                XmlPullParser.TEXT -> text.append(parser.text)
                XmlPullParser.END_TAG -> {
                    val value = text.toString().trim { it <= ' ' }
                    when (parser.name) {
                        "bundleId" -> allowedApps.add(SecureKioskConfig.AllowedApp(value))
                        "webClip" -> webClips.add(value)
                        else -> values[parser.name] = value
                    }
                    text.setLength(0)
                }
            }
            eventType = parser.next()
        }
        return SecureKioskConfig(values, allowedApps, webClips)
    }
}
