/*
 * Forwards a click on an app row to the callback in its AppViewHolder, passing the AppsListModel
 * captured when the row was bound.
 */
package app.display.seekbar;

import android.view.View;

import app.model.AppsListModel;

public final class AppClickListener implements View.OnClickListener {
    public final AppViewHolder holder;
    public final AppsListModel item;

    public AppClickListener(AppViewHolder appViewHolder, AppsListModel appsListModel) {
        this.holder = appViewHolder;
        this.item = appsListModel;
    }

    @Override
    public final void onClick(View view) {
        this.holder.clickCallback.invoke(this.item);
    }
}
