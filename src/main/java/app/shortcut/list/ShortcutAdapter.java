package app.shortcut.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.update.JvmUtilsKt;

import c.r.b.w;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes view types, holder creation and binding to one binder per model class. Each binder's view
 * type must be unique, because binding looks binders up by view type.
 */
public final class ShortcutAdapter extends w<Object, RecyclerView.a0> {

    @NonNull
    public final Map<Class<? extends Object>, ShortcutBinder<Object, RecyclerView.a0>> bindersByClass;

    @NonNull
    public final Map<Integer, ShortcutBinder<Object, RecyclerView.a0>> bindersByViewType;

    public final ShortcutBinder<Object, RecyclerView.a0> binderForViewType(int i) {
        return e.h.a.a(this.bindersByViewType, i);
    }

    @Override 
    public int c(int i) {
        // The key is the item's exact runtime class, so a subclass needs its own entry in the map.
        return e.h.a.a(this.bindersByClass, this.c_4.f.get(i).getClass()).getViewType();
    }

    @Override 
    public void d(@NonNull RecyclerView.a0 holder, int i) {
        // The binder is found through the view type rather than the class, so two binders sharing
        // a view type would bind with the wrong one.
        ShortcutBinder binder = this.binderForViewType(this.c(i));
        Object item = this.c_4.f.get(i);
        binder.bindViewHolder((Object)item, holder);
    }

    @NonNull
    @Override 
    public RecyclerView.a0 e(@NonNull ViewGroup viewGroup, int i) {
        return e.h.a.a(this.bindersByViewType, i).createViewHolder(viewGroup);
    }

    // Only resolves the holder's binder; binders do nothing here.
    @Override 
    public void f(@NonNull RecyclerView.a0 holder) {
        this.binderForViewType(holder.f);
    }

    // Only resolves the holder's binder; binders do nothing here.
    @Override 
    public void g(@NonNull RecyclerView.a0 holder) {
        this.binderForViewType(holder.f);
    }

    public ShortcutAdapter(@NonNull Map<Class<? extends Object>, ? extends ShortcutBinder<Object, ? super RecyclerView.a0>> map) {
        super(new ShortcutDiffCallback(map));
        this.bindersByClass = (Map)map;
        LinkedHashMap modifiableMap = new LinkedHashMap(JvmUtilsKt.growCapacity(map.size()));
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            // If two binders report the same view type, the later entry in iteration order
            // replaces the earlier one.
            Integer viewType = Integer.valueOf(((ShortcutBinder)entry.getValue()).getViewType());
            Object binder = entry.getValue();
            modifiableMap.put(viewType, binder);
        }
        this.bindersByViewType = (Map)modifiableMap;
    }
}
