package app.model;

public class ShortcutItem  {
    public int id;
    public int iconResId;
    public String name;
    public String subtitle;
    public int sortOrder;
    public boolean checked = false;
    public String description;
    public String title;
    public String tag;
    public String label;

    /**
     * Equality uses only id, so two items with the same id are equal whatever their name, label or
     * order. Null and objects of other types are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ShortcutItem && this.id == ((ShortcutItem) obj).id;
    }

    /**
     * Starts with sortOrder -1. The four-argument form sets it explicitly instead.
     */
    public ShortcutItem(int id, String name, int iconResId) {
        this.sortOrder = -1;
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
    }

    public ShortcutItem(int id, String name, int iconResId, int sortOrder) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
        this.sortOrder = sortOrder;
    }

    /**
     * This form leaves name null, iconResId 0 and sortOrder 0.
     */
    public ShortcutItem(int id, boolean checked, String description, String title, String subtitle) {
        this.id = id;
        this.checked = checked;
        this.subtitle = subtitle;
        this.description = description;
        this.title = title;
    }

    public int getId() {
        return this.id;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
    }

    public String getSubtitle(){
        return this.subtitle;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getActionId() {
        return this.id;
    }

    /**
     * The state of a toggle item, drawn as its image level, is kept in sortOrder.
     */
    public int getState() {
        return this.sortOrder;
    }

    public void setState(int state) {
        this.sortOrder = state;
    }

    /**
     * An added app (id 2000) keeps its package in label.
     */
    public String getPackageName() {
        return this.label;
    }

    public void setPackageName(String packageName) {
        this.label = packageName;
    }

    public boolean isShortcut() {
        return this.checked;
    }

    public String getIntentData() {
        return this.subtitle;
    }

    @Override
    public int hashCode() {
        // Matches equals, which also compares id alone.
        return this.id;
    }
}
