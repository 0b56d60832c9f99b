/*
 * Looks up four checkable buttons under an existing LinearLayout and keeps them, with that root,
 * in final fields; there is no inflate, so the view tree must exist before bind is called. A
 * missing button ends the call with a NullPointerException naming its id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.presenter.CheckableButton;

public final class OptionGroupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckableButton optionOne;

  @NonNull
  public final CheckableButton optionTwo;

  @NonNull
  public final CheckableButton optionThree;

  @NonNull
  public final CheckableButton optionFour;

  /**
   * All four buttons share one type, so the argument order in bind is the only thing tying each
   * field to its id.
   */
  private OptionGroupBinding(@NonNull LinearLayout rootView, @NonNull CheckableButton optionOne,
      @NonNull CheckableButton optionTwo, @NonNull CheckableButton optionThree,
      @NonNull CheckableButton optionFour) {
    this.rootView = rootView;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
    this.optionFour = optionFour;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.option_one;
      CheckableButton optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.option_two;
      CheckableButton optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      id = R.id.option_three;
      CheckableButton optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break missingId;
      }

      id = R.id.option_four;
      CheckableButton optionFour = ViewBindings.findChildViewById(rootView, id);
      if (optionFour == null) {
        break missingId;
      }

      // The LinearLayout cast runs after every button is found, so a root of another type throws
      // ClassCastException rather than the missing-view message.
      return new OptionGroupBinding((LinearLayout) rootView, optionOne, optionTwo, optionThree,
          optionFour);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
