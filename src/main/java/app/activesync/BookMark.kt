/*
 * Holds a bookmark's label, URL and optional icon bytes, and gives it value equality that compares
 * the icon by content rather than by array identity.
 */
package app.activesync

import java.util.Arrays

class BookMark (var label: String = "", var url: String = "", var icon: ByteArray? = null) {

    /**
     * Read-only views that return label and url as they currently stand.
     */
    val title : String
        get() {
            return label
        }
    val link : String
        get() {
            return url
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The exact class is compared, so an instance of any subclass never equals a BookMark.
        if (BookMark::class.java != other?.javaClass) {
            return false
        }
        other as BookMark
        if (label != other.label) {
            return false
        }
        if (url != other.url) {
            return false
        }
        // Two null icons match, a null and a non-null icon never match, and two arrays match only
        // when their lengths and every byte agree.
        if (icon != null) {
            if (other.icon == null) {
                return false
            }

            if (!icon!!.contentEquals(other.icon!!)) {
                return false
            }
        }
        else if (other.icon != null) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + url.hashCode()
        // Uses the same three fields as equals, so equal bookmarks hash alike; a null icon
        // contributes 0.
        result = 31 * result + (icon?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookMark(label=$label, url=$url, icon=${icon.contentToString()})"
    }

}
