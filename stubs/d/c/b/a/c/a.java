/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): a wrapper around an object (a view or a drawable), unwrapped with b_2.G.
 */
package d.c.b.a.c;

public interface a {
}
