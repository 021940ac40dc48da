/*
 * Exercises three custom widgets under Robolectric: a settings row with a switch, a five-item
 * bottom navigation bar with an unread badge, and a spinning lottery board. Each test builds its
 * widget in code from a Robolectric attribute set. It then drives the widget with clicks or
 * main-looper time and checks the views, the listener callbacks and the stored preferences.
 */
package com.calriza.easeandroid.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.calriza.easeandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EaseWidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingMenuCheckClickFlipsAndStoresItsKey() {
        // The attributes give the preference key, the starting state and the title; with
        // settingOpen "true" the switch starts checked, as asserted below.
        SettingMenuCheck row = new SettingMenuCheck(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.settingKey, "key_ease_test")
                .addAttribute(R.attr.settingOpen, "true")
                .addAttribute(R.attr.settingTitle, "Tone").build());
        Switch sw = row.findViewById(R.id.setting_menu_switch);
        assertEquals("Tone", ((TextView) row.findViewById(R.id.setting_menu_title)).getText().toString());
        assertTrue(sw.isChecked());

        // Clicking the row itself, not the switch, flips the switch and writes the new state under
        // the key. The read passes the opposite default, so the check fails if nothing was
        // written.
        row.performClick();
        assertFalse(sw.isChecked());
        assertFalse(app.getSharedPreferences("com.calriza.easeandroid", 0).getBoolean("key_ease_test", true));
        // Clicking the switch directly flips it back and stores true.
        sw.performClick();
        assertTrue(sw.isChecked());
        assertTrue(app.getSharedPreferences("com.calriza.easeandroid", 0).getBoolean("key_ease_test", false));
    }

    @Test
    public void bottomNavigationBarMapsClicksAndCapsBadge() {
        BottomNavigationBar bar = new BottomNavigationBar(app, Robolectric.buildAttributeSet().build());
        final List<Integer> picked = new ArrayList<>();
        bar.setOnItemSelectedListener(new BottomNavigationBar.OnItemSelectedListener() {
            @Override
            public void onSelectedListener(int index) {
                picked.add(index);
            }
        });
        // The ids are in bar order with the center item between item1 and item2, so the clicks
        // report 0 to 4, the center reports 2 and item3 reports 4.
        int[] ids = {R.id.navigation_bar_item0, R.id.navigation_bar_item1, R.id.navigation_bar_center,
                R.id.navigation_bar_item2, R.id.navigation_bar_item3};
        for (int id : ids) {
            bar.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), picked);
        // Only the last item clicked stays selected.
        assertTrue(bar.findViewById(R.id.navigation_bar_item3).isSelected());
        assertFalse(bar.findViewById(R.id.navigation_bar_item0).isSelected());

        TextView badge = bar.findViewById(R.id.unread_tag_item2);
        // The badge is capped: 150 is shown as "99", and a count of 0 hides the badge with GONE.
        bar.setItem2UnreadFlag(150);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99", badge.getText().toString());
        bar.setItem2UnreadFlag(0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void lotteryViewSpinsToTheResult() {
        LotteryView lottery = new LotteryView(app, Robolectric.buildAttributeSet().build());
        final List<Integer> statuses = new ArrayList<>();
        lottery.setLotteryListener(new LotteryView.OnLotteryListener() {
            @Override
            public void onLotteryStatus(int status) {
                statuses.add(status);
            }
        });
        // startLottery reports STATUS_START at once and disables the view while it spins.
        lottery.startLottery(6);
        assertEquals(Arrays.asList(LotteryView.STATUS_START), statuses);
        assertFalse(lottery.isEnabled());

        // Six seconds of looper time let the spin finish and report STATUS_EDN. For a result of 6
        // the test expects item_7 to be the only selected cell among item_1 to item_8.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList(LotteryView.STATUS_START, LotteryView.STATUS_EDN), statuses);
        for (int i = 1; i <= 8; i++) {
            int id = app.getResources().getIdentifier("item_" + i, "id", app.getPackageName());
            assertEquals("item_" + i, i == 7, lottery.findViewById(id).isSelected());
        }
        lottery.setEnabled(true);
        // Once the view is enabled again, the center cell item_9 is expected to show
        // str_turning_big.
        assertEquals(app.getString(R.string.str_turning_big),
                ((TextView) lottery.findViewById(R.id.item_9)).getText().toString());
    }
}
