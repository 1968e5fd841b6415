/*
 * Forwards a click on a feature row to its FeatureViewHolder's callback, passing the CommonItem
 * captured at bind time.
 */
package app.display.seekbar;

import android.view.View;

import app.model.CommonItem;

public final class FeatureClickListener implements View.OnClickListener {
    public final FeatureViewHolder holder;
    public final CommonItem item;

    public FeatureClickListener(FeatureViewHolder featureViewHolder, CommonItem item) {
        this.holder = featureViewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.holder.clickCallback.invoke(this.item);
    }
}
