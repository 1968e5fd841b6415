/*
 * Holds process-wide state for the floating touch button: display settings read from
 * DisplaySettingsStore, tap and gesture assignments from ShortcutStore, three shortcut action
 * lists, and the activities that answer ACTION_CREATE_SHORTCUT. onCreate sets up analytics,
 * creates prefs, seeds the display theme when its index is -1, and fills appInfoList. loadSettings
 * then reads the action lists from prefs as JSON; when they are absent it builds defaults with
 * initActions and writes them back. The getters read prefs again on every call and cache the value
 * in a field. The companion shares the instance, analytics and resource lists, and encodeIntent
 * turns an Intent into text.
 */
package com.welbeTra.assistivetouch

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Parcel
import android.util.Base64
import android.util.Log
import app.model.ShortcutItem
import app.model.AppIconItem
import app.popup.AppUtils
import app.popup.ShortcutStore
import app.popup.UpdateDialog
import app.shortcut.defaults.DefaultShortcuts
import app.storage.DisplaySettingsStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.welbetra.assistivetouch.R

class AssistiveTouchApplication : Application() {
    @JvmField var prefs: DisplaySettingsStore? = null
    @JvmField var alpha = 0
    private var animation = 0
    private var shape = 0
    @JvmField var size = 0
    private var theme = 0
    private var customBg : String? = null
    private var mainBg : String? = null
    private var subBg : String? = null

    /**
     * Created on first access, which onCreate triggers when it reads the launch count.
     */
    val prefsHelper: ShortcutStore by lazy {
        ShortcutStore(this)
    }

    var isReady = false
    var isChecked = false
    var isShown = false
    private var launchCount = 0

    @JvmField var appInfoList = ArrayList<AppIconItem>()
    var labelList = ArrayList<String>()

    @JvmField var singleTapAction = -1
    @JvmField var doubleTapAction = -1
    @JvmField var longTapAction = -1

    @JvmField var singleAction: ShortcutItem? = null
    @JvmField var doubleAction: ShortcutItem? = null
    @JvmField var longAction: ShortcutItem? = null

    /**
     * The capacity of 9 only reserves space, so all three lists start empty until initActions or
     * loadSettings fills them.
     */
    @JvmField var mainActions = ArrayList<ShortcutItem?>(9)
    @JvmField var settingActions = ArrayList<ShortcutItem?>(9)
    @JvmField var favorActions = ArrayList<ShortcutItem?>(9)

    @JvmField var singleGestureShortcut = false
    @JvmField var doubleGestureShortcut = false
    @JvmField var longGestureShortcut = false
    @JvmField var sharePreMain = false
    @JvmField var sharePreSetting = false
    @JvmField var sharePreFavor = false
    @JvmField var updateCheckCompleted = false
    @JvmField var externalLinkOpened = false

    var fileHelper: com.google.firebase.database.FirebaseDatabase? = null

    var gestureHelper: com.google.firebase.database.DatabaseReference? = null
    var splashHelper: com.google.firebase.database.DatabaseReference? = null
    var isFirstRun = false
    var isLoaded = false
    var splashStartTime = 0L

    // Activities that can create shortcuts, as last queried
    private var installedActivities: List<ResolveInfo>? = null

    /**
     * Runs in the constructor, so the companion instance is set before onCreate, while prefs is
     * still null.
     */
    init {
        instance = this
    }
    override fun onCreate() {
        super.onCreate()
        // Stored in the companion; logEvent uses a safe call, so events logged before this line
        // are dropped without error.
        analytics = FirebaseAnalytics.getInstance(this)
        analytics?.setAnalyticsCollectionEnabled(true)
        // These companion lists are appended to, not replaced, so they gain one entry per
        // onCreate.
        themeBackgrounds.add(R.drawable.theme_white)
        themeIcons.add(R.drawable.popup_bg)
        labelList.add(resources.getString(R.string.default_lable))
        // prefs must be assigned before getThemeIndex runs, because every display getter
        // dereferences it with !!.
        prefs = DisplaySettingsStore(this)
        // Read from ShortcutStore's preferences, not from DisplaySettingsStore; it defaults to 0
        // when the key is missing.
        launchCount = prefsHelper.getPreferences().getInt("share_pre_launch", 0)
        // A theme index of -1 is taken to mean no theme is stored yet.
        if (getThemeIndex() == -1) {
            prefs?.initDisplayTheme()
        }
        loadAppInfoList()
    }

    fun initUpdateDialog() {
        UpdateDialog.setMessage(getString(R.string.update_message))
        UpdateDialog.setButtonText(getString(R.string.update))
        UpdateDialog.setVersion(AppUtils.getAppVersion(this))
        UpdateDialog.setUrl("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en")
    }


    /**
     * Queries the same activities as loadAppInfoList, appends one AppIconItem for each, and logs
     * each entry's fields at verbose level.
     */
    fun loadInstalledApps(): Unit? {

        val mainIntent = Intent(Intent.ACTION_CREATE_SHORTCUT)
        val pm: PackageManager = this.packageManager
        installedActivities =
            pm.queryIntentActivities(mainIntent, 0)

        var result : Unit? = null
        Log.v("sizeeee", "" + (installedActivities as MutableList<ResolveInfo>).size)

        installedActivities?.let { list ->
            for (i in 0 until list.size) {
                val appIconItem = AppIconItem()
                appIconItem.packageName =
                    list[i].activityInfo.packageName
                appIconItem.name =
                    list[i].activityInfo.loadLabel(
                        packageManager
                    )
                        .toString()
                appIconItem.label =
                    list[i].activityInfo.name
                appIconItem.icon =
                    list[i].loadIcon(packageManager)
                val iconResource =
                    list[i].iconResource
                val targetActivity =
                    list[i].activityInfo.targetActivity
                appInfoList.add(appIconItem)
                Log.v("sizeeee PackageName", "" + list[i].resolvePackageName)
                Log.v("sizeeee loadLabel", "" + list[i].loadLabel(packageManager))
                Log.v("sizeeee activityInfo", "" + list[i].activityInfo)
                Log.v("sizeeee name", "" + list[i].activityInfo.name)
                Log.v("sizeeee loadLabel", "" + list[i].activityInfo.loadLabel(packageManager))
                Log.v("sizeeee packageName", "" + list[i].activityInfo.packageName)
                Log.v("NEXT", "\n\n")
            }
            // Set only inside let, so the method returns Unit when the query gave a list and null
            // otherwise.
            result = Unit
        }

        return result
    }

    /**
     * Like the other display getters, this reads prefs on each call, stores the value in its field
     * and returns it; calling it before onCreate assigns prefs throws.
     */
    fun getAlpha(): Int {
        alpha = prefs!!.alpha
        Log.d("TEST", "GET ALPHA = $alpha")
        return alpha
    }

    fun getAnimation(): Int {
        animation = prefs!!.anim
        Log.d("TEST", "GET ANIM = $animation")
        return animation
    }

    fun getShape(): Int {
        shape = prefs!!.background
        return shape
    }

    fun getSize(): Int {
        size = prefs!!.size
        Log.d("TEST", "GET SIZE = $size")
        return size
    }

    fun getThemeIndex(): Int {
        theme = prefs!!.theme
        Log.d("TEST", "GET THEME = $theme")
        return theme
    }

    /**
     * A null stored value is replaced with "F", so callers always receive a non-null string.
     */
    fun getMainBg(): String {
        mainBg = prefs!!.customMain
        Log.d("TEST", "getMainBg = $mainBg")
        return mainBg ?: "F"
    }

    /**
     * Items are appended to the existing appInfoList and that same list is returned, so a second
     * call adds each activity again after the first set.
     */
    fun loadAppInfoList(): ArrayList<AppIconItem> {
        val mainIntent = Intent(Intent.ACTION_CREATE_SHORTCUT)
        val pm: PackageManager = this.packageManager
        val list = pm.queryIntentActivities(mainIntent, 0)
        installedActivities = list
        if (list != null) {
            for (i in 0 until list.size) {
                val appIconItem = AppIconItem()
                appIconItem.packageName = list[i].activityInfo.packageName
                appIconItem.name = list[i].activityInfo.loadLabel(packageManager).toString()
                appIconItem.label = list[i].activityInfo.name
                appIconItem.icon = list[i].loadIcon(packageManager)
                val iconResource = list[i].iconResource
                val targetActivity = list[i].activityInfo.targetActivity
                appInfoList.add(appIconItem)
            }
        }
        return appInfoList
    }

    fun getSubBg(): String {
        subBg = prefs!!.customSub
        Log.d("TEST", "getSubBg = $subBg")
        return subBg ?: "F"
    }
    fun getCustomBg(): String {
        customBg = prefs!!.customActive
        Log.d("TEST", "isCustom = $customBg")
        return customBg ?: "F"
    }

    /**
     * Writes through ShortcutStore, a different store from the DisplaySettingsStore that the
     * getters read.
     */
    fun savePreference(key: String, value: String) {
        prefsHelper.putString(key, value)
    }

    fun loadSettings() {
        // Each action id falls back to -1 when prefs is still null.
        singleTapAction = prefs?.singleTap ?: -1
        doubleTapAction = prefs?.doubleTap ?: -1
        longTapAction = prefs?.longClick ?: -1
        // The three gesture shortcuts come from ShortcutStore, which is given this as its context.
        singleAction = prefsHelper.getSingleGestureAction(this)
        doubleAction = prefsHelper.getDoubleGestureAction(this)
        longAction = prefsHelper.getLongGestureAction(this)
        // A flag reads false when its key has never been written.
        singleGestureShortcut = prefsHelper.preferences.getBoolean("IS_SINGLE_GESTURE_SHORT_CUT", false)
        doubleGestureShortcut = prefsHelper.preferences.getBoolean("IS_DOUBLE_GESTURE_SHORT_CUT", false)
        longGestureShortcut = prefsHelper.preferences.getBoolean("IS_LONG_GESTURE_SHORT_CUT", false)

        // The anonymous TypeToken subclass keeps the generic type, so Gson rebuilds an
        // ArrayList<ShortcutItem?> in which null slots stay null.
        val type = object : com.google.gson.reflect.TypeToken<ArrayList<ShortcutItem?>>() {}.type

        val list_main = prefs?.getActionData("list_main")
        val list_favor = prefs?.getActionData("list_favor")
        val list_setting = prefs?.getActionData("list_setting")

        // Only list_main decides the first-run case; when it is missing, all three lists are
        // rebuilt and stored together.
        if (list_main == null) {
            Log.d("TEST", "INIT List Action")
            initActions()
            // The first write uses insertAction, while saveList stores later changes with
            // updateAction.
            prefs?.insertAction("list_main", Gson().toJson(mainActions))
            prefs?.insertAction("list_setting", Gson().toJson(settingActions))
            prefs?.insertAction("list_favor", Gson().toJson(favorActions))
        } else {
            Log.d("TEST", "GET List Action")
            mainActions = Gson().fromJson(list_main, type)
            favorActions = Gson().fromJson(list_favor, type)
            settingActions = Gson().fromJson(list_setting, type)
        }

    }

    fun saveList(key: String?, list: ArrayList<*>?) {
        prefs?.updateAction(key, Gson().toJson(list))
    }

    /**
     * Each add(i, …) inserts at index i, which on an empty list is the end, so each list ends with
     * nine entries in index order; on a non-empty list the defaults would go in ahead of existing
     * entries.
     */
    fun initActions() {
        // ADD fills every favor slot except index 4, which holds EMPTY_1014.
        val empty = DefaultShortcuts.ADD

        //main
        mainActions.add(0, null)
        // Indices 0, 2, 6 and 8 of the main list are null, meaning those slots hold no shortcut.
        mainActions.add(1, DefaultShortcuts.LOCK)
        mainActions.add(2, null)
        mainActions.add(3, DefaultShortcuts.FAVOUR)
        mainActions.add(4, DefaultShortcuts.PHONE_BOOST)
        mainActions.add(5, DefaultShortcuts.SETTINGS)
        mainActions.add(6, null)
        mainActions.add(7, DefaultShortcuts.HOME)
        mainActions.add(8, null)

        //setting
        settingActions.add(0, DefaultShortcuts.WIFI)
        settingActions.add(1, DefaultShortcuts.BLUETOOTH)
        settingActions.add(2, DefaultShortcuts.AUTO_ROTATE)
        settingActions.add(3, DefaultShortcuts.LOCATION)
        settingActions.add(4, DefaultShortcuts.EMPTY_1011)
        settingActions.add(5, DefaultShortcuts.VOLUME_UP)
        settingActions.add(6, DefaultShortcuts.AIRPLANE)
        settingActions.add(7, DefaultShortcuts.FLASHLIGHT)
        settingActions.add(8, DefaultShortcuts.VOLUME_DOWN)

        //favor
        favorActions.add(0, empty)
        favorActions.add(1, empty)
        favorActions.add(2, empty)
        favorActions.add(3, empty)
        favorActions.add(4, DefaultShortcuts.EMPTY_1014)
        favorActions.add(5, empty)
        favorActions.add(6, empty)
        favorActions.add(7, empty)
        favorActions.add(8, empty)
    }

    /**
     * Makes a new ShortcutStore instead of using prefsHelper, reads the same key as loadSettings,
     * and refreshes the doubleGestureShortcut field.
     */
    fun loadDoubleGestureShortcut(): Boolean {
        doubleGestureShortcut = ShortcutStore(this).preferences.getBoolean("IS_DOUBLE_GESTURE_SHORT_CUT", false)
        Log.d("TEST", "isDoubleClick = $doubleGestureShortcut")
        return doubleGestureShortcut
    }

    fun logEvent(key: String, bundle: Bundle) {
        analytics?.logEvent(key, bundle)
    }

    /**
     * Nothing is logged while splashStartTime is 0, its default, so a caller has to set it before
     * the splash starts.
     */
    fun logSplashWaitTime() {
        if (splashStartTime > 0L) {
            val bundle = Bundle()
            try {
                // Integer division truncates to whole seconds: 2500 ms elapsed gives 2, and 999 ms
                // gives 0.
                bundle.putLong("wait_time", (System.currentTimeMillis() - splashStartTime)/1000)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // A missing exception message is logged as an empty string, so the event still
                // goes out with this key instead of wait_time.
                bundle.putString("wait_time_exception", e.message?:"")
            }
            logEvent("splash_wait_time", bundle)
        }
    }

    companion object {
        @JvmField var themeBackgrounds = java.util.ArrayList<Int>()
        @JvmField var themeIcons = java.util.ArrayList<Int>()
        @JvmField var imageBackgrounds = java.util.ArrayList<Int>()
        @JvmField var moreImageBackgrounds = java.util.ArrayList<Int>()
        @JvmField var extraImageBackgrounds = java.util.ArrayList<Int>()
        lateinit var instance: AssistiveTouchApplication

        var analytics : FirebaseAnalytics? = null

        /**
         * Base64.DEFAULT wraps output lines. Decoding needs the same flag,
         * Parcel.unmarshall and Intent.CREATOR. Any failure yields an empty string, not an
         * exception.
         */
        public fun encodeIntent(intent: Intent): String {
            // Parcel.obtain takes a parcel from the shared pool; the finally block returns it on
            // both the success and the failure path.
            val parcel = Parcel.obtain()
            try {
                intent.writeToParcel(parcel,0)
                val bytes = parcel.marshall()
                // The whole marshalled byte array is encoded, so the text can be stored and later
                // turned back into the same bytes.
                return Base64.encodeToString(bytes, 0, bytes.size, Base64.DEFAULT)
            } catch (ignore: Exception) {
                return ""
            } finally {
                parcel.recycle()
            }
        }

    }
}
