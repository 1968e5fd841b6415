/*
 * Forwards the chosen app's info (its appInfo as a Parcelable under "add_app_key") with the
 * caller's "pos" extra. If this screen was opened with "inapp" set to "yes", the info goes back to
 * the caller as the activity result. Otherwise it goes to EasyTouchService with the
 * start-foreground action. The activity always finishes afterwards.
 */
package app.menu.actions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.model.AppsListModel
import com.welbeTra.assistivetouch.screens.CommonActivity
import com.welbeTra.assistivetouch.services.EasyTouchService

class AddAppResultHandler(private val activity: CommonActivity): (AppsListModel) -> Unit{
    override fun invoke(data: AppsListModel) {
        // The match ignores case, so "YES" also counts. A missing extra takes the service branch.
        if (activity.intent.hasExtra("inapp") && activity.intent.getStringExtra("inapp").equals("yes", ignoreCase = true)) {
            val returnIntent = Intent()
            val bundle = Bundle()
            bundle.putParcelable("add_app_key", data.appInfo as Parcelable)
            returnIntent.putExtras(bundle)
            returnIntent.putExtra("inapp", "yes")
            // When the caller gave no "pos", it defaults to 0 in both branches.
            returnIntent.putExtra("pos", activity.intent.getIntExtra("pos", 0))
            activity.setResult(Activity.RESULT_OK, returnIntent)
        } else {
            val notificationIntent = Intent(activity, EasyTouchService::class.java)
            val bundle = Bundle()
            bundle.putParcelable("add_app_key", data.appInfo as Parcelable)
            notificationIntent.putExtras(bundle)
            notificationIntent.putExtra("pos", activity.intent.getIntExtra("pos", 0))
            notificationIntent.action = "com.truiton.foregroundservice.action.startforeground"

            activity.startService(notificationIntent)
        }
        // Finishing after setResult delivers RESULT_OK to the caller. In the service branch it
        // just closes the picker.
        activity.finish()
    }
}
