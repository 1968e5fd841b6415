/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): wraps an object; G gives the wrapped object back.
 */
package d.c.b.a.c;

public final class b_2 implements a {

    private final Object object;

    public b_2(Object object) {
        this.object = object;
    }

    public static Object G(a wrapper) {
        return ((b_2) wrapper).object;
    }
}
