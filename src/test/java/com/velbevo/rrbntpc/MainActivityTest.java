/*
 * Checks that tapping a listed book starts PDFActivity with the book's file name and title as
 * extras; position 1 relies on the asset listing putting "Sea Stories" second.
 */
package com.velbevo.rrbntpc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tappingBookOpensItInPdfActivity() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The list is the activity's whole content view, so it is the only child of the content
        // frame.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Sea Stories.pdf", started.getStringExtra("pdf"));
        assertEquals("Sea Stories", started.getStringExtra("title"));
    }
}
