/*
 * Binds CommonItem rows into the adapter_common_item layout and sends row clicks to one
 * caller-supplied callback. Rows have a tap-feature label in addition to the switch and forward
 * arrow. bindViewHolder fills the icon, title, description and switch state, and the actionType
 * ordinal decides which of the switch, arrow and label are visible. Last, bindViewHolder attaches
 * a FeatureClickListener carrying the item. createViewHolder gives every FeatureViewHolder the
 * same callback.
 */
package app.display.seekbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.welbetra.assistivetouch.R;

import app.model.CommonItem;
import app.shortcut.list.ShortcutBinder;
import app.util.AdUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FeatureListAdapter extends ShortcutBinder<CommonItem, FeatureViewHolder> {
    /**
     * Shared by every holder this adapter creates, so every row reports clicks to the same
     * function.
     */
    public final Function1<CommonItem, Unit> clickCallback;

    @Override
    public final int getViewType() {
        return R.layout.adapter_common_item;
    }

    public FeatureListAdapter(Function1<? super CommonItem, Unit> click) {
        super(CommonItem.class);
        Intrinsics.checkNotNullParameter(click, "click");
        // The cast only narrows the declared type: a function accepting any supertype of
        // CommonItem accepts CommonItem.
        this.clickCallback = (Function1<CommonItem, Unit>) click;
    }

    @Override
    public final boolean areItemsTheSame(CommonItem oldItem, CommonItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Identity is clickTypes, description and title. Icon, status, feature and actionType are
        // left out, so a row whose status flips is still the same entry.
        if (oldItem.clickTypes == newItem.clickTypes && Intrinsics.areEqual(oldItem.description, newItem.description) && Intrinsics.areEqual(oldItem.title, newItem.title)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean areContentsTheSame(CommonItem oldItem, CommonItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Contents are compared by every field the row shows: status, action type, feature text.
        return oldItem.equals(newItem);
    }

    @Override
    public final void bindViewHolder(CommonItem model, FeatureViewHolder featureViewHolder) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(featureViewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(model, "data");
        // Each view is looked up by id and skipped when absent, so a layout lacking one of these
        // ids still binds.
        View view = featureViewHolder.rootView;
        AppCompatImageView appCompatImageView = view.findViewById(R.id.im_action_item);
        if (appCompatImageView != null) {
            appCompatImageView.setImageResource(model.icon);
        }
        AppCompatTextView appCompatTextView = view.findViewById(R.id.tv_title);
        if (appCompatTextView != null) {
            appCompatTextView.setText(model.title);
        }
        AppCompatTextView appCompatTextView2 = view.findViewById(R.id.tv_desp);
        if (appCompatTextView2 != null) {
            appCompatTextView2.setText(model.description);
        }
        Switch switchR = view.findViewById(R.id.action_switch);
        if (switchR != null) {
            // Written before the branch for every ordinal, including ordinals that then hide the
            // switch.
            switchR.setChecked(model.status);
        }
        // Ordinal 0 shows the switch and hides the arrow and label. Ordinal 1 shows the arrow and
        // hides the switch and label. Ordinal 2 shows the label with the feature text and hides
        // the switch and arrow. Ordinal 3 hides all three. Higher ordinals leave visibility as the
        // reused row's previous binding set it.
        int i = model.actionType.ordinal();
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    Switch switchR2 = view.findViewById(R.id.action_switch);
                    if (switchR2 != null) {
                        AdUtilsKt.hide(switchR2);
                    }
                    AppCompatImageView appCompatImageView2 = view.findViewById(R.id.im_action_forward);
                    if (appCompatImageView2 != null) {
                        AdUtilsKt.hide(appCompatImageView2);
                    }
                    AppCompatTextView appCompatTextView3 = view.findViewById(R.id.tv_tap_feature);
                    if (appCompatTextView3 != null) {
                        AdUtilsKt.show(appCompatTextView3);
                    }
                    // The feature text is written only for ordinal 2, so in the other branches the
                    // hidden label can still hold text from an earlier item.
                    AppCompatTextView appCompatTextView4 = view.findViewById(R.id.tv_tap_feature);
                    if (appCompatTextView4 != null) {
                        appCompatTextView4.setText(model.feature);
                    }
                } else if (i == 3) {
                    Switch switchR3 = view.findViewById(R.id.action_switch);
                    if (switchR3 != null) {
                        AdUtilsKt.hide(switchR3);
                    }
                    AppCompatImageView appCompatImageView3 = view.findViewById(R.id.im_action_forward);
                    if (appCompatImageView3 != null) {
                        AdUtilsKt.hide(appCompatImageView3);
                    }
                    AppCompatTextView appCompatTextView5 = view.findViewById(R.id.tv_tap_feature);
                    if (appCompatTextView5 != null) {
                        AdUtilsKt.hide(appCompatTextView5);
                    }
                }
            } else {
                Switch switchR4 = view.findViewById(R.id.action_switch);
                if (switchR4 != null) {
                    AdUtilsKt.hide(switchR4);
                }
                AppCompatImageView appCompatImageView4 = view.findViewById(R.id.im_action_forward);
                if (appCompatImageView4 != null) {
                    AdUtilsKt.show(appCompatImageView4);
                }
                AppCompatTextView appCompatTextView6 = view.findViewById(R.id.tv_tap_feature);
                if (appCompatTextView6 != null) {
                    AdUtilsKt.hide(appCompatTextView6);
                }
            }
        } else {
            Switch switchR5 = view.findViewById(R.id.action_switch);
            if (switchR5 != null) {
                switchR5.setChecked(model.status);
            }
            Switch switchR6 = view.findViewById(R.id.action_switch);
            if (switchR6 != null) {
                AdUtilsKt.show(switchR6);
            }
            AppCompatImageView appCompatImageView5 = view.findViewById(R.id.im_action_forward);
            if (appCompatImageView5 != null) {
                AdUtilsKt.hide(appCompatImageView5);
            }
            AppCompatTextView appCompatTextView7 = view.findViewById(R.id.tv_tap_feature);
            if (appCompatTextView7 != null) {
                AdUtilsKt.hide(appCompatTextView7);
            }
        }
        // A new listener is made per bind, so a click reports the item now shown, not one bound
        // earlier to this recycled view.
        featureViewHolder.rootView.setOnClickListener(new FeatureClickListener(featureViewHolder, model));
    }

    @Override
    public final FeatureViewHolder createViewHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false, so the parent's layout params apply and the list adds the row.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(getViewType(), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare\u2026temType(), parent, false)");
        return new FeatureViewHolder(inflate, this.clickCallback);
    }
}
