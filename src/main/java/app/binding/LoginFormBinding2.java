/*
 * Builds the login_form view tree, or wraps an existing one, and exposes the ScrollView root and
 * eleven typed child references, from the inner content layout and avatar to the input layouts and
 * dropdown. inflate creates the tree and passes it to bind. bind resolves each child in a fixed
 * order and returns a binding only if all are present. Otherwise it throws a NullPointerException
 * carrying the resource name of the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBindings;
import com.midevan.clientmdm.R;

/**
 * View binding for R.layout.login_form.
 */
public final class LoginFormBinding2 {
    /**
     * Root of the layout, stored under a different name from the constructor parameter but
     * returned unchanged by getRoot.
     */
    private final ScrollView rootScroll;

    /**
     * Found by ID among the root's descendants rather than taken from the root itself.
     */
    public final ConstraintLayout contentLayout;

    public final ImageView avatarView;

    public final TextView titleView;

    public final MaterialDivider divider;

    public final MaterialCheckBox rememberCheckBox;

    public final MaterialTextView messageView;

    public final Button submitButton;

    public final TextInputEditText inputEdit;

    public final TextInputLayout emailLayout;

    public final TextInputLayout passwordLayout;

    public final AutoCompleteTextView dropdownView;

    /**
     * Private so instances come only from bind, which passes a non-null view for every argument.
     */
    private LoginFormBinding2(ScrollView rootView, ConstraintLayout contentLayout,
            ImageView avatarView, TextView titleView,
            MaterialDivider divider, MaterialCheckBox rememberCheckBox,
            MaterialTextView messageView, Button submitButton,
            TextInputEditText inputEdit, TextInputLayout emailLayout,
            TextInputLayout passwordLayout, AutoCompleteTextView dropdownView) {
        this.rootScroll = rootView;
        this.contentLayout = contentLayout;
        this.avatarView = avatarView;
        this.titleView = titleView;
        this.divider = divider;
        this.rememberCheckBox = rememberCheckBox;
        this.messageView = messageView;
        this.submitButton = submitButton;
        this.inputEdit = inputEdit;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.dropdownView = dropdownView;
    }

    public ScrollView getRoot() {
        return rootScroll;
    }

    public static LoginFormBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent passed here only provides layout params for the ScrollView root. Attachment
        // happens through addView below, so a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.login_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginFormBinding2 bind(View rootView) {
        int id;
        // id always holds the ID of the lookup in progress, so any null result breaks out with the
        // failing ID ready for the error message.
        missingId: {
            id = R.id.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.avatarView;
            ImageView avatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.titleView;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.divider;
            MaterialDivider divider = (MaterialDivider) ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.rememberCheckBox;
            MaterialCheckBox rememberCheckBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (rememberCheckBox == null) {
                break missingId;
            }

            id = R.id.messageView;
            MaterialTextView messageView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.submitButton;
            Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.inputEdit;
            TextInputEditText inputEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputEdit == null) {
                break missingId;
            }

            id = R.id.emailLayout;
            TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.passwordLayout;
            TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.dropdownView;
            AutoCompleteTextView dropdownView = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
            if (dropdownView == null) {
                break missingId;
            }

            // All eleven children were found; the root must be a ScrollView, or the cast throws
            // ClassCastException.
            return new LoginFormBinding2((ScrollView) rootView, contentLayout, avatarView, titleView, divider, rememberCheckBox, messageView, submitButton, inputEdit, emailLayout, passwordLayout, dropdownView);
        }
        // Example: if rememberCheckBox is missing, the first four lookups succeed, id is
        // R.id.rememberCheckBox at the break, and its resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
