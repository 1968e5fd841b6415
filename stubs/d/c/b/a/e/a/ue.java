/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): an ad web view wrapper, holding the WebView, its service listener and the handlers
 * registered for its messages.
 */
package d.c.b.a.e.a;

import android.view.View;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class ue {

    public WebView webView;
    public final bg serviceListener = new bg();
    public final Map<String, Object> handlers = new HashMap<>();

    public View getView() {
        return webView;
    }

    public void m0(String path, Object handler) {
        handlers.put(path, handler);
    }

    public bg x0() {
        return serviceListener;
    }

    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
