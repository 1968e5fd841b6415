/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): a mediation adapter, giving its ad view and its native ad mappers.
 */
package d.c.b.a.e.a;

import android.os.RemoteException;

import d.c.b.a.c.a;

public class vd0 {

    public a view;
    public ce0 contentMapper;
    public ge0 appInstallMapper;

    public a getView() throws RemoteException {
        return view;
    }

    public ce0 R0() throws RemoteException {
        return contentMapper;
    }

    public ge0 h3() throws RemoteException {
        return appInstallMapper;
    }
}
