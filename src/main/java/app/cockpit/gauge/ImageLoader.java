/*
 * Loads a drawable resource through Glide as a bitmap at a requested size, stores it in bitmap,
 * then calls callback. Each load replaces the previous request: the old target is cleared first,
 * which sets bitmap to null. offset is a scratch position that elements set just before drawing.
 * scaleType must be set before load, because it is read only while the request is built.
 */
package app.cockpit.gauge;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.connection3.ConnectionHolder;
import app.cockpit.effects.Callback;
import app.cockpit.effects.ScaleType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

// load image with specified sizeX, sizeY
// on load complete, notify the callback
public class ImageLoader {
    public Bitmap bitmap = null;
    public ScaleType scaleType = ScaleType.Fit;
    public PointF offset = new PointF(0, 0);
    public View view;
    public CustomTarget<Bitmap> target;
    public Callback callback;

    public ImageLoader(ConnectionHolder context) {
            this.view = context.view;
    }

    public int getBitmapWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public void load(int id, int sizeX, int sizeY) {
        // Id 0 means no image: the bitmap is dropped and completion is reported synchronously, so
        // load counters still advance.
        if (id == 0) {
            bitmap = null;
            if (callback != null) {
                callback.onLoaded();
            }
            return;
        }

        // Sizes below 1 become 1.
        sizeX = sizeX > 0 ? sizeX : 1;
        sizeY = sizeY > 1 ? sizeY : 1;

        // Clearing the previous target cancels its request and triggers its onLoadCleared, so an
        // older image cannot arrive after this one.
        if (target != null) {
            Glide.with(view).clear(target);
        }

        target = new CustomTarget<Bitmap>(sizeX, sizeY) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                bitmap = resource;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Cleared when a new load replaces it: that load reports, not this one.
                bitmap = null;
            }
        };

        RequestManager requestManager = Glide.with(view); // link to image to view
        RequestBuilder<Bitmap> request = requestManager.asBitmap() // bitmap instead of drawable
                .load(id); // resource id

        // The scale type is read only here, when the request is built, so changing it later has no
        // effect until the next load.
        if (scaleType == ScaleType.Fit) {
            request = request.fitCenter();
        } else if (scaleType == ScaleType.Cover) {
            request = request.centerCrop();
        } else if (scaleType == ScaleType.Fill) {
            request = request.centerInside();
        }

        request.into(target);
    }
}
