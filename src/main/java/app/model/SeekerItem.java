/*
 * Pairs a title with an int value and a SeekerType; only value is mutable. equals and hashCode use
 * all three fields, so setting a new value changes the item's hash.
 */
package app.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class SeekerItem {
    @NonNull
    public final String title;
    public int value;
    @NonNull
    public final SeekerType type;


    public SeekerItem(@NonNull String title, int value, @NonNull SeekerType type) {
        this.title = title;
        this.value = value;
        this.type = type;
    }


    @Override
    public int hashCode() {
        String title = this.title;
        // Example: title "A" (hash 65) with value 50 gives (65*31 + 50)*31 = 64015, and the type's
        // identity hash is then added.
        int result = ((title != null ? title.hashCode() : 0) * 31 + this.value) * 31;
        SeekerType type = this.type;
        return result + (type != null ? type.hashCode() : 0);
    }


    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof SeekerItem) {
                SeekerItem item = (SeekerItem)other;
                if (Intrinsics.areEqual(this.title, item.title) && this.value == item.value && Intrinsics.areEqual(this.type, item.type)) {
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
        return "SeekerItem(title=" + this.title + ", value=" + this.value + ", type=" + this.type + ")";
    }
}
