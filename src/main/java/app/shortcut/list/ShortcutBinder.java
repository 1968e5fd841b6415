package app.shortcut.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.r.b.q;

/**
 * One binder per model class. It also supplies the comparisons ShortcutDiffCallback delegates to,
 * and its view type keys the adapter's lookup.
 */
public abstract class ShortcutBinder<M, VH extends RecyclerView.a0> extends q.d_2<M> {

    @NonNull
    public final Class<? extends M> modelClass;

    @NonNull
    public abstract RecyclerView.a0 createViewHolder(@NonNull ViewGroup viewGroup);

    public abstract void bindViewHolder(M m, VH vh);

    public abstract int getViewType();

    public ShortcutBinder(@NonNull Class<? extends M> modelClass) {
        this.modelClass = modelClass;
    }
}
