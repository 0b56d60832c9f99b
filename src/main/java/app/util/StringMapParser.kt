package app.util

/**
 * Copies of string-keyed maps, so that the copy can be changed while the source stays as it was.
 */
object StringMapParser {
    /**
     * A shallow copy: the keys and values are shared, and only the map is new.
     */
    fun <V> copy(map: Map<String, V>): HashMap<String, V> = HashMap(map)
}
