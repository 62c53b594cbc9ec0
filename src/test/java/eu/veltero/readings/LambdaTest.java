/*
 * Tests the lambda (oxygen sensor) screens of ECU 1001, which is opened before each test and
 * closed after it. The first test goes from the select list to LambdaReadFragment and checks each
 * result row's name, unit, value and limits. The second test skips the list and passes a Lambda
 * with id 3 straight to the host's onLambdaSelected. It then expects the failure text in place of
 * the results. Both tests poll with Looping.until, because rows and texts only appear after the
 * looper has run.
 */
package eu.veltero.readings;

import static eu.veltero.readings.ConnectedEcu.row;
import static eu.veltero.readings.ConnectedEcu.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.TextResources;

import eu.veltero.core.ecu.lambdas.Lambda;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.lambdas.LambdaReadFragment;
import eu.veltero.ui.ecu.lambdas.LambdaSelectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lambda (oxygen sensor) tests of the demo engine ECU: the list, one test's results, a test that can't be read. */
@RunWith(RobolectricTestRunner.class)
public class LambdaTest {
    private ConnectedEcu ecu;

    @Before
    public void connect() throws Exception {
        // Each test gets its own freshly opened connection.
        ecu = ConnectedEcu.open(1001);
    }

    @After
    public void close() {
        ConnectedEcu.close(ecu);
    }

    @Test
    public void aLambdaTestListsItsResultsWithTheirLimits() {
        LambdaSelectFragment select = ecu.tap(R.id.lambdasButton, LambdaSelectFragment.class);
        RecyclerView lambdas = select.requireView().findViewById(R.id.lambdasList);
        assertEquals(2, lambdas.getAdapter().getItemCount());
        assertEquals("O2 sensor monitor bank 1 sensor 1", text(row(lambdas, 0), R.id.textView));
        assertEquals("O2 sensor heater bank 1 sensor 1", text(row(lambdas, 1), R.id.textView));
        row(lambdas, 0).performClick();

        // shownRead waits until the read screen is current and has a view.
        LambdaReadFragment read = shownRead();
        RecyclerView results = read.requireView().findViewById(R.id.lambdasList);
        // Rows appear only once the read has answered; the wait allows up to 10 s.
        Looping.until(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() > 0, 10000);
        assertEquals("O2 sensor monitor bank 1 sensor 1",
                ((TextView) read.requireView().findViewById(R.id.barTitleTextView)).getText().toString());
        assertEquals(2, results.getAdapter().getItemCount());
        View threshold = row(results, 0);
        assertEquals("$01 Rich to lean sensor threshold voltage", text(threshold, R.id.nameTextView));
        assertEquals("V", text(threshold, R.id.unitsTextView));
        double volts = Double.parseDouble(text(threshold, R.id.valueTextView));
        // The measured value must lie within the limits asserted just below, 0.350 to 0.550 V.
        assertTrue("threshold " + volts, volts >= 0.35 && volts <= 0.55);
        assertEquals(TextResources.getString(LocalizedString.ecu_min), text(threshold, R.id.minLabel));
        // The limits are formatted with three decimals and a unit, unlike the bare value parsed
        // above.
        assertEquals("0.350 V", text(threshold, R.id.minTextView));
        assertEquals("0.550 V", text(threshold, R.id.maxTextView));
        assertEquals("$05 Rich to lean sensor switch time", text(row(results, 1), R.id.nameTextView));
        // Only the maximum of the switch-time row is checked.
        assertEquals("0.300 s", text(row(results, 1), R.id.maxTextView));
        // After a successful read the failure text stays hidden.
        assertEquals(View.GONE, read.requireView().findViewById(R.id.failedTextView).getVisibility());
    }

    @Test
    public void aLambdaTestTheEcuDoesNotHaveFailsToRead() {
        // Id 3 is not one of the two listed tests; calling the host skips the list entirely.
        ecu.host().onLambdaSelected(new Lambda(3, "O2 sensor monitor bank 2 sensor 1"));
        LambdaReadFragment read = shownRead();
        TextView failed = read.requireView().findViewById(R.id.failedTextView);
        Looping.until(() -> failed.getVisibility() == View.VISIBLE, 10000);
        assertEquals(TextResources.getString(LocalizedString.ecu_failedToReadLambda), failed.getText().toString());
        // On failure the results list is hidden and the failure text is shown instead.
        assertEquals(View.GONE, read.requireView().findViewById(R.id.lambdasList).getVisibility());
    }

    private LambdaReadFragment shownRead() {
        // Polls for up to 5 s; after this wait, the cast on the next line matches the condition.
        Looping.until(() -> ecu.current() instanceof LambdaReadFragment && ecu.current().getView() != null, 5000);
        return (LambdaReadFragment) ecu.current();
    }
}
