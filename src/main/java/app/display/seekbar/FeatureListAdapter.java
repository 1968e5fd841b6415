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

/**
 * Adapter for CommonItem rows. Besides a switch and a forward arrow, each row has a tap-feature
 * label, and actionType decides which of the three is shown.
 */
public final class FeatureListAdapter extends ShortcutBinder<CommonItem, FeatureViewHolder> {
    public final Function1<CommonItem, Unit> clickCallback;

    @Override
    public final int getViewType() {
        return R.layout.adapter_common_item;
    }

    public FeatureListAdapter(Function1<? super CommonItem, Unit> click) {
        super(CommonItem.class);
        Intrinsics.checkNotNullParameter(click, "click");
        this.clickCallback = (Function1<CommonItem, Unit>) click;
    }

    @Override
    public final boolean areItemsTheSame(CommonItem CommonItem, CommonItem CommonItem2) {
        Intrinsics.checkNotNullParameter(CommonItem, "oldItem");
        Intrinsics.checkNotNullParameter(CommonItem2, "newItem");
        // Rows count as the same item when click type, description and title all match.
        if (CommonItem.clickTypes == CommonItem2.clickTypes && Intrinsics.areEqual(CommonItem.description, CommonItem2.description) && Intrinsics.areEqual(CommonItem.title, CommonItem2.title)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean areContentsTheSame(CommonItem CommonItem, CommonItem CommonItem2) {
        Intrinsics.checkNotNullParameter(CommonItem, "oldItem");
        Intrinsics.checkNotNullParameter(CommonItem2, "newItem");
        // Contents are compared by every field the row shows: status, action type, feature text.
        return CommonItem.equals(CommonItem2);
    }

    @Override
    public final void bindViewHolder(CommonItem CommonItem, FeatureViewHolder featureViewHolder) {
        Intrinsics.checkNotNullParameter(CommonItem, "model");
        Intrinsics.checkNotNullParameter(featureViewHolder, "viewHolder");
        FeatureViewHolder featureViewHolder2 = featureViewHolder;
        Intrinsics.checkNotNullParameter(CommonItem, "data");
        View view = featureViewHolder2.rootView;
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.im_action_item);
        if (appCompatImageView != null) {
            appCompatImageView.setImageResource(CommonItem.icon);
        }
        AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.tv_title);
        if (appCompatTextView != null) {
            appCompatTextView.setText(CommonItem.title);
        }
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) view.findViewById(R.id.tv_desp);
        if (appCompatTextView2 != null) {
            appCompatTextView2.setText(CommonItem.description);
        }
        Switch switchR = (Switch) view.findViewById(R.id.action_switch);
        if (switchR != null) {
            // Set before the branch, so even a hidden switch holds the item's status.
            switchR.setChecked(CommonItem.status);
        }
        // The branches key on the enum's declaration order, so reordering its constants changes
        // the layout. For ordinals 0 to 3, every branch sets all three controls, so a recycled row
        // does not keep another item's visibility. Other ordinals change nothing.
        int i = CommonItem.actionType.ordinal();
        if (i != 0) {
            if (i != 1) {
                // Ordinal 2 shows only the tap-feature label, filled with the item's feature text.
                if (i == 2) {
                    Switch switchR2 = (Switch) view.findViewById(R.id.action_switch);
                    if (switchR2 != null) {
                        AdUtilsKt.hide(switchR2);
                    }
                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(R.id.im_action_forward);
                    if (appCompatImageView2 != null) {
                        AdUtilsKt.hide(appCompatImageView2);
                    }
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) view.findViewById(R.id.tv_tap_feature);
                    if (appCompatTextView3 != null) {
                        AdUtilsKt.show(appCompatTextView3);
                    }
                    AppCompatTextView appCompatTextView4 = (AppCompatTextView) view.findViewById(R.id.tv_tap_feature);
                    if (appCompatTextView4 != null) {
                        appCompatTextView4.setText(CommonItem.feature);
                    }
                } else if (i == 3) {
                    // Ordinal 3 hides the switch, the arrow and the label.
                    Switch switchR3 = (Switch) view.findViewById(R.id.action_switch);
                    if (switchR3 != null) {
                        AdUtilsKt.hide(switchR3);
                    }
                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) view.findViewById(R.id.im_action_forward);
                    if (appCompatImageView3 != null) {
                        AdUtilsKt.hide(appCompatImageView3);
                    }
                    AppCompatTextView appCompatTextView5 = (AppCompatTextView) view.findViewById(R.id.tv_tap_feature);
                    if (appCompatTextView5 != null) {
                        AdUtilsKt.hide(appCompatTextView5);
                    }
                }
            } else {
                // Ordinal 1 shows only the forward arrow.
                Switch switchR4 = (Switch) view.findViewById(R.id.action_switch);
                if (switchR4 != null) {
                    AdUtilsKt.hide(switchR4);
                }
                AppCompatImageView appCompatImageView4 = (AppCompatImageView) view.findViewById(R.id.im_action_forward);
                if (appCompatImageView4 != null) {
                    AdUtilsKt.show(appCompatImageView4);
                }
                AppCompatTextView appCompatTextView6 = (AppCompatTextView) view.findViewById(R.id.tv_tap_feature);
                if (appCompatTextView6 != null) {
                    AdUtilsKt.hide(appCompatTextView6);
                }
            }
        } else {
            // Ordinal 0 shows only the switch, checked from status.
            Switch switchR5 = (Switch) view.findViewById(R.id.action_switch);
            if (switchR5 != null) {
                switchR5.setChecked(CommonItem.status);
            }
            Switch switchR6 = (Switch) view.findViewById(R.id.action_switch);
            if (switchR6 != null) {
                AdUtilsKt.show(switchR6);
            }
            AppCompatImageView appCompatImageView5 = (AppCompatImageView) view.findViewById(R.id.im_action_forward);
            if (appCompatImageView5 != null) {
                AdUtilsKt.hide(appCompatImageView5);
            }
            AppCompatTextView appCompatTextView7 = (AppCompatTextView) view.findViewById(R.id.tv_tap_feature);
            if (appCompatTextView7 != null) {
                AdUtilsKt.hide(appCompatTextView7);
            }
        }
        // Replaced on every bind so that a recycled holder reports the item it now shows.
        featureViewHolder.rootView.setOnClickListener(new FeatureClickListener(featureViewHolder, CommonItem));
    }

    @Override
    public final FeatureViewHolder createViewHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false, so RecyclerView attaches the row and the parent only supplies
        // layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(getViewType(), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare\u2026temType(), parent, false)");
        return new FeatureViewHolder(inflate, this.clickCallback);
    }
}
