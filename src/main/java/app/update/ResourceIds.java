/*
 * Holds one resource id, set in a static initializer.
 */
package app.update;

public final class ResourceIds
{

    public static final int[] ids = new int[1];

    static  {
        ids[0] = 2130968727;
    }
}
