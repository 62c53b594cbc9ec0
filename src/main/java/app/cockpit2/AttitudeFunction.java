/*
 * Acts as the callback for acceleration samples that drives the GForceView marker. It mixes y and
 * z by the view's offset angle into a forward component and shows the raw and mixed terms in the
 * label. It scales x and forward by 10 into -1..1 and pulls the pair back onto the unit circle if
 * it is longer. Halved, the pair becomes the accelX and accelY targets.
 */
package app.cockpit2;

import app.account.CoroutineUtils;

import java.util.Formatter;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class AttitudeFunction implements Function4 {
    public final GForceView view;

    public AttitudeFunction(GForceView view) {
        this.view = view;
    }

    @Override
    public final Object invoke(Object timestamp, Object ax, Object ay, Object az) {
        float x = ((Float) ax).floatValue();
        float y = ((Float) ay).floatValue();
        float z = ((Float) az).floatValue();
        Objects.requireNonNull(view);
        // acceleration along the device's rotated forward axis
        float forward = (float) ((Math.sin(view.offset) * z) + (Math.cos(view.offset) * y));
        view.label.setText(new Formatter().format(Locale.ENGLISH, "%+.2f, %+.2f, %+.2f - %+.2f, %+.2f", x, y, z, ((float) Math.cos(view.offset)) * y, Math.sin(view.offset) * z).toString());
        float xAccel = CoroutineUtils.clamp(x / 10.0f, -1f, 1f);
        float yAccel = CoroutineUtils.clamp(forward / 10.0f, -1f, 1f);
        // Example: x 10 and forward 10 both clamp to 1, and the length is about 1.414. Each then
        // becomes about 0.707, so each target is about 0.354.
        float length = (float) Math.sqrt((yAccel * yAccel) + (xAccel * xAccel));
        if (length > 1f) {
            xAccel /= length;
            yAccel /= length;
        }
        view.accelX.target = xAccel / 2.0f;
        view.accelY.target = yAccel / 2.0f;
        return Unit.INSTANCE;
    }
}
