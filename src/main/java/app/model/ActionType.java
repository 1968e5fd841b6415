/*
 * Four action kinds for list items; CommonItem falls back to NONE.
 */
package app.model;

public enum ActionType {
    SWITCH, ARROW, TEXT, NONE
}
