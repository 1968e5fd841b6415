package app.display.seekbar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CardCommonItem;
import app.util.collections.d_2;

/**
 * Row holder that keeps the inflated view and the adapter's click callback, which every row
 * shares.
 */
public final class ActionViewHolder extends RecyclerView.ViewHolder {
    public final e.i.a.l<CardCommonItem, e.g> clickCallback;
    public final View rootView;

    public ActionViewHolder(View view, e.i.a.l<? super CardCommonItem, e.g> click) {
        super(view);
        d_2.d(view, "view");
        d_2.d(click, "click");
        this.rootView = view;
        this.clickCallback = (e.i.a.l<CardCommonItem, e.g>) click;
    }
}
