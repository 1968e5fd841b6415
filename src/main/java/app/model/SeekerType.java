/*
 * Three constants that tag a SeekerItem, NONE among them.
 */
package app.model;

public enum SeekerType {
    SIZE, OPACITY, NONE;
}
