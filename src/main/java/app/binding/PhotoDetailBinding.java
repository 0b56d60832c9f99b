/*
 * Builds the photo_detail view tree, or wraps an existing one, and exposes the ConstraintLayout
 * root with twelve typed children: buttons, text views, images, a nested content layout and a
 * guideline. inflate creates the tree and passes it to bind. bind finds each child by ID in a
 * fixed order and returns a binding only when all twelve exist. Otherwise it throws a
 * NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;
import com.midevan.clientmdm.R;

/**
 * View binding for R.layout.photo_detail.
 */
public final class PhotoDetailBinding {
    /**
     * Root view returned by getRoot; it is the view passed to bind.
     */
    private final ConstraintLayout rootView;

    public final Button actionButton;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView detailView;

    public final ImageView iconView;

    /**
     * Found by R.id.contentLayout among the root's descendants, not taken from the root field.
     */
    public final ConstraintLayout contentLayout;

    public final TextView labelView;

    /**
     * A Guideline is bound like any other child and must exist, or bind fails on R.id.guideline.
     */
    public final Guideline guideline;

    public final ImageView imageView;

    public final ImageView badgeView;

    public final Button closeButton;

    public final TextView footerView;

    /**
     * Private so instances come only from bind, after every child has been found.
     */
    private PhotoDetailBinding(ConstraintLayout rootView, Button actionButton,
            TextView titleView, TextView subtitleView, TextView detailView,
            ImageView iconView, ConstraintLayout contentLayout,
            TextView labelView, Guideline guideline, ImageView imageView,
            ImageView badgeView, Button closeButton, TextView footerView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.labelView = labelView;
        this.guideline = guideline;
        this.imageView = imageView;
        this.badgeView = badgeView;
        this.closeButton = closeButton;
        this.footerView = footerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PhotoDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false returns the layout root and lets parent supply
        // its layout params. Attachment is left to addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.photo_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PhotoDetailBinding bind(View rootView) {
        int id;
        // Each step assigns id before searching, so any break leaves id naming the view that was
        // not found; later steps never run after a failure.
        missingId: {
            id = R.id.actionButton;
            Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.titleView;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.subtitleView;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.detailView;
            TextView detailView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (detailView == null) {
                break missingId;
            }

            id = R.id.iconView;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.labelView;
            TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.badgeView;
            ImageView badgeView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            id = R.id.closeButton;
            Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.footerView;
            TextView footerView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            // All twelve lookups succeeded; the root must be a ConstraintLayout, or the cast
            // throws ClassCastException.
            return new PhotoDetailBinding((ConstraintLayout) rootView, actionButton, titleView,
                    subtitleView, detailView, iconView, contentLayout, labelView, guideline,
                    imageView, badgeView, closeButton, footerView);
        }
        // Example: if guideline is missing, the seven lookups before it succeed, id holds
        // R.id.guideline, and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
