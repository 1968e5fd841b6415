/*
 * Holds the data of one card row: title, description, an int icon, a status flag, its ActionType
 * and the ListItemType for its clicks. Every field except status is final and declared non-null.
 * status is mutable but counted by equals and hashCode, so flipping it changes the hash of an item
 * held in a hashed collection.
 */
package app.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class CardCommonItem {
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

    public CardCommonItem(@NonNull String title, @NonNull String desp, int icon, boolean status, @NonNull ActionType actiontype, @NonNull ListItemType clicktypes) {
        this.title = title;
        this.description = desp;
        this.icon = icon;
        this.status = status;
        this.actionType = actiontype;
        this.clickTypes = clicktypes;
    }


    @Override
    public int hashCode() {
        String title = this.title;
        int result = (title != null ? title.hashCode() : 0) * 31;
        String description = this.description;
        // Worked step: with title hash t and description hash d this gives ((t*31 + d)*31 +
        // icon)*31, and status is added next.
        result = ((result + (description != null ? description.hashCode() : 0)) * 31 + this.icon) * 31;

        result = (result + (this.status ? 1 : 0)) * 31;
        ActionType actionType = this.actionType;
        // An enum's hashCode is Object's identity hash, so the result can differ between process
        // runs and must not be persisted.
        result = (result + (actionType != null ? actionType.hashCode() : 0)) * 31;
        ListItemType clickTypes = this.clickTypes;
        return result + (clickTypes != null ? clickTypes.hashCode() : 0);
    }


    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof CardCommonItem) {
                CardCommonItem item = (CardCommonItem)other;
                // For enum constants areEqual amounts to an identity check, since each constant
                // exists once.
                if (Intrinsics.areEqual(this.title, item.title) && Intrinsics.areEqual(this.description, item.description) && this.icon == item.icon && this.status == item.status && Intrinsics.areEqual(this.actionType, item.actionType) && Intrinsics.areEqual(this.clickTypes, item.clickTypes)) {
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
        // Output uses the labels desp, actiontype and clicktypes instead of the field names.
        return "CardCommonItem(title=" + this.title + ", desp=" + this.description + ", icon=" + this.icon + ", status=" + this.status + ", actiontype=" + this.actionType + ", clicktypes=" + this.clickTypes + ")";
    }
}
