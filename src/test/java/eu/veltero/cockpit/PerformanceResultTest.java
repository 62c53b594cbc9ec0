/*
 * Opens the result page by handing the ECU fragment a finished acceleration run, with the user
 * signed in to AccountServerStandIn so that the collected data is uploaded. The @Before method
 * waits for the upload's toast and then marks the page as loaded, so every test starts from a page
 * that has been given its result. The tests then exercise the page's JavaScript bridge, saving
 * through the storage permission and the media store, and sharing through a chooser and the file
 * provider, reading every outcome off Robolectric's shadows. @Config runs the whole class in
 * landscape.
 */
package eu.veltero.cockpit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import app.cockpit.model.AccelerationTime;
import app.cockpit.model.CarNameDialogFragment;
import app.cockpit.model.CollectedData;
import app.cockpit.model.HorsePowerValue;
import app.cockpit.model.PerformanceData;
import app.cockpit.model.SpeedValue;
import app.cockpit.model.TorqueValue;
import app.cockpit.model.Translations;
import app.ecu.param.SimpleValue;

import eu.veltero.cockpit.fragments.sport.performanceresult.PerformanceResultFragment;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.Looping;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The result page of an acceleration test: the web page given the result, the car's name, save and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PerformanceResultTest {
    private Connected c;
    /**
     * Stopped in tearDown only after Connected.close, so the session ends before the server does.
     */
    private AccountServerStandIn server;
    private PerformanceResultFragment result;
    private ShadowWebView page;

    @Before
    public void openResult() throws Exception {
        // Created first because demoEcu signs in against it before the app opens.
        server = new AccountServerStandIn();
        c = Connected.demoEcu(server, false);
        // Each pair is a speed and a time in milliseconds; they appear as range and time in the
        // JSON that the first test checks.
        ArrayList<AccelerationTime> times = new ArrayList<>(List.of(
                new AccelerationTime(30f, 1210), new AccelerationTime(50f, 2480), new AccelerationTime(100f, 7950)));
        ArrayList<SpeedValue> graph = new ArrayList<>(List.of(new SpeedValue(0f, 1000), new SpeedValue(104f, 8950)));
        // The 142 hp and the 0 Nm torque reach the page as "power" and "momentum".
        PerformanceData data = new PerformanceData(new HorsePowerValue(142, "hp"), new TorqueValue(0, "Nm"), "km/h",
                times, graph, new Translations("Enter name", "Performance", "Powered by", "Car weight 1400kg"));
        // Two sample lists and a weight of 1400; the uploaded CSV checked below shows the values
        // with four decimals, such as 104.0000 and 28.9000.
        CollectedData collected = new CollectedData(List.of(new SimpleValue(1000, 0f), new SimpleValue(8950, 104f)),
                List.of(new SimpleValue(1100, 28.9f)), 1400f);
        // as the drag race cockpit hands its result over when the test ends
        c.ecu().onCockpitDataCollected(data, collected);
        Looping.until(() -> c.shown() instanceof PerformanceResultFragment && c.shown().getView() != null, 5000);
        result = (PerformanceResultFragment) c.shown();
        page = Shadows.shadowOf(result.webView);
        // This is the page's asset URL; the later javascript: calls replace what getLastLoadedUrl
        // returns.
        assertEquals("file:///android_asset/performance/results.html", page.getLastLoadedUrl());
        // The buttons stay hidden until the page has finished loading.
        assertEquals(View.INVISIBLE, result.buttonContainer.getVisibility());
        // the collected data goes to the server (the drag race test checks what it sends)
        Looping.until(() -> "Data sent".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Takes the first chart upload and decodes its bytes with the default charset.
        String csv = new String(Connected.chartUploads(server).get(0).file);
        assertTrue(csv, csv.contains("104.0000") && csv.contains("28.9000"));
        // Clears the toasts so that later waits for a non-null toast see only their own.
        ShadowToast.reset();
        // the page has loaded
        page.getWebViewClient().onPageFinished(result.webView, page.getLastLoadedUrl());
        Looping.run(100);
    }

    @After
    public void tearDown() {
        Connected.close(c);
        server.stop();
    }

    @Test
    public void pageIsGivenTheResultAndTheCarNameTheUserEnters() throws Exception {
        String call = page.getLastLoadedUrl();
        // Checks the exact key order and formatting of the start of the JSON, with speeds as
        // floats and times as integers.
        assertTrue(call, call.startsWith("javascript:initializeGraph({\"power\":{\"value\":142,\"unit\":\"hp\"},\"momentum\":{\"value\":0,\"unit\":\"Nm\"},\"units\":\"km/h\",\"times\":[{\"range\":30.0,\"time\":1210}"));
        assertTrue(call, call.contains("\"graph\":[{\"speed\":0.0,\"time\":1000},{\"speed\":104.0,\"time\":8950}]"));
        assertEquals(View.VISIBLE, result.buttonContainer.getVisibility());
        assertEquals(View.VISIBLE, result.webView.getVisibility());
        // the page defines what the app calls and calls the app's bridge
        String html = new String(RuntimeEnvironment.getApplication().getAssets().open("performance/results.html").readAllBytes());
        assertTrue(html.contains("function initializeGraph(") && html.contains("function setCarName(") && html.contains("Android.onEnterNameClicked()"));

        // the page's "enter name" (JavaScript calls the bridge off the main thread)
        Object bridge = page.getJavascriptInterface("Android");
        // Looked up by reflection on the registered object; the annotation matters because a
        // WebView exposes only @JavascriptInterface methods to the page.
        Method onEnterNameClicked = bridge.getClass().getMethod("onEnterNameClicked");
        assertNotNull(onEnterNameClicked.getAnnotation(android.webkit.JavascriptInterface.class));
        // join waits for the bridge call to finish before the dialog is looked for.
        Thread js = new Thread(() -> {
            try {
                onEnterNameClicked.invoke(bridge);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        js.start();
        js.join();
        // The dialog shows up only once the looper runs, so child polls for up to 5 s.
        CarNameDialogFragment dialog = Connected.child(result, CarNameDialogFragment.class);
        ((EditText) dialog.requireView().findViewById(R.id.nameEditText)).setText("Golf \"GTI\"");
        dialog.requireView().findViewById(R.id.okButton).performClick();
        Looping.run(100);
        // quotes are dropped so that the name can't end the script's string
        assertEquals("javascript:setCarName(\"Golf GTI\")", page.getLastLoadedUrl());
    }

    @Test
    public void saveAsksForStorageThenWritesTheImageToTheGallery() {
        ShadowContentResolver resolver = Shadows.shadowOf(result.webView.getContext().getContentResolver());
        // the gallery's new entries (whatever id the media store gives the image)
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // Ids 1 to 19 all write into one stream, so the image lands in it as long as the insert's
        // id is in that range.
        for (int id = 1; id < 20; id++) {
            resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.getContentUri("external") + "/" + id), image);
        }

        result.requireView().findViewById(R.id.saveButton).performClick();
        ShadowActivity activity = Shadows.shadowOf(c.activity);
        // The last permission request; its request code is passed back unchanged below.
        ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // the user allows it
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers the user's answer directly, as the system would once its dialog closes.
        c.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Works only because @Before reset the toasts, so any toast here comes from the save.
        Looping.until(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("Saved image", ShadowToast.getTextOfLatestToast());

        // The most recent insert is taken to be the image's gallery entry.
        ContentValues inserted = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1).getContentValues();
        assertEquals("image/jpeg", inserted.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures/ExampleApp", inserted.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The display name is "Performance ", then digits, then ".jpg".
        assertTrue(inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("Performance \\d+\\.jpg"));
        assertTrue(image.size() > 0);
        // the save button is back for another save
        assertEquals(View.VISIBLE, result.requireView().findViewById(R.id.saveButton).getVisibility());
    }

    @Test
    public void shareOffersTheImageThroughTheFileProvider() {
        // an app that takes shared images
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
        // Registering the activity and then an ACTION_SEND filter for image/jpeg gives the send
        // intent a target to resolve to.
        Shadows.shadowOf(c.activity.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // A literal MIME type cannot be malformed here, so the checked exception is turned
            // into a failure.
            filter.addDataType("image/jpeg");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        Shadows.shadowOf(c.activity.getPackageManager()).addIntentFilterForActivity(chat, filter);

        View share = result.requireView().findViewById(R.id.shareButton);
        share.performClick();
        // Waits both for an activity to start and for the button to be enabled again.
        Looping.until(() -> share.isEnabled() && Shadows.shadowOf(c.activity).peekNextStartedActivity() != null, 5000);
        // getNextStartedActivity also removes the intent that peek only looked at.
        Intent chooser = Shadows.shadowOf(c.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://eu.veltero.maxielm.fileprovider/share/share_performance.jpg", stream.toString());
        // The content URI's share path maps to share/ under the app's external files directory,
        // where the written JPEG must not be empty.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "share/share_performance.jpg");
        assertTrue(file.length() > 0);
    }
}
