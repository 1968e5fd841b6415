/*
 * Feeds a RecyclerView from a mixed-type item list by passing each item to a ShortcutBinder chosen
 * by the item's runtime class. The constructor's class-to-binder map drives getItemViewType and,
 * through ShortcutDiffCallback, list diffing. A second map, keyed by each binder's view type and
 * built from the first, picks the binder when holders are created and bound. Both lookups must
 * agree, so each binder needs its own view type.
 */
package app.shortcut.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.update.JvmUtilsKt;

import androidx.recyclerview.widget.ListAdapter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShortcutAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {

    @NonNull
    public final Map<Class<? extends Object>, ShortcutBinder<Object, RecyclerView.ViewHolder>> bindersByClass;

    @NonNull
    public final Map<Integer, ShortcutBinder<Object, RecyclerView.ViewHolder>> bindersByViewType;

    /**
     * Kotlin's getValue throws NoSuchElementException when no binder has that view type, instead
     * of returning null.
     */
    public final ShortcutBinder<Object, RecyclerView.ViewHolder> binderForViewType(int viewType) {
        return kotlin.collections.MapsKt.getValue(this.bindersByViewType, viewType);
    }

    @Override 
    public int getItemViewType(int position) {
        // Looks up the item's exact runtime class, so an item whose class is only a subclass of a
        // registered key is not found and getValue throws.
        return kotlin.collections.MapsKt.getValue(this.bindersByClass, this.getItem(position).getClass()).getViewType();
    }

    @Override 
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShortcutBinder binder = this.binderForViewType(this.getItemViewType(position));
        binder.bindViewHolder(this.getItem(position), holder);
    }

    @NonNull
    @Override 
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return kotlin.collections.MapsKt.getValue(this.bindersByViewType, viewType).createViewHolder(viewGroup);
    }

    // Only resolves the holder's binder; binders do nothing here.
    @Override 
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        this.binderForViewType(holder.getItemViewType());
    }

    // Only resolves the holder's binder; binders do nothing here.
    @Override 
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        this.binderForViewType(holder.getItemViewType());
    }

    public ShortcutAdapter(@NonNull Map<Class<? extends Object>, ? extends ShortcutBinder<?, ?>> map) {
        super(new ShortcutDiffCallback(map));
        this.bindersByClass = (Map)map;
        // Two binders that report the same view type collapse to one entry here, and the later one
        // in the map's iteration order wins, while bindersByClass still holds both.
        LinkedHashMap modifiableMap = new LinkedHashMap(JvmUtilsKt.growCapacity(map.size()));
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Integer viewType = Integer.valueOf(((ShortcutBinder)entry.getValue()).getViewType());
            modifiableMap.put(viewType, entry.getValue());
        }
        this.bindersByViewType = (Map)modifiableMap;
    }
}
