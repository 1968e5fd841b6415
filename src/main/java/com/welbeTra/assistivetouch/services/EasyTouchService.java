/*
 * Keeps a draggable floating icon in a system overlay window and turns taps, double taps and long
 * presses on it into device actions or stored shortcuts, as configured in the application object.
 * onCreate builds the toggle controllers, the icon window and its touch and fade handling. A start
 * intent then reads appearance and the three shortcut lists from the application, builds the popup
 * Dialog through createPanel and posts the foreground notification. Opening the panel removes the
 * icon and the dialog's dismiss listener adds it back. The grids, displayedItems and the click
 * listeners all depend on createPanel having run, so openPanel and showPanel assume a start
 * command was already handled.
 */
package com.welbeTra.assistivetouch.services;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbeTra.assistivetouch.receivers.AssitiveTouchDeviceAdminReceiver;
import com.welbeTra.assistivetouch.screens.CommonActivity;
import com.welbeTra.assistivetouch.screens.FrontLight;
import com.welbeTra.assistivetouch.screens.HomeActivity;
import com.welbeTra.assistivetouch.screens.PermissionDialogActivity;
import com.welbeTra.assistivetouch.screens.ScreenCaptureImageActivity;
import com.welbetra.assistivetouch.R;

import app.shortcut.ShortcutAdapter;
import app.model.AppIconItem;
import app.model.AppInfo;
import app.model.ShortcutItem;
import device.toggle.AirplaneModeToggle;
import device.toggle.AppLauncher;
import device.toggle.AutoRotationToggle;
import device.toggle.BluetoothToggle;
import app.assist.core.toggle.BoostController;
import device.toggle.FlashlightController;
import app.assist.core.toggle.HomeAction;
import device.toggle.LocationToggle;
import device.toggle.TorchController;
import app.assist.core.toggle.VolumeController;
import device.toggle.WifiToggle;
import app.popup.AppUtils;
import app.assist.core.util.ImageLoadListener;
import app.popup.ShortcutStore;
import app.assist.core.util.anim.ViewAnimator;
import app.shortcut.defaults.DefaultShortcuts;
import app.shortcut.defaults.SettingsState;
import app.util.AdUtilsKt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is public and most are first assigned in onCreate, createPanel or onStartCommand.
 * Methods that touch views or appState assume those calls have already run.
 */
public class EasyTouchService extends Service {

    /**
     * Fallback for reads of SCREEN_OFF_TIMEOUT in showPanel mode 4. A missing value reads as 0,
     * which falls in the first band (at most 15000), so the timeout seek bar goes to step 0.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Built at field initialisation with the service as its context. Only the layout listener in
     * onCreate uses it, to read and write the LANDSCAPE_HEIGHT key.
     */
    public ShortcutStore prefsHelper = new ShortcutStore(this);
    /**
     * Created when the service is constructed, on the thread that builds it. ACTION_DOWN posts
     * longPressRunnable on it, and ACTION_UP or an accepted ACTION_MOVE removes the runnable
     * again.
     */
    public final Handler handler = new Handler();
    public SeekBar timeoutSeekBar;
    /**
     * The layout listener sets this to true on every portrait pass. The first landscape pass then
     * zeroes the reference coordinates, so they are measured again in landscape terms, and sets it
     * back to false.
     */
    public boolean firstLayout = true;
    public TextView timeoutText;
    /**
     * Gate for the timeout seek bar listener. While it is true, a progress change writes the
     * screen timeout to the system. While it is false, a change only sets it back to true.
     */
    public boolean timeoutUpdateEnabled = true;

    /**
     * Assigned only inside the start-action branch of onStartCommand. handleGesture reads it, and
     * any exception that reaches that method is caught and printed there.
     */
    public AssistiveTouchApplication appState;

    // touch helpers for double/long press timing
    public long lastTapTime = 0L;
    /**
     * Serves both as the longest gap between two taps that still counts as a double tap and as the
     * delay before registerTap's pending decision runs.
     */
    public long doubleTapWindow = 300L;
    /**
     * registerTap writes this flag. The delayed handler reads it when it fires, so a second tap
     * inside the window changes the decision that was already queued.
     */
    public boolean isDoubleTap = false;
    /**
     * longPressRunnable sets this flag so that the ACTION_UP ending the same press clears it
     * instead of also counting as a tap.
     */
    public boolean longPressTriggered = false;

    // preferences and custom icon urls
    public SharedPreferences prefs = null;
    /**
     * True only when the custom background flag is "T" and neither URL is "F". onStartCommand then
     * loads the icon through Glide, and createPanel loads the panel background through Glide.
     */
    public boolean hasCustomIcon = false;
    /**
     * The value "F" means no custom panel background. createPanel then loads the popup_bg drawable
     * and shows the alpha overlay.
     */
    public String popupBgUrl = null;
    /**
     * The value "F" means no custom icon. onStartCommand then loads the theme_white drawable
     * through Glide.
     */
    public String iconUrl = null;

    // animation and UI values
    public int iconResId;
    /**
     * Passed to ViewAnimator only when showPanel switches grids with animated set to false. When
     * animated is true, visibility changes at once.
     */
    public int animationDuration;
    /**
     * A percentage of the chathead_size dimension. onStartCommand sets chatHeadParams width and
     * height to this fraction of it.
     */
    public int chatHeadScale;
    /**
     * The idle alpha that fadeRunnable restores two seconds after scheduleFade. A touch or a panel
     * dismissal first sets the alpha to 1.0.
     */
    public float chatHeadAlpha;

    // layer views and controllers
    public ArrayList<AppIconItem> appInfoList = new ArrayList<>();
    public WindowManager windowManager;
    /**
     * The overlay view the user drags. openPanel removes it from the window manager, and the
     * dismiss listener and onStartCommand add it back.
     */
    public ImageView chatHeadImage;
    /**
     * A second inflation of main_popup, placed in popupWrapper and kept GONE. The global layout
     * listener reads its on-screen position to decide whether to hide the icon.
     */
    public ViewGroup popupView;
    public ViewGroup popupWrapper = null;
    /**
     * Replaced by a new Dialog on every start command, because onStartCommand calls createPanel
     * each time.
     */
    public Dialog popupDialog;
    /**
     * Holds 1 for main, 2 for settings and 3 for favourites. showPanel uses it to choose which
     * grid to animate out, and the brightness and volume back controls use it to return. Modes 4
     * and 5 leave it unchanged.
     */
    public int currentPanel = 1;
    public LinearLayout brightnessLayout;
    public LinearLayout volumeLayout;
    public ImageView backgroundImage, backgroundAlphaImage;
    public RelativeLayout displayLayout;
    public RelativeLayout volumeBackLayout;
    public SeekBar notificationVolumeSeekBar, brightnessSeekBar, alarmVolumeSeekBar, mediaVolumeSeekBar;
    /**
     * Used for the torch on API 23 and up. flashController is used below that.
     */
    public TorchController torchController;
    public FlashlightController flashController;
    /**
     * fadeHandler and fadeRunnable are assigned near the end of onCreate, and scheduleFade
     * dereferences both, so scheduleFade must not run earlier.
     */
    public Handler fadeHandler;
    public Runnable fadeRunnable;
    /**
     * Holds a copy of the list behind the visible grid. Both item listeners index it by the
     * clicked position, so it must match the order of that grid's adapter. The 9 is only an
     * initial capacity.
     */
    public ArrayList displayedItems = new ArrayList(9);
    /**
     * onStartCommand replaces this and the next two lists with the application's own list objects.
     * Edits made here, such as replacing a favourite, therefore change the application's lists as
     * well.
     */
    public ArrayList mainItems = new ArrayList(9);
    public ArrayList settingItems = new ArrayList(9);
    public ArrayList favoriteItems = new ArrayList(9);
    public GridView mainGrid;
    public GridView settingGrid;
    public GridView favoriteGrid;
    public Switch autoBrightnessSwitch;
    public VolumeController volumeController;
    public WifiToggle wifiController;
    public BluetoothToggle bluetoothController;
    public LocationToggle locationController;
    public AirplaneModeToggle airplaneController;
    public AutoRotationToggle autoRotateController;
    /**
     * createPanel builds each adapter over mainItems, settingItems or favoriteItems, so mutating
     * those lists and then calling notifyDataSetChanged redraws the grid.
     */
    public ShortcutAdapter settingAdapter, favoriteAdapter, mainAdapter;
    /**
     * viewWidth and viewHeight hold the icon's size in pixels. snapToEdge and the drag code use
     * them to work from the icon's centre.
     */
    public int viewWidth;
    public int viewHeight;
    public int screenHeight;
    public int screenWidth;
    /**
     * Layout of the hidden wrapper window. It uses WRAP_CONTENT and has no gravity or position
     * set.
     */
    public WindowManager.LayoutParams popupParams;
    public WindowManager.LayoutParams chatHeadParams;
    public BoostController boostController;
    public AppLauncher appLauncher;
    public HomeAction homeAction;
    public List<ResolveInfo> resolveInfos;
    public Notification foregroundNotification;
    public Bitmap notificationIcon;
    public NotificationManager notificationManager;

    public FirebaseAnalytics analytics;

    /**
     * Mirrors the media, notification and alarm stream volumes onto the three seek bars while the
     * volume layout is open. createPanel constructs it after the seek bars exist, because the
     * constructor reads their progress. It is registered on Settings.System by the volume tiles
     * and unregistered on dismiss or by the volume back control.
     */
    public class VolumeObserver extends ContentObserver {
        public Context context;
        public int mediaVolume;
        public int notificationVolume;
        public int alarmVolume;

        /**
         * The baselines come from the seek bars rather than from AudioManager. createPanel has
         * just set those bars to the current stream volumes, so the two sources agree at this
         * point.
         */
        public VolumeObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mediaVolume = mediaVolumeSeekBar.getProgress();
            notificationVolume = notificationVolumeSeekBar.getProgress();
            alarmVolume = alarmVolumeSeekBar.getProgress();
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        /**
         * Runs for any change under Settings.System, not only for volume changes. It compares each
         * stream with the value last seen and moves a seek bar only when that stream changed.
         * Example: the media baseline is 5 and the stream is now 7, so deltaMedia is -2 and the
         * media bar is set to 7.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            int currentMediaVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            int currentNotificationVolume = audioMgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            int currentAlarmVolume = audioMgr.getStreamVolume(AudioManager.STREAM_ALARM);

            // Each delta is the old value minus the new value. Only whether it is non-zero matters
            // in the tests below.
            int deltaAlarm = alarmVolume - currentAlarmVolume;
            int deltaMedia = mediaVolume - currentMediaVolume;
            int deltaNotification = notificationVolume - currentNotificationVolume;

            // Baselines are updated before any seek bar moves. The next onChange therefore
            // compares against the values now on screen. Moving a bar also fires its listener,
            // which sets the stream to that same value.
            alarmVolume = currentAlarmVolume;
            mediaVolume = currentMediaVolume;
            notificationVolume = currentNotificationVolume;

            if (deltaAlarm > 0 || deltaAlarm < 0) {
                alarmVolumeSeekBar.setProgress(currentAlarmVolume);
            }

            if (deltaMedia > 0 || deltaMedia < 0) {
                mediaVolumeSeekBar.setProgress(mediaVolume);
            }

            if (deltaNotification > 0 || deltaNotification < 0) {
                notificationVolumeSeekBar.setProgress(notificationVolume);
            }
        }
    }

    public VolumeObserver settingsObserver;
    public AudioManager audioManager;

    // fires a gesture with type 2 (long press) when the chat head is held down
    public Runnable longPressRunnable = new Runnable() {
        // Posted 800 ms after ACTION_DOWN and cancelled by ACTION_UP or by an accepted move. If it
        // runs, it fires the long-press gesture at once, and the flag then stops the release from
        // also counting as a tap.
        @Override
        public void run() {
            Log.v("TEST", "Long press!");
            longPressTriggered = true;
            handleGesture(EasyTouchService.this, 2);
        }
    };

    // fade logic
    public void scheduleFade() {
        // Removing the callback first means repeated calls restart the two-second countdown
        // instead of queuing several fades.
        fadeHandler.removeCallbacks(fadeRunnable);
        fadeHandler.postDelayed(fadeRunnable, 2000L);
    }

    // icons helper
    public static Bitmap makeCircularBitmap(Bitmap bitmap, int size) {
        // Scales to a size-by-size square without filtering, so a non-square input is stretched. It
        // then keeps only the pixels under a circle. SRC_IN uses the circle only as a mask, so its
        // colour never shows. Example: for size 100 the centre is (50.7, 50.7) and the radius
        // 50.1. For 101 the integer halves still give 50.7.
        if (bitmap.getWidth() != size || bitmap.getHeight() != size) {
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The output starts fully transparent, so every pixel outside the circle drawn next keeps
        // an alpha of 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.parseColor("#BAB399"));
        canvas.drawCircle((bitmap.getWidth() / 2) + 0.7f, (bitmap.getHeight() / 2) + 0.7f,
                (bitmap.getWidth() / 2) + 0.1f, paint);
        // The order matters: the circle must be drawn before the transfer mode is set. SRC_IN then
        // keeps bitmap pixels only where the circle left coverage.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    // hotspot toggle logic based on SDK
    public final void toggleHotspot() {
        // Below API 26 the toggle is delegated to AdUtilsKt.toggleHotspot. From API 26 on, a long
        // toast is shown at the top centre instead and nothing is toggled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AdUtilsKt.toggleHotspot(getApplicationContext());
        } else {
            Toast toast = Toast.makeText(this,
                    "As per Google's Policy HotSpot cannot be enabled by third party applications.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    /**
     * stopSelf only asks the service to stop, and the method goes on to handle the intent. The
     * start action does all setup and returns START_STICKY, and the stop action leaves the
     * foreground and stops the service. A sticky restart delivers a null intent, so neither branch
     * runs then.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int sdk = Build.VERSION.SDK_INT;
        // Below API 23 the condition is false, so only Settings.canDrawOverlays on API 23 and up
        // can trigger stopSelf.
        if (sdk >= Build.VERSION_CODES.M ? !Settings.canDrawOverlays(this) : false) {
            stopSelf();
        }
        if (intent != null && intent.getAction().equals("com.truiton.foregroundservice.action.startforeground")) {
            loadAppList();
            appState = (AssistiveTouchApplication) getApplicationContext();
            // The application marks a custom background with "T" and marks a missing main or sub
            // image with "F". Example: main is "F" and sub is a URL. Then popupBgUrl becomes "F",
            // iconUrl becomes the URL, and hasCustomIcon ends false, so the theme path below picks
            // the icon.
            if (appState.getCustomBg().equalsIgnoreCase("T")) {
                hasCustomIcon = true;
                String bgUrl = appState.getMainBg();
                if (!bgUrl.equalsIgnoreCase("F")) {
                    popupBgUrl = bgUrl;
                } else {
                    popupBgUrl = "F";
                    hasCustomIcon = false;
                }
                String icon = appState.getSubBg();
                if (!icon.equalsIgnoreCase("F")) {
                    iconUrl = icon;
                } else {
                    iconUrl = "F";
                    hasCustomIcon = false;
                }
            } else {
                hasCustomIcon = false;
            }
            // The preferences are opened lazily, because onCreate may already have set them.
            if (prefs == null) {
                prefs = getSharedPreferences("comsmartappskassistivetouch", Context.MODE_MULTI_PROCESS);
            }
            // The three share_pre flags are copied from the application's preferences into the
            // application object before loadSettings runs.
            appState.sharePreMain = appState.getPrefsHelper().getPreferences().getBoolean("share_pre_main", false);
            appState.sharePreSetting = appState.getPrefsHelper().getPreferences().getBoolean("share_pre_setting", false);
            appState.sharePreFavor = appState.getPrefsHelper().getPreferences().getBoolean("share_pre_favor", false);
            appState.loadSettings();
            // These are reference assignments, so the service and the application share the same
            // three list objects from here on.
            mainItems = appState.mainActions;
            favoriteItems = appState.favorActions;
            settingItems = appState.settingActions;
            for (int i = 0; i < settingItems.size(); i++) {
                Log.v("item at : " + i, " is " + settingItems.get(i));
            }
            animationDuration = appState.getAnimation();
            // The scale is a percentage of chathead_size with a floor of 50. Example:
            // getSize() 30 gives 80, so a 150 px dimension becomes 120 px below.
            chatHeadScale = appState.getSize() + 50;
            // Alpha starts at 0.1 for a setting of 0. Example: getAlpha() 60 gives 0.7.
            chatHeadAlpha = (appState.getAlpha() + 10) / 100.0F;
            // The shape resource id selects both the icon here and the panel background in
            // createPanel. Each choice checks membership in the application's background lists.
            iconResId = appState.getShape();
            if (!hasCustomIcon) {
                // A theme index other than -1 indexes a list of 45 ids. The first four are named
                // drawables, followed by the ids that getIdentifier finds for ic_touch_01 to
                // ic_touch_41. Example: index 5 gives ic_touch_02. An index past 44 makes get
                // throw.
                if (appState.getThemeIndex() != -1) {
                    ArrayList<Integer> themes = new ArrayList<>();
                    themes.add(R.drawable.theme_white);
                    themes.add(R.drawable.theme_blue);
                    themes.add(R.drawable.theme_classic);
                    themes.add(R.drawable.theme_blue_ocean);
                    for (int i = 1; i <= 41; i++) {
                        String iconName = "ic_touch_" + String.format("%02d", i);
                        themes.add(appState.getResources().getIdentifier(iconName, "drawable", appState.getPackageName()));
                    }
                    chatHeadImage.setImageResource(themes.get(appState.getThemeIndex()));
                } else if (AssistiveTouchApplication.themeBackgrounds.contains(iconResId)) {
                    int indexOf = AssistiveTouchApplication.themeBackgrounds.indexOf(iconResId);
                    chatHeadImage.setImageResource(AssistiveTouchApplication.themeIcons.get(indexOf).intValue());
                } else if (!AssistiveTouchApplication.imageBackgrounds.contains(iconResId)
                        && !AssistiveTouchApplication.moreImageBackgrounds.contains(iconResId)
                        && !AssistiveTouchApplication.extraImageBackgrounds.contains(iconResId)) {
                    chatHeadImage.setImageResource(R.drawable.theme_white);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconResId);
                    new Canvas();
                    // The circular crop uses the bitmap's own width as its size, so a non-square
                    // image is squeezed to a square first. A zero-sized bitmap leaves the previous
                    // image in place.
                    if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                        int width = bitmap.getWidth();
                        bitmap.getHeight();
                        try {
                            chatHeadImage.setImageBitmap(makeCircularBitmap(bitmap, width));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                DrawableRequestBuilder request;
                // Glide loads the custom icon URL with a center crop and an ImageLoadListener. If
                // iconUrl is "F", Glide loads the theme_white drawable.
                if (!iconUrl.equalsIgnoreCase("F")) {
                    request = Glide.with(this).load(iconUrl);
                    request.centerCrop();
                    request.listener(new ImageLoadListener(this));
                } else {
                    request = Glide.with(this).load(R.drawable.theme_white);
                }
                request.into(chatHeadImage);
            }
            // The width comes from the scale and is copied to the height, so the icon is always
            // square. viewWidth and viewHeight follow it, so snapping and dragging use the new
            // size.
            chatHeadParams.alpha = chatHeadAlpha;
            float dimension = getResources().getDimension(R.dimen.chathead_size);
            chatHeadParams.width = (int) (chatHeadScale / 100.0F * dimension);
            int size = chatHeadParams.width;
            chatHeadParams.height = size;
            viewHeight = size;
            viewWidth = size;
            // Builds a new dialog, grids and adapters on every start command. It must run before
            // the added-app block below, which calls openPanel and uses mainAdapter.
            createPanel();
            try {
                // If the view is not attached, this throws. handlePermissionError reacts only when
                // the exception text mentions security or SYSTEM_ALERT_WINDOW.
                windowManager.updateViewLayout(chatHeadImage, chatHeadParams);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("ASSISTIBE ", "" + e.getMessage());
                handlePermissionError(e);
            }
            // An AppInfo under add_app_key replaces the favourite slot at "pos", the same key name
            // the add-app tile passes to the picker. The new item uses action 2000, which the
            // click listener launches as an app. The panel then opens on favourites and the list
            // is saved. remove throws if pos is outside the list.
            AppInfo addedApp = intent.getParcelableExtra("add_app_key");
            int position = intent.getIntExtra("pos", 0);
            if (addedApp != null) {
                ShortcutItem item = new ShortcutItem(2000, addedApp.getName(), 0);
                item.setPackageName(addedApp.getPackageName());
                openPanel();
                favoriteItems.remove(position);
                favoriteItems.add(position, item);
                mainAdapter.notifyDataSetChanged();
                showPanel(3, true);
                appState.saveList("list_favor", favoriteItems);
            }
            // Tapping the notification opens HomeActivity in a new task, with any existing task
            // cleared.
            Intent homeIntent = new Intent(this, HomeActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, homeIntent, 0);
            notificationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_small_noti_circle);
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Channels exist only on API 26 and up. There the channel's IMPORTANCE_HIGH governs,
            // and the builder's PRIORITY_MIN below applies only on older releases.
            if (sdk >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("chats_group", "Chats"));
                NotificationChannel channel = new NotificationChannel("service_channel", "Service Notifications",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            String runningText = getResources().getString(R.string.app_name) + " is running";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "service_channel");
            builder.setContentTitle(runningText);
            builder.setTicker(runningText);
            builder.setContentText("Touch to open");
            builder.setSmallIcon(R.drawable.ic_small_noti_circle);
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            builder.setLargeIcon(Bitmap.createScaledBitmap(notificationIcon, 128, 128, false));
            builder.setContentIntent(pendingIntent);
            builder.setOngoing(true);
            // Uses notification id 101. The built notification is also kept in
            // foregroundNotification.
            startForeground(101, foregroundNotification = builder.build());
            // While the panel shows, the chat head stays off the screen; onDismiss adds it back.
            if (popupDialog.isShowing()) {
                return START_STICKY;
            }
            try {
                // The icon is removed first, with any failure ignored, so that the addView below
                // does not fail on a view that is still attached from an earlier start.
                windowManager.removeViewImmediate(chatHeadImage);
            } catch (Exception e) {
            }
            try {
                windowManager.addView(chatHeadImage, chatHeadParams);
                windowManager.updateViewLayout(chatHeadImage, chatHeadParams);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("ASSISTIBE ", "" + e.getMessage());
                handlePermissionError(e);
            }
            return START_STICKY;
        }
        // Stops the foreground state with its notification removed, then stops the service. Other
        // actions fall through to the final return.
        if (intent != null && intent.getAction().equals("com.truiton.foregroundservice.action.stopforeground")) {
            Log.i("TEST", "Received Stop Foreground Intent");
            stopForeground(true);
            stopSelf();
        }
        return START_STICKY;
    }

    // runs the action assigned to a gesture
    public final void handleAction(int actionId) {
        // Every case except 1001, 1003, 1011, 1014 and 1023 first logs an analytics event labelled
        // as coming from a gesture. Ids with no case, such as 1013 and 2000, do nothing.
        switch (actionId) {
            case 1000: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_home), bundle);
                homeAction.goHome();
                break;
            }
            case 1001:
                showPanel(2, false);
                break;
            case 1002: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_lock), bundle);
                DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                // With device admin active, the screen is locked through DevicePolicyManager while
                // a keyguard lock is held. Without it, PermissionDialogActivity opens with type 1
                // to ask for admin rights.
                if (policyManager.isAdminActive(new ComponentName(this, AssitiveTouchDeviceAdminReceiver.class))) {
                    KeyguardManager.KeyguardLock key = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE))
                            .newKeyguardLock(getPackageName());
                    if (key != null) {
                        key.disableKeyguard();
                        policyManager.lockNow();
                    }
                    policyManager.lockNow();
                    if (key != null) {
                        key.reenableKeyguard();
                    }
                } else {
                    Intent dialogIntent = new Intent(this, PermissionDialogActivity.class);
                    dialogIntent.putExtra("PERMISSION_TYPE", 1);
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialogIntent);
                }
                break;
            }
            case 1003:
                showPanel(3, false);
                break;
            case 1004: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_location), bundle);
                popupDialog.dismiss();
                locationController.openSettings();
                break;
            }
            case 1005: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_wifi), bundle);
                // A state of 0 requests 1, and any other state requests 0. No tile is updated
                // here, but loadDefaultShortcuts reads the controller again the next time the
                // panel opens.
                wifiController.setState(wifiController.getState() == 0 ? 1 : 0);
                break;
            }
            case 1006: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_aiplane), bundle);
                popupDialog.dismiss();
                airplaneController.openSettings();
                break;
            }
            case 1007: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_bluetooth), bundle);
                bluetoothController.setState(bluetoothController.getState() == 0 ? 1 : 0);
                break;
            }
            case 1008: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_auto_rotate), bundle);
                // Passing null skips the tile update and goes straight to the controller branch of
                // toggleAutoRotate, which still checks write-settings access first.
                toggleAutoRotate(null);
                break;
            }
            case 1009: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_boost), bundle);
                boostController.boost();
                break;
            }
            case 1010: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_flash), bundle);
                // Passing null toggles the light without changing any tile. Missing CAMERA
                // permission sends the user to the permission dialog instead.
                switchTorch(null);
                break;
            }
            case 1011:
            case 1014:
                // Both ids open the main grid.
                showPanel(1, false);
                break;
            case 1012: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_sound_mode), bundle);
                volumeController.cycleSoundMode();
                break;
            }
            case 1015: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_volume), bundle);
                volumeController.volumeUp();
                break;
            }
            case 1016: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_volume), bundle);
                volumeController.volumeDown();
                break;
            }
            case 1017: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_notification), bundle);
                expandNotifications();
                break;
            }
            case 1018: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_recent_apps), bundle);
                toggleRecentApps();
                break;
            }
            case 1019: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_camera), bundle);
                openCamera();
                break;
            }
            case 1020: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_hotspot), bundle);
                toggleHotspot();
                break;
            }
            case 1021: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_screen_shot), bundle);
                takeScreenshot();
                break;
            }
            case 1022: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_poer_off), bundle);
                // Needs this app's accessibility service to be enabled. If it is not,
                // performGlobalAction opens the accessibility permission dialog instead.
                performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                break;
            }
            case 1023:
                openPanel();
                break;
            case 1024: {
                popupDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_mobile_data), bundle);
                openDataUsage();
                break;
            }
            case 1025: {
                popupDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_contacts), bundle);
                openPhoneScreen(0);
                break;
            }
            case 1026: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_call_log), bundle);
                popupDialog.dismiss();
                openPhoneScreen(1);
                break;
            }
            case 1027: {
                popupDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_dial_pad), bundle);
                openPhoneScreen(2);
                break;
            }
            case 1028: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_brightness), bundle);
                // The brightness panel writes system settings, so without that grant the panel is
                // dismissed and the write-settings screen opens instead.
                if (!canWriteSettings()) {
                    requestWriteSettings();
                    break;
                }
                showPanel(4, true);
                break;
            }
            case 1029: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_back), bundle);
                popupDialog.dismiss();
                performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                break;
            }
            case 1030: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_front_light), bundle);
                if (!canWriteSettings()) {
                    requestWriteSettings();
                    break;
                }
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
                openFrontLight();
                break;
            }
            case 2020: {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                analytics.logEvent(getString(R.string.event_name_system_short_cut_usage), bundle);
                popupDialog.dismiss();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the panel dialog from main_popup: it sets the window type, the dismiss handling, the
     * seek bar ranges and values, the adapters over the shared lists, the background, and the grid
     * and control listeners. The VolumeObserver is created last because its constructor reads the
     * volume seek bars.
     */
    public void createPanel() {
        popupDialog = new Dialog(this);
        popupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popupDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.main_popup);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        SharedPreferences appPrefs = getSharedPreferences("share_pre_appz_assistive_touch",
                Context.MODE_MULTI_PROCESS);
        // From API 26 on, the dialog uses TYPE_APPLICATION_OVERLAY. On older releases, the
        // display_on_lock_screen preference, true by default, chooses TYPE_SYSTEM_ERROR; otherwise
        // it uses TYPE_SYSTEM_ALERT. onCreate applies the same rule to the icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            popupDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else if (appPrefs.getBoolean("display_on_lock_screen", true)) {
            popupDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        } else {
            popupDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        popupDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A touch outside the dialog dismisses it, and that runs the dismiss listener below, which
        // puts the icon back.
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The observer is dropped on every dismissal, so volume mirroring stops until a
                // volume tile registers it again.
                if (settingsObserver != null)
                    getApplicationContext().getContentResolver().unregisterContentObserver(settingsObserver);

                Long lastUpdatedTimer = 0L;
                // The timestamp defaults to 0 when none is stored.
                long lastIsShown = new ShortcutStore(EasyTouchService.this).getPreferences()
                        .getLong("IS_ACTION_SHOWN", lastUpdatedTimer);
                Long timeDiff = System.currentTimeMillis() - lastIsShown;
                // showPanel modes 1 to 3 never hide the volume layout, so it is hidden here.
                // Otherwise it would still cover the grid the next time the panel opens.
                if (volumeLayout != null && volumeLayout.getVisibility() == View.VISIBLE) {
                    volumeLayout.setVisibility(View.GONE);
                }
                // 1000*60*60*6 is 21,600,000 ms, well inside int range. The stored time defaults
                // to 0, so the first dismissal always passes. The time is stored only when
                // AppUtils.hasInternet also agrees.
                if (timeDiff > (1000 * 60 * 60 * 6)) { // in 6 hour
                    if (AppUtils.hasInternet(EasyTouchService.this)) {
                        Long currentTime = System.currentTimeMillis();
                        new ShortcutStore(EasyTouchService.this).getPreferences().edit()
                                .putLong("IS_ACTION_SHOWN", currentTime).apply();
                    }
                }
                // The icon comes back fully opaque and then fades to chatHeadAlpha after two
                // seconds.
                chatHeadParams.alpha = 1.0f;
                scheduleFade();
                try {
                    // This undoes the removal in openPanel. If adding fails, the error goes
                    // through handlePermissionError.
                    windowManager.addView(chatHeadImage, chatHeadParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v("ASSISTIBE ", "" + e.getMessage());
                    handlePermissionError(e);
                }
            }
        });
        GridView gridBackground = popupDialog.findViewById(R.id.main_popup_gv_background);
        mainGrid = popupDialog.findViewById(R.id.main_popup_gv_main);
        settingGrid = popupDialog.findViewById(R.id.main_popup_gv_setting);
        favoriteGrid = popupDialog.findViewById(R.id.main_popup_gv_favor);
        RelativeLayout mainLayout = popupDialog.findViewById(R.id.rl_main);
        // Tapping the root layout closes the panel.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        displayLayout = popupDialog.findViewById(R.id.rl_display);
        RelativeLayout displayBottomLables = popupDialog.findViewById(R.id.rl_display_bottom_lables);
        RelativeLayout displayTopLables = popupDialog.findViewById(R.id.rl_display_top_lables);
        volumeLayout = popupDialog.findViewById(R.id.ll_volume);
        volumeBackLayout = popupDialog.findViewById(R.id.rl_volume_back);
        notificationVolumeSeekBar = popupDialog.findViewById(R.id.seek_bar_volume_notification);
        mediaVolumeSeekBar = popupDialog.findViewById(R.id.seek_bar_volume_media);
        alarmVolumeSeekBar = popupDialog.findViewById(R.id.seek_bar_volume_alaram);
        brightnessSeekBar = popupDialog.findViewById(R.id.seek_bar_brightness);
        timeoutSeekBar = popupDialog.findViewById(R.id.seek_bar_time_out);
        autoBrightnessSwitch = popupDialog.findViewById(R.id.myswitch_brightness);
        timeoutText = popupDialog.findViewById(R.id.tv_time_out);
        TextView cancleTxt = popupDialog.findViewById(R.id.tv_cancle);
        TextView doneTxt = popupDialog.findViewById(R.id.tv_done);
        brightnessLayout = popupDialog.findViewById(R.id.ll_back_brightness);
        try {
            // Each maximum is set from the stream's own maximum and each progress from the current
            // volume. The listeners are attached further down, so these calls write nothing back
            // to AudioManager.
            notificationVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
            mediaVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            alarmVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));

            notificationVolumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            mediaVolumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            alarmVolumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three adapters wrap the live lists. Later edits to a list show after
        // notifyDataSetChanged on its adapter.
        mainAdapter = new ShortcutAdapter(EasyTouchService.this, 0, mainItems);
        mainGrid.setAdapter(mainAdapter);
        settingAdapter = new ShortcutAdapter(EasyTouchService.this, 0, settingItems);
        settingGrid.setAdapter(settingAdapter);

        favoriteAdapter = new ShortcutAdapter(EasyTouchService.this, 0, favoriteItems);
        favoriteGrid.setAdapter(favoriteAdapter);
        backgroundImage = popupDialog.findViewById(R.id.im_main_bg);
        backgroundAlphaImage = popupDialog.findViewById(R.id.im_main_bg_alpha);
        // A custom background loads from its URL with alpha 0.7, or falls back to popup_bg.
        // Otherwise, a theme background is set directly at 0.9 with the overlay shown, while an
        // image background loads through Glide with the overlay hidden. A shape in no list leaves
        // the layout's default image.
        if (hasCustomIcon == true) {
            if (!popupBgUrl.equalsIgnoreCase("F")) {
                backgroundImage.setAlpha(0.7f);
                backgroundAlphaImage.setVisibility(View.VISIBLE);
                DrawableRequestBuilder request = Glide.with(this).load(popupBgUrl);
                request.centerCrop();
                request.into(backgroundImage);
            } else {
                backgroundAlphaImage.setVisibility(View.VISIBLE);
                DrawableRequestBuilder request = Glide.with(this).load(R.drawable.popup_bg);
                request.into(backgroundImage);
            }
        } else {
            if (AssistiveTouchApplication.themeBackgrounds.contains(iconResId)) {
                backgroundImage.setImageResource(iconResId);
                backgroundImage.setAlpha(0.9f);
                backgroundAlphaImage.setVisibility(View.VISIBLE);
            } else if (AssistiveTouchApplication.imageBackgrounds.contains(iconResId)) {
                backgroundAlphaImage.setVisibility(View.GONE);
                DrawableRequestBuilder request = Glide.with(this).load(iconResId);
                request.into(backgroundImage);
            } else if (AssistiveTouchApplication.moreImageBackgrounds.contains(iconResId)) {
                backgroundAlphaImage.setVisibility(View.GONE);
                DrawableRequestBuilder request = Glide.with(this).load(iconResId);
                request.into(backgroundImage);
            } else if (AssistiveTouchApplication.extraImageBackgrounds.contains(iconResId)) {
                backgroundAlphaImage.setVisibility(View.GONE);
                DrawableRequestBuilder request = Glide.with(this).load(iconResId);
                request.into(backgroundImage);
            }
        }
        // The same two listeners serve all three grids. They look items up in displayedItems, not
        // in the grid's own adapter.
        mainGrid.setOnItemClickListener(itemClickListener);
        settingGrid.setOnItemClickListener(itemClickListener);
        favoriteGrid.setOnItemClickListener(itemClickListener);
        mainGrid.setOnItemLongClickListener(itemLongClickListener);
        settingGrid.setOnItemLongClickListener(itemLongClickListener);
        favoriteGrid.setOnItemLongClickListener(itemLongClickListener);
        // Tapping the brightness area returns to the last grid with no animation. showPanel hides
        // the brightness layout first.
        brightnessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(currentPanel, true);
            }
        });
        // setChecked in showPanel mode 4 fires this only when the switch state actually changes,
        // and then it writes back the mode that was just read.
        autoBrightnessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBrightnessMode(EasyTouchService.this, ((isChecked) ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                        : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL));
            }
        });
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Brightness never goes below 5. Example: progress 3 writes 5 and progress 120 writes
            // 120. The seek bar's maximum comes from the layout.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 5) {
                    Settings.System.putInt(EasyTouchService.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                            progress);
                } else {
                    Settings.System.putInt(EasyTouchService.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                            5);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        timeoutSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Each step maps to a timeout through setScreenTimeout, which also updates the label.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // showPanel mode 4 clears this flag while it moves the seek bar itself, so that
                // change only restores the flag instead of writing the timeout back to the
                // system.
                if(timeoutUpdateEnabled) {
                    setScreenTimeout(progress, true);
                }
                else {
                    timeoutUpdateEnabled = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        notificationVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The notification stream is set on every change, with FLAG_SHOW_UI, so the system
            // volume UI appears as the bar moves.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress,
                        AudioManager.FLAG_SHOW_UI);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mediaVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The music stream needs no notification policy access, so it is set on every
                // change.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        alarmVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, AudioManager.FLAG_SHOW_UI);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Closes the volume layout, stops mirroring and returns to the last grid. A failed
        // unregister is only printed.
        volumeBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volumeLayout.setVisibility(View.GONE);
                try {
                    getApplicationContext().getContentResolver().unregisterContentObserver(settingsObserver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showPanel(currentPanel, true);

            }
        });
        // A new observer is created with each panel but not registered here. The volume tiles
        // register it when their layout opens.
        settingsObserver = new VolumeObserver(this, new Handler());

    }

    /**
     * On API 23 and up the answer comes from Settings.System.canWrite. Below that it depends on
     * whether WRITE_SETTINGS was granted to the package.
     */
    public final boolean canWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(this);
        }
        else{
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                return  true;
            }
            else{
                return false;
            }
        }
    }

    /**
     * Opens the still-image camera in a new task when CAMERA is granted, and logs a failed launch.
     * Without the grant it opens the permission dialog with type 1001.
     */
    public final void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                Intent intent = new Intent();
                intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            } catch (Exception e) {
                Log.v("EASY TOUCH DEBUG", "Unable to launch camera: " + e);
            }
        } else {
            requestOverlayPermission();
        }
    }

    /**
     * Starts the system settings data usage screen through an explicit component. Nothing here
     * catches a missing activity, so the exception reaches the caller.
     */
    public final void openDataUsage() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$DataUsageSummaryActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EasyTouchService.this.startActivity(intent);
    }

    /**
     * If the reflective call into the status bar service throws, the catch opens recents through
     * the accessibility global action instead.
     */
    public void toggleRecentApps() {

        try {
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            IBinder retbinder = (IBinder) getService.invoke(serviceManagerClass, "statusbar");
            Class<?> statusbarClass = Class.forName(retbinder.getInterfaceDescriptor());
            Method toggleRecentsMethod = statusbarClass.getMethod("toggleRecentApps");
            IBinder binder = (IBinder) toggleRecentsMethod.invoke(serviceManagerClass, "statusbar");
            Object statusbarObject = statusbarClass.getClasses()[0]
                    .getMethod("asInterface", IBinder.class)
                    .invoke(null, binder);
            toggleRecentsMethod.setAccessible(true);
            toggleRecentsMethod.invoke(statusbarObject);


        } catch (Exception e) {
            e.getMessage();
            performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
            e.printStackTrace();
        }

    }

    /**
     * Copies the new state to every item in the settings and main lists that equals the given one,
     * skipping null slots. Favourites are not scanned.
     */
    public void updateShortcutState(ShortcutItem action) {
        ShortcutItem shortcutItem;
        for (int i = 0; i < settingItems.size(); i++) {
            shortcutItem = (ShortcutItem) settingItems.get(i);
            if (shortcutItem == null) {
                continue;
            }

            if (shortcutItem.equals(action)) {
                shortcutItem.setState(action.getState());
            }
        }
        for (int i = 0; i < mainItems.size(); i++) {
            shortcutItem = (ShortcutItem) mainItems.get(i);
            if (shortcutItem == null) {
                continue;
            }

            if (shortcutItem.equals(action)) {
                shortcutItem.setState(action.getState());
            }
        }
    }

    /**
     * Called by openPanel so tiles show the device's real state before the panel appears. It
     * relies on fixed slots: main index 8 is sound mode, and settings 0, 1, 2, 3, 5 and 6 are
     * wifi, bluetooth, rotation, location, flashlight and airplane. Shorter lists make get throw.
     */
    public void loadDefaultShortcuts() {
        refreshSoundMode((ShortcutItem) mainItems.get(8));

        toggleWifi((ShortcutItem) settingItems.get(0), true, false);

        toggleBluetooth((ShortcutItem) settingItems.get(1), true, false);

        toggleRotation((ShortcutItem) settingItems.get(2), true, false);

        toggleLocation((ShortcutItem) settingItems.get(3), true);

        toggleFlashlight((ShortcutItem) settingItems.get(5), true);

        toggleAirplaneMode((ShortcutItem) settingItems.get(6), true);
    }

    /**
     * With updateView true, the tile reads the controller. Otherwise the tile flips between 0 and
     * 1. The shared SettingsState flag always follows the controller, and then both lists and
     * adapters are refreshed.
     */
    public void toggleAirplaneMode(ShortcutItem action, boolean updateView) {
        if (action == null) {
            return;
        }

        if (updateView == true) {
            action.setState((airplaneController.isEnabled() ? 1 : 0));
        } else {
            // A tile in state 1 becomes (1 + 1) % 2 = 0, and one in state 0 becomes 1.
            action.setState((action.getState() + 1) % 2);
        }

        if (airplaneController.isEnabled()) {
            SettingsState.airplaneOn = true;
        } else {
            SettingsState.airplaneOn = false;
        }

        updateShortcutState(action);
        refreshAdapters();
    }

    /**
     * When isTap is true, the panel click has not yet pushed the new state to the controller,
     * because case 1007 calls setState afterwards. The flag is therefore set to the opposite of
     * the controller. Example: bluetooth reads 0 on a tap, so bluetoothOn becomes true.
     */
    public void toggleBluetooth(ShortcutItem action, boolean updateView, boolean isTap) {
        if (action == null) {
            return;
        }

        if (updateView == true) {
            action.setState(bluetoothController.getState());
        } else {
            action.setState((action.getState() + 1) % 2);
        }

        if (isTap) {
            if (bluetoothController.getState() != 0) {
                SettingsState.bluetoothOn = false;
            } else {
                SettingsState.bluetoothOn = true;
            }
        } else {
            if (bluetoothController.getState() == 0) {
                SettingsState.bluetoothOn = false;
            } else {
                SettingsState.bluetoothOn = true;
            }
        }

        updateShortcutState(action);
        refreshAdapters();
    }

    /**
     * The flag comes from torchController on API 23 and up and from flashController below that. A
     * null controller counts as off.
     */
    public void toggleFlashlight(ShortcutItem action, boolean updateView) {
        if (action == null) {
            return;
        }

        if (updateView == true) {
            Log.d("TEST", "start flash " + flashController.isOn());
            action.setState(flashController.isOn() ? 1 : 0);
        } else {
            action.setState((action.getState() + 1) % 2);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (torchController == null || !torchController.isOn()) {
                SettingsState.flashlightOn = false;
            } else {
                SettingsState.flashlightOn = true;
            }
        } else {
            if (flashController == null || !flashController.isOn()) {
                SettingsState.flashlightOn = false;
            } else {
                SettingsState.flashlightOn = true;
            }
        }

        updateShortcutState(action);
        refreshAdapters();
    }

    /**
     * Unlike wifi and bluetooth, there is no tap variant, so the flag always mirrors the
     * controller's current state.
     */
    public void toggleLocation(ShortcutItem action, boolean updateView) {
        if (action == null) {
            return;
        }

        if (updateView == true) {
            action.setState(locationController.getState());
        } else {
            action.setState((action.getState() + 1) % 2);
        }

        if (locationController.getState() == 0) {
            SettingsState.locationOn = false; // location is off
        } else {
            SettingsState.locationOn = true; // location is on
        }

        updateShortcutState(action);
        refreshAdapters();
    }

    /**
     * isTap works as in toggleBluetooth: toggleAutoRotate passes true and sets the controller only
     * after this method returns.
     */
    public void toggleRotation(ShortcutItem action, boolean updateView, boolean isTap) {
        if (action == null) {
            return;
        }

        if (updateView == true) {
            action.setState(autoRotateController.getState());
        } else {
            action.setState((action.getState() + 1) % 2);
        }

        if (isTap) {
            if (autoRotateController.getState() != 0) {
                SettingsState.autoRotateOn = false;
            } else {
                SettingsState.autoRotateOn = true;
            }
        } else {
            if (autoRotateController.getState() == 0) {
                SettingsState.autoRotateOn = false; // autorotate is off
            } else {
                SettingsState.autoRotateOn = true; // autorotate is on
            }
        }

        updateShortcutState(action);
        refreshAdapters();
    }

    /**
     * The tile takes the controller's sound mode value directly. updateShortcutState is not
     * called, so only this item object changes.
     */
    public void refreshSoundMode(ShortcutItem action) {
        if (action == null) {
            return;
        }
        action.setState(volumeController.getSoundMode());
        Log.v("in_service", " " + volumeController.getSoundMode());
        refreshAdapters();
    }

    /**
     * With isTap true, as in case 1005, the flag is set to the opposite of the controller. The
     * listener applies the flipped tile state to the controller afterwards.
     */
    public void toggleWifi(ShortcutItem action, boolean updateView, boolean isTap) {
        if (action == null) {
            return;
        }

        if (updateView == true) {
            action.setState(wifiController.getState());
        } else {
            action.setState((action.getState() + 1) % 2);
        }

        if (isTap) {

            if (wifiController.getState() != 0) {
                SettingsState.wifiOn = false;
            } else {
                SettingsState.wifiOn = true;
            }
        } else {
            if (wifiController.getState() == 0) {
                SettingsState.wifiOn = false; // Wifi is off
            } else {
                SettingsState.wifiOn = true; // Wifi is on
            }
        }

        updateShortcutState(action);
        refreshAdapters();
    }

    /**
     * Writing the mode needs write-settings access, which callers check before the brightness
     * panel can open. Automatic mode disables the bar. Manual mode enables it and reloads the
     * current brightness, printing any read failure.
     */
    public static void setBrightnessMode(EasyTouchService service, int mode) {
        Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            service.brightnessSeekBar.setEnabled(false);
        } else {
            service.brightnessSeekBar.setEnabled(true);
            try {
                service.brightnessSeekBar.setProgress(Settings.System.getInt(service.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 1004 asks for CALL_PHONE. launchShortcut uses it when a stored shortcut is a call.
     */
    public final void requestCallPermission() {
        Intent dialogIntent = new Intent(this, PermissionDialogActivity.class);
        dialogIntent.putExtra("PERMISSION_TYPE", 1004);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialogIntent);
    }

    /**
     * The panel is dismissed first so the settings screen is not covered. The screen opens for
     * this package only, and a toast explains the request.
     */
    public final void requestWriteSettings() {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        Toast.makeText(EasyTouchService.this, getResources().getString(R.string.change_settings_toast), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * With a tile, the tile flips first and its new state is then sent to the controller, so the
     * order of these calls matters. Without a tile, the controller gets its own current state.
     */
    public final void toggleAutoRotate(ShortcutItem item) {
        if (!canWriteSettings()) {
            requestWriteSettings();
            return;
        }
        if (item != null) {
            toggleRotation(item, false, true);
            autoRotateController.setState(item.getState());
        } else {

            autoRotateController.setState(autoRotateController.getState());
        }
    }

    /**
     * Acts only on API 21 and up. Without storage write access it opens the permission dialog with
     * type 1003; otherwise it opens ScreenCaptureImageActivity.
     */
    public final void takeScreenshot() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                intent = new Intent(this, PermissionDialogActivity.class);
                intent.putExtra("PERMISSION_TYPE", 1003);
            } else {
                intent = new Intent(getBaseContext(), ScreenCaptureImageActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Starts FrontLight in a new task with the SOS extra set to "F".
     */
    public final void openFrontLight() {
        Intent intent = new Intent(this, FrontLight.class);
        intent.putExtra("SOS", "F");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Maps seek bar steps 0 to 6 to 15 s, 30 s, 1, 2, 5, 10 and 30 minutes, and sets the label.
     * Example: step 3 gives 120000 ms and "2 min". Any other step gives -1 and an empty label.
     * Only when updateSettings is true is the value written to SCREEN_OFF_TIMEOUT.
     */
    public final void setScreenTimeout(int value, boolean updateSettings) {
        int screenValue = -1;
        switch (value) {
            case 0:
                screenValue = 15000;
                timeoutText.setText("15 sec");
                break;
            case 1:
                screenValue = 30000;
                timeoutText.setText("30 sec");
                break;
            case 2:
                screenValue = 60000;
                timeoutText.setText("1 min");
                break;
            case 3:
                screenValue = 120000;
                timeoutText.setText("2 min");
                break;
            case 4:
                screenValue = 300000;
                timeoutText.setText("5 min");
                break;
            case 5:
                screenValue = 600000;
                timeoutText.setText("10 min");
                break;
            case 6:
                screenValue = 1800000;
                timeoutText.setText("30 min");
                break;
            default:
                screenValue = -1;
                timeoutText.setText("");
                break;
        }

        if (updateSettings) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenValue);
        }
    }

    /**
     * Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, so the flag is
     * added to every intent passed in.
     */
    public final void startIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EasyTouchService.this.startActivity(intent);
    }

    /**
     * Compares the text of toString, which holds the class name and the message, by case-sensitive
     * substring. A match opens HomeActivity in a new task with the "excetion" extra, and any other
     * exception is ignored.
     */
    public final void handlePermissionError(Exception e) {
        if(e.toString().contains("security") || e.toString().contains("SYSTEM_ALERT_WINDOW")) {
            Intent homeIntent = new Intent(this, HomeActivity.class);
            homeIntent.putExtra("excetion", "raise");
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
        }
    }

    /**
     * Does nothing when no dialog exists or it is already showing. Tiles are refreshed before
     * showPanel so the main grid shows current states, and the icon is removed only after the
     * dialog shows.
     */
    public void openPanel() {
        if (popupDialog != null && !popupDialog.isShowing()) {
            loadDefaultShortcuts();
            showPanel(1, true);
            popupDialog.show();
            if (chatHeadImage != null) {
                try {
                    windowManager.removeView(chatHeadImage);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v("ASSISTIBE ", "" + e.getMessage());
                    handlePermissionError(e);
                }
            }
        }
    }

    /**
     * Uses the icon's centre to find its screen quadrant, then moves it to whichever of that
     * quadrant's two edges is nearer. Example: screen 1080x1920, icon 120, x=300 and y=200 give a
     * centre of (360, 260), which is top-left. Since 360 > 260, y becomes 0.
     */
    public void snapToEdge() {
        int middleX = chatHeadParams.x + viewWidth / 2;
        int middleY = chatHeadParams.y + viewHeight / 2;
        if (middleX <= screenWidth / 2 && middleY <= screenHeight / 2) {
            // TOP LEFT
            if (middleX <= middleY) {
                chatHeadParams.x = 0;
            } else {
                chatHeadParams.y = 0;
            }
        } else if (middleX > screenWidth / 2 && middleY <= screenHeight / 2) {
            // TOP RIGHT
            if (screenWidth - middleX <= middleY) {
                chatHeadParams.x = screenWidth - viewWidth;
            } else {
                chatHeadParams.y = 0;
            }
        } else if (middleX > screenWidth / 2 && middleY > screenHeight / 2) {
            // BOTTOM RIGHT
            if (screenHeight - middleY <= screenWidth - middleX) {
                chatHeadParams.y = screenHeight - viewHeight;
            } else {
                chatHeadParams.x = screenWidth - viewWidth;
            }
        } else if (middleX <= screenWidth / 2 && middleY > screenHeight / 2) {
            // BOTTOM LEFT
            if (screenHeight - middleY <= middleX) {
                chatHeadParams.y = screenHeight - viewHeight;
            } else {
                chatHeadParams.x = 0;
            }
        }

        // The inner try keeps a failure inside the error handling from leaving this method.
        try {
            windowManager.updateViewLayout(chatHeadImage, chatHeadParams);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                Log.v("ASSISTIBE ", "" + e.getMessage());
                handlePermissionError(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns null, so the service cannot be bound and is used only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The position scales with the new screen size, then snaps to an edge. Example: 1080x1920 to
     * 1920x1080 with x=960 and y=400 gives x = 960*1920/1080 = 1706 and y = 400*1080/1920 = 225.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int oldH = screenHeight;
        int oldW = screenWidth;
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        Log.d("TEST", "OLD: " + oldH + " " + oldW + " " + chatHeadParams.x + " " + chatHeadParams.y);
        chatHeadParams.x = chatHeadParams.x * screenWidth / oldW;
        chatHeadParams.y = chatHeadParams.y * screenHeight / oldH;
        Log.d("TEST", "NEW: " + screenHeight + " " + screenWidth + " " + chatHeadParams.x + " " + chatHeadParams.y);
        snapToEdge();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs before any start command. It creates the controllers, the icon window at the right
     * edge, the hidden probe window with its layout listener, the touch listener and the fade
     * runnable, then schedules the first fade. mainItems is still the empty list from its
     * initializer, so the logging loop does not run.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        analytics = FirebaseAnalytics.getInstance(this);

        ShortcutItem shortcut;
        if (prefs == null)
            prefs = getSharedPreferences("comsmartappskassistivetouch", Context.MODE_MULTI_PROCESS);

        for (int i = 0; i < mainItems.size(); i++) {
            shortcut = (ShortcutItem) mainItems.get(i);
            if (shortcut == null) {
                Log.d("TEST", "Get action NULL");
                continue;
            }
            Log.d("TEST", "Get action " + shortcut.getLabel());
        }

        volumeController = new VolumeController(this);
        wifiController = new WifiToggle(this);
        bluetoothController = new BluetoothToggle(this);
        locationController = new LocationToggle(this);
        airplaneController = new AirplaneModeToggle(this);
        autoRotateController = new AutoRotationToggle(this);
        boostController = new BoostController(this);
        flashController = new FlashlightController();
        torchController = new TorchController(this);
        appLauncher = new AppLauncher(this);
        homeAction = new HomeAction(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        chatHeadImage = new ImageView(this);
        chatHeadImage.setClickable(true);
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        // The type given here is replaced by the SDK check below. FLAG_NOT_FOCUSABLE keeps key
        // focus with the app underneath and lets touches outside the icon pass through.
        chatHeadParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        SharedPreferences appPrefs = getSharedPreferences("share_pre_appz_assistive_touch",
                Context.MODE_MULTI_PROCESS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            chatHeadParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        else if (appPrefs.getBoolean("display_on_lock_screen", true))
            chatHeadParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        else
            chatHeadParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        // Starts at the unscaled chathead_size. onStartCommand later applies chatHeadScale.
        chatHeadParams.height = (int) getResources().getDimension(R.dimen.chathead_size);
        chatHeadParams.width = (int) getResources().getDimension(R.dimen.chathead_size);

        viewWidth = chatHeadParams.width;
        viewHeight = chatHeadParams.height;
        Log.d("TEST", "SIZE: " + chatHeadParams.height + " " + chatHeadParams.width);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            popupParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            popupParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        // Inflates main_popup a second time, separate from the dialog's copy. It exists only so
        // the layout listener can read its on-screen position.
        popupView = (FrameLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.main_popup, null);

        popupParams.windowAnimations = android.R.style.Animation_Dialog;
        popupWrapper = new FrameLayout(this);
        try {
            // If adding the wrapper fails, the error is reported, and popupView is still marked
            // GONE below.
            windowManager.addView(popupWrapper, popupParams);
            popupWrapper.addView(popupView);
        } catch (Exception e) {
            e.printStackTrace();
            handlePermissionError(e);
        }
        popupView.setVisibility(View.GONE);
        // With TOP and LEFT gravity, x and y are offsets from the screen's top-left corner, which
        // is what snapToEdge and the drag code assume.
        chatHeadParams.gravity = Gravity.TOP | Gravity.LEFT;

        // The icon starts flush with the right edge, 50 px above vertical centre. Example: screen
        // height 1920 and icon 150 give y = 960 - 75 - 50 = 835.
        chatHeadParams.x = screenWidth - viewWidth;
        chatHeadParams.y = (screenHeight / 2) - (viewHeight / 2) - 50;
        chatHeadParams.alpha = 1.0f;
        try {
            windowManager.addView(chatHeadImage, chatHeadParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("ASSISTIBE ", "" + e.getMessage());
            handlePermissionError(e);
        }

        // cords holds a reference position, captured on a pass while cords[0] is still 0. Each
        // pass compares the probe's current top against that reference.
        ViewTreeObserver vto = popupView.getViewTreeObserver();
        final int[] cords = {0, 0};
        // hides the chat head while the full-screen layout pushes the popup wrapper up
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Preferences are opened again on each pass so a value written by another process
                // is picked up. Mode "T", the default, enables the check.
                prefs = getSharedPreferences("comsmartappskassistivetouch", Context.MODE_MULTI_PROCESS);
                if (prefs.getString("FULL_SCREEN_MODE_STATUS", "T").equalsIgnoreCase("T")) {
                    Log.v("prefrnc service", " YYYYYY");
                    int[] cords1 = new int[2];

                    // In portrait, firstLayout is set to true. The first landscape pass then
                    // zeroes cords so the reference is measured again in landscape.
                    if (!getResources().getBoolean(R.bool.is_landscape))
                        firstLayout = true;
                    else {
                        if (firstLayout) {
                            cords[0] = 0;
                            cords[1] = 0;
                        }
                        firstLayout = false;
                    }
                    popupView.getLocationOnScreen(cords1);
                    // In landscape with a stored LANDSCAPE_HEIGHT, the wrapper layout is refreshed
                    // before measuring. A top equal to the stored value skips the comparison and
                    // reaches the hide step.
                    if (getResources().getBoolean(R.bool.is_landscape) && prefsHelper.getPreferences().getInt("LANDSCAPE_HEIGHT", 0) != 0) {
                        try {
                            windowManager.updateViewLayout(popupWrapper, popupParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("ASSISTIBE ", "" + e.getMessage());
                            handlePermissionError(e);
                        }
                        popupView.getLocationOnScreen(cords1);
                        if (cords1[1] != prefsHelper.getPreferences().getInt("LANDSCAPE_HEIGHT", 0)) {
                            if (cords[0] == 0) {
                                popupView.getLocationOnScreen(cords);
                            }
                            popupView.getLocationOnScreen(cords1);
                            // A top at or below the reference shows the icon and stops. A top
                            // above it is stored as LANDSCAPE_HEIGHT when in landscape, and then
                            // the icon is hidden.
                            if (cords1[1] >= cords[1]) {
                                chatHeadImage.setVisibility(View.VISIBLE);
                                return;
                            } else if (getResources().getBoolean(R.bool.is_landscape)) {
                                prefsHelper.getPreferences().edit().putInt("LANDSCAPE_HEIGHT", cords1[1]).apply();
                            }
                        }
                    } else {
                        popupView.getLocationOnScreen(cords1);
                        if (cords[0] == 0) {
                            popupView.getLocationOnScreen(cords);
                        }
                        // This is the same rule as the landscape branch. The probe at or below the
                        // reference shows the icon. Otherwise the top is stored when in landscape,
                        // and the icon is hidden.
                        if (cords1[1] >= cords[1]) {
                            chatHeadImage.setVisibility(View.VISIBLE);
                            return;
                        } else if (getResources().getBoolean(R.bool.is_landscape)) {
                            prefsHelper.getPreferences().edit().putInt("LANDSCAPE_HEIGHT", cords1[1]).apply();
                        }
                    }
                    chatHeadImage.setVisibility(View.GONE);
                }
            }
        });
        // Declares its own start and down fields, so each press is tracked independently of the
        // service fields.
        chatHeadImage.setOnTouchListener(new View.OnTouchListener() {
            public float downRawX;
            public float downRawY;
            public int startParamX;
            public int startParamY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The alpha change reaches the screen only on the next updateViewLayout,
                        // from a move, from snapToEdge on release, or from the fade.
                        chatHeadParams.alpha = 1.0f;
                        fadeHandler.removeCallbacks(fadeRunnable);
                        handler.postDelayed(longPressRunnable, 800L);
                        startParamX = chatHeadParams.x;
                        startParamY = chatHeadParams.y;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        Log.d("TEST", "POS: x = " + startParamX + " y = " + startParamY + " tx = " + downRawX + " ty = " + downRawY);
                        return true;
                    case MotionEvent.ACTION_UP:
                        scheduleFade();
                        handler.removeCallbacks(longPressRunnable);
                        snapToEdge();
                        // A tap means the finger moved less than 25 px on both axes. Example: down
                        // at (500, 900) and up at (520, 880) counts, while up at (530, 900) does
                        // not. The icon has already snapped either way.
                        if (Math.abs(downRawX - event.getRawX()) < 25 && Math.abs(downRawY - event.getRawY()) < 25) {
                            Log.v("TEST", "CLICKCLICK");
                            // If the long press has already fired, this release only clears the
                            // flag.
                            if (longPressTriggered) {
                                longPressTriggered = false;
                            } else {
                                registerTap();
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // The start values are reset to the current position on every move. The
                        // test below rejects points more than half the icon width left of it, more
                        // than 1.2 widths right of it, or more than half the height above it.
                        startParamX = chatHeadParams.x;
                        startParamY = chatHeadParams.y;
                        if (event.getRawX() < startParamX - viewWidth / 2 ||
                                event.getRawY() < startParamY - viewHeight / 2 ||
                                event.getRawX() > startParamX + 1.2 * viewWidth) {
                            return false;
                        }
                        handler.removeCallbacks(longPressRunnable);
                        // The icon is centred horizontally on the finger with its bottom at the
                        // finger. Example: raw (1000, 1200) with icon 120 gives x = 940 and y =
                        // 1080.
                        chatHeadParams.x = (int) (event.getRawX() - viewWidth / 2);
                        chatHeadParams.y = (int) (event.getRawY() - viewHeight);
                        try {
                            windowManager.updateViewLayout(chatHeadImage, chatHeadParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("ASSISTIBE ", "" + e.getMessage());
                            handlePermissionError(e);
                        }
                        return true;
                }
                return false;
            }
        });
        // The fade restores chatHeadAlpha. scheduleFade posts it two seconds after a release,
        // after a dismissal, or after this setup.
        fadeHandler = new Handler();
        fadeRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    chatHeadParams.alpha = chatHeadAlpha;
                    windowManager.updateViewLayout(chatHeadImage, chatHeadParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v("ASSISTIBE ", "" + e.getMessage());
                    handlePermissionError(e);
                }
            }
        };
        scheduleFade();
    }

    /**
     * Favourites are saved only if a start command has set appState. Both overlay windows are
     * removed, with failures printed, and both light controllers are released.
     */
    @Override
    public void onDestroy() {
        if (appState != null)
            appState.saveList("list_favor", favoriteItems);
        super.onDestroy();
        if (chatHeadImage != null) {
            try {
                windowManager.removeView(chatHeadImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (popupWrapper != null) {
            try {
                windowManager.removeView(popupWrapper);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        flashController.release();
        torchController.release();
    }

    /**
     * Only the main and settings adapters are refreshed here. Code that changes favourites
     * refreshes the favourites adapter itself.
     */
    public void refreshAdapters() {
        mainAdapter.notifyDataSetChanged();
        settingAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only on items marked as shortcuts that have non-blank intent data. That data is Base64
     * decoded, read as a Parcel into an Intent and started in a new task. Decoding failures start
     * nothing. On API 23 and up, a call intent without CALL_PHONE opens the permission dialog
     * instead.
     */
    public final void launchShortcut(ShortcutItem action) {
        if (action == null || !action.isShortcut()) {
            return;
        }

        if (action.getIntentData() == null || action.getIntentData().trim().length() <= 0) {
            return;
        }

        try {
            String intentUri = action.getIntentData();

            // the shortcut intent is stored as a Base64 encoded parcel
            Intent data;
            try {
                byte[] bytes = Base64.decode(intentUri, Base64.DEFAULT);
                data = new Intent();
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the data position at the end of the parcel, so it must be
                // reset to 0 before readFromParcel can read anything.
                parcel.setDataPosition(0);
                data.readFromParcel(parcel);
                parcel.recycle();
            } catch (Exception e) {
                data = null;
            }
            if (data != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (data.getAction() != null && data.getAction().equals(Intent.ACTION_CALL)) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            requestCallPermission();
                        } else {
                            startIntent(data);
                        }
                    }
                    else {
                        startIntent(data);
                    }
                } else {
                    startIntent(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the permission dialog with type 1001. openCamera and switchTorch use it when CAMERA is
     * not granted.
     */
    public final void requestOverlayPermission() {
        Intent dialogIntent = new Intent(this, PermissionDialogActivity.class);
        dialogIntent.putExtra("PERMISSION_TYPE", 1001);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialogIntent);
    }

    /**
     * Type 0 opens contacts, 1 opens the call log by its MIME type, and 2 opens the dialer with an
     * empty number. Any other value returns without starting anything, and launch failures are
     * printed.
     */
    public final void openPhoneScreen(int screenType) {
        Intent intent = null;
        try {
            switch (screenType) {
                case 0:
                    intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 1:
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setType(CallLog.Calls.CONTENT_TYPE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 2:
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                default:
                    return;
            }
            EasyTouchService.this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls StatusBarManager through reflection: expandNotificationsPanel on API 17 and up, expand
     * below that. The listed reflection errors are printed and nothing else happens.
     */
    public void expandNotifications() {
        Object service = getSystemService("statusbar");
        try {
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method expand = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                expand = statusbarManager.getMethod("expandNotificationsPanel");
            } else {
                expand = statusbarManager.getMethod("expand");
            }
            expand.invoke(service);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the package manager for activities that handle ACTION_CREATE_SHORTCUT and appends one
     * AppIconItem per result to appInfoList, with package, label, class name and icon.
     */
    public final void loadAppList() {
        Intent intentAction = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        PackageManager mPm = getPackageManager();
        resolveInfos = mPm.queryIntentActivities(intentAction, 0);
        Log.v("sizeeee", "" + resolveInfos.size());
        for (int i = 0; i < resolveInfos.size(); i++) {
            AppIconItem item = new AppIconItem();
            ResolveInfo resv = resolveInfos.get(i);
            item.packageName = resolveInfos.get(i).activityInfo.packageName;
            item.name = String.valueOf(resolveInfos.get(i).activityInfo.loadLabel(getPackageManager()));
            item.label = resolveInfos.get(i).activityInfo.name;
            item.icon = resolveInfos.get(i).loadIcon(getPackageManager());
            resolveInfos.get(i).getIconResource();
            String ims = resolveInfos.get(i).activityInfo.targetActivity;
            appInfoList.add(item);
        }

    }

    /**
     * The first tap queues a decision 300 ms later. A tap within 300 ms of the previous one only
     * sets isDoubleTap, so the queued decision reports a double tap. Example: taps at 0 and 200 ms
     * give a double tap at 300 ms, and taps at 0 and 400 ms give two single taps.
     */
    public final boolean registerTap() {
        long now = System.currentTimeMillis();
        if (now - lastTapTime <= doubleTapWindow) {
            isDoubleTap = true;
        } else {
            isDoubleTap = false;
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 1 = double tap, 0 = single tap
                    handleGesture(EasyTouchService.this, isDoubleTap ? 1 : 0);
                }
            }.sendMessageDelayed(new Message(), doubleTapWindow);
        }
        lastTapTime = now;
        return isDoubleTap;
    }

    // type: 0 = single tap, 1 = double tap, 2 = long press
    public static void handleGesture(EasyTouchService touchService, int type) {
        // Each gesture either launches its stored shortcut through performPressAction or runs its
        // action id through handleAction. Double tap reads its switch through a method, and the
        // other two read fields. Any exception is printed.
        try {
            Log.v("type in gh service", " " + type);
            switch (type) {
                case 1:
                    if (touchService.appState.loadDoubleGestureShortcut()) {
                        touchService.performPressAction(type);
                    } else {
                        touchService.handleAction(touchService.appState.doubleTapAction);
                    }
                    break;
                case 2:
                    if (touchService.appState.longGestureShortcut) {
                        touchService.performPressAction(type);
                    } else {
                        touchService.handleAction(touchService.appState.longTapAction);
                    }
                    break;
                case 0:
                    if (touchService.appState.singleGestureShortcut) {
                        touchService.performPressAction(type);
                    } else {
                        touchService.handleAction(touchService.appState.singleTapAction);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs CAMERA. On API 23 and up the torch controller toggles, and below that the flash
     * controller flips. Then the tile is updated if one was passed. Without the permission, the
     * panel closes and the permission dialog opens.
     */
    public final void switchTorch(ShortcutItem item) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (torchController != null)
                    torchController.toggle();
            } else {
                if (!flashController.isOn()) {
                    flashController.setOn(true);
                } else {
                    flashController.setOn(false);
                }
            }
            if (item != null) {
                toggleFlashlight(item, false);
            }
        } else {
            if (popupDialog != null)
                popupDialog.dismiss();
            requestOverlayPermission();
        }
    }

    /**
     * Gesture 0 picks the single-tap shortcut, 1 the double and 2 the long. Any other value passes
     * null, which launchShortcut ignores.
     */
    public final void performPressAction(int gestureType) {
        launchShortcut(gestureType == 0 ? appState.singleAction
                : gestureType == 1 ? appState.doubleAction
                : gestureType == 2 ? appState.longAction : null);
    }

    /**
     * The position indexes displayedItems, which mirrors the visible grid. A null slot does
     * nothing, and cases log an analytics event labelled as coming from the panel.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ShortcutItem shortcut = (ShortcutItem) displayedItems.get(position);
            if (shortcut == null) {
                return;
            }

            int action = shortcut.getActionId();
            switch (action) {
                case 2000: // launch app
                    Bundle bundleApp = new Bundle();
                    bundleApp.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_launch_app), bundleApp);
                    popupDialog.dismiss();
                    getAppLauncher(EasyTouchService.this).launchApp(shortcut.getPackageName());
                    break;
                case 2020: // system shortcut
                    Bundle bundShort = new Bundle();
                    bundShort.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_system_short_cut_usage), bundShort);
                    popupDialog.dismiss();
                    runShortcut(EasyTouchService.this, shortcut);
                    break;
                case 1000: // home
                    popupDialog.dismiss();
                    Bundle bundlee = new Bundle();
                    bundlee.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_home), bundlee);
                    homeAction.goHome();
                    break;
                case 1001: // settings panel
                    Bundle bundleSettings = new Bundle();
                    bundleSettings.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_settings), bundleSettings);
                    showPanel(2, false);
                    break;
                case 1002: // lock screen
                    popupDialog.dismiss();
                    Bundle lockScreenBundle = new Bundle();
                    lockScreenBundle.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_lock), lockScreenBundle);
                    DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                    ComponentName adminReceiver = new ComponentName(EasyTouchService.this, AssitiveTouchDeviceAdminReceiver.class);
                    boolean admin = policyManager.isAdminActive(adminReceiver);
                    if (admin) {
                        KeyguardManager.KeyguardLock key = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock(getPackageName());
                        if (key != null) {
                            key.disableKeyguard();
                            policyManager.lockNow();
                        }
                        policyManager.lockNow();
                        if (key != null) {
                            key.reenableKeyguard();
                        }
                    } else {
                        Intent dialogIntent = new Intent(EasyTouchService.this, PermissionDialogActivity.class);
                        dialogIntent.putExtra("PERMISSION_TYPE", 1);
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(dialogIntent);
                    }
                    break;
                case 1003: // favourites panel
                    Bundle bundleFev = new Bundle();
                    bundleFev.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_favrates), bundleFev);
                    showPanel(3, false);
                    break;
                case 1004: // location
                    Bundle bundLocation = new Bundle();
                    bundLocation.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_location), bundLocation);
                    popupDialog.dismiss();
                    getLocationController(EasyTouchService.this).openSettings();
                    break;
                case 1005: // wifi
                    Bundle bundleWifiToggle = new Bundle();
                    bundleWifiToggle.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_wifi), bundleWifiToggle);
                    // The tile flips first and its new state is then pushed to the controller.
                    // Case 1007 follows the same order.
                    toggleWifi(shortcut, false, true);
                    getWifiController(EasyTouchService.this).setState(shortcut.getState());
                    break;
                case 1006: // airplane mode
                    popupDialog.dismiss();
                    Bundle bundleAirplaneModeToggle = new Bundle();
                    bundleAirplaneModeToggle.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_aiplane), bundleAirplaneModeToggle);
                    getAirplaneController(EasyTouchService.this).openSettings();
                    break;
                case 1007: // bluetooth
                    Bundle bundleBluetoothToggle = new Bundle();
                    bundleBluetoothToggle.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_bluetooth), bundleBluetoothToggle);
                    toggleBluetooth(shortcut, false, true);
                    Log.v("Bluetooth\u00a0modes", " " + shortcut.getState());

                    getBluetoothController(EasyTouchService.this).setState(shortcut.getState());
                    break;
                case 1008: // auto rotate
                    Bundle bundleAutoRotate = new Bundle();
                    bundleAutoRotate.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_auto_rotate), bundleAutoRotate);
                    applyAutoRotate(EasyTouchService.this, shortcut);
                    break;
                case 1009: // boost
                    Bundle bundleBoost = new Bundle();
                    bundleBoost.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_boost), bundleBoost);
                    getBoostController(EasyTouchService.this).boost();
                    break;
                case 1010: // flashlight
                    Bundle torchBundle = new Bundle();
                    torchBundle.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_flash), torchBundle);
                    applyTorch(EasyTouchService.this, shortcut);
                    break;
                case 1011:
                case 1014:
                    showPanel(1, false);
                    break;
                case 1012: // sound mode
                    Bundle bundleSoundMode = new Bundle();
                    bundleSoundMode.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_sound_mode), bundleSoundMode);
                    getSoundModeController(EasyTouchService.this).cycleSoundMode();
                    // Cycling happens first, then the tile rereads the new mode from the
                    // controller.
                    refreshSoundMode(shortcut);
                    break;
                case 1013: // add app
                    Bundle bundleAddShorCut = new Bundle();
                    bundleAddShorCut.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_add_app), bundleAddShorCut);
                    popupDialog.dismiss();
                    // Opens the app picker with the clicked slot as "pos". An app sent back to
                    // onStartCommand under add_app_key fills that favourites slot.
                    Intent intent = new Intent(EasyTouchService.this, CommonActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("type", "appsListType");
                    intent.putExtra("pos", position);
                    intent.putExtra("inapp", "no");
                    EasyTouchService.this.startActivity(intent);
                    break;
                case 1015: // volume
                    Bundle bundVolume = new Bundle();
                    bundVolume.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_volume), bundVolume);
                    // Observes all of Settings.System and its descendants so volume changes made
                    // elsewhere move the seek bars. Both volume tiles open the volume layout here
                    // rather than changing the volume.
                    EasyTouchService.this.getApplicationContext().getContentResolver()
                            .registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
                    showPanel(5, true);
                    break;
                case 1016: // volume
                    Bundle bundVolumeDown = new Bundle();
                    bundVolumeDown.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_volume), bundVolumeDown);
                    EasyTouchService.this.getApplicationContext().getContentResolver()
                            .registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
                    showPanel(5, true);
                    break;
                case 1017: // notifications
                    popupDialog.dismiss();
                    Bundle bundNotification = new Bundle();
                    bundNotification.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_notification), bundNotification);
                    expandNotifications();
                    break;
                case 1018: // recent apps
                    Bundle bundleRecent = new Bundle();
                    bundleRecent.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_recent_apps), bundleRecent);
                    popupDialog.dismiss();
                    toggleRecentApps();
                    break;
                case 1019: // camera
                    Bundle bundleCamera = new Bundle();
                    bundleCamera.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_camera), bundleCamera);
                    popupDialog.dismiss();
                    openCamera();
                    break;
                case 1020: // hotspot
                    Bundle bundleHotSpot = new Bundle();
                    bundleHotSpot.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_hotspot), bundleHotSpot);
                    popupDialog.dismiss();
                    toggleHotspot();
                    break;
                case 1021: // screenshot
                    popupDialog.dismiss();
                    Bundle bundleScreenShot = new Bundle();
                    bundleScreenShot.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_screen_shot), bundleScreenShot);
                    takeScreenshot();
                    break;
                case 1022: // power dialog
                    Bundle bundlePower = new Bundle();
                    bundlePower.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_poer_off), bundlePower);
                    popupDialog.dismiss();
                    performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                    break;
                case 1024: // mobile data
                    Bundle bundMobileData = new Bundle();
                    bundMobileData.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_mobile_data), bundMobileData);
                    popupDialog.dismiss();
                    openDataUsage();
                    break;
                case 1025: // contacts
                    Bundle bundContact = new Bundle();
                    bundContact.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_contacts), bundContact);
                    popupDialog.dismiss();
                    openPhoneScreen(0);
                    break;
                case 1026: // call log
                    Bundle bundlecallLog = new Bundle();
                    bundlecallLog.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_call_log), bundlecallLog);
                    popupDialog.dismiss();
                    openPhoneScreen(1);
                    break;
                case 1027: // dial pad
                    Bundle bundDailPad = new Bundle();
                    bundDailPad.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_dial_pad), bundDailPad);
                    popupDialog.dismiss();
                    openPhoneScreen(2);
                    break;
                case 1028: // brightness
                    Bundle bundBrightness = new Bundle();
                    bundBrightness.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_brightness), bundBrightness);
                    if (!canWriteSettings()) {
                        requestWriteSettings();
                    } else {
                        showPanel(4, true);
                    }
                    break;
                case 1029: // back
                    Bundle bundleBack = new Bundle();
                    bundleBack.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_back), bundleBack);
                    popupDialog.dismiss();
                    performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    break;
                case 1030: // front light
                    Bundle bundFrontLight = new Bundle();
                    bundFrontLight.putString(getString(R.string.event_type_lable_from),
                            getString(R.string.event_type_panel));
                    getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_front_light), bundFrontLight);
                    if (!canWriteSettings()) {
                        requestWriteSettings();
                        // Returning here has the same effect as break, since nothing follows the
                        // switch.
                        return;
                    }
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                    }
                    openFrontLight();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Returns true in every path, so the grid does not also deliver a click for the same long
     * press. Exceptions are printed.
     */
    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                ShortcutItem shortcut = (ShortcutItem) displayedItems.get(position);
                int action = shortcut.getActionId();
                switch (action) {
                    case 1000: // home
                        Bundle bundlee = new Bundle();
                        bundlee.putString("from", "panel_long_click");
                        getAnalytics(EasyTouchService.this).logEvent("home", bundlee);
                        popupDialog.dismiss();
                        homeAction.goHome();
                        return true;
                    case 1005: // wifi
                        popupDialog.dismiss();
                        getWifiController(EasyTouchService.this).openSettings();
                        return true;
                    case 1007: // bluetooth
                        popupDialog.dismiss();
                        getBluetoothController(EasyTouchService.this).openSettings();
                        return true;
                    case 2000: // launched app: replace with the "add" placeholder
                        // position is applied to favoriteItems, which matches displayedItems while
                        // the favourites grid is shown. The slot goes back to the ADD placeholder
                        // and the list is saved.
                        favoriteItems.remove(position);
                        favoriteItems.add(position, DefaultShortcuts.ADD);
                        getFavoriteAdapter(EasyTouchService.this).notifyDataSetChanged();
                        showPanel(3, true);
                        appState.saveList("list_favor", favoriteItems);
                        return true;
                    case 2020: // system shortcut
                        Bundle bundShort = new Bundle();
                        bundShort.putString(getString(R.string.event_type_lable_from),
                                getString(R.string.event_type_panel));
                        getAnalytics(EasyTouchService.this).logEvent(getString(R.string.event_name_system_short_cut_usage), bundShort);
                        popupDialog.dismiss();
                        runShortcut(EasyTouchService.this, shortcut);
                        return true;
                    case 1024: // mobile data
                        popupDialog.dismiss();
                        openDataUsage();
                        return true;
                    case 1025: // contacts
                        popupDialog.dismiss();
                        openPhoneScreen(0);
                        return true;
                    case 1026: // call log
                        popupDialog.dismiss();
                        openPhoneScreen(1);
                        return true;
                    case 1027: // dial pad
                        popupDialog.dismiss();
                        openPhoneScreen(2);
                        return true;
                    case 1028: // brightness
                        if (!canWriteSettings()) {
                            requestWriteSettings();
                            return true;
                        }
                        showPanel(4, true);
                        return true;
                    case 1029: // back
                        popupDialog.dismiss();
                        performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                        return true;
                    case 1030: // front light
                        if (!canWriteSettings()) {
                            requestWriteSettings();
                            return true;
                        }
                        if (popupDialog != null) {
                            popupDialog.dismiss();
                        }
                        openFrontLight();
                        return true;
                    default:
                        return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    /**
     * These static helpers only read a field or forward to an instance method. The anonymous
     * listeners call them with EasyTouchService.this.
     */
    public static VolumeController getSoundModeController(EasyTouchService context) {
        return context.volumeController;
    }

    public static void applyAutoRotate(EasyTouchService context, ShortcutItem item) {
        context.toggleAutoRotate(item);
    }

    public static void applyTorch(EasyTouchService context, ShortcutItem item) {
        context.switchTorch(item);
    }

    public static BoostController getBoostController(EasyTouchService context) {
        return context.boostController;
    }

    public static void runShortcut(EasyTouchService context, ShortcutItem shortcut) {
        context.launchShortcut(shortcut);
    }

    public static AirplaneModeToggle getAirplaneController(EasyTouchService context) {
        return context.airplaneController;
    }

    public static AppLauncher getAppLauncher(EasyTouchService context) {
        return context.appLauncher;
    }

    public static FirebaseAnalytics getAnalytics(EasyTouchService context) {
        return context.analytics;
    }

    public static WifiToggle getWifiController(EasyTouchService context) {
        return context.wifiController;
    }

    public static BluetoothToggle getBluetoothController(EasyTouchService context) {
        return context.bluetoothController;
    }

    public static LocationToggle getLocationController(EasyTouchService context) {
        return context.locationController;
    }

    public static ShortcutAdapter getFavoriteAdapter(EasyTouchService context) {
        return context.favoriteAdapter;
    }

    /**
     * Checks that accessibility is on and that the colon-separated enabled services contain this
     * package's AccessbilityUtilService, ignoring case. Example:
     * "a/b.C:pkg/com.welbeTra.assistivetouch.services.AccessbilityUtilService" splits into two
     * entries, and the second matches when pkg is this package. Without a match, or without a live
     * instance, the permission dialog with type 2 opens.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void performGlobalAction(int action) {
        String service = getPackageName() + "/com.welbeTra.assistivetouch.services.AccessbilityUtilService";
        int accessibilityEnabled;
        try {
            accessibilityEnabled = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            accessibilityEnabled = 0;
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        boolean settingValue = false; // check the service is enable or not
        if (accessibilityEnabled == 1) {
            String settingValue1 = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue1 != null) {
                mStringColonSplitter.setString(settingValue1);
                while (mStringColonSplitter.hasNext()) {
                    String enabledService = mStringColonSplitter.next();
                    if (enabledService.equalsIgnoreCase(service)) {
                        settingValue = true;
                        break;
                    }
                }
            }
        }
        if (!settingValue) {
            Log.v("1", "no acess");
            requestAccessibilityPermission();
            return;
        }
        AccessibilityService accessibilityService = AccessbilityUtilService.instance;
        if (accessibilityService != null) {
            try {
                accessibilityService.performGlobalAction(action);
            } catch (Exception e) {
                Toast.makeText(this, "Not support", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Log.v("2", "no acess");
        requestAccessibilityPermission();
    }

    public final void requestAccessibilityPermission() {
        Intent dialogIntent = new Intent(this, PermissionDialogActivity.class);
        dialogIntent.putExtra("PERMISSION_TYPE", 2);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialogIntent);
    }

    /**
     * Modes 1 to 3 copy the chosen list into displayedItems and switch grids, animating when
     * animated is false and changing visibility at once when it is true. Mode 4 shows brightness
     * and timeout, and mode 5 shows volume. Other modes only hide the brightness layout.
     */
    public void showPanel(int nextMode, boolean animated) {

        displayLayout.setVisibility(View.GONE);
        switch (nextMode) {
            case 1:
                // main menu
                displayedItems.clear();
                displayedItems.addAll(mainItems);
                if (!animated) {
                    ViewAnimator.animateIn(mainGrid, animationDuration);

                    // Coming back to main animates out only the grid recorded in currentPanel.
                    // Modes 4 and 5 leave currentPanel as it was, so the grid open before them is
                    // the one used here.
                    if (currentPanel == 3) {
                        ViewAnimator.animateOut(favoriteGrid, animationDuration);
                    } else if (currentPanel == 2) {
                        ViewAnimator.animateOut(settingGrid, animationDuration);
                    }
                } else {

                    mainGrid.setVisibility(View.VISIBLE);
                    favoriteGrid.setVisibility(View.GONE);
                    settingGrid.setVisibility(View.GONE);
                }
                currentPanel = 1;
                break;
            case 2:
                // Setting panel
                displayedItems.clear();
                displayedItems.addAll(settingItems);
                if (!animated) {
                    ViewAnimator.animateIn(settingGrid, animationDuration);
                    ViewAnimator.animateOut(mainGrid, animationDuration);
                } else {
                    settingGrid.setVisibility(View.VISIBLE);
                    mainGrid.setVisibility(View.GONE);
                    favoriteGrid.setVisibility(View.GONE);
                }
                currentPanel = 2;
                break;
            case 3:
                // Favorite Panel
                displayedItems.clear();
                displayedItems.addAll(favoriteItems);
                if (!animated) {
                    ViewAnimator.animateIn(favoriteGrid, animationDuration);
                    ViewAnimator.animateOut(mainGrid, animationDuration);
                } else {
                    favoriteGrid.setVisibility(View.VISIBLE);
                    mainGrid.setVisibility(View.GONE);
                    settingGrid.setVisibility(View.GONE);
                }

                currentPanel = 3;
                break;
            case 4:
                // Brightness panel
                try {
                    // A failed read only logs, leaving the switch as it was.
                    if (Settings.System.getInt(EasyTouchService.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        autoBrightnessSwitch.setChecked(true);
                    } else {
                        autoBrightnessSwitch.setChecked(false);
                    }
                } catch (Exception e) {
                    Log.d("tag", e.toString());
                }
                try {
                    brightnessSeekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.v("TIMEOUTTT", " " + Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_VALUE));
                // This is cleared before the setProgress calls below, so the timeout listener does
                // not echo the current setting back, and set again after them, since a step the
                // seek bar already shows fires no change.
                timeoutUpdateEnabled = false;
                try {
                    // Bands round up to the next step. Example: 45000 ms is over 30000 and at most
                    // 60000, so the bar moves to step 2 and the label reads "1 min". Values above
                    // 1800000 match no band and leave the bar unchanged.
                    if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_VALUE) <= 15000) {
                        timeoutSeekBar.setProgress(0);
                        setScreenTimeout(0, false);
                    } else if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_VALUE) <= 30000) {
                        timeoutSeekBar.setProgress(1);
                        setScreenTimeout(1, false);
                    } else if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_VALUE) <= 60000) {
                        timeoutSeekBar.setProgress(2);
                        setScreenTimeout(2, false);
                    } else if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_VALUE) <= 120000) {
                        timeoutSeekBar.setProgress(3);
                        setScreenTimeout(3, false);
                    } else if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_VALUE) <= 300000) {
                        timeoutSeekBar.setProgress(4);
                        setScreenTimeout(4, false);
                    } else if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_VALUE) <= 600000) {
                        timeoutSeekBar.setProgress(5);
                        setScreenTimeout(5, false);
                    } else if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_VALUE) <= 1800000) {
                        timeoutSeekBar.setProgress(6);
                        setScreenTimeout(6, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timeoutUpdateEnabled = true;

                mainGrid.setVisibility(View.GONE);
                favoriteGrid.setVisibility(View.GONE);
                settingGrid.setVisibility(View.GONE);
                displayLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                // Volume Layout
                mainGrid.setVisibility(View.GONE);
                favoriteGrid.setVisibility(View.GONE);
                settingGrid.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                // The volume layout is the only area shown in this mode. The volume back control
                // or a dismissal hides it again.
                volumeLayout.setVisibility(View.VISIBLE);
                break;

        }
    }
}
