/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): the listener of an ad web view's service, holding its click handler override.
 */
package d.c.b.a.e.a;

public class bg {

    public cg clickHandler;

    public void u(cg clickHandler) {
        this.clickHandler = clickHandler;
    }
}
