/*
 * Wraps the views of the activity_login layout around a FrameLayout root: a header with logo and
 * title, a form with email and password fields, a submit button, a progress bar, a footer with a
 * message and an included sub-layout. Callers inflate through one of two overloads or call bind on
 * an existing tree, and bind looks up thirteen ids in turn, handing the included view to
 * InnerLayoutBinding.bind. Every view, including the header, form and footer containers, is found
 * by an id lookup from the root, not from another container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.midevan.clientmdm.R;

/**
 * Holds the views of the activity_login layout. Every field is set only by bind, which throws rather
 * than build an instance with a view missing.
 */
public final class LoginFormBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout form;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final TextView message;

  @NonNull
  public final InnerLayoutBinding included;

  /**
   * Parameters follow bind's lookup order, not field order; the three ConstraintLayout, two
   * TextView, two TextInputEditText and two TextInputLayout parameters can be swapped without a
   * compile error, so a new view must go at matching positions here and in the call at the end of
   * bind.
   */
  private LoginFormBinding(@NonNull FrameLayout rootView, @NonNull ImageView logo,
      @NonNull ConstraintLayout header, @NonNull TextView title, @NonNull ConstraintLayout form,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailLayout,
      @NonNull Button submitButton, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout passwordLayout, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout footer, @NonNull TextView message, @NonNull InnerLayoutBinding included) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.submitButton = submitButton;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.progressBar = progressBar;
    this.logo = logo;
    this.header = header;
    this.title = title;
    this.form = form;
    this.footer = footer;
    this.message = message;
    this.included = included;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false here keeps inflate returning the inflated root instead of parent; the
    // root is added by hand only when requested, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFormBinding bind(@NonNull View rootView) {
    // Each step sets id before the lookup, so a break leaves id on the missing view; if logo is
    // found but header is not, the exception names header.
    int id;
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.form;
      ConstraintLayout form = ViewBindings.findChildViewById(rootView, id);
      if (form == null) {
        break missingId;
      }

      id = R.id.email_input;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.included;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // Failures inside InnerLayoutBinding.bind propagate unchanged, and no LoginFormBinding is
      // created.
      InnerLayoutBinding binding_included = InnerLayoutBinding.bind(included);

      // The cast assumes a FrameLayout root; another type throws ClassCastException only after all
      // thirteen lookups pass.
      return new LoginFormBinding((FrameLayout) rootView, logo, header, title, form, emailInput,
          emailLayout, submitButton, passwordInput, passwordLayout, progressBar, footer, message,
          binding_included);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
