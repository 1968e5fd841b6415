/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): handler of the "assets loading failed" message of a native express ad web view, holding the latch it counts down.
 */
package d.c.b.a.a.o;

import java.util.concurrent.CountDownLatch;

public final class y {

    public final CountDownLatch latch;

    public y(CountDownLatch latch) {
        this.latch = latch;
    }
}
