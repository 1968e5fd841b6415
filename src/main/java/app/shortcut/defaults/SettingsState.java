package app.shortcut.defaults;

/**
 * Last known on/off state of the toggles shown in the panel. EasyTouchService writes these flags
 * and ShortcutAdapter picks the on or off icon from them when a row is bound.
 */
public final class SettingsState {
    public static boolean wifiOn;
    public static boolean bluetoothOn;
    public static boolean airplaneOn;
    public static boolean flashlightOn;
    public static boolean locationOn;
    public static boolean autoRotateOn;

    private SettingsState() {
    }
}
