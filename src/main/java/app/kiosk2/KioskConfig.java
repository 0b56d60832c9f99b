/*
 * Mutable bag of settings: booleans, strings, ints, one nullable Boolean, two lists and a screen
 * orientation, each read and written through plain getters and setters. The setters for strings,
 * lists and the orientation throw on null through Kotlin's Intrinsics check, so those getters
 * never return null. The int setters accept any value without clamping. Defaults are false, zero,
 * empty strings, empty ArrayLists, Unspecified orientation and a null optional flag. No setter
 * copies or validates its argument beyond the null check, and no accessor ties one field to
 * another.
 */
package app.kiosk2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class KioskConfig {

    /**
     * Ordinals run from Unspecified at 0 to ReverseLandscape at 4, so reordering the constants
     * changes their ordinals and the order of ENTRIES.
     */
    public enum ScreenOrientation {
        Unspecified,
        Sensor,
        Portrait,
        Landscape,
        ReverseLandscape;

        /**
         * Built once, when the enum initializes, from values(), keeping the declaration order.
         */
        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    private boolean enabled;
    private boolean active;
    private boolean visible;
    /**
     * Starts empty rather than null, in line with the non-null rule its setter enforces.
     */
    private String title = "";
    private String subtitle = "";
    private String label = "";
    private String summary = "";

    // Numeric properties
    private int volume;
    private int brightness;
    private int timeout;
    private int retryCount;
    private int mode;
    private int depth;
    private int width;
    private int height;
    private int top;
    private int left;

    // Nullable properties
    private Boolean optionalFlag;

    private boolean animated;
    private boolean focusable;
    private boolean clickable;
    private boolean scrollable;
    private int pageIndex;

    /**
     * Stored exactly as given; no code here reads meaning into its value.
     */
    private int flags;
    /**
     * Defaults to Unspecified, so getOrientation returns a constant even before any set.
     */
    private ScreenOrientation orientation = ScreenOrientation.Unspecified;
    private boolean dirty;
    private boolean pressed;

    // Collections
    private List items = new ArrayList<>();
    /**
     * The two lists start as separate empty ArrayLists with raw types, so they accept any element
     * type.
     */
    private List children = new ArrayList<>();

    // Boolean properties
    private boolean hidden;
    private boolean loaded;
    private boolean ready;
    private boolean expanded;
    private boolean collapsed;
    private boolean selected;
    private boolean checked;

    /**
     * Boolean accessors read and write their primitive field directly, and every such field starts
     * false.
     */
    public final boolean isFocusable() {
        return focusable;
    }

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public final boolean isClickable() {
        return clickable;
    }

    public final void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public final boolean isScrollable() {
        return scrollable;
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public final boolean isAnimated() {
        return animated;
    }

    public final void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this config.
     */
    public final List getChildren() {
        return children;
    }

    /**
     * Keeps the caller's list as the new reference without copying, so later changes by the caller
     * appear here too.
     */
    public final void setChildren(List children) {
        Intrinsics.checkNotNullParameter(children, "<set-?>");
        this.children = children;
    }

    public final List getItems() {
        return items;
    }

    /**
     * As with setChildren, a null list throws, and any other list is kept as passed.
     */
    public final void setItems(List items) {
        Intrinsics.checkNotNullParameter(items, "<set-?>");
        this.items = items;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final boolean isCollapsed() {
        return collapsed;
    }

    public final void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Can return null, its default, as well as true or false, so callers have to handle all three.
     */
    public final Boolean getOptionalFlag() {
        return optionalFlag;
    }

    /**
     * Accepts null, unlike the string and list setters, which puts the flag back to its default
     * state.
     */
    public final void setOptionalFlag(Boolean optionalFlag) {
        this.optionalFlag = optionalFlag;
    }

    public final int getVolume() {
        return volume;
    }

    /**
     * Stores any int unchanged, negative or large; every int setter in this class behaves the same
     * way.
     */
    public final void setVolume(int volume) {
        this.volume = volume;
    }

    public final int getBrightness() {
        return brightness;
    }

    public final void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Throws on null through Intrinsics, so the title, like the other strings, never becomes null.
     */
    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        Intrinsics.checkNotNullParameter(subtitle, "<set-?>");
        this.subtitle = subtitle;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        Intrinsics.checkNotNullParameter(label, "<set-?>");
        this.label = label;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int left) {
        this.left = left;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final ScreenOrientation getOrientation() {
        return orientation;
    }

    /**
     * Null throws here as well; any of the five constants is accepted.
     */
    public final void setOrientation(ScreenOrientation orientation) {
        Intrinsics.checkNotNullParameter(orientation, "<set-?>");
        this.orientation = orientation;
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public final boolean isPressed() {
        return pressed;
    }

    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public final boolean isReady() {
        return ready;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final String getSummary() {
        return summary;
    }

    /**
     * The summary keeps the same rule as the other strings: it starts empty and null is refused.
     */
    public final void setSummary(String summary) {
        Intrinsics.checkNotNullParameter(summary, "<set-?>");
        this.summary = summary;
    }
}
