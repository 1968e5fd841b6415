/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): a click handler override of an ad web view.
 */
package d.c.b.a.e.a;

public interface cg {
}
