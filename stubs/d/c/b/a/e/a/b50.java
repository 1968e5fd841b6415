/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): a native app install ad built from a mapper's values (arguments kept in order).
 */
package d.c.b.a.e.a;

import android.view.View;

public class b50 {

    public final Object[] values;
    public final View view;

    public b50(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i, View view, Object k, Object l) {
        this.values = new Object[] {a, b, c, d, e, f, g, h, i, view, k, l};
        this.view = view;
    }
}
