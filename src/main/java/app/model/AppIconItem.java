/*
 * Mutable holder pairing an app's drawable icon with its text fields.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class AppIconItem {
    public Drawable icon;
    public String label;
    public String name;
    public String packageName;
}
