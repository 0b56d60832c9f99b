/*
 * Inflates or binds activity_main and gathers its views into one object. The toolbar, drawer,
 * drawer menu, footer, menu container and list views are each bound through their own binding
 * class. Views are looked up one at a time in a fixed order, and the first one not found stops
 * binding with a NullPointerException that names its resource id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

/**
 * Holds the toolbar, the drawer with its menu and footer, and the bottom menu of activity_main. The
 * menus and the footer are looked up under the root, inside the drawer and the menu container.
 */
public final class ActivityBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MainToolbarBinding toolbar;

  /**
   * The scrim is kept as a plain View with no binding of its own.
   */
  @NonNull
  public final View drawerScrim;

  @NonNull
  public final MainDrawerBinding drawer;

  @NonNull
  public final MainDrawerMenuBinding menu;

  @NonNull
  public final MainDrawerFooterBinding footer;

  @NonNull
  public final MainMenuContainerBinding menuContainer;

  @NonNull
  public final MainListMenuBinding list;

  private ActivityBinding(@NonNull FrameLayout rootView, @NonNull MainToolbarBinding toolbar, @NonNull View drawerScrim, @NonNull MainDrawerBinding drawer, @NonNull MainDrawerMenuBinding menu, @NonNull MainDrawerFooterBinding footer, @NonNull MainMenuContainerBinding menuContainer, @NonNull MainListMenuBinding list) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.drawerScrim = drawerScrim;
    this.drawer = drawer;
    this.menu = menu;
    this.footer = footer;
    this.menuContainer = menuContainer;
    this.list = list;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand; a null parent works only
    // when attachToParent is false, because true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so the failure message names the view that stopped
    // binding.
    int id;
    // Every break leaves this labeled block and skips the return, landing on the throw below.
    missingId: {
      id = R.id.toolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // Each nested bind runs right after its view is found and may throw for a view missing
      // inside it, e.g. MainDrawerBinding.bind when headerTitle is absent.
      MainToolbarBinding toolbar = MainToolbarBinding.bind(toolbarView);

      id = R.id.drawerScrim;
      View drawerScrim = ViewBindings.findChildViewById(rootView, id);
      if (drawerScrim == null) {
        break missingId;
      }

      id = R.id.drawer;
      View drawerView = ViewBindings.findChildViewById(rootView, id);
      if (drawerView == null) {
        break missingId;
      }
      MainDrawerBinding drawer = MainDrawerBinding.bind(drawerView);

      id = R.id.menu;
      View menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }
      MainDrawerMenuBinding menu = MainDrawerMenuBinding.bind(menuView);

      id = R.id.footer;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      MainDrawerFooterBinding footer = MainDrawerFooterBinding.bind(footerView);

      id = R.id.menuContainer;
      View menuContainerView = ViewBindings.findChildViewById(rootView, id);
      if (menuContainerView == null) {
        break missingId;
      }
      MainMenuContainerBinding menuContainer = MainMenuContainerBinding.bind(menuContainerView);

      id = R.id.list;
      View listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }
      MainListMenuBinding list = MainListMenuBinding.bind(listView);

      // The root must be a FrameLayout; otherwise this cast throws ClassCastException.
      return new ActivityBinding((FrameLayout) rootView, toolbar, drawerScrim, drawer, menu, footer, menuContainer, list);
    }
    // getResourceName returns a package:type/entry name, so a missing drawer gives a message
    // ending in :id/drawer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
