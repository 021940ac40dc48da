/*
 * Launches HelpActivity and checks that its XTitleBar shows the help title and that tapping the
 * back view finishes the activity.
 */
package com.calriza.easeandroid.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calriza.easeandroid.R;
import com.calriza.l22callsip.activity.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XTitleBarTest {

    @Test
    public void backViewGoesBack() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        XTitleBar bar = activity.findViewById(R.id.titleBar_headFastLib);
        assertEquals(activity.getString(R.string.str_help), bar.getTvTitle().getText().toString());

        bar.getTvBack().performClick();
        // isFinishing() turns true only if the back view's click ended the activity.
        assertTrue(activity.isFinishing());
    }
}
