package app.layout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ViewBinding-style holder for a layout with a ConstraintLayout root.
 */
public final class LayoutHolder {
    @NonNull public final ConstraintLayout layout;

    /**
     * Stores the given root as is. Nothing is inflated or looked up here.
     */
    public LayoutHolder(@NonNull ConstraintLayout layout) {
        this.layout = layout;
    }
}
