package app.assist.core.util.anim;

import android.view.View;

/**
 * Fade transitions used when the popup switches between its grids.
 */
public final class ViewAnimator {

    private ViewAnimator() {
    }

    /**
     * Makes view visible and fades it in over duration ms. A fade-out still running on it is
     * cancelled, so the view is not hidden afterwards.
     */
    public static void animateIn(View view, long duration) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(Math.max(0L, duration)).start();
    }

    /**
     * Fades view out over duration ms, then sets it GONE and restores its alpha so a later plain
     * setVisibility(VISIBLE) shows it fully.
     */
    public static void animateOut(final View view, long duration) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.GONE);
            view.setAlpha(1f);
            return;
        }
        view.animate().alpha(0f).setDuration(Math.max(0L, duration)).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        }).start();
    }
}
