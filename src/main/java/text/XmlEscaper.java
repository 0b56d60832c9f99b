package text;

/**
 * Escapes text for an XML element or attribute value.
 */
public final class XmlEscaper {
    private XmlEscaper() {
    }

    /**
     * String.valueOf turns null into the text "null" instead of throwing.
     */
    public static String escape(Object value) {
        // The ampersand goes first, so the entities written by the later replacements stay intact.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
