// kotlin.text.StringsKt under package j6: trimIndent (n) comes from h_2; R0 is trim.
package j6;

public class StringsKt extends h_2 {
    public static CharSequence R0(CharSequence text) {
        return kotlin.text.StringsKt.trim(text);
    }
}
