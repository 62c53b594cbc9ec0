/*
 * Sets its ImageElement's loaded flag when the element's ImageLoader reports a finished load.
 */
package app.cockpit.effects;

public final class ImageReadyListener implements Callback {
    public final ImageElement element;

    public ImageReadyListener(ImageElement element) {
        this.element = element;
    }

    @Override
    public final void onLoaded() {
        element.loaded = true;
    }
}
