/*
 * Tests the main screen: its tab bar and pager, the dial prefix set in the drawer and used by the
 * dialer, the dialer's long press on zero, and search in the call records page. Screens.main
 * builds MainActivity directly. Each screen it starts is built from its recorded intent with
 * Screens.next.
 */
package com.calriza.l22callsip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calriza.l22callsip.R;
import com.calriza.l22callsip.fragment.RecordFragment;
import com.calriza.l22callsip.manger.RecordManage;
import com.calriza.l22callsip.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabBarSwitchesPagesAndOpensTheDialer() {
        MainActivity main = Screens.main().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The pager opens on page 0, and the contacts tab moves it to page 1.
        assertEquals(0, pager.getCurrentItem());
        Screens.tab(main, R.id.v_tab_contact);
        assertEquals(1, pager.getCurrentItem());

        main.findViewById(R.id.v_tab_bar_call).performClick();
        // The call tab starts DialerActivity instead of switching the pager.
        assertTrue(Screens.next(main) instanceof DialerActivity);
        // The call tab is no page: the contacts page and its tab stay selected.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.v_tab_contact).isSelected());
    }

    @Test
    public void drawerPrefixIsInsertedByTheDialerPrefixSwitch() {
        MainActivity main = Screens.main().get();
        Screens.openDrawer(main);
        // openDrawer steps the drawer's slide by hand, so it is fully open before its items are
        // clicked.
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.ll_drawer_prefix).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText("17951");
        // Confirming the dialog stores the entered text under "key_prefix_value" and shows it in
        // the drawer.
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("17951", SPUtils.getString("key_prefix_value"));
        assertEquals("17951", ((TextView) main.findViewById(R.id.tv_drawer_prefix_value)).getText().toString());

        Screens.tab(main, R.id.v_tab_bar_call);
        Activity dialer = Screens.next(main);
        // The dialer reads the saved prefix for its prefix label.
        assertEquals("17951", ((TextView) dialer.findViewById(R.id.tv_prefix_value)).getText().toString());
        EditText number = dialer.findViewById(R.id.et_number);
        number.setText("800");
        dialer.findViewById(R.id.sb_prefix).performClick();
        // Turning the prefix switch on puts the prefix in front of what was typed, so "800"
        // becomes "17951800".
        assertEquals("17951800", number.getText().toString());

        // Reopened with the switch on, the dialer puts the prefix in once.
        Screens.tab(main, R.id.v_tab_bar_call);
        EditText again = Screens.next(main).findViewById(R.id.et_number);
        assertEquals("17951", again.getText().toString());
    }

    @Test
    public void longPressOnZeroEntersPlusAlone() {
        MainActivity main = Screens.main().get();
        Screens.tab(main, R.id.v_tab_bar_call);
        Activity dialer = Screens.next(main);
        View zero = dialer.findViewById(R.id.zero);
        long down = SystemClock.uptimeMillis();
        // Down and up are sent by hand, and the looper runs 100 ms past the system long-press
        // timeout in between, so the long-press callback fires before the up.
        zero.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        zero.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        Screens.idle();
        // After the idle the field must hold "+" alone, with no "0" from a normal tap.
        assertEquals("+", ((EditText) dialer.findViewById(R.id.et_number)).getText().toString());
    }

    @Test
    public void recordsSearchFiltersByNumber() {
        // Both records are stored before the main screen is built, so the records page lists them
        // when it starts.
        RecordManage.getInstance().insertRecord("1001", true);
        RecordManage.getInstance().insertRecord("2002", false);
        MainActivity main = Screens.main().get();
        View page = Screens.page(main, RecordFragment.class);
        RecyclerView records = page.findViewById(R.id.rv_record);
        assertEquals(2, records.getAdapter().getItemCount());

        ((EditText) page.findViewById(R.id.et_search)).setText("200");
        Screens.idle();
        assertEquals(1, records.getAdapter().getItemCount());
        // The first laid-out row is read through the layout manager.
        View row = records.getLayoutManager().findViewByPosition(0);
        assertEquals("2002", ((TextView) row.findViewById(R.id.tv_name_or_num)).getText().toString());
    }
}
