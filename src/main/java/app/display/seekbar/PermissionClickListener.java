/*
 * Listener for a permission row's allow button. It passes the PermissionsItem bound to that row to
 * the holder's callback, but only while the item's status is false. The status read is the one
 * captured at bind time.
 */
package app.display.seekbar;

import android.view.View;

import app.model.PermissionsItem;

public final class PermissionClickListener implements View.OnClickListener {
    public final PermissionViewHolder holder;
    public final PermissionsItem item;

    public PermissionClickListener(PermissionViewHolder permissionViewHolder, PermissionsItem permissionsItem) {
        this.holder = permissionViewHolder;
        this.item = permissionsItem;
    }

    @Override
    public final void onClick(View view) {
        PermissionsItem permissionsItem = this.item;
        // Already granted permissions ignore clicks
        if (!permissionsItem.status) {
            this.holder.clickCallback.invoke(permissionsItem);
        }
    }
}
