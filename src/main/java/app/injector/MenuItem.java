/*
 * Couples a CheckableButton with a list position, a visibility predicate and a click action, both
 * held as untyped Kotlin functions. The action is invoked with this MenuItem itself, and the
 * predicate with the status read from a NavigationState.
 */
package app.injector;

import state.NavigationState;

import android.util.Log;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.presenter.CheckableButton;

public final class MenuItem {
    private final int position;
    private final CheckableButton button;
    private final Function1 condition;
    private final Function1 action;

    public MenuItem(int position, CheckableButton item, Function1 condition, Function1 action) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(condition, "condition");
        Intrinsics.checkNotNullParameter(action, "action");

        this.position = position;
        this.button = item;
        this.condition = condition;
        this.action = action;
    }

    /**
     * Any Exception thrown by the action is logged under the tag [PM-DEBUG] and swallowed, so one
     * failing item does not abort a caller looping over items.
     */
    public final void apply() {
        try {
            this.action.invoke(this);
        } catch(Exception e) {
            Log.e("[PM-DEBUG]", "Error while applying " + this.button + " action: " + e);
        }
    }

    public final CheckableButton getButton() {
        return this.button;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setChecked(boolean checked) {
        this.button.setChecked(checked);
    }

    public final void setVisible(boolean visible) {
        // 0 and 8 are Android's View.VISIBLE and View.GONE, so a hidden button also gives up its
        // layout space.
        this.button.setVisibility(visible ? 0 : 8);
    }

    public final void updateVisibility(NavigationState navigation) {
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        // The predicate must return a Boolean; this call sits outside any try block, so its
        // exceptions reach the caller.
        this.setVisible((Boolean)this.condition.invoke(navigation.getStatus()));
    }
}
