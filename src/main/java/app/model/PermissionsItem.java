/*
 * Holds one permission row: title, description, button label, a status flag and the PermissionType
 * it concerns. buttonLabel and status are mutable and both take part in equals and hashCode, so
 * updating them changes the hash of an item in a hashed collection. The no-argument constructor
 * gives an empty item of type NONE.
 */
package app.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionsItem {
    @NonNull
    public final String title;
    @NonNull
    public final String description;
    @NonNull
    public String buttonLabel;
    public boolean status;
    @NonNull
    public final PermissionType type;

    public PermissionsItem() {
        // Delegates so that both constructors set every field; empty strings and NONE keep the
        // non-null fields filled.
        this("", "", "", false, PermissionType.NONE);
    }

    public PermissionsItem(@NonNull String title, @NonNull String desp, @NonNull String buttonLable, boolean status, @NonNull PermissionType type) {
        this.title = title;
        this.description = desp;
        this.buttonLabel = buttonLable;
        this.status = status;
        this.type = type;
    }



    @Override
    public int hashCode() {
        // Worked case: for the no-argument item every string hashes to 0 and status adds 0, so the
        // result is just PermissionType.NONE.hashCode().
        String title = this.title;
        int result = (title != null ? title.hashCode() : 0) * 31;
        String description = this.description;
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        String buttonLabel = this.buttonLabel;
        result = (result + (buttonLabel != null ? buttonLabel.hashCode() : 0)) * 31;
        result = (result + (this.status ? 1 : 0)) * 31;
        PermissionType type = this.type;
        return result + (type != null ? type.hashCode() : 0);
    }




    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof PermissionsItem) {
                PermissionsItem item = (PermissionsItem)other;
                // Two items made by the no-argument constructor are equal, since all five fields
                // compare equal.
                if (Intrinsics.areEqual(this.title, item.title) && Intrinsics.areEqual(this.description, item.description) && Intrinsics.areEqual(this.buttonLabel, item.buttonLabel) && this.status == item.status && Intrinsics.areEqual(this.type, item.type)) {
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
        // Labels desp and buttonLable follow the constructor parameter names.
        return "PermissionsItem(title=" + this.title + ", desp=" + this.description + ", buttonLable=" + this.buttonLabel + ", status=" + this.status + ", type=" + this.type + ")";
    }
}
