/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): the state of a loaded ad.
 */
package d.c.b.a.e.a;

public class l7 {

    public ue b;
    public boolean n;
    public bd0 o;
    public vd0 p;
}
