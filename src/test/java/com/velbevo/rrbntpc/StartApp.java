package com.velbevo.rrbntpc;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app under Robolectric, its host here, as a user would: not a test. It launches
 * MainActivity, prints the books it lists, taps the first, runs PDFActivity from the Intent that
 * the tap started and prints the page label it shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println(list.getAdapter().getItem(i));
        }
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        PDFActivity pdf = Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        System.out.println(intent.getStringExtra("title") + ": "
                + ((TextView) pdf.findViewById(R.id.pdfPageTxt)).getText());
    }
}
