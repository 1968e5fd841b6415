/*
 * Zero-argument Kotlin callback that removes this app's device admin receiver from the active
 * admins, then tells the user with a short toast.
 */
package app.menu.actions;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.Toast;

import com.welbeTra.assistivetouch.receivers.AssitiveTouchDeviceAdminReceiver;
import com.welbeTra.assistivetouch.screens.HomeActivity;
import com.welbetra.assistivetouch.R;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DeactivateAdminAction extends Lambda<Unit> implements Function0<Unit> {
    public final HomeActivity activity;


    public DeactivateAdminAction(HomeActivity homeActivity) {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
        this.activity = homeActivity;
    }

    @Override
    public Unit invoke() {

        HomeActivity homeActivity = this.activity;

        Objects.requireNonNull(homeActivity);

        Intrinsics.checkParameterIsNotNull(homeActivity, "$this$deactivateLock");
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) homeActivity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The ComponentName names AssitiveTouchDeviceAdminReceiver inside this package, the admin
        // being removed.
        ComponentName componentName = new ComponentName(homeActivity, AssitiveTouchDeviceAdminReceiver.class);
        // If the policy service is unavailable the removal is skipped, yet the toast below still
        // shows.
        if (devicePolicyManager != null) {
            devicePolicyManager.removeActiveAdmin(componentName);
        }

        Context applicationContext = homeActivity.getApplicationContext();
        String message = homeActivity.getResources().getString(R.string.disableadmin);
        // The application context keeps the toast independent of the activity's lifetime.
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }

}
