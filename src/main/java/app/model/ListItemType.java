package app.model;

/**
 * Stored as clickTypes on list items. CommonItem falls back to RATEUS when mask bit 32 is set.
 */
public enum ListItemType {
    HEADER1, HEADER2, HEADER3, SHORTCUT, RATEUS, FEEDBACK, SHARE, MORE,ASSISTIVE_TOUCH,
    PANEL_SETTINGS,GESTURE_SETTINGS,DISPLAY_SETTINGS,ICONS,UNINSTALL,SINGLE_TAP,DOUBLE_TAP,LONG_TAP,AUTO_HIDE
}
