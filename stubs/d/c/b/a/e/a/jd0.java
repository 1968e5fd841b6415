/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): a mediation response, its ad response and its adapter.
 */
package d.c.b.a.e.a;

public class jd0 {

    public bd0 b;
    public vd0 c;
}
