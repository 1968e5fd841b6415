/*
 * Kotlin callback for home screen cards that acts only on click type ordinal 8. Without the
 * mandatory permissions it opens CommonActivity on the permissions list for a result; with them it
 * stops or starts the overlay service, flips the card's status and refreshes the home list through
 * HomeActivity.mainAdapter. The card's status drives which of stop or start is chosen.
 */
package app.menu.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeTra.assistivetouch.screens.CommonActivity;
import com.welbeTra.assistivetouch.screens.HomeActivity;
import com.welbeTra.assistivetouch.services.EasyTouchService;

import java.lang.ref.WeakReference;
import java.util.Objects;

import app.model.CardCommonItem;
import app.util.AdUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Starts or stops the Assistive Touch overlay service via {@link EasyTouchService};
 * opens the permissions screen first when the required permissions are missing.
 */
public final class ServiceToggleAction extends Lambda<Unit> implements Function1<CardCommonItem, Unit> {
    public final HomeActivity activity;

    public ServiceToggleAction(HomeActivity homeActivity) {
        super(1);

        this.activity = homeActivity;
    }


    @Override
    public Unit invoke(CardCommonItem cardCommonItem) {

        Intrinsics.checkParameterIsNotNull(cardCommonItem, "data");
        HomeActivity homeActivity = this.activity;
        int i = HomeActivity.INITIAL_VALUE;
        Objects.requireNonNull(homeActivity);

        switch (cardCommonItem.clickTypes.ordinal()) {
            case 8:
                if (!AdUtilsKt.hasMandatoryPermissions(homeActivity)) {
                    // The WeakReference keeps no strong hold on the activity; if get() returns
                    // null no screen is launched.
                    WeakReference weakReference = new WeakReference(homeActivity);
                    Intrinsics.checkParameterIsNotNull(weakReference, "weakReference");
                    String stringExtra = "permissionstype";
                    Intrinsics.checkParameterIsNotNull(stringExtra, "type");
                    Intent intent = new Intent((Context) weakReference.get(), CommonActivity.class);
                    // The "type" extra carries "permissionstype"; when equalsOptionalCase matches
                    // it against that same string, the launch uses startActivityForResult with
                    // request code 1, otherwise plain startActivity.
                    intent.putExtra("type", stringExtra);
                    boolean isPermissionsType = AdUtilsKt.equalsOptionalCase(stringExtra, "permissionstype", true);
                    Activity activity = (Activity) weakReference.get();
                    if (!isPermissionsType) {
                        if (activity != null) {
                            activity.startActivity(intent);
                            break;
                        }
                    } else if (activity != null) {
                        activity.startActivityForResult(intent, 1);
                    }
                } else {
                    // A card with status true sends an intent with the stop action to
                    // EasyTouchService through startService; status false starts the service
                    // through startOverlayService instead.
                    if (cardCommonItem.status) {
                        Intrinsics.checkParameterIsNotNull(homeActivity, "$this$stopService");
                        Intent intent = new Intent(homeActivity, EasyTouchService.class);
                        intent.setAction("com.truiton.foregroundservice.action.stopforeground");
                        homeActivity.startService(intent);
                    } else {
                        AdUtilsKt.startOverlayService(homeActivity);
                    }

                    // The status is flipped only on this branch, so a missing permission leaves
                    // the card unchanged; for example, status false starts the service and becomes
                    // true.
                    cardCommonItem.status = !cardCommonItem.status;

                    RecyclerView.Adapter adapter = homeActivity.mainAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        break;
                    } else {
                        // mainAdapter is late-initialized on HomeActivity; if it is unset this
                        // throws after the service has already been started or stopped.
                        Intrinsics.throwUninitializedPropertyAccessException("mainAdapter");
                        throw null;
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }

}
