/*
 * Drives PDFActivity from Intents under Robolectric and checks the page label, the page remembered
 * per title, saving a book to external storage under a permission and a daily limit, banner and
 * interstitial ads, and reading a downloaded PDF aloud. The helpers open activities and idle the
 * main looper so that posted work has run before each check. Preferences, saved pages and files
 * persist across the several activities that one test opens.
 */
package com.velbevo.rrbntpc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PDFActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Any AsyncTask work then runs at once on the calling thread, so background steps finish
        // within the click that starts them.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /**
     * The url extra may be null. Idling after setup runs the first-page report that the viewer
     * posts from load().
     */
    private ActivityController<PDFActivity> open(String pdf, String title, String url) {
        Intent intent = new Intent(app, PDFActivity.class).putExtra("pdf", pdf).putExtra("title", title);
        ActivityController<PDFActivity> controller =
                Robolectric.buildActivity(PDFActivity.class, intent.putExtra("url", url)).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private PDFActivity open(String title) {
        return open(title + ".pdf", title, null).get();
    }

    /**
     * The label shows a 1-based page over the page count, while the viewer reports 0-based pages,
     * so page 0 of 3 reads "1 / 3".
     */
    private static String label(PDFActivity activity) {
        return ((TextView) activity.findViewById(R.id.pdfPageTxt)).getText().toString();
    }

    /**
     * The viewer turns a page only when the horizontal move exceeds 48 times the display density.
     * At the default test density, 300 to 50 moves forward, 50 to 300 moves back, and 300 to 290
     * does nothing.
     */
    private static void swipe(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static void clickDownload(PDFActivity activity) {
        activity.findViewById(R.id.downloadBtn).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static File saved(String title) {
        return new File(Environment.getExternalStorageDirectory(), "PDF Books/" + title + ".pdf");
    }

    /**
     * Reads the whole bundled file so a saved copy can be compared with it byte for byte.
     */
    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void opensBundledBookAtFirstPage() {
        assertEquals("1 / 3", label(open("Garden Notes")));
    }

    @Test
    public void missingAssetToastsAndFinishes() {
        // An asset that does not exist must end in a toast and a finishing activity.
        PDFActivity activity = open("Missing.pdf", "Missing", null).get();
        assertEquals("Some Error Occurred While Opening PDF.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remembersLastPagePerTitle() {
        // Two long left swipes go from index 0 to 2, and the short third swipe is ignored.
        PDFActivity first = open("Sea Stories");
        View viewer = first.findViewById(R.id.pdfViewer);
        swipe(viewer, 300, 50);
        swipe(viewer, 300, 50);
        swipe(viewer, 300, 290);
        assertEquals("3 / 5", label(first));
        first.onBackPressed();
        assertTrue(first.isFinishing());

        // The same title reopens at stored index 2. A right swipe then goes to index 1, which must
        // be stored on destroy even without a back press.
        ActivityController<PDFActivity> second = open("Sea Stories.pdf", "Sea Stories", null);
        assertEquals("3 / 5", label(second.get()));
        swipe(second.get().findViewById(R.id.pdfViewer), 50, 300);
        second.pause().stop().destroy();

        assertEquals("2 / 5", label(open("Sea Stories")));
        // Another title still opens at page 1, so pages are kept per title.
        assertEquals("1 / 3", label(open("Garden Notes")));
    }

    @Test
    public void savesBookOnceWithPermission() throws Exception {
        PDFActivity activity = open("Garden Notes");
        // Without the permission, the click only asks for it and writes nothing.
        clickDownload(activity);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        assertFalse(saved("Garden Notes").exists());
        // Calling the callback directly plays the user's answer for request code 1000. It grants
        // nothing in the shadow, so the grant below is still needed.
        activity.onRequestPermissionsResult(1000, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1000, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted.", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickDownload(activity);
        File file = saved("Garden Notes");
        // The copy must match the asset byte for byte, and its path must reach the media scanner.
        assertArrayEquals(asset("Garden Notes.pdf"), Files.readAllBytes(file.toPath()));
        assertTrue(ShadowToast.showedToast("Downloading PDF..."));
        assertTrue(ShadowToast.showedToast("PDF Saved Successfully"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.toString()));

        // A third click finds the saved file and reports that it exists.
        clickDownload(activity);
        assertEquals("This PDF Already Exists.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailyLimitStopsSavingUntilDownloadsAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PDFActivity garden = open("Garden Notes");
        clickDownload(garden);
        clickDownload(garden);
        // The counter is kept under today's date in this format. Both clicks count, including the
        // second, although it only found the existing file.
        String today = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
        assertEquals(2, SharedPrefsManager.getTime(app, today));

        PDFActivity sea = open("Sea Stories");
        // With today's count already at 2, another title is refused and nothing is written.
        clickDownload(sea);
        assertEquals("For downloading more than 1 PDF in 1 day become a PREMIUM USER.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(saved("Sea Stories").exists());

        // Allowing downloads lifts the limit for the same click.
        SharedPrefsManager.setAllowDownload(app, true);
        clickDownload(sea);
        assertTrue(saved("Sea Stories").exists());
    }

    @Test
    public void adsShowBannerAndEveryOtherInterstitial() {
        PDFActivity activity = open("Garden Notes");
        LinearLayout banner = activity.findViewById(R.id.PDFAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());

        clickDownload(activity);
        // Interstitials come on every other download click. The second click leaves the loading
        // dialog up until three seconds of looper time pass, when the interstitial shows and its
        // dismissal closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        clickDownload(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(loading.isShowing());

        // Back presses count across separate activities, and the first three finish at once.
        for (int press = 1; press <= 3; press++) {
            PDFActivity screen = open("Garden Notes");
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
        // The fourth press waits behind the loading dialog and finishes only after the delayed
        // interstitial.
        PDFActivity fourth = open("Garden Notes");
        fourth.onBackPressed();
        assertFalse(fourth.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(fourth.isFinishing());
    }

    @Test
    public void adsOffHidesBannerAndSkipsInterstitials() {
        // With ads off there is no banner, no dialog after two clicks, and all four back presses
        // finish at once.
        SharedPrefsManager.setShowAds(app, false);
        PDFActivity activity = open("Garden Notes");
        assertEquals(View.GONE, activity.findViewById(R.id.PDFAdView).getVisibility());
        clickDownload(activity);
        clickDownload(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        for (int press = 1; press <= 4; press++) {
            PDFActivity screen = open("Garden Notes");
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void speaksDownloadedPdfInChunksWhenEnabled() throws Exception {
        // Builds a one-paragraph PDF with iText and passes its file URI in the url extra.
        File source = new File(app.getCacheDir(), "speak.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(source));
        document.open();
        document.add(new Paragraph("Read this book aloud to me, one page at a time."));
        document.close();
        String url = source.toURI().toString();

        open("Garden Notes.pdf", "Garden Notes", url);
        // With speech off, opening with a url creates no engine.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        SharedPrefsManager.setSpeakEnabled(app, true);
        ActivityController<PDFActivity> controller = open("Garden Notes.pdf", "Garden Notes", url);
        // With speech on, exactly one byte-identical "PDF Books" copy ends up at the external
        // storage root.
        File[] copies = Environment.getExternalStorageDirectory().listFiles(
                (dir, name) -> name.startsWith("PDF Books ") && name.endsWith(".pdf"));
        assertEquals(1, copies.length);
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copies[0].toPath()));

        // The text is extracted on a thread of its own, which then creates the engine.
        for (int i = 0; i < 500 && ShadowTextToSpeech.getLastTextToSpeechInstance() == null; i++) {
            // Polls up to 500 rounds of 10 ms, about 5 s, idling the main looper so that posts
            // from the extraction thread run.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test reports a successful init itself, and speaking starts from that callback.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The text is spoken in pieces of at most 20 characters: the 48 extracted characters,
        // trailing newline included, split 20 + 20 + 8.
        assertEquals(Arrays.asList("Read this book aloud", " to me, one page at ", "a time.\n"),
                engine.getSpokenTextList());
        // Pausing must stop the engine and shut it down.
        controller.pause();
        assertTrue(engine.isStopped());
        assertTrue(engine.isShutdown());
    }
}
