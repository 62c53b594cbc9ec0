/*
 * Shows the launch screen while a resource load runs in the background and reacts to the view
 * model's loadedEvent through an observer. The SplashViewModel keeps the load task, its start time
 * and the LiveData for status, errors and the loaded event across re-creation of the activity.
 * Because of this, onCreate starts the load only on first creation and times the intro animations
 * from the stored start time. The activity finishes itself whenever it stops.
 */
package eu.veltero.ui.launch.splash;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.CoroutineUtils;
import app.task.queue.TaskQueue;
import app.ui.view2.CarPositioner;
import app.splash.LoadErrorObserver;
import app.splash.LoadResultObserver;
import app.splash.NavigateAfterLoadObserver;
import app.splash.ResourceLoader;
import app.splash.SplashViewModel;
import app.splash.StatusMessageObserver;

import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public class SplashActivity extends AppCompatActivity {

    public SplashViewModel viewModel;

    public ImageView carTopView;
    public ImageView maxiElmLogoView;
    public View gradientBackgroundView;
    public TextView loadingTextView;

    @Override
    public void attachBaseContext(Context newBase) {
        // Only a non-null base is wrapped; a null one reaches super unchanged.
        if (newBase != null) {
            newBase = CoroutineUtils.wrap(newBase);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs, so the back key finishes this activity.
        super.onBackPressed();
        Logger.addLog(Logger.Tag.Debug, "onBackPressed");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.addLog(Logger.Tag.App, "SplashActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_intro);

        gradientBackgroundView = findViewById(R.id.gradientBackground);
        maxiElmLogoView = (ImageView) findViewById(R.id.MaxiElmLogo);
        loadingTextView = (TextView) findViewById(R.id.loadingText);

        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        // The loading task is started only once per view model
        if (!viewModel.loadStarted) {
            viewModel.loadStarted = true;
            Logger.addLog(Logger.Tag.App, "SplashViewModel init()");
            // Taken before the task is submitted, so the animation offsets below measure elapsed
            // time from this moment.
            viewModel.lastLoadTime = System.currentTimeMillis();
            viewModel.loadTask = TaskQueue.getInstance().submit(new ResourceLoader(viewModel.getApplication()));
            viewModel.loadTask.addResultCallback(new LoadResultObserver(viewModel));
        }
        viewModel.statusMessage.observe(this, new StatusMessageObserver(this));
        viewModel.errorMessage.observe(this, new LoadErrorObserver(this));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        carTopView = (ImageView) findViewById(R.id.car_top);
        CarPositioner carPositioner = new CarPositioner(carTopView, displayMetrics);
        carPositioner.fit();
        carPositioner.carView.setAlpha(1);
        // Centres the fitted car horizontally and sets y to minus 60% of the screen height; for a
        // 1080 x 2000 screen and a fitted width of 600 this gives x = 240 and y = -1200.
        carPositioner.setPosition(false,
                (carPositioner.screenWidth - carPositioner.fittedWidth) / 2.0f,
                -carPositioner.screenHeight * 0.6f);

        gradientBackgroundView = findViewById(R.id.gradientBackground);
        gradientBackgroundView.setAlpha(0);
        // setListener(null) removes any listener left on the view's reused animator.
        gradientBackgroundView.animate()
                .alpha(1)
                .setDuration(2200)
                .setListener(null);

        // Negative offset equal to the time since the load started, so a re-created activity
        // starts its animations partway through instead of replaying them: 700 ms after the load
        // began, the offset is -700 and the animations start 700 ms in.
        long startOffset = -(System.currentTimeMillis() - viewModel.lastLoadTime);

        AnimationUtils.loadAnimation(this, R.anim.slide_in_slow);
        maxiElmLogoView = (ImageView) findViewById(R.id.MaxiElmLogo);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_slow);
        animation.setStartOffset(startOffset);
        maxiElmLogoView.startAnimation(animation);

        Animation carTopAnimation = AnimationUtils.loadAnimation(this, R.anim.car_slide_down);
        carTopAnimation.setStartOffset(startOffset);
        carTopView.startAnimation(carTopAnimation);

        // If loadedEvent already holds a value, this observer receives it once the activity is
        // started.
        viewModel.loadedEvent.observe(this, new NavigateAfterLoadObserver(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.addLog(Logger.Tag.Debug, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.addLog(Logger.Tag.Debug, "onStop");
        // Finishing on every stop means the splash never stays behind once something covers it or
        // the app goes to the background.
        this.finish();
    }

}
