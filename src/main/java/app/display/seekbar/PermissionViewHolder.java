package app.display.seekbar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.PermissionsItem;
import app.util.collections.d_2;

/**
 * Row holder for permission cards. It stores the view and the adapter's callback, which only the
 * allow button triggers.
 */
public final class PermissionViewHolder extends RecyclerView.ViewHolder {
    public final e.i.a.l<PermissionsItem, e.g> clickCallback;
    public final View rootView;

    public PermissionViewHolder(View view, e.i.a.l<? super PermissionsItem, e.g> click) {
        super(view);
        d_2.d(view, "view");
        d_2.d(click, "click");
        this.rootView = view;
        this.clickCallback = (e.i.a.l<PermissionsItem, e.g>) click;
    }
}
