/*
 * Describes one app in a selectable list: its name, package and icon, a selection flag with the
 * drawable resource that goes with it, and the app's AppInfo. selected, selectionIcon and appInfo
 * stay mutable, yet equals and hashCode cover all six fields. An instance changed while it is a
 * HashMap key or HashSet element can therefore no longer be found there.
 */
package app.model;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbetra.assistivetouch.R;

import kotlin.jvm.internal.Intrinsics;

public final class AppsListModel {
    public final String name;
    public final String packageName;
    public boolean selected;
    public final Drawable icon;
    public int selectionIcon;
    public AppInfo appInfo;


    // Bits set in mask replace selected (4) and selectionIcon (16) with their defaults.
    public AppsListModel(@NonNull String name, @NonNull String packageName, boolean selected, @NonNull Drawable appicon, int selectionIcon, @NonNull AppInfo appInfo, int mask) {
        // Example: mask 20 (4 + 16) stores false and R.drawable.ic_uncheck whatever was passed,
        // mask 0 keeps both arguments, and every other bit is ignored.
        this.name = name;
        this.packageName = packageName;
        this.selected = (mask & 4) != 0 ? false : selected;
        this.icon = appicon;
        this.selectionIcon = (mask & 16) != 0 ? R.drawable.ic_uncheck : selectionIcon;
        this.appInfo = appInfo;
    }


    @Override
    public int hashCode() {
        String name = this.name;
        // Each step adds the next field's hash and multiplies by 31, with true counted as 1 and
        // false as 0, so objects equal by equals get equal results.
        int result = (name != null ? name.hashCode() : 0) * 31;
        String packageName = this.packageName;
        result = ((result + (packageName != null ? packageName.hashCode() : 0)) * 31 + (this.selected ? 1 : 0)) * 31;
        Drawable icon = this.icon;
        result = (result + (icon != null ? icon.hashCode() : 0)) * 31;
        int selectionIcon = this.selectionIcon;
        result = (result + selectionIcon) * 31;
        AppInfo appInfo = this.appInfo;
        // AppInfo does not override hashCode, so this term is identity-based: two AppInfo objects
        // with the same name and package hash differently.
        return result + (appInfo != null ? appInfo.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof AppsListModel) {
                AppsListModel model = (AppsListModel)other;
                // Intrinsics.areEqual is a null-safe equals; because AppInfo keeps Object.equals,
                // two models match only when they share one AppInfo instance.
                if (Intrinsics.areEqual(this.name, model.name) && Intrinsics.areEqual(this.packageName, model.packageName) && this.selected == model.selected && Intrinsics.areEqual(this.icon, model.icon) && this.selectionIcon == model.selectionIcon && Intrinsics.areEqual(this.appInfo, model.appInfo)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    @NonNull
    @Override
    public String toString() {
        // Labels follow the constructor parameter names isSelected and appicon, not the field
        // names.
        return "AppsListModel(name=" + this.name + ", packageName=" + this.packageName + ", isSelected=" + this.selected + ", appicon=" + this.icon + ", selectionIcon=" + this.selectionIcon + ", appInfo=" + this.appInfo + ")";
    }
}
