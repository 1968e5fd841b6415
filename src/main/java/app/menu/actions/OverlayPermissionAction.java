/*
 * Kotlin callback for permission list items that, for type ordinal 2 only, sends the user to the
 * system screen for granting this package the draw-over-other-apps permission.
 */
package app.menu.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.welbeTra.assistivetouch.screens.CommonActivity;

import java.util.Objects;

import app.model.PermissionsItem;
import app.util.AdUtilsKt;
import app.util.ResourceUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OverlayPermissionAction extends Lambda<Unit> implements Function1<PermissionsItem, Unit> {
    public final CommonActivity activity;

    public OverlayPermissionAction(CommonActivity commonActivity) {
        super(1);
        this.activity = commonActivity;
    }

    @Override
    public Unit invoke(PermissionsItem permissionsItem) {
        Intrinsics.checkParameterIsNotNull(permissionsItem, "data");
        CommonActivity commonActivity = this.activity;
        int i = CommonActivity.INITIAL_VALUE;
        Objects.requireNonNull(commonActivity);
        if (permissionsItem.type.ordinal() == 2) {
            Intrinsics.checkParameterIsNotNull(commonActivity, "$this$navigateDrawOverlay");
            // Runtime overlay permission exists from API 23; on older versions, or when overlays
            // are already allowed, the call does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AdUtilsKt.canDrawOverlay(commonActivity)) {
                StringBuilder builder = ResourceUtil.newStringBuilder("package:");
                Context applicationContext = commonActivity.getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
                // The URI becomes "package:" plus this package name, for example
                // "package:com.example.app", so settings opens on this app; request code 4
                // identifies the result in the activity's onActivityResult.
                commonActivity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(builder.append(applicationContext.getPackageName()).toString())), 4);
            }
        }
        return Unit.INSTANCE;
    }
}
