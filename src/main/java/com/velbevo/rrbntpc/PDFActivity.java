/*
 * Displays a PDF bundled in the app's assets, lets the user copy it to external storage under a
 * per-day limit, and can read a separately downloaded PDF aloud. onCreate reads the asset path and
 * title from the intent, sets up optional banner and interstitial ads, wires the download button,
 * then starts RetrivePdfStream to open the asset and render it at the page last saved under the
 * title. When speaking is enabled, TextToSpeechTask downloads the "url" extra to a timestamped
 * file, extracts its text on a worker thread and creates the TextToSpeech engine, whose onInit
 * callback hands that text to speech. Page positions and ad counters live in this activity's own
 * preferences file, while flags and per-day download counts go through SharedPrefsManager.
 */
package com.velbevo.rrbntpc;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.clans.fab.FloatingActionButton;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as its own TextToSpeech.OnInitListener, so the engine created in TextToSpeechTask reports
 * back through onInit on this instance.
 */
public class PDFActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    private static final String TAG = "PDFActivity";
    private static final int PERMISSION_STORAGE_CODE = 1000;
    PDFView pdf;
    private AdView adView;
    TextView pdfPage;
    PdfReader pdfReader;
    /**
     * Shown during the three-second pause before an interstitial and dismissed from the
     * interstitial dismissal callbacks.
     */
    Loading alert;
    /**
     * Filled by the extraction thread before the TextToSpeech engine is created, so onInit reads
     * the complete text.
     */
    StringBuilder text;
    TextToSpeech textToSpeech;
    ProgressDialog dialog;
    FloatingActionButton downloadFab;
    private InterstitialAd interstitialAd;
    private InterstitialAd onBackInters;
    /**
     * An asset path rather than a web address: both RetrivePdfStream and addFilesToSystem open it
     * through getAssets().
     */
    String pdfLink;

    /**
     * Starts as the launch time in milliseconds but is replaced by the "title" extra in onCreate;
     * the result is both the preferences key for the last viewed page and the file name used by
     * addFilesToSystem.
     */
    String title = String.valueOf(System.currentTimeMillis());
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Absolute path of the file downloaded by TextToSpeechTask, set in its onPostExecute and read
     * by the extraction thread.
     */
    private String pdfPath;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);



        try {
            pdfLink =  getIntent().getStringExtra("pdf");
            title = getIntent().getStringExtra("title");
        } catch (Exception e) {
            Toast.makeText(this, "Some Error Occurred, Please Try Again.", Toast.LENGTH_SHORT).show();
        }

        dialog = new ProgressDialog(this);
        dialog.setTitle("Loading...");
        dialog.setMessage("Opening Please Wait...");
        dialog.setCanceledOnTouchOutside(false);

        // Separate from SharedPrefsManager's file: this one holds the last page per title and the
        // "pdfTimes" and "times" ad counters.
        sharedPreferences = getApplicationContext().getSharedPreferences("PDFActivity", MODE_PRIVATE);
        editor = sharedPreferences.edit();


        LinearLayout layout = findViewById(R.id.PDFAdView);
        pdfPage = findViewById(R.id.pdfPageTxt);

        // The interstitials are only created inside this branch, so later code touches
        // interstitialAd and onBackInters only behind the same getShowAds check.
        if (SharedPrefsManager.getShowAds(this)){
            adView = new AdView(this, getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
            layout.addView(adView);
            layout.setVisibility(View.VISIBLE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d(TAG, "onError: " + adError);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d(TAG, "onAdLoaded: ");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "onAdClicked: ");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "onLoggingImpression: ");
                }
            });
            adView.loadAd();
            interstitialAd = new InterstitialAd(this, getString(R.string.interstitial));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.d(TAG, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.d(TAG, "Interstitial ad dismissed.");
                    // Closes the alert dialog that was shown before the delayed show() call.
                    alert.dismiss();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.d(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(TAG, "Interstitial ad impression logged!");
                }
            });
            interstitialAd.loadAd();

            // A second interstitial on the same placement, kept apart so its dismissal can end the
            // activity.
            onBackInters = new InterstitialAd(this, getString(R.string.interstitial));
            onBackInters.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.d(TAG, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.d(TAG, "Interstitial ad dismissed.");
                    alert.dismiss();
                    // This one is shown from the back button, so dismissing it also closes the
                    // screen.
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.d(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(TAG, "Interstitial ad impression logged!");
                }
            });
            onBackInters.loadAd();
        }
        else {
            layout.setVisibility(View.GONE);
        }
        // Assigned after the listeners above are registered; they only use it once an ad has been
        // shown from the click or back handlers.
        alert = new Loading();
        downloadFab = findViewById(R.id.downloadBtn);

        Date date = Calendar.getInstance().getTime();
        // The day formatted in the default locale keys the daily download counter; it is computed
        // once, so it stays fixed for the life of this activity instance.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String strDate = dateFormat.format(date);
        Log.d(TAG, "onCreate: " + strDate);


        downloadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Users with downloads allowed skip the daily count; everyone else goes to the
                // getTime branch below.
                if (SharedPrefsManager.getAllowDownload(PDFActivity.this)){

                    // System OS >=Marshmallow(6.0), check if the permission is enabled or not
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When permission is missing, the request only prompts;
                        // onRequestPermissionsResult does not start the copy, so the user has to
                        // tap again.
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            //permission was not enabled
                            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            requestPermissions(permissions, PERMISSION_STORAGE_CODE);
                        } else {
                            //permission was already granted, run

                            addFilesToSystem(pdfLink, PDFActivity.this);

                        }
                    } else {
                        //system os < marshmallow
                        addFilesToSystem(pdfLink, PDFActivity.this);

                    }
                    // pdfTimes alternates: a tap finding 0 stores 1, and the next tap finding 1
                    // shows the interstitial (or reloads it if not ready) and stores 0, so at most
                    // every second tap shows an ad; the count moves even when the tap only asked
                    // for permission.
                    if (SharedPrefsManager.getShowAds(PDFActivity.this)){
                        if (sharedPreferences.getInt("pdfTimes", 0) == 1){
                            if (interstitialAd.isAdLoaded()) {
                                alert.showDialog(PDFActivity.this);
                                // Shows the alert first and the ad three seconds later; the
                                // dismissal callback closes the alert.
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                interstitialAd.show();
                                            }
                                        },
                                        3000);
                            }
                            else {
                                interstitialAd.loadAd();
                            }

                            editor.putInt("pdfTimes", 0);
                            editor.apply();
                        } else {
                            editor.putInt("pdfTimes", sharedPreferences.getInt("pdfTimes", 0) + 1);
                            editor.apply();
                        }
                    }

                } else if (SharedPrefsManager.getTime(PDFActivity.this, strDate) <= 1){

                    // System OS >=Marshmallow(6.0), check if the permission is enabled or not
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            //permission was not enabled
                            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            requestPermissions(permissions, PERMISSION_STORAGE_CODE);
                        } else {
                            //permission was already granted, run

                            addFilesToSystem(pdfLink, PDFActivity.this);
                            // Counts this tap against today's key even when the copy failed or the
                            // file already existed. Trace with no prior count: tap one reads 0,
                            // passes and stores 1; tap two reads 1, passes and stores 2; tap three
                            // reads 2 and gets the premium toast.
                            SharedPrefsManager.setTime(PDFActivity.this, strDate, (SharedPrefsManager.getTime(PDFActivity.this, strDate) + 1));
                        }
                    } else {
                        //system os < marshmallow
                        addFilesToSystem(pdfLink, PDFActivity.this);
                        SharedPrefsManager.setTime(PDFActivity.this, strDate, (SharedPrefsManager.getTime(PDFActivity.this, strDate) + 1));
                    }
                    // Same every-second-tap interstitial rule as the unlimited branch, sharing the
                    // same pdfTimes counter.
                    if (SharedPrefsManager.getShowAds(PDFActivity.this)){
                        if (sharedPreferences.getInt("pdfTimes", 0) == 1){
                            if (interstitialAd.isAdLoaded()) {
                                alert.showDialog(PDFActivity.this);
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                interstitialAd.show();
                                            }
                                        },
                                        3000);
                            }
                            else {
                                interstitialAd.loadAd();
                            }

                            editor.putInt("pdfTimes", 0);
                            editor.apply();
                        } else {
                            editor.putInt("pdfTimes", sharedPreferences.getInt("pdfTimes", 0) + 1);
                            editor.apply();
                        }
                    }
                } else {
                    Toast.makeText(PDFActivity.this, "For downloading more than 1 PDF in 1 day become a PREMIUM USER.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        pdf = findViewById(R.id.pdfViewer);
        // The progress dialog stays up until RetrivePdfStream either renders the PDF or fails.
        dialog.show();
        new RetrivePdfStream().execute(pdfLink);
        // With speaking enabled, the PDF at the "url" extra (http(s) or file) is read aloud.
        String url = getIntent().getStringExtra("url");
        if (SharedPrefsManager.getSpeakEnabled(this) && url != null) {
            // Runs independently of the asset viewer; the spoken text comes from the downloaded
            // file, not from pdfLink.
            new TextToSpeechTask().execute(url);
        }
    }

    /**
     * Copies the asset at `assetPath` to <external
     * storage>/<app_name>/<title>.pdf. An existing file is never overwritten.
     */
    public void addFilesToSystem(String assetPath,Context context) {

        // The folder sits directly under the external storage root, named after the app; mkdirs
        // below creates it only when a new file is about to be written.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));

        File pdfFile = new File(folder, title + ".pdf");

        if (!pdfFile.exists()) {

            // show toast
            Toast.makeText(context, "Downloading PDF...", Toast.LENGTH_SHORT).show();
            folder.mkdirs(); // create folder
            // Reads from the app's assets, so assetPath must be relative to the assets folder, as
            // pdfLink is.
            try (InputStream myInput = context.getAssets().open( assetPath);
                 //Open the asset PDF as the input stream
                 OutputStream myOutput = new FileOutputStream(pdfFile)) {
                //transfer bytes from the input file to the output file
                byte[] buffer = new byte[8192];
                int length;
                // Copies in 8 KB blocks until read returns -1 at end of stream; only the bytes
                // read in each pass are written.
                while ((length = myInput.read(buffer)) != -1) {
                    myOutput.write(buffer, 0, length);
                }
                myInput.close();
                myOutput.close();
                Toast.makeText(this, "PDF Saved Successfully", Toast.LENGTH_SHORT).show();
                // Asks the media scanner to index the new file so apps that browse media can find
                // it; the completion callback does nothing.
                MediaScannerConnection.scanFile(context, new String[]{pdfFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (IOException e) {
                // A partial copy would make later attempts say the PDF already exists.
                pdfFile.delete();
                Toast.makeText(context, "Some Error Occurred : " + e.toString(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
                Log.d(TAG, "addFilesToSystem: " + e.getMessage());
            }

        } else {

            // show toast pdf already exists
            Toast.makeText(context, "This PDF Already Exists.", Toast.LENGTH_SHORT).show();
        }
    }

    // handle after clicking on grant permission popup... if granted or not
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant or denial toast follows; no download is started here.
        if (requestCode == PERMISSION_STORAGE_CODE) {
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                //permission from popup was granted
                Toast.makeText(this, "Permission Granted.", Toast.LENGTH_SHORT).show();

            } else {
                //permission from popup was denied
                Toast.makeText(this, "Permission Denied.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the zero-based current page under the title so the next RetrivePdfStream load
        // opens there through defaultPage.
        if (pdf != null) {
            editor.putInt(title, pdf.getCurrentPage()).apply();
        }

        // Releases each ad object that was created; all three stay null when ads are off.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (onBackInters != null) {
            onBackInters.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        if (pdf != null) {
            // Saved before the ad logic so the position is kept even when the screen closes later
            // from the ad's dismissal callback.
            editor.putInt(title, pdf.getCurrentPage()).apply();
            Log.d(TAG, "onBackPressed: " + pdf.getCurrentPage());
            Log.d(TAG, "onBackPressed: " + sharedPreferences.getInt(title, 0));
        }

        if (SharedPrefsManager.getShowAds(this)){
            // times counts back presses: presses finding 0, 1 and 2 increment it and close at
            // once, and the one finding 3 resets it to 0 and shows the ad, so every fourth press
            // with ads on shows one. That press then closes from the dismissal callback, or at
            // once if the ad was not loaded.
            if (sharedPreferences.getInt("times", 0) == 3){
                if (onBackInters.isAdLoaded()) {
                    alert.showDialog(PDFActivity.this);
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    onBackInters.show();
                                }
                            },
                            3000);
                }
                else {
                    finish();
                }
                editor.putInt("times", 0);
                editor.apply();
            } else {
                editor.putInt("times", sharedPreferences.getInt("times", 0) + 1);
                editor.apply();
                finish();
            }
        }
        else {
            finish();
        }
    }

    @Override
    public void onInit(int status) {
        // Voice settings and speaking wait for SUCCESS; on failure only a log line is written and
        // nothing is spoken.
        if (status == TextToSpeech.SUCCESS) {
            Set<String> features=new HashSet<>();
            features.add("male");//selects a male voice
            // Requests one local high-quality voice by name; the status of the second setVoice
            // call below is what gets logged.
            Voice v = new Voice("en-us-x-sfg#male_2-local",new Locale("en","US"),Voice.QUALITY_HIGH,Voice.LATENCY_LOW,true,features);
            textToSpeech.setVoice(v);
            // Rate and pitch of 0.8 sit below the engine's normal 1.0, giving slower and lower
            // speech.
            textToSpeech.setSpeechRate(0.8f);
            textToSpeech.setPitch(0.8f);

            textToSpeech.setLanguage(Locale.US);
            Log.d(TAG, "onInit: " + textToSpeech.setVoice(v));
            // text was filled before the engine was created, so the full extracted text is passed
            // here.
            speech(String.valueOf(text), textToSpeech);


        }
        else {
            Log.d(TAG, "Initialization Failed!");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pdf != null) {
            // Re-fits the page to the new width after a rotation or other configuration change.
            pdf.fitToWidth();
        }
    }

    /**
     * Opens the asset off the UI thread and hands the open stream to the viewer on the UI thread;
     * a null result means the asset could not be opened.
     */
    class RetrivePdfStream extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... strings) {

            InputStream inputStream = null;
            try {

                // strings[0] is pdfLink, an asset path.
                inputStream = getAssets().open(strings[0]);
            } catch (IOException e) {
                dialog.dismiss();
                Log.d(TAG, "\n\ndoInBackground: " + e.getMessage());
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            if (inputStream == null) {
                Toast.makeText(PDFActivity.this, "Some Error Occurred While Opening PDF.", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Log.d(TAG, "\n\nSuccess Again\n " + inputStream);
                // Opens at the page saved under the title, or page 0 the first time.
                pdf.fromStream(inputStream)
                        .enableSwipe(true) // allows to block changing pages using swipe
                        .defaultPage(sharedPreferences.getInt(title, 0))
                        .enableDoubletap(true)
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int page, int pageCount) {
                                // page is zero-based: page 0 of a 12-page document shows "1 / 12".
                                pdfPage.setText(String.valueOf(page + 1) + " / " + String.valueOf(pageCount));
                            }
                        }).load();
                pdf.fitToWidth();
                // Writes the raw zero-based index; the listener above writes the one-based form
                // when it fires.
                pdfPage.setText("" + pdf.getCurrentPage());


                dialog.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        // Stopping and shutting down here means leaving the screen ends speech; the engine is only
        // recreated by another TextToSpeechTask run.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onPause();
    }

    /**
     * Downloads the PDF behind a URL with a percentage progress dialog, then extracts its text and
     * starts the speech engine.
     */
    class TextToSpeechTask extends AsyncTask<String, Integer, String> {

        /**
         * Its own progress dialog, shadowing the activity's loading dialog.
         */
        ProgressDialog dialog;
        /**
         * Set once in onPreExecute and reused in doInBackground and onPostExecute, so both build
         * the same file name.
         */
        String currentTimeMills;

        @Override
        protected void onPreExecute() {

            dialog = new ProgressDialog(PDFActivity.this);
            dialog.setMessage("Preparing Text To Speech");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.show();

            currentTimeMills = String.valueOf(System.currentTimeMillis());

        }

        @Override
        protected String doInBackground(String... strings) {

            String urlStr = strings[0];

            try {
                URL url = new URL(urlStr);
                URLConnection connection = url.openConnection();
                connection.connect();

                // The length comes from this first connection, while the bytes are read through a
                // second stream opened by url.openStream() below.
                int lengthOfFile = connection.getContentLength();

                String pathToNewFolder = Environment.getExternalStorageDirectory().getPath();

                // Writes to <external root>/<app_name> <millis>.pdf, the same path rebuilt in
                // onPostExecute.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(pathToNewFolder + "/" + getString(R.string.app_name) + " " + currentTimeMills + ".pdf")) {

                    byte[] data = new byte[1024];
                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        output.write(data, 0, count);
                        // Percentage done, computed in long before the cast: 512000 of 2048000
                        // bytes gives 25.
                        publishProgress((int) (total * 100 / lengthOfFile));
                    }
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                }

            } catch (MalformedURLException e) {
                Log.d("MyTag", e.getMessage() + " " + e.getCause() + e.getLocalizedMessage());
                return null;
            } catch (IOException e) {
                Log.d("MyTag", "IO " + e.getMessage() + " " + e.getCause() + e.getLocalizedMessage());
                return null;
            }

            // A failed download returns null above, so onPostExecute reads no missing or partial file.
            return "Download Completed " + " " + strings[0];
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the percentage from publishProgress, on the 0 to 100 scale set in
            // onPreExecute.
            dialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String res) {
            dialog.dismiss();
            // null comes from either catch in doInBackground.
            if (res == null) {
                Toast.makeText(PDFActivity.this, "Some Error Occurred While Downloading PDF.", Toast.LENGTH_SHORT).show();
                return;
            }

            Log.d(TAG, res);
            String pathToNewFolder = Environment.getExternalStorageDirectory().getPath();
            File f = new File(pathToNewFolder + "/" + getString(R.string.app_name) + " " + currentTimeMills + ".pdf");
            // Stored in the field so the extraction thread below reads it.
            pdfPath = f.getAbsolutePath();
            Log.d(TAG, "onCreate: " + pdfPath);

            // Text extraction is slow for long books, so it runs off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A fresh builder for each run, assigned before any page is read.
                        text = new StringBuilder();

                        PdfReader reader = new PdfReader(pdfPath);
                        int n = reader.getNumberOfPages();
                        for (int i = 0; i <n; i++) {
                            // PdfTextExtractor numbers pages from 1, hence i+1; each page's text
                            // ends with a newline.
                            text.append(PdfTextExtractor.getTextFromPage(reader, i+1)).append("\n");
                        }
                        Log.d(TAG, "\n\nonCreate: Final Text " + text);

                        reader.close();

                        // The engine is created on the UI thread only after extraction ends, so
                        // onInit runs once text is complete.
                        PDFActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textToSpeech = new TextToSpeech(getApplicationContext(), PDFActivity.this);

                            }
                        });

                    } catch (Exception e) {
                        // Any failure, such as an unreadable file, is only logged and no engine is
                        // created.
                        Log.d(TAG, "onCreate: Error : " + e.getMessage());
                    }
                }
            }).start();

        }
    }

    // Speaks the text in 20-character chunks; the chunk running past the end throws and is spoken as the remainder
    private void speech(String s, TextToSpeech textToSpeech) {
        // j is the exclusive end of the current chunk and always stays 20 past i.
        int j = 20;
        String strObj=s;
        for (int i = 0; ; i=i+20)
        {
            Log.e("in loop",""+i);
            try {
                // For a 45-character text this speaks 0 to 20 and 20 to 40; at i=40,
                // substring(40,60) throws and the catch speaks 40 to 45. For exactly 40 characters
                // the catch speaks an empty remainder.
                s = strObj.substring(i,j);
                j = j + 20;
                HashMap<String, String> params = new HashMap<>();
                // The chunk text serves as its own utterance ID; QUEUE_ADD appends, so chunks play
                // in order.
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, s);

                textToSpeech.speak(s, TextToSpeech.QUEUE_ADD, params);
            } catch (Exception e) {
                s = strObj.substring(i,strObj.length());
                textToSpeech.speak(s, TextToSpeech.QUEUE_ADD,  null,null);
                //The last part
                return;
            }
        }
    }


}
