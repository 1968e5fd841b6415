/*
 * Turns a tapped home-menu item into an action, chosen by its clickTypes. Rate us, more and share
 * open the store or a share chooser. Feedback builds a mailto intent whose subject carries the app
 * name, Android release, SDK codename and app version. The settings entries launch
 * PanelSettingActivity or CommonActivity with a "type" extra. Uninstall offers a confirm dialog
 * only while this app's device-admin receiver is active, and otherwise shows a toast.
 */
package app.menu.actions

import android.app.Dialog
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import app.model.CommonItem
import app.model.ListItemType
import app.popup.CancelClickListener
import app.popup.ConfirmClickListener
import com.welbeTra.assistivetouch.receivers.AssitiveTouchDeviceAdminReceiver
import com.welbeTra.assistivetouch.screens.CommonActivity
import com.welbeTra.assistivetouch.screens.HomeActivity
import com.welbeTra.assistivetouch.screens.panelsettings.PanelSettingActivity
import com.welbetra.assistivetouch.R
import java.lang.ref.WeakReference

class HomeMenuAction(private val activity: HomeActivity) : (CommonItem) -> Unit {

    override fun invoke(data: CommonItem) {
        when (data.clickTypes) {

            // This opens the store details page for this package, with the English locale forced
            // through hl=en.
            ListItemType.RATEUS -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName + "&hl=en")
                activity.startActivity(intent)
            }
            ListItemType.FEEDBACK -> {
                val intent = Intent(Intent.ACTION_SENDTO)
                // If the package lookup fails, packageInfo stays null and versionName is null, so
                // the subject ends with "App Version : null".
                var packageInfo: PackageInfo? = null
                try {
                    packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                val versionName = packageInfo?.versionName

                val builder = StringBuilder()
                // This local helper puts " , " on both sides of the value, giving e.g. " ,
                // TIRAMISU , ".
                fun appendStringLable(value: String) {
                    builder.append(" , ")
                    builder.append(value)
                    builder.append(" , ")
                }

                fun appendStringKeyAndIntValue(key: String, value: Int) {
                    builder.append(key)
                    builder.append(value)
                }

                // The subject begins like "<app name> - android : 13".
                builder.append(activity.getString(R.string.app_name) + " - ").append("android : ").append(Build.VERSION.RELEASE)
                // This reflects over the public constants of VERSION_CODES to find the codename
                // equal to the running SDK_INT. For example, SDK_INT 33 appends " , TIRAMISU ,
                // sdk=33". Every field whose value matches is appended.
                val fields = Build.VERSION_CODES::class.java.fields
                for (field in fields) {
                    val fieldName = field.name
                    var fieldValue = -1

                    try {
                        // Reading a static field ignores the receiver object. A field that cannot
                        // be read as an int throws and keeps -1, which never equals SDK_INT.
                        fieldValue = field.getInt(Any())
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }

                    if (fieldValue == Build.VERSION.SDK_INT) {
                        appendStringLable(fieldName)
                        appendStringKeyAndIntValue("sdk=", fieldValue)
                    }
                }

                builder.append(" ; App Version : ").append(versionName)
                // The address and subject are percent-encoded, so the spaces, commas and colons in
                // the subject survive inside the mailto URI.
                intent.data = Uri.parse("mailto:" + Uri.encode(activity.resources.getString(R.string.email))
                        + "?subject=" + Uri.encode(builder.toString()))
                activity.startActivity(Intent.createChooser(intent, "Send mail..."))

            }
            ListItemType.SHARE -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                // The share text is the referral message followed by this app's store link.
                shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.refer_msg) + " app:https://play.google.com/store/apps/details?id=" + activity.packageName + "&hl=en")
                activity.startActivity(Intent.createChooser(shareIntent, activity.resources.getString(R.string.share_lable)))
            }
            ListItemType.MORE -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://search?q=pub:ExampleDeveloper")
                activity.startActivity(intent)
            }
            ListItemType.PANEL_SETTINGS -> {
                activity.startActivity(Intent(activity, PanelSettingActivity::class.java))
            }
            ListItemType.GESTURE_SETTINGS -> {
                val activitySoftWeakRef = WeakReference(activity)
                activitySoftWeakRef.get()?.let {
                    // Only the "type" extra tells this launch apart from the display-settings
                    // launch below.
                    val intent = Intent(it, CommonActivity::class.java).also {
                        it.putExtra("type", "gestureSettingstype")
                    }
                    if ("gestureSettingstype".equals("permissionstype", ignoreCase = true)) {
                        it.startActivityForResult(intent, 1)
                    } else {
                        it.startActivity(intent)
                    }

                }
            }

            ListItemType.DISPLAY_SETTINGS -> {
                val activitySoftWeakRef = WeakReference(activity)
                activitySoftWeakRef.get()?.let {
                    val intent = Intent(it, CommonActivity::class.java).also {
                        it.putExtra("type", "displaySettingsType")
                    }
                    if ("displaySettingsType".equals("permissionstype", ignoreCase = true)) {
                        it.startActivityForResult(intent, 1)
                    } else {
                        it.startActivity(intent)
                    }

                }
            }

            ListItemType.UNINSTALL -> {
                // The result is cast to a nullable type, so a missing service makes isActive false
                // and shows the toast.
                val devicePolicyManager = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager?
                val compName = ComponentName(activity, AssitiveTouchDeviceAdminReceiver::class.java)
                val isActive: Boolean = devicePolicyManager?.isAdminActive(compName) ?: false
                if (isActive) {
                    val txt: SpannableString = SpannableString(activity.getString(R.string.uninstalldialogtxt))
                    val okStr: String = activity.getString(R.string.deactivate)
                    // The action only runs if the user taps the confirm button, through
                    // ConfirmClickListener.
                    val action: () -> Unit = DeactivateAdminAction(activity)
                    try {
                        val rectangle = Rect()
                        val window = activity.window
                        // The visible frame is measured first, so the dialog width can be set
                        // relative to it further down.
                        window.decorView.getWindowVisibleDisplayFrame(rectangle)
                        val dialog = Dialog(activity)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        // The transparent window background lets the inflated layout supply the
                        // visible background.
                        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        // Back presses and outside taps do not dismiss the dialog; only the cancel
                        // and confirm listeners close it.
                        dialog.setCancelable(false)

                        val root = LayoutInflater.from(activity).inflate(R.layout.popup_for_deactivate, null) as View

                        root.findViewById<AppCompatTextView>(R.id.tv_upgrade_account)?.text = txt
                        // These padding values are raw pixels: 20 left and right, 0 top, 25
                        // bottom.
                        root.findViewById<LinearLayout>(R.id.buttons_layout)?.setPadding(5 * 4, 0, 5 * 4, 5 * 5)
                        root.findViewById<AppCompatTextView>(R.id.btn_upgrade)?.text = okStr
                        root.findViewById<AppCompatTextView>(R.id.btn_cancel)?.setOnClickListener(CancelClickListener(dialog))
                        root.findViewById<AppCompatTextView>(R.id.btn_upgrade)?.setOnClickListener(ConfirmClickListener(action, dialog))

                        dialog.setContentView(root)

                        dialog.window?.let {
                            // This is applied after setContentView. For example, a 1080 px wide
                            // frame gives a 972 px wide dialog whose height wraps its content.
                            it.setLayout((rectangle.width() * 0.90).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                        }

                        dialog.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(activity.applicationContext, activity.resources.getString(R.string.nodisableadmin),
                            Toast.LENGTH_SHORT).show()
                }
            }
            else -> {}
        }
    }

}
