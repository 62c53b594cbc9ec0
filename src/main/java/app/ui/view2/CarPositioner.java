/*
 * Sizes a car image from the screen's shorter side, then places it either centred near the bottom
 * or at a preset off-centre spot. fit must run before centerCar, because centering uses the
 * fittedWidth and fittedHeight that fit stores. Each placement goes through setPosition, which
 * either sets the coordinates at once or animates them over 100 ms.
 */
package app.ui.view2;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import eu.veltero.logger.Logger;

public class CarPositioner {

    public final ImageView carView;
    public float screenWidth;
    public float screenHeight;

    public float fittedWidth;
    public float fittedHeight;

    public CarPositioner(ImageView carView, DisplayMetrics metrics) {
        this.carView = carView;
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    public void fit() {
        carView.setAlpha(0.2f);

        // the car is 2.6 times as tall as it is wide
        float carWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
        float carHeight = carWidth * 2.6f;

        ViewGroup.LayoutParams layoutParams = carView.getLayoutParams();
        layoutParams.width = (int) carWidth;
        layoutParams.height = (int) carHeight;
        carView.setLayoutParams(layoutParams);

        fittedWidth = carWidth;
        fittedHeight = carHeight;
    }

    public void centerCar(boolean animate) {
        float centerX = (screenWidth - fittedWidth) / 2;
        // Leaves a margin of 10% of the screen height below the car; for example, a height of 2000
        // and a fitted height of 1400 give y 400.
        float bottomY = screenHeight - fittedHeight - (screenHeight * 0.1f);

        String message = String.format("Car position: %f, %f", centerX, bottomY);
        Logger.addLog(Logger.Tag.Debug, message);

        setPosition(animate, centerX, bottomY);
    }

    public void moveToDefault(boolean animate) {
        // Landscape and portrait use different screen fractions; a negative y places the view's
        // top above the screen.
        float carSidewaysX = screenWidth * (screenWidth > screenHeight ? -0.2f : 0.6f);
        float carSidewaysY = screenHeight * (screenWidth > screenHeight ? -1.85f : -1.0f);
        setPosition(animate, carSidewaysX, carSidewaysY);
    }

    public final void setPosition(boolean animate, float x, float y) {

        Logger.addLog(Logger.Tag.Debug, "Set car position: " + "x=" + x + ", y=" + y);

        if (animate) {
            carView.animate().x(x).setDuration(100);

            carView.animate().y(y).setDuration(100);
        } else {
            carView.setX(x);
            carView.setY(y);
        }
    }
}
