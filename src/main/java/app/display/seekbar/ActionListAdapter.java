/*
 * Binds CardCommonItem rows into the adapter_card_common_item layout for a ShortcutBinder list and
 * sends row clicks to one caller-supplied callback. createViewHolder inflates a row and gives each
 * ActionViewHolder the adapter's callback. bindViewHolder fills the icon, title, description and
 * switch state, and uses the item's actionType ordinal to choose the trailing control. It then
 * attaches a fresh ActionClickListener carrying the item. The two comparison methods tell the base
 * class whether an old and a new item are the same entry and whether its data changed.
 */
package app.display.seekbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.welbetra.assistivetouch.R;

import app.model.CardCommonItem;
import app.shortcut.list.ShortcutBinder;
import app.util.AdUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActionListAdapter extends ShortcutBinder<CardCommonItem, ActionViewHolder> {
    /**
     * Passed to every holder this adapter creates, so all rows report clicks to the same function.
     */
    public final Function1<CardCommonItem, Unit> clickCallback;

    @Override
    public final int getViewType() {
        return R.layout.adapter_card_common_item;
    }

    public ActionListAdapter(Function1<? super CardCommonItem, Unit> click) {
        super(CardCommonItem.class);
        Intrinsics.checkNotNullParameter(click, "click");
        // The cast only narrows the declared parameter type: a function that accepts any supertype
        // of CardCommonItem also accepts CardCommonItem.
        this.clickCallback = (Function1<CardCommonItem, Unit>) click;
    }

    @Override
    public final boolean areItemsTheSame(CardCommonItem oldItem, CardCommonItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Identity is clickTypes, description and title. The strings use null-safe equality, and
        // clickTypes is compared with ==. Two items that differ only in icon, status or actionType
        // count as the same entry.
        if (oldItem.clickTypes == newItem.clickTypes && Intrinsics.areEqual(oldItem.description, newItem.description) && Intrinsics.areEqual(oldItem.title, newItem.title)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean areContentsTheSame(CardCommonItem oldItem, CardCommonItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Contents are compared by every field the row shows, status included.
        return oldItem.equals(newItem);
    }

    @Override
    public final void bindViewHolder(CardCommonItem model, ActionViewHolder actionViewHolder) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(actionViewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(model, "data");
        // Each view is looked up by id and skipped when absent, so a layout missing any of these
        // ids still binds without error.
        View view = actionViewHolder.rootView;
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
            // The switch state is written for every action type, including those whose branch then
            // hides the switch.
            switchR.setChecked(model.status);
        }
        // Ordinal 0 shows the switch and hides the forward arrow, ordinal 1 hides the switch and
        // shows the arrow, and ordinal 3 hides both. Ordinal 2 and higher ordinals change no
        // visibility, so a reused row keeps whatever its previous binding set.
        int i = model.actionType.ordinal();
        if (i != 0) {
            if (i == 1) {
                Switch switchR2 = view.findViewById(R.id.action_switch);
                if (switchR2 != null) {
                    AdUtilsKt.hide(switchR2);
                }
                AppCompatImageView appCompatImageView2 = view.findViewById(R.id.im_action_forward);
                if (appCompatImageView2 != null) {
                    AdUtilsKt.show(appCompatImageView2);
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
            }
        } else {
            Switch switchR4 = view.findViewById(R.id.action_switch);
            if (switchR4 != null) {
                switchR4.setChecked(model.status);
            }
            Switch switchR5 = view.findViewById(R.id.action_switch);
            if (switchR5 != null) {
                AdUtilsKt.show(switchR5);
            }
            AppCompatImageView appCompatImageView4 = view.findViewById(R.id.im_action_forward);
            if (appCompatImageView4 != null) {
                AdUtilsKt.hide(appCompatImageView4);
            }
        }
        // A new listener is made on each bind, so a click reports the item now in this row rather
        // than one bound earlier to the recycled view.
        actionViewHolder.rootView.setOnClickListener(new ActionClickListener(actionViewHolder, model));
    }

    @Override
    public final ActionViewHolder createViewHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false, so the parent's layout params are applied while the list, not the
        // inflater, adds the row.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(getViewType(), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare\u2026temType(), parent, false)");
        return new ActionViewHolder(inflate, this.clickCallback);
    }
}
