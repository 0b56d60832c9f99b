/*
 * Looks up the views of a menu built on a LinearLayout root: seven checkable buttons, a barrier, a
 * badge, a caption and a footer, kept in fields fixed at construction. There is no inflate here,
 * so the caller must already hold the view tree and pass its root to bind. The root is stored
 * twice, as the private root returned by getRoot and as the public section field, so both refer to
 * the same LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.presenter.CheckableButton;

public final class CheckableMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckableButton itemOne;

  @NonNull
  public final CheckableButton itemTwo;

  @NonNull
  public final CheckableButton itemThree;

  @NonNull
  public final CheckableButton itemFour;

  @NonNull
  public final CheckableButton itemFive;

  @NonNull
  public final CheckableButton itemSix;

  @NonNull
  public final CheckableButton itemSeven;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView caption;

  @NonNull
  public final LinearLayout section;

  @NonNull
  public final TextView footer;

  /**
   * Parameter order differs from the lookup order in bind; the seven buttons share one type, so
   * swapping two arguments would compile and bind the wrong button.
   */
  private CheckableMenuBinding(@NonNull LinearLayout rootView, @NonNull CheckableButton itemOne,
      @NonNull CheckableButton itemTwo, @NonNull CheckableButton itemThree,
      @NonNull CheckableButton itemFour, @NonNull CheckableButton itemFive,
      @NonNull CheckableButton itemSix, @NonNull CheckableButton itemSeven,
      @NonNull Barrier barrier, @NonNull ImageView badge, @NonNull TextView caption,
      @NonNull LinearLayout section, @NonNull TextView footer) {
    this.rootView = rootView;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.itemFour = itemFour;
    this.itemFive = itemFive;
    this.itemSix = itemSix;
    this.itemSeven = itemSeven;
    this.barrier = barrier;
    this.badge = badge;
    this.caption = caption;
    this.section = section;
    this.footer = footer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableMenuBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so on a break it names the first view in lookup order
    // that was missing; for example, if item_one and item_two exist but item_three does not, the
    // message carries the resource name of item_three.
    int id;
    missingId: {
      id = R.id.item_one;
      CheckableButton itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }

      id = R.id.item_two;
      CheckableButton itemTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }

      // The root layout itself is also exposed as a section
      LinearLayout section = (LinearLayout) rootView;

      // Because the cast just above runs before this lookup, a root that is not a LinearLayout
      // fails with ClassCastException once item_one and item_two are found, before any later id is
      // checked.
      id = R.id.item_three;
      CheckableButton itemThree = ViewBindings.findChildViewById(rootView, id);
      if (itemThree == null) {
        break missingId;
      }

      id = R.id.item_four;
      CheckableButton itemFour = ViewBindings.findChildViewById(rootView, id);
      if (itemFour == null) {
        break missingId;
      }

      id = R.id.item_five;
      CheckableButton itemFive = ViewBindings.findChildViewById(rootView, id);
      if (itemFive == null) {
        break missingId;
      }

      id = R.id.item_six;
      CheckableButton itemSix = ViewBindings.findChildViewById(rootView, id);
      if (itemSix == null) {
        break missingId;
      }

      id = R.id.item_seven;
      CheckableButton itemSeven = ViewBindings.findChildViewById(rootView, id);
      if (itemSeven == null) {
        break missingId;
      }

      id = R.id.menu_footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      return new CheckableMenuBinding((LinearLayout) rootView, itemOne, itemTwo, itemThree,
          itemFour, itemFive, itemSix, itemSeven, barrier, badge, caption, section, footer);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
