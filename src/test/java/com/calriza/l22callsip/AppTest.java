/*
 * Checks that a language saved under "key_language" before App.onCreate() decides the text of
 * toasts shown through ToastUtil.
 */
package com.calriza.l22callsip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.calriza.l22callsip.utils.LanguageUtil;
import com.calriza.l22callsip.utils.SPUtils;
import com.calriza.l22callsip.utils.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void toastsFollowTheSavedLanguage() {
        App app = (App) RuntimeEnvironment.getApplication();
        SPUtils.putString("key_language", "zh");
        app.onCreate();
        ToastUtil.show(R.string.str_not_subscribed);
        // The expected text comes from a context that LanguageUtil builds for "zh". The final
        // check makes sure it differs from the "en" text, so the test cannot pass on an
        // untranslated string.
        String zh = LanguageUtil.attachBaseContext(app, "zh").getString(R.string.str_not_subscribed);
        assertEquals(zh, ShadowToast.getTextOfLatestToast());
        assertNotEquals(LanguageUtil.attachBaseContext(app, "en").getString(R.string.str_not_subscribed), zh);
    }
}
