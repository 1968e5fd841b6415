/*
 * Shows one settings screen whose content depends on the "type" extra: display options,
 * gesture-to-action bindings, a launcher app picker, or overlay permission status. onCreate fills
 * itemList for that type, builds a ShortcutAdapter from binders keyed by model class, and submits
 * the list. On the gesture screen, gestureIndex selects the single, double or long press slot. A
 * default action picked in the dialog stores only its id and clears the slot's shortcut flag,
 * while a custom shortcut from onActivityResult stores the whole item and sets that flag. Both
 * paths rebuild the list through refreshItems, onResume rechecks overlay permission, and onDestroy
 * unregisters the gesture screen's receiver.
 */
package com.welbeTra.assistivetouch.screens

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welbeTra.assistivetouch.AssistiveTouchApplication
import com.welbetra.assistivetouch.R

import app.model.ActionType
import app.model.AppInfo
import app.model.AppsListModel
import app.model.CommonItem
import app.model.ListItemType
import app.model.PermissionType
import app.model.PermissionsItem
import app.model.SeekerItem
import app.model.SeekerType
import app.model.ShortcutItem

import app.menu.actions.AddAppResultHandler
import app.menu.actions.CommonActivityNoOpAction
import app.menu.actions.FullScreenAction
import app.menu.actions.OverlayPermissionAction
import app.menu.actions.ShortcutReceiver
import app.display.seekbar.AppListAdapter
import app.display.seekbar.FeatureListAdapter
import app.display.seekbar.PermissionListAdapter
import app.display.seekbar.SizeAdapter
import app.panel.ActionSelectDialog
import app.popup.AppUtils
import app.popup.ItemsFactory
import app.shortcut.defaults.DefaultShortcuts
import app.shortcut.list.ShortcutAdapter
import app.shortcut.list.ShortcutBinder

import app.util.AdUtilsKt.canDrawOverlay
import app.util.AdUtilsKt.equalsOptionalCase
import app.util.AdUtilsKt.isNonEmptyString
import app.util.AdUtilsKt.startOverlayService

/**
 * The activity keeps one itemList instance for its whole life. onCreate, refreshItems and onResume
 * all change that list in place and then resubmit it or notify the adapter.
 */
class CommonActivity : AppCompatActivity() {

    lateinit var mainAdapter: ShortcutAdapter
    /**
     * Backing list for mainAdapter. It is mixed-type, holding CommonItem, SeekerItem,
     * AppsListModel or PermissionsItem depending on the screen type, and each entry is bound by
     * the binder registered for its class.
     */
    private val itemList: ArrayList<Any> = ArrayList()
    lateinit var mApp: AssistiveTouchApplication
    private lateinit var screenType: String
    private var currentAction: ShortcutItem? = null
    @JvmField var gestureIndex = -1
    @JvmField var pendingIndex = INITIAL_VALUE
    var actionList: ArrayList<Any> = ArrayList()

    /**
     * Lazy, so the receiver is built only when first accessed. onCreate touches it only on the
     * gesture screen, and onDestroy only reads it under the same screen type.
     */
    private val shortcutReceiver: BroadcastReceiver by lazy { ShortcutReceiver(this) }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {

            if (screenType == "gestureSettingstype") {
                //for custom app
                val extras = data.extras
                if (extras != null) {
                    var shortcutIntent: Intent? = null
                    shortcutIntent = Intent()
                    shortcutIntent.putExtras(extras)
                    val name = shortcutIntent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME)
                    val iconBase64 = AppUtils.encodeBitmap(
                        shortcutIntent.getParcelableExtra<Bitmap>(
                            Intent.EXTRA_SHORTCUT_ICON
                        )
                    )
                    val launchIntent = shortcutIntent.getParcelableExtra<Intent>(
                        Intent.EXTRA_SHORTCUT_INTENT
                    )
                    // A null name, or one made only of whitespace or control characters, falls
                    // back to "Shortcut". For example, "  " trims to "" and becomes "Shortcut",
                    // while " Mail " is kept with its spaces.
                    val finalName =
                        if (name == null || name.trim { it <= ' ' }.isEmpty()) "Shortcut" else name
                    if (launchIntent != null) {
                        // The launch intent is stored in encoded form through
                        // AssistiveTouchApplication.encodeIntent, and the icon through
                        // AppUtils.encodeBitmap, so the item can be saved to prefs.
                        val item = ShortcutItem(
                            2020, true, iconBase64, finalName,
                            AssistiveTouchApplication.encodeIntent(launchIntent)
                        )
                        currentAction = item
                        if (gestureIndex != -1) {
                            val app = getApp()
                            Log.v("afetr b type", " $gestureIndex")
                            Log.v("afetr b action", " $item")
                            try {
                                // The slot's save method takes a list, so the single item is
                                // wrapped in a one-element list.
                                val customActionList =
                                    arrayListOf<ShortcutItem>(item)
                                // Each slot sets the in-memory item and flag on the application
                                // and also persists both, so the shortcut still applies after the
                                // settings are reloaded. Any other gestureIndex value matches no
                                // branch and saves nothing.
                                when (gestureIndex) {
                                    0 -> {

                                        app.singleAction = item
                                        app.singleGestureShortcut = true
                                        app.prefsHelper.saveSingleGestureActions(
                                            app,
                                            customActionList
                                        )
                                        app.prefsHelper.putBoolean("IS_SINGLE_GESTURE_SHORT_CUT", true)

                                    }

                                    1 -> {

                                        app.doubleGestureShortcut = true
                                        app.doubleAction = item
                                        app.prefsHelper.saveDoubleGestureActions(
                                            app,
                                            customActionList
                                        )
                                        app.prefsHelper.putBoolean("IS_DOUBLE_GESTURE_SHORT_CUT", true)

                                    }

                                    2 -> {

                                        app.longGestureShortcut = true
                                        app.longAction = item
                                        app.prefsHelper.saveLongGestureActions(app, customActionList)
                                        app.prefsHelper.putBoolean("IS_LONG_GESTURE_SHORT_CUT", true)

                                    }
                                }


                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }

                            // Runs even when saving threw, so the list is rebuilt from whatever
                            // state the application holds.
                            refreshItems()
                        }


                    }
                }
            }

        }
    }


    /**
     * Builds an ActionSelectDialog and attaches a listener. When a position is picked, the
     * listener first turns off the custom-shortcut flag for the current slot, in memory and in
     * prefs, so the default action id stored next takes effect instead.
     */
    fun showGesturePicker() {



        val dialog = ActionSelectDialog(this, true)
        dialog.listener = object : ActionSelectDialog.OnActionSelectedListener {
            override fun onActionPicked(shortCutPos: Int) {
                if (gestureIndex != -1) {

                    when (gestureIndex) {

                        0 -> {

                            getApp().singleGestureShortcut = false
                            getApp().prefsHelper.putBoolean("IS_SINGLE_GESTURE_SHORT_CUT", false)
                        }

                        1 -> {

                            getApp().doubleGestureShortcut = false
                            getApp().prefsHelper.putBoolean("IS_DOUBLE_GESTURE_SHORT_CUT", false)

                        }

                        2 -> {

                            getApp().longGestureShortcut = false
                            getApp().prefsHelper.putBoolean("IS_LONG_GESTURE_SHORT_CUT", false)

                        }
                    }

                    val app = getApp()
                    // shortCutPos indexes actionList, not the full default list, because onCreate
                    // filters some defaults out.
                    val selectedAction = actionList[shortCutPos] as ShortcutItem
                    val selectedId = selectedAction.id
                    Log.v("afetr b type", " $gestureIndex")
                    Log.v("afetr b action", " $selectedId")
                    // The same 0, 1 and 2 slot mapping as in onActivityResult. Here the id goes to
                    // singleTap, doubleTap or longClick in prefs and to the matching action field
                    // on the application.
                    if (gestureIndex in 0..2) {
                        try {
                            when (gestureIndex) {
                                0 -> {

                                    app.singleTapAction = selectedId
                                    app.prefs!!.singleTap = selectedId
                                    Log.v("afetr update 0", " " + app.prefs!!.singleTap)
                                }

                                1 -> {

                                    app.doubleTapAction = selectedId
                                    app.prefs!!.doubleTap = selectedId
                                    Log.v("afetr update 1", " " + app.prefs!!.doubleTap)
                                }

                                2 -> {

                                    app.longTapAction = selectedId
                                    app.prefs!!.longClick = selectedId
                                    Log.v("afetr update 2", " " + app.prefs!!.longClick)
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The list is rebuilt and the overlay service is started after the new id is
                    // stored, whether or not storing it threw.
                    refreshItems()
                    startOverlayService(this@CommonActivity)
                }
            }
        }

    }
    /**
     * Refills itemList with the gesture screen's items from ItemsFactory, using mApp's current
     * state. The same list object is resubmitted, and notifyDataSetChanged then forces a full
     * rebind however submitList compares the lists.
     */
    fun refreshItems() {
        itemList.clear()
        itemList.addAll(ItemsFactory.getGestureScreenItems(this, mApp))
        mainAdapter.submitList(itemList)


        mainAdapter.notifyDataSetChanged()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        mApp = applicationContext as AssistiveTouchApplication

        // screenType is assigned only when a non-empty "type" extra is present. Otherwise the
        // lateinit stays unset, which is why onResume and onDestroy check isInitialized before
        // reading it.
        if (intent.hasExtra("type") && isNonEmptyString(intent.getStringExtra("type"))) {
            // The "type" extra is read again for the when below. An unknown value still sets
            // screenType, but adds no items.
            screenType = intent.getStringExtra("type") ?: ""
            when (intent.getStringExtra("type")) {
                "displaySettingsType" -> {
                    this.findViewById<Toolbar?>(R.id.toolbar_common)
                        ?.setTitle(getString(R.string.option_4))
                    mApp.loadSettings()
                    val tempList1 = ArrayList<Any>()
                    // The switch is on when the stored "FULL_SCREEN_MODE_STATUS" matches "T"
                    // through equalsOptionalCase. The default is "T" when the key is missing, so a
                    // fresh install shows it on.
                    tempList1.add(
                        CommonItem(
                            getString(R.string.option_hide),
                            getString(R.string.desp_hide),
                            R.drawable.ic_auto_hide,
                            equalsOptionalCase(mApp.prefsHelper.preferences.getString(
                                "FULL_SCREEN_MODE_STATUS", "T"
                            ), "T", true),
                            ActionType.SWITCH,
                            ListItemType.AUTO_HIDE, false, "", 192
                        )
                    )

                    tempList1.add(
                        SeekerItem(
                            getString(R.string.option_size),
                            mApp.getSize(),
                            SeekerType.SIZE
                        )
                    )
                    tempList1.add(
                        SeekerItem(
                            getString(R.string.option_alpha),
                            mApp.getAlpha(),
                            SeekerType.OPACITY
                        )
                    )
                    itemList.addAll(tempList1)
                }

                "gestureSettingstype" -> {
                    this.findViewById<Toolbar?>(R.id.toolbar_common)
                        ?.setTitle(getString(R.string.option_3))
                    // Registered only here. onDestroy unregisters under the same screen-type
                    // check.
                    registerReceiver(
                        shortcutReceiver,
                        IntentFilter("SHORT_CUT_LIST_UPDATE_GESTURES")
                    )
                    actionList.clear()
                    // Some default positions are left out. The list holds Screenshot from Lollipop
                    // and Hotspot below O, so the positions differ from Lollipop up to O only. Every
                    // later position shifts down in actionList, so dialog positions must be read
                    // against actionList.
                    for (i in DefaultShortcuts.buildShortcutList().indices) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            if (i != 0 && i != 3 && i != 5 && i != 26 && i != 21 && i != 22) {
                                actionList.add(DefaultShortcuts.buildShortcutList()[i])
                            }
                        } else {
                            if (i != 0 && i != 3 && i != 5 && i != 25 && i != 20 && i != 21) {
                                actionList.add(DefaultShortcuts.buildShortcutList()[i])
                            }
                        }

                    }


                    // Settings are loaded before the gesture items are built, so the items reflect
                    // stored slot choices.
                    mApp.loadSettings()
                    itemList.addAll(ItemsFactory.getGestureScreenItems(this, mApp))
                }

                "appsListType" -> {
                    this.findViewById<Toolbar?>(R.id.toolbar_common)
                        ?.setTitle(getString(R.string.apps_list))
                    val applist = ArrayList<Any>()
                    val pm = applicationContext.packageManager
                    // Queries every activity that answers MAIN with the LAUNCHER category, so only
                    // apps with a launcher entry are listed. An app with several launcher
                    // activities can appear more than once.
                    val mainIntent = Intent(Intent.ACTION_MAIN, null)
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                    val launcherActivities =
                        applicationContext.packageManager.queryIntentActivities(mainIntent, 0)
                    // Entries missing a label, a package name or an icon are skipped. Each entry
                    // has its own try, so one failing app does not stop the rest from loading.
                    for (info in launcherActivities) {
                        try {
                            val appName: String? = info.loadLabel(pm).toString()
                            val appPackageName = info.activityInfo.packageName
                            val appIcon: Drawable? = info.loadIcon(pm)
                            if (isNonEmptyString(appName) && isNonEmptyString(appPackageName) && appIcon != null) {
                                try {
                                    val appInfo = AppInfo()
                                    appInfo.name = info.loadLabel(pm).toString()
                                    info.loadIcon(pm)
                                    appInfo.packageName = info.activityInfo.packageName
                                    val appsListModel = AppsListModel(
                                        appName ?: "",
                                        appPackageName, false,
                                        appIcon, 0,
                                        appInfo, 20
                                    )
                                    applist.add(appsListModel)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val size = applist.size
                    itemList.addAll(applist)
                }

                "permissionstype" -> {
                    this.findViewById<Toolbar?>(R.id.toolbar_common)
                        ?.setTitle(getString(R.string.permissions_lable))
                    // The button label and status both come from canDrawOverlay at creation time.
                    // onResume recomputes them.
                    val listPermissions = ArrayList<Any>()

                    //add item
                    listPermissions.add(
                        PermissionsItem(
                            getString(R.string.draw_overly),
                            getString(R.string.draw_overly_msg),
                            if (canDrawOverlay(this)) getString(R.string.done) else getString(R.string.allow),
                            canDrawOverlay(this),
                            PermissionType.DRAW_OVERLAY
                        )
                    )

                    itemList.addAll(listPermissions)
                }
            }
        }
        // Each binder is registered under its own modelClass. The adapter therefore holds one
        // binder per model class, and a later binder with the same modelClass would replace the
        // earlier entry in the map.
        val binders = mutableMapOf<Class<*>, ShortcutBinder<*, *>>()

        // OverlayPermissionBinder
        PermissionListAdapter(
            OverlayPermissionAction(this)
        ).also { binders[it.modelClass] = it }

        // FullScreenBinder
        FeatureListAdapter(
            FullScreenAction(this)
        ).also { binders[it.modelClass] = it }

        // ActionBinder
        SizeAdapter(
            mApp,
            CommonActivityNoOpAction(this)
        ).also { binders[it.modelClass] = it }

        // AddAppBinder
        AppListAdapter(
            AddAppResultHandler(this)
        ).also { binders[it.modelClass] = it }

        // The adapter is built after itemList is filled, so the first submitList already holds the
        // screen's items.
        mainAdapter = ShortcutAdapter(binders)
        if (this::screenType.isInitialized && isNonEmptyString(screenType)) {
            // Only the apps list uses a three-column grid. Other screen types set no layout
            // manager here.
            if (equalsOptionalCase(screenType, "appsListType", true)) {
                findViewById<RecyclerView?>(R.id.recyclerview_common)?.setLayoutManager(
                    GridLayoutManager(this, 3)
                )
            }
        }
        findViewById<RecyclerView?>(R.id.recyclerview_common)?.adapter = mainAdapter
        mainAdapter.submitList(itemList)
        // The toolbar's navigation button goes through the back dispatcher, so back callbacks run
        // the same as with the system back gesture.
        findViewById<Toolbar?>(R.id.toolbar_common)
            ?.setNavigationOnClickListener { v: View? ->
                onBackPressedDispatcher.onBackPressed()
            }
    }

    /**
     * Unregistration mirrors the registration in onCreate. It is guarded by screen type and by the
     * initialized check, and any exception from unregisterReceiver is caught and printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::screenType.isInitialized && equalsOptionalCase(screenType, "gestureSettingstype", true)) {
            shortcutReceiver?.let {
                try {
                    unregisterReceiver(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns early when no type was set. On the permissions screen, each overlay item's status
     * and label are recomputed on every resume, so changes made while the activity was in the
     * background show up. Other permission types are left as they are.
     */
    override fun onResume() {
        super.onResume()
        if (!this::screenType.isInitialized || !isNonEmptyString(screenType)) {
            return
        }

        if (equalsOptionalCase(screenType, "permissionstype", true)) {
            for (item in itemList) {
                if (item !is PermissionsItem) {
                    continue
                }
                when (item.type) {
                    PermissionType.DRAW_OVERLAY -> {
                        item.status = canDrawOverlay(this)
                        item.buttonLabel =
                            if (item.status) getString(R.string.done) else getString(R.string.allow)
                    }

                    else -> {}
                }
            }
            // The items are changed in place and the list is not resubmitted, so a full notify is
            // needed to rebind them.
            mainAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns mApp, which is lateinit and assigned in onCreate. Calling this before onCreate
     * throws.
     */
    fun getApp(): AssistiveTouchApplication {
        return mApp
    }

    companion object {
        /**
         * Starting value of pendingIndex.
         */
        const val INITIAL_VALUE = 0
    }
}
