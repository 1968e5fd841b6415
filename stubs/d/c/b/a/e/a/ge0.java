/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): the mapper of a mediated native app install ad; each getter returns the field of the same
 * name.
 */
package d.c.b.a.e.a;

import d.c.b.a.c.a;

public class ge0 {

    public Object b, c, d, e, j, n, q0, u;
    public a s;

    public Object b() { return b; }
    public Object c() { return c; }
    public Object d() { return d; }
    public Object e() { return e; }
    public Object j() { return j; }
    public Object n() { return n; }
    public Object q0() { return q0; }
    public Object u() { return u; }
    public a s() { return s; }
}
