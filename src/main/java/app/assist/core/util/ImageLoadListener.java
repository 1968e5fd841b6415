package app.assist.core.util;

import android.util.Log;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welbeTra.assistivetouch.services.EasyTouchService;
import com.welbetra.assistivetouch.R;

/**
 * Listener for the Glide request that loads the custom chat head icon from its URL. When the
 * download fails the chat head falls back to the default white theme icon. The model type is
 * Object so the listener fits the request whatever its model type parameter is declared as.
 */
public class ImageLoadListener implements RequestListener<Object, GlideDrawable> {
    private final EasyTouchService service;

    public ImageLoadListener(EasyTouchService service) {
        this.service = service;
    }

    @Override
    public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
        Log.w("ImageLoadListener", "Icon load failed for " + model, e);
        if (service.chatHeadImage != null) {
            service.chatHeadImage.setImageResource(R.drawable.theme_white);
        }
        // Handled here, so Glide does not replace the fallback with its (empty) error drawable.
        return true;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        // Let Glide put the loaded icon into the chat head.
        return false;
    }
}
