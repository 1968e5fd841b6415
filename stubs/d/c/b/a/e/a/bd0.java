/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): the ad response of a mediation source: ad HTML, its base URL, the click handler script
 * and the template ids.
 */
package d.c.b.a.e.a;

import java.util.List;

public class bd0 {

    public String o;
    public String p;
    public String q;
    public List<String> r;
}
