/*
 * Carries an app's name and package name through a Parcel, writing and reading the two strings in
 * the same order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    public String name;
    public String packageName;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Object createFromParcel(Parcel in) {
            AppInfo appInfo = new AppInfo();
            // Reads must mirror writeToParcel, name first and then packageName; changing the order
            // on one side only swaps the two values.
            appInfo.name = in.readString();
            appInfo.packageName = in.readString();
            return appInfo;
        }


        public Object[] newArray(int size) {
            return null;
        }
    };


    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.packageName);
    }
}
