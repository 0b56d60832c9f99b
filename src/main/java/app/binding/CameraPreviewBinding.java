/*
 * Builds the camera_preview view tree, or wraps an existing one, and exposes its root and its
 * PreviewView. Both inflate overloads create the tree and pass it to bind. bind looks up the
 * preview view and, if it is absent, throws with that ID's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.midevan.clientmdm.R;

/**
 * View binding for R.layout.camera_preview.
 */
public final class CameraPreviewBinding {
    private final ConstraintLayout rootView;

    public final PreviewView previewView;

    private CameraPreviewBinding(ConstraintLayout rootView,
            PreviewView previewView) {
        this.rootView = rootView;
        this.previewView = previewView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CameraPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CameraPreviewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done by hand below, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.camera_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CameraPreviewBinding bind(View rootView) {
        int id;
        // id is set before the lookup, so breaking out leaves it naming the missing view for the
        // message below.
        missingId: {
            id = R.id.previewView;
            PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            return new CameraPreviewBinding((ConstraintLayout) rootView, previewView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
