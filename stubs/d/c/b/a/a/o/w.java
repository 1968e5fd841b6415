/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): click handler override of a native app install ad shown in an ad web view.
 */
package d.c.b.a.a.o;

import d.c.b.a.e.a.b50;
import d.c.b.a.e.a.cg;
import d.c.b.a.e.a.ue;

public final class w implements cg {

    public final b50 ad;
    public final String script;
    public final ue webView;

    public w(b50 ad, String script, ue webView) {
        this.ad = ad;
        this.script = script;
        this.webView = webView;
    }
}
