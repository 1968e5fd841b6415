/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): click handler override of a native content ad shown in an ad web view.
 */
package d.c.b.a.a.o;

import d.c.b.a.e.a.cg;
import d.c.b.a.e.a.ue;
import d.c.b.a.e.a.z40;

public final class v implements cg {

    public final z40 ad;
    public final String script;
    public final ue webView;

    public v(z40 ad, String script, ue webView) {
        this.ad = ad;
        this.script = script;
        this.webView = webView;
    }
}
