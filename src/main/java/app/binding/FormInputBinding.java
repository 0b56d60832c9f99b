/*
 * Builds the form_input view tree, or wraps an existing one, and exposes the root with typed
 * references to the form container, the cancel and save buttons, and the text input layouts and
 * edit fields. inflate creates the tree and delegates to bind. bind looks up the twelve children
 * in a fixed order and builds the object only when every one is found. The first absent view stops
 * the search and is reported by resource name in a NullPointerException, so a partly bound object
 * is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;
import com.midevan.clientmdm.R;

/**
 * View binding for R.layout.form_input.
 */
public final class FormInputBinding {
    /**
     * Root view of the layout, returned by getRoot; it is the object passed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final LinearLayout formContainer;

    public final Button cancelButton;

    public final TextInputLayout nameLayout;

    public final TextInputEditText nameEdit;

    public final TextInputLayout emailLayout;

    public final TextInputEditText emailEdit;

    public final TextInputLayout phoneLayout;

    public final TextInputEditText phoneEdit;

    public final TextInputLayout addressLayout;

    public final TextInputEditText addressEdit;

    /**
     * Only the layout is bound for the zip field; no separate edit-text reference is kept for it.
     */
    public final TextInputLayout zipLayout;

    public final Button saveButton;

    private FormInputBinding(ConstraintLayout rootView, LinearLayout formContainer,
            Button cancelButton, TextInputLayout nameLayout,
            TextInputEditText nameEdit, TextInputLayout emailLayout,
            TextInputEditText emailEdit, TextInputLayout phoneLayout,
            TextInputEditText phoneEdit, TextInputLayout addressLayout,
            TextInputEditText addressEdit, TextInputLayout zipLayout,
            Button saveButton) {
        this.rootView = rootView;
        this.formContainer = formContainer;
        this.cancelButton = cancelButton;
        this.nameLayout = nameLayout;
        this.nameEdit = nameEdit;
        this.emailLayout = emailLayout;
        this.emailEdit = emailEdit;
        this.phoneLayout = phoneLayout;
        this.phoneEdit = phoneEdit;
        this.addressLayout = addressLayout;
        this.addressEdit = addressEdit;
        this.zipLayout = zipLayout;
        this.saveButton = saveButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FormInputBinding inflate(LayoutInflater inflater) {
        // The single-argument form inflates with no parent, so the root gets no parent-derived
        // layout params and stays detached.
        return inflate(inflater, null, false);
    }

    public static FormInputBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout root itself and
        // uses parent only for layout params. The addView call below does the attaching, which
        // requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.form_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FormInputBinding bind(View rootView) {
        // Each step writes the ID it is about to search for into id, so when a lookup returns null
        // the break leaves id holding that view's ID. The order of the steps therefore decides
        // which missing view is reported when several are absent.
        int id;
        missingId: {
            id = R.id.formContainer;
            LinearLayout formContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (formContainer == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.nameLayout;
            TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.nameEdit;
            TextInputEditText nameEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (nameEdit == null) {
                break missingId;
            }

            id = R.id.emailLayout;
            TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.emailEdit;
            TextInputEditText emailEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (emailEdit == null) {
                break missingId;
            }

            id = R.id.phoneLayout;
            TextInputLayout phoneLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = R.id.phoneEdit;
            TextInputEditText phoneEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (phoneEdit == null) {
                break missingId;
            }

            id = R.id.addressLayout;
            TextInputLayout addressLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (addressLayout == null) {
                break missingId;
            }

            id = R.id.addressEdit;
            TextInputEditText addressEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (addressEdit == null) {
                break missingId;
            }

            id = R.id.zipLayout;
            TextInputLayout zipLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (zipLayout == null) {
                break missingId;
            }

            id = R.id.saveButton;
            Button saveButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new FormInputBinding((ConstraintLayout) rootView, formContainer, cancelButton,
                    nameLayout, nameEdit, emailLayout, emailEdit, phoneLayout, phoneEdit,
                    addressLayout, addressEdit, zipLayout, saveButton);
        }
        // getResourceName turns the numeric ID into a readable package:type/name string for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
