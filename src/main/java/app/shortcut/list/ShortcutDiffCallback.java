package app.shortcut.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.r.b.q;

import app.util.collections.b_2;
import app.util.collections.d_2;

import java.util.Map;

/**
 * Delegates item comparison to the binder registered for the old item's class.
 */
public final class ShortcutDiffCallback extends q.d_2<Object> {

    @NonNull
    public final Map<Class<? extends Object>, ShortcutBinder<Object, RecyclerView.a0>> viewBinders;

    @Override
    public boolean b(@NonNull Object oldItem, @NonNull Object newItem) {
        if (!d_2.a(new b_2(oldItem.getClass()), new b_2(newItem.getClass()))) {
            return false;
        }
        ShortcutBinder<Object, RecyclerView.a0> shortcutBinder = this.viewBinders.get(oldItem.getClass());
        // With no binder registered for the class, this returns false.
        return shortcutBinder != null ? shortcutBinder.b(oldItem, newItem) : false;
    }

    @Override
    public boolean a(@NonNull Object oldItem, @NonNull Object newItem) {
        ShortcutBinder<Object, RecyclerView.a0> shortcutBinder = this.viewBinders.get(oldItem.getClass());
        // With no binder registered for the class, the items always compare as different.
        return shortcutBinder != null ? shortcutBinder.a(oldItem, newItem) : false;
    }

    public ShortcutDiffCallback(@NonNull Map<Class<? extends Object>, ? extends ShortcutBinder<Object, ? super RecyclerView.a0>> map) {
        this.viewBinders = (Map<Class<? extends Object>, ShortcutBinder<Object, RecyclerView.a0>>) (Map) map;
    }
}
