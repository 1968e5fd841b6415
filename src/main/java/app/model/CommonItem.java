/*
 * Holds a list row like CardCommonItem plus a hideDescription flag and a feature string, with a
 * constructor whose mask fills in defaults. Only status is mutable, and equals and hashCode cover
 * all eight fields, so changing status while an item is in a hashed collection moves its hash. The
 * last four constructor parameters carry no @NonNull because a set mask bit makes the value passed
 * irrelevant.
 */
package app.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class CommonItem {
    @NonNull
    public final String title;
    @NonNull
    public final String description;
    public final int icon;
    public boolean status;
    @NonNull
    public final ActionType actionType;
    @NonNull
    public final ListItemType clickTypes;
    public final boolean hideDescription;
    @NonNull
    public final String feature;

    // Bits set in mask replace actiontype (16), clicktypes (32), nodesp (64) and feature (128) with their defaults.
    public CommonItem(@NonNull String title, @NonNull String desp, int icon, boolean status, ActionType actiontype, ListItemType clicktypes, boolean nodesp, String feature, int mask) {
        // Example: mask 48 (16 + 32) stores ActionType.NONE and ListItemType.RATEUS and keeps
        // nodesp and feature; mask 240 replaces all four, so null may be passed for them. Other
        // bits are ignored, so title, description, icon and status always come from the arguments.
        this.title = title;
        this.description = desp;
        this.icon = icon;
        this.status = status;
        this.actionType = (mask & 16) != 0 ? ActionType.NONE : actiontype;
        this.clickTypes = (mask & 32) != 0 ? ListItemType.RATEUS : clicktypes;
        this.hideDescription = (mask & 64) != 0 ? false : nodesp;
        this.feature = (mask & 128) != 0 ? "" : feature;
    }


    @Override
    public int hashCode() {
        String title = this.title;
        int result = (title != null ? title.hashCode() : 0) * 31;
        String description = this.description;
        // Each field is added and then multiplied by 31, so reordering these steps changes every
        // hash even though equals stays the same.
        result = ((result + (description != null ? description.hashCode() : 0)) * 31 + this.icon) * 31;
        result = (result + (this.status ? 1 : 0)) * 31;
        ActionType actionType = this.actionType;
        // The enum terms use identity hashes, so the total is stable only within one process run.
        result = (result + (actionType != null ? actionType.hashCode() : 0)) * 31;
        ListItemType clickTypes = this.clickTypes;
        result = (result + (clickTypes != null ? clickTypes.hashCode() : 0)) * 31;
        result = (result + (this.hideDescription ? 1 : 0)) * 31;
        String feature = this.feature;
        return result + (feature != null ? feature.hashCode() : 0);
    }


    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof CommonItem) {
                CommonItem item = (CommonItem)other;
                // The field order matches hashCode; a new field has to be added to equals,
                // hashCode and toString together to keep equal items hashing alike.
                if (Intrinsics.areEqual(this.title, item.title) && Intrinsics.areEqual(this.description, item.description) && this.icon == item.icon && this.status == item.status && Intrinsics.areEqual(this.actionType, item.actionType) && Intrinsics.areEqual(this.clickTypes, item.clickTypes) && this.hideDescription == item.hideDescription && Intrinsics.areEqual(this.feature, item.feature)) {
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
        // Output shows description as desp and hideDescription as nodesp, the constructor
        // parameter names.
        return "CommonItem(title=" + this.title + ", desp=" + this.description + ", icon=" + this.icon + ", status=" + this.status + ", actiontype=" + this.actionType + ", clicktypes=" + this.clickTypes + ", nodesp=" + this.hideDescription + ", feature=" + this.feature + ")";
    }
}
