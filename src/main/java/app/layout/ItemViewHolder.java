/*
 * Keeps the ConstraintLayout root of an item layout as its one field; the LinearLayout and text
 * view passed to the constructor are not stored.
 */
package app.layout;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemViewHolder {
    @NonNull public final ConstraintLayout root;

    public ItemViewHolder(@NonNull ConstraintLayout root,
                          @NonNull LinearLayout lazyBar,
                          @NonNull AppCompatTextView linkToSourceTxt) {
        this.root = root;
    }
}
