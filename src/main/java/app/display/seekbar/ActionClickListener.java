/*
 * Click listener for a card row: any click hands the CardCommonItem captured at bind time to the
 * callback held by the row's ActionViewHolder.
 */
package app.display.seekbar;

import android.view.View;

import app.model.CardCommonItem;

public final class ActionClickListener implements View.OnClickListener {
    public final ActionViewHolder holder;
    public final CardCommonItem item;

    public ActionClickListener(ActionViewHolder actionViewHolder, CardCommonItem cardCommonItem) {
        this.holder = actionViewHolder;
        this.item = cardCommonItem;
    }

    @Override
    public final void onClick(View view) {
        this.holder.clickCallback.invoke(this.item);
    }
}
