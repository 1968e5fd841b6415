/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): an image of a native ad, as a Uri or a wrapped drawable.
 */
package d.c.b.a.e.a;

import android.net.Uri;
import android.os.RemoteException;

import d.c.b.a.c.a;

public class i60 {

    public Uri uri;
    public a drawable;

    public Uri n3() throws RemoteException {
        return uri;
    }

    public a I0() throws RemoteException {
        return drawable;
    }
}
