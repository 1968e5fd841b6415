/*
 * Five public constant int arrays; frameAttrs and pointAttrs both begin with 16843173, so that one
 * value sits in two arrays.
 */
package app.util;

public final class ViewAttrIds
{
    public static final int[] frameAttrs = {16843173, 16844052};

    public static final int[] gridAttrs = {2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894};

    public static final int[] padAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] pointAttrs = {16843173, 16843551, 2130968619};

    public static final int[] stripAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968887, 2130968895, 2130968896, 2130968897, 2130969290};
}
