package app.model;

/**
 * Which permission a PermissionsItem refers to. NONE is the default of the no-argument
 * constructor.
 */
public enum PermissionType {
    DEVICE_ADMINSTRATOR, ACCESIBILITY, DRAW_OVERLAY, USAGE_STATS, NONE
}
