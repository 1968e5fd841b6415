/*
 * Holds two public constant int arrays whose entry order is fixed.
 */
package app.attr;

public final class AttrIds
{
    public static final int[] primaryAttrs = {2130968962, 2130969172};

    public static final int[] secondaryAttrs = {16842931, 2130968969, 2130968970, 2130968971, 2130969015, 2130969024, 2130969025};
}
