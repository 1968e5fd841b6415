/*
 * Turns numeric feature ids into localized labels and builds the gesture settings list.
 * getFeatureLabel maps ids from 1000 to 1030 to string resources through a cascade of nested
 * switches and returns "" for any id it does not know. getGestureScreenItems calls getFeatureLabel
 * for each of the application's three gesture actions (single tap, double tap and long tap). It
 * wraps each result in a CommonItem with the gesture's title, description and icon, so each row
 * shows the label of the action currently assigned to that gesture.
 */
package app.popup;

import android.content.Context;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbetra.assistivetouch.R;

import java.util.ArrayList;

import app.model.ActionType;
import app.model.CommonItem;
import app.model.ListItemType;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds only static methods and keeps no state.
 */
public final class ItemsFactory {

    /**
     * Each switch's default falls into the next switch, so the ids are checked in groups:
     * 1000–1012, then 1014–1021, then 1022–1027, then 1029–1030. For example, 1016 misses the
     * first group, matches case 1016 in the second and returns the volume-down label. An id such
     * as 1013 or 1028 passes through every default and ends with "".
     */
    public static final String getFeatureLabel(Context context, int featureId) {
        String resourceString;
        // The parameter name in this message is shown exactly as written.
        Intrinsics.checkNotNullParameter(context, "$this$display_feature");
        switch (featureId) {
            // getString throws Resources.NotFoundException for an unknown resource id; otherwise
            // it returns a string, so these checks hold whenever the resources exist.
            case 1000:
                resourceString = context.getResources().getString(R.string.homer_lable);
                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.homer_lable)");
                break;
            // 1001 and 1011 both resolve to the same setting label, so their labels cannot tell
            // them apart.
            case 1001:
                resourceString = context.getResources().getString(R.string.setting_lable);
                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.setting_lable)");
                break;
            case 1002:
                resourceString = context.getResources().getString(R.string.lock_lable);
                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.lock_lable)");
                break;
            // 1003 shares the favor label with 1014 in the next group.
            case 1003:
                resourceString = context.getResources().getString(R.string.favor_lable);
                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.favor_lable)");
                break;
            case 1004:
                resourceString = context.getResources().getString(R.string.location_lable);
                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.location_lable)");
                break;
            case 1005:
                resourceString = context.getResources().getString(R.string.wi_Fi_lable);
                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.wi_Fi_lable)");
                break;
            case 1006:
                resourceString = context.getResources().getString(R.string.airplane_lable);
                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.airplane_lable)");
                break;
            case 1007:
                resourceString = context.getResources().getString(R.string.bluetooth_lable);
                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.bluetooth_lable)");
                break;
            case 1008:
                resourceString = context.getResources().getString(R.string.auto_rotate_lable);
                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString\u2026string.auto_rotate_lable)");
                break;
            case 1009:
                resourceString = context.getResources().getString(R.string.phone_Boost_lable);
                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString\u2026string.phone_Boost_lable)");
                break;
            case 1010:
                resourceString = context.getResources().getString(R.string.flashlight_lable);
                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString\u2026.string.flashlight_lable)");
                break;
            case 1011:
                resourceString = context.getResources().getString(R.string.setting_lable);
                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.setting_lable)");
                break;
            case 1012:
                resourceString = context.getResources().getString(R.string.sound_Mode_lable);
                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString\u2026.string.sound_Mode_lable)");
                break;
            // Nothing matched 1000–1012, so the id is tried against the second group.
            default:
                switch (featureId) {
                    // Same string as 1003, so lists built from labels show two identical entries
                    // for these ids.
                    case 1014:
                        resourceString = context.getResources().getString(R.string.favor_lable);
                        Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.favor_lable)");
                        break;
                    case 1015:
                        resourceString = context.getResources().getString(R.string.volume_up_lable);
                        Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.volume_up_lable)");
                        break;
                    case 1016:
                        resourceString = context.getResources().getString(R.string.volume_Down_lable);
                        Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString\u2026string.volume_Down_lable)");
                        break;
                    case 1017:
                        resourceString = context.getResources().getString(R.string.notification_Expand_lable);
                        Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString\u2026otification_Expand_lable)");
                        break;
                    case 1018:
                        resourceString = context.getResources().getString(R.string.recent_Apps_lable);
                        Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString\u2026string.recent_Apps_lable)");
                        break;
                    case 1019:
                        resourceString = context.getResources().getString(R.string.camera_lable);
                        Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.camera_lable)");
                        break;
                    case 1020:
                        resourceString = context.getResources().getString(R.string.hotspot_lable);
                        Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.hotspot_lable)");
                        break;
                    case 1021:
                        resourceString = context.getResources().getString(R.string.screenshot_lable);
                        Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString\u2026.string.screenshot_lable)");
                        break;
                    // Nothing matched 1014–1021, so the id is tried against 1022–1027.
                    default:
                        switch (featureId) {
                            case 1022:
                                resourceString = context.getResources().getString(R.string.power_Off_lable);
                                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.power_Off_lable)");
                                break;
                            case 1023:
                                resourceString = context.getResources().getString(R.string.open_panel_lable);
                                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString\u2026.string.open_panel_lable)");
                                break;
                            case 1024:
                                resourceString = context.getResources().getString(R.string.mobile_data_lable);
                                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString\u2026string.mobile_data_lable)");
                                break;
                            case 1025:
                                resourceString = context.getResources().getString(R.string.contacts_lable);
                                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.contacts_lable)");
                                break;
                            case 1026:
                                resourceString = context.getResources().getString(R.string.call_log_lable);
                                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.call_log_lable)");
                                break;
                            case 1027:
                                resourceString = context.getResources().getString(R.string.dial_pad_lable);
                                Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.dial_pad_lable)");
                                break;
                            // Only 1029 and 1030 remain; 1028 has no case and reaches the final
                            // default.
                            default:
                                switch (featureId) {
                                    case 1029:
                                        resourceString = context.getResources().getString(R.string.back_lable);
                                        Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString(R.string.back_lable)");
                                        break;
                                    case 1030:
                                        resourceString = context.getResources().getString(R.string.screen_light_lable);
                                        Intrinsics.checkNotNullExpressionValue(resourceString, "getResources().getString\u2026tring.screen_light_lable)");
                                        break;
                                    default:
                                        // Unknown ids, including 1013, 1028 and anything below
                                        // 1000 or above 1030, produce an empty label and not null,
                                        // so callers can show it directly.
                                        resourceString = "";
                                        break;
                                }
                        }
                }
        }
        return resourceString;
    }

    /**
     * Returns a new list each time, holding exactly three items in the order single tap, double
     * tap and long click. The labels are read from the application object when this runs, so a
     * later change to an assigned action shows only when the list is built again.
     */
    public static final ArrayList<Object> getGestureScreenItems(Context context, AssistiveTouchApplication assistiveTouchApplication) {
        Intrinsics.checkNotNullParameter(context, "$this$getGestureScreenItems");
        Intrinsics.checkNotNullParameter(assistiveTouchApplication, "assistiveTouchApplication");
        ArrayList<Object> list = new ArrayList<>();
        String singleTapTitle = context.getString(R.string.single_tap);
        Intrinsics.checkNotNullExpressionValue(singleTapTitle, "getString(R.string.single_tap)");
        // All three items share this type value.
        ActionType textType = ActionType.TEXT;
        String singleTapDescription = context.getString(R.string.single_tap_desp);
        Intrinsics.checkNotNullExpressionValue(singleTapDescription, "getString(R.string.single_tap_desp)");
        ListItemType singleTap = ListItemType.SINGLE_TAP;
        // The label for the action assigned to single tap; an action id unknown to getFeatureLabel
        // gives an empty label.
        String singleTapLabel = getFeatureLabel(context, assistiveTouchApplication.singleTapAction);
        // 64 is the default-argument mask of the item constructor
        CommonItem singleTapItem = new CommonItem(singleTapTitle, singleTapDescription, R.drawable.ic_single_tap, false, textType, singleTap, false, singleTapLabel, 64);
        String doubleTapTitle = context.getString(R.string.double_tap);
        Intrinsics.checkNotNullExpressionValue(doubleTapTitle, "getString(R.string.double_tap)");
        String doubleTapDescription = context.getString(R.string.double_tap_desp);
        Intrinsics.checkNotNullExpressionValue(doubleTapDescription, "getString(R.string.double_tap_desp)");
        ListItemType doubleTap = ListItemType.DOUBLE_TAP;
        // The same lookup for the double-tap action, with the same 64 mask on the constructor
        // below.
        String doubleTapLabel = getFeatureLabel(context, assistiveTouchApplication.doubleTapAction);
        CommonItem doubleTapItem = new CommonItem(doubleTapTitle, doubleTapDescription, R.drawable.ic_double_tap, false, textType, doubleTap, false, doubleTapLabel, 64);
        String longClickTitle = context.getString(R.string.long_click);
        Intrinsics.checkNotNullExpressionValue(longClickTitle, "getString(R.string.long_click)");
        String longClickDescription = context.getString(R.string.long_click_desp);
        Intrinsics.checkNotNullExpressionValue(longClickDescription, "getString(R.string.long_click_desp)");
        ListItemType longTap = ListItemType.LONG_TAP;
        // The same lookup for the long-tap action; the item built from it uses the long_click
        // title and description.
        String longTapLabel = getFeatureLabel(context, assistiveTouchApplication.longTapAction);
        CommonItem longClickItem = new CommonItem(longClickTitle, longClickDescription, R.drawable.ic_long_click, false, textType, longTap, false, longTapLabel, 64);
        // Items are added only after all three are built, so the list order is fixed here and not
        // by the order of construction.
        list.add(singleTapItem);
        list.add(doubleTapItem);
        list.add(longClickItem);
        return list;
    }
}
