package app.cockpit.gauge;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.connection3.ConnectionHolder;
import app.cockpit.effects.Callback;
import app.cockpit.effects.ScaleType;

import j.d.a.g_2;
import j.d.a.l.o_2;
import j.d.a.l.w.c.i_2;
import j.d.a.l.w.c.l_2;
import j.d.a.l.w.c.q;
import j.d.a.p.a;

// load image with specified sizeX, sizeY
// on load complete, notify the callback
public class ImageLoader {
    public Bitmap bitmap = null;
    public ScaleType scaleType = ScaleType.Fit;
    public PointF offset = new PointF(0, 0);
    public View view;
    public j.d.a.p.h.c<Bitmap> target;
    public Callback callback;

    public ImageLoader(ConnectionHolder context) {
            this.view = context.view;
    }

    public int getBitmapWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    /**
     * An id of 0 clears the bitmap and calls onLoaded at once. No request is started in that case.
     */
    public void load(int id, int sizeX, int sizeY) {
        if (id == 0) {
            bitmap = null;
            if (callback != null) {
                callback.onLoaded();
            }
            return;
        }

        // Sizes of zero or less become 1, so the target is never created with a zero dimension.
        sizeX = sizeX > 0 ? sizeX : 1;
        sizeY = sizeY > 1 ? sizeY : 1;

        // The previous target is handed to the view's request manager before the field is
        // replaced. After this the old target is no longer reachable from here.
        if (target != null) {
            j.d.a.b_2.e(view).l(target);
        }

        target = new j.d.a.p.h.c(sizeX, sizeY) {
            @Override
            public void d(Object resource, j.d.a.p.i.b_2 transition) {
                bitmap = (Bitmap) resource;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void h(Drawable placeholder) {
                bitmap = null;
                if (callback != null) {
                    callback.onLoaded();
                }
            }
        };

        j.d.a.q.c key = j.d.a.q.c.b;
        j.d.a.q.c keyCopy = j.d.a.q.c.b;
        new o_2();

        j.d.a.h_2 requestManager = j.d.a.b_2.e(view); // link to image to view
        g_2 request = new g_2(requestManager.e_2, requestManager, Bitmap.class, requestManager.f) // bitmap instead of drawable
                .b(j.d.a.h_2.p)
                .v(id); // resource id

        // Only Fit, Cover and Fill pick a transformation. Any other value sends the request as
        // built.
        if (scaleType == ScaleType.Fit) {
            a fitted = request.o(l_2.a, new q());
            fitted.C = true;
            request = (g_2) fitted;
        } else if (scaleType == ScaleType.Cover) {
            request = (g_2) request.o(l_2.c, new i_2());
        } else if (scaleType == ScaleType.Fill) {
            a filled = request.o(l_2.b, new j.d.a.l.w.c.j_2());
            filled.C = true;
            request = (g_2) filled;
        }

        request.t(target, null, request, j.d.a.r.e.a);
    }
}
