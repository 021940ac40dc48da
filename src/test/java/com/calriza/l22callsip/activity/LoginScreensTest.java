/*
 * Tests the login screen reached from the launcher and the screens it opens. One test checks that
 * login is refused when only one agreement box is checked. Another switches the language through
 * the title menu and follows the restart. Two more open the help and privacy screens to check
 * their content and the copy-to-clipboard action.
 */
package com.calriza.l22callsip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.calriza.l22callsip.R;
import com.calriza.l22callsip.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginRefusesWithoutBothAgreements() {
        LoginActivity login = Screens.launch();
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(app.getString(R.string.str_agree_ageement_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void chineseFromTheLanguageMenuRestartsInChinese() throws Exception {
        LoginActivity login = Screens.launch();
        login.findViewById(R.id.tv_title_tool).performClick();
        // The menu is kept in a private field, so it is read by reflection and its Chinese item is
        // run directly instead of through the popup's views.
        Field field = LoginActivity.class.getDeclaredField("popupMenu");
        field.setAccessible(true);
        ((PopupMenu) field.get(login)).getMenu().performIdentifierAction(R.id.language_chinese, 0);
        // Choosing the language saves "zh" under "key_language", the key App reads at start.
        assertEquals("zh", SPUtils.getString("key_language"));

        // The language change starts SplashActivity, which then leads on to the restarted screen.
        Activity splash = Screens.next(login);
        assertTrue(splash instanceof SplashActivity);
        Activity restarted = Screens.next(splash);
        // The expected text is resolved through a simplified Chinese configuration. The not-equal
        // check stops the test from passing when both languages share a string.
        Configuration zh = new Configuration(app.getResources().getConfiguration());
        zh.setLocale(Locale.SIMPLIFIED_CHINESE);
        String chinese = app.createConfigurationContext(zh).getString(R.string.str_login);
        assertNotEquals(app.getString(R.string.str_login), chinese);
        assertEquals(chinese, ((TextView) restarted.findViewById(R.id.tv_login)).getText().toString());
    }

    @Test
    public void helpCopiesTheEmail() {
        LoginActivity login = Screens.launch();
        login.findViewById(R.id.tv_help).performClick();
        Activity help = Screens.next(login);
        // Tapping the email row puts the shown address on the clipboard as the first item of the
        // primary clip.
        help.findViewById(R.id.tv_help_email).performClick();
        String email = ((TextView) help.findViewById(R.id.tv_email)).getText().toString();
        assertTrue(email.contains("@"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(email, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void privacyPolicyShowsItsTitleAndText() {
        LoginActivity login = Screens.launch();
        // tv_agreement opens the protocol screen, which shows the privacy policy title and its
        // full text.
        login.findViewById(R.id.tv_agreement).performClick();
        Activity protocol = Screens.next(login);
        assertEquals(app.getString(R.string.str_privacy_policy),
                ((TextView) protocol.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(app.getString(R.string.str_protocol_privacy_text),
                ((TextView) protocol.findViewById(R.id.tv_protocol_content)).getText().toString());
    }
}
