/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): the mapper of a mediated native content ad; each getter returns the field of the same name.
 */
package d.c.b.a.e.a;

import d.c.b.a.c.a;

public class ce0 {

    public Object b, c, d, e, h, k, m, n, o, u;
    public a s;

    public Object b() { return b; }
    public Object c() { return c; }
    public Object d() { return d; }
    public Object e() { return e; }
    public Object h() { return h; }
    public Object k() { return k; }
    public Object m() { return m; }
    public Object n() { return n; }
    public Object o() { return o; }
    public Object u() { return u; }
    public a s() { return s; }
}
