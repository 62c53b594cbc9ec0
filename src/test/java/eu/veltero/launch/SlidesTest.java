/*
 * Robolectric tests that drive SlidesActivity through its next, skip, finish and back controls.
 * They check the page index, which of skip and finish is visible, the slides-finished setting and
 * the activity started next. open builds the activity with or without the "key_open_sing_activity"
 * extra. When the extra is set, finishing goes on to SignInActivity; when it is absent, skip only
 * closes the activity. shownTitle reads the title of the current page, so the test can tell that
 * the content changed and not just the index.
 */
package eu.veltero.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import eu.veltero.core.Settings;
import eu.veltero.intro.SlidesActivity;
import eu.veltero.maxielm.R;
import eu.veltero.testing.AppStart;
import eu.veltero.testing.Looping;
import eu.veltero.ui.launch.account.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The intro slides that a first start shows (the splash opens them with key_open_sing_activity). */
@RunWith(RobolectricTestRunner.class)
public class SlidesTest {
    /**
     * The Robolectric application; the slides-finished flag is read from it, and shadowOf(app)
     * shows which activities were started.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, before any activity is built.
        AppStart.load();
    }

    private static SlidesActivity open(boolean fromSplash) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlidesActivity.class);
        // The extra is added only when fromSplash is true; otherwise the intent carries no extras
        // at all.
        if (fromSplash) intent.putExtra("key_open_sing_activity", true);
        // setup() takes the activity through create, start and resume, so it comes back showing
        // the first slide.
        return Robolectric.buildActivity(SlidesActivity.class, intent).setup().get();
    }

    private static String shownTitle(SlidesActivity activity) {
        // Gives the pager time to attach the current page's fragment; requireView throws if that
        // fragment has no view yet.
        Looping.run(100);
        // FragmentStateAdapter tags each page's fragment "f" + its position
        View page = activity.getSupportFragmentManager().findFragmentByTag("f" + activity.viewPager.getCurrentItem()).requireView();
        return ((TextView) page.findViewById(R.id.titleText)).getText().toString();
    }

    @Test
    public void nextWalksThroughTheSlidesAndFinishOnTheLastOneOpensSignIn() {
        SlidesActivity activity = open(true);
        // Both views are looked up once and checked again after paging, so their visibility
        // changes on these same objects.
        View skip = activity.findViewById(R.id.skipButton), finish = activity.findViewById(R.id.finishButton);
        String first = shownTitle(activity);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(View.INVISIBLE, finish.getVisibility());

        // Starting at index 0, the k-th click lands on index k, ending on index 4, where finish
        // appears.
        for (int page = 1; page < 5; page++) {
            activity.findViewById(R.id.nextButton).performClick();
            assertEquals(page, activity.viewPager.getCurrentItem());
        }
        // A different title proves the page content changed as well as the index.
        assertFalse(first.equals(shownTitle(activity)));
        // the last slide offers finish instead of skip
        assertEquals(View.INVISIBLE, skip.getVisibility());
        assertEquals(View.VISIBLE, finish.getVisibility());
        // Reaching the last slide doesn't set the flag; only the finish click below does.
        assertFalse(Settings.getInstance().isSlidesFinished(app));

        finish.performClick();

        assertTrue(activity.isFinishing());
        assertTrue(Settings.getInstance().isSlidesFinished(app));
        // getNextStartedActivity removes the intent it returns; SignInActivity follows here
        // because the extra was set.
        assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backStepsToThePreviousSlideAndSkipWithoutTheSplashsExtraOnlyCloses() {
        // No extra, so finishing or skipping is not expected to start another screen.
        SlidesActivity activity = open(false);
        activity.findViewById(R.id.nextButton).performClick();
        activity.findViewById(R.id.nextButton).performClick();

        // After two next clicks the index is 2; back moves to index 1 instead of closing the
        // activity.
        activity.onBackPressed();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertFalse(activity.isFinishing());

        // Skip works from a middle page and still records the slides as finished.
        activity.findViewById(R.id.skipButton).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(Settings.getInstance().isSlidesFinished(app));
        // Null shows that no next screen was started without the splash's extra.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
