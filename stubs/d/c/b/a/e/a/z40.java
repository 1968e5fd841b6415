/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): a native content ad built from a mapper's values (arguments kept in order).
 */
package d.c.b.a.e.a;

import android.view.View;

public class z40 {

    public final Object[] values;
    public final View view;

    public z40(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i, Object j, Object k, View view, Object m, Object n) {
        this.values = new Object[] {a, b, c, d, e, f, g, h, i, j, k, view, m, n};
        this.view = view;
    }
}
