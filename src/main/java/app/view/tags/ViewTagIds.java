/*
 * Tag keys that ViewDisposer uses for its holder and flag view tags.
 */
package app.view.tags;

public abstract class ViewTagIds {
    public static final int holderTagId = 2131296749;
    public static final int flagTagId = 2131296565;
}
