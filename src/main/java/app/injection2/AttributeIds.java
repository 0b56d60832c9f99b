package app.injection2;

import com.midevan.clientmdm.R;

/**
 * Styleable attribute sets read by the project's views.
 */
public final class AttributeIds {
    /** presenter.CheckableButton: 1 background, 3 text, 4 icon, 5 checkable */
    public static final int[] checkableButton = R.styleable.CheckableButton;

    /**
     * Holds constants only; the private constructor keeps the class from being instantiated.
     */
    private AttributeIds() {
    }
}
