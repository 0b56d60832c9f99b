/*
 * Keeps an ordered list of MenuItem objects and offers adding, lookup by button and iteration in
 * insertion order.
 */
package app.injector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.presenter.CheckableButton;

import java.util.List;

public final class MenuItemRegistry {
    private final List<MenuItem> items;

    public MenuItemRegistry(List<MenuItem> menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Keeps the caller's list itself, so later adds change that list, and the list must accept
        // add.
        this.items = menu;
    }

    public final void add(int position, CheckableButton button, Function1 visibility, Function1 action) {
        Intrinsics.checkNotNullParameter(button, "button");
        Intrinsics.checkNotNullParameter(visibility, "visibility");
        Intrinsics.checkNotNullParameter(action, "action");

        addItem(new MenuItem(position, button, visibility, action));
    }

    public final void addItem(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        this.items.add(menuItem);
    }

    /**
     * Linear scan with null-safe equality; duplicates are allowed, so the first match in list
     * order wins, and null means no item holds that button.
     */
    public final MenuItem findItem(CheckableButton button) {
        Intrinsics.checkNotNullParameter(button, "button");
        for (MenuItem menuItem : this.items) {
            if (Intrinsics.areEqual(menuItem.getButton(), button)) {
                return menuItem;
            }
        }
        return null;
    }

    /**
     * Visits items in list order; unlike MenuItem.apply, exceptions thrown by action are not
     * caught here.
     */
    public final void forEachItem(Function1<? super MenuItem, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        for (MenuItem menuItem : this.items) {
            action.invoke(menuItem);
        }
    }
}
