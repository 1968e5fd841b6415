/*
 * Kotlin callback for common-screen list items that branches on the item's click type ordinal.
 * Ordinals 14 to 16 pick a gesture slot and open the gesture picker; ordinal 17 flips the full
 * screen flag, stores it in preferences, refreshes the list and starts the overlay service; any
 * other ordinal does nothing. It reads and writes state held on CommonActivity: gestureIndex, mApp
 * and mainAdapter.
 */
package app.menu.actions;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbeTra.assistivetouch.screens.CommonActivity;

import java.util.Objects;

import app.model.CommonItem;
import app.util.AdUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FullScreenAction extends Lambda<Unit> implements Function1<CommonItem, Unit> {
    public final CommonActivity activity;

    public FullScreenAction(CommonActivity commonActivity) {
        super(1);
        this.activity = commonActivity;
    }

    @Override
    public Unit invoke(CommonItem commonItem) {
        Intrinsics.checkParameterIsNotNull(commonItem, "data");
        CommonActivity commonActivity = this.activity;
        int i = CommonActivity.INITIAL_VALUE;

        Objects.requireNonNull(commonActivity);
        switch (commonItem.clickTypes.ordinal()) {
            case 14:
                // gestureIndex records the slot, 0, 1 or 2, and is set before the picker is shown,
                // so it holds that slot while the picker is open.
                commonActivity.gestureIndex = 0;
                commonActivity.showGesturePicker();
                return Unit.INSTANCE;
            case 15:
                commonActivity.gestureIndex = 1;
                commonActivity.showGesturePicker();
                return Unit.INSTANCE;
            case 16:
                commonActivity.gestureIndex = 2;
                commonActivity.showGesturePicker();
                return Unit.INSTANCE;
            case 17:
                // The stored value is the state after the flip below: an item with status true
                // writes "F" and becomes false, one with status false writes "T" and becomes true.
                if (commonItem.status) {
                    AssistiveTouchApplication assistiveTouchApplication = commonActivity.mApp;
                    // mApp is a late-initialized property; reading it before it is set throws
                    // UninitializedPropertyAccessException.
                    if (assistiveTouchApplication == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mApp");
                        throw null;
                    }
                    assistiveTouchApplication.getPrefsHelper().putString("FULL_SCREEN_MODE_STATUS", "F");
                } else {
                    AssistiveTouchApplication assistiveTouchApplication = commonActivity.mApp;
                    if (assistiveTouchApplication == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mApp");
                        throw null;
                    }
                    assistiveTouchApplication.getPrefsHelper().putString("FULL_SCREEN_MODE_STATUS", "T");
                }
                commonItem.status = !commonItem.status;
                RecyclerView.Adapter adapter = commonActivity.mainAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    // The overlay service is started only after the adapter refresh; a missing
                    // adapter throws below before the service call.
                    AdUtilsKt.startOverlayService(commonActivity);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mainAdapter");
                throw null;
            default:
                return Unit.INSTANCE;
        }
    }
}
