/*
 * Routes DiffUtil's item comparisons for a mixed-type list to the ShortcutBinder registered for
 * each item's runtime class. Items of different classes are never treated as the same item. An
 * item whose class has no binder always compares as different, which makes DiffUtil treat it as
 * removed and re-inserted.
 */
package app.shortcut.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.Map;

public final class ShortcutDiffCallback extends DiffUtil.ItemCallback<Object> {

    @NonNull
    public final Map<Class<? extends Object>, ShortcutBinder<Object, RecyclerView.ViewHolder>> viewBinders;

    @Override
    public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        if (!Intrinsics.areEqual(Reflection.getOrCreateKotlinClass(oldItem.getClass()), Reflection.getOrCreateKotlinClass(newItem.getClass()))) {
            return false;
        }
        ShortcutBinder<Object, RecyclerView.ViewHolder> shortcutBinder = this.viewBinders.get(oldItem.getClass());
        return shortcutBinder != null ? shortcutBinder.areItemsTheSame(oldItem, newItem) : false;
    }

    /**
     * Skips the class check because DiffUtil calls this only after areItemsTheSame has returned
     * true, so both items already share a class.
     */
    @Override
    public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        ShortcutBinder<Object, RecyclerView.ViewHolder> shortcutBinder = this.viewBinders.get(oldItem.getClass());
        return shortcutBinder != null ? shortcutBinder.areContentsTheSame(oldItem, newItem) : false;
    }

    public ShortcutDiffCallback(@NonNull Map<Class<? extends Object>, ? extends ShortcutBinder<?, ?>> map) {
        this.viewBinders = (Map<Class<? extends Object>, ShortcutBinder<Object, RecyclerView.ViewHolder>>) (Map) map;
    }
}
