/*
 * Base for one kind of row: it creates and binds holders for model type M and reports its view
 * type, and, as a DiffUtil.ItemCallback, supplies the identity and content checks that
 * ShortcutDiffCallback delegates to.
 */
package app.shortcut.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DiffUtil;

public abstract class ShortcutBinder<M, VH extends RecyclerView.ViewHolder> extends DiffUtil.ItemCallback<M> {

    @NonNull
    public final Class<? extends M> modelClass;

    @NonNull
    public abstract RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup viewGroup);

    public abstract void bindViewHolder(M item, VH holder);

    /**
     * ShortcutAdapter uses this as a map key, so it must differ between binders registered
     * together.
     */
    public abstract int getViewType();

    public ShortcutBinder(@NonNull Class<? extends M> modelClass) {
        this.modelClass = modelClass;
    }
}
