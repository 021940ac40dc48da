/*
 * Walks the contact screens from the main screen: adding a contact, editing it from the dialer,
 * picking it for the dialer, and choosing a country code. Screens are started through the Screens
 * helpers. Results between activities are passed by hand: the screen is built from the recorded
 * intent for result, and its result code and intent are then fed back with receiveResult. Tests
 * that begin with a saved contact also set the import flag, so the contacts page opens without its
 * import dialog.
 */
package com.calriza.l22callsip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calriza.l22callsip.R;
import com.calriza.l22callsip.adapter.CountryCodeAdapter;
import com.calriza.l22callsip.db.DBContactBean;
import com.calriza.l22callsip.db.DBCountryBean;
import com.calriza.l22callsip.fragment.ContactFragment;
import com.calriza.l22callsip.manger.ContactManage;
import com.calriza.l22callsip.utils.PhoneNumUtils;
import com.calriza.l22callsip.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static View row(RecyclerView list, int position) {
        // The holder exists only for rows the RecyclerView has laid out; for any other position
        // the lookup gives null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Bob is saved and the phone's contacts were imported before, so no import dialog shows. */
    private static void savedBob() {
        ContactManage.getInstance().insertContact(ContactManage.buildContact("Bob", "+8613800000000", ""));
        SPUtils.putBoolean(ContactFragment.KEY_ALREADY_IMPORTED, true);
    }

    @Test
    public void addContactRefusesAnEmptyNameAndListsItUnderItsLetter() {
        MainActivity main = Screens.main().get();
        Screens.tab(main, R.id.v_tab_contact);
        // First visit: the import dialog is declined.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        // The page view is taken from its fragment, because the tab only switches which ViewPager
        // page is shown.
        View page = Screens.page(main, ContactFragment.class);
        page.findViewById(R.id.tv_title_tool).performClick();
        // The title tool on the contacts page starts the add-contact screen, which is built from
        // its recorded intent.
        Activity add = Screens.next(main);
        ((EditText) add.findViewById(R.id.et_number)).setText("+8613800000000");
        add.findViewById(R.id.tv_create).performClick();
        // With a number but an empty name, create shows str_name_cannot_empty and the screen stays
        // open.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_name_cannot_empty),
                ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.et_name)).setText("Bob");
        add.findViewById(R.id.tv_create).performClick();
        assertTrue(add.isFinishing());
        // Idling lets the contacts page refresh before its first row is read.
        Screens.idle();
        View bob = row((RecyclerView) page.findViewById(R.id.rv_contact), 0);
        assertEquals("Bob", text(bob, R.id.tv_name));
        // The number is shown with its country code split off by a space, and the row's initial is
        // the first letter of the name.
        assertEquals("+86 13800000000", text(bob, R.id.tv_number));
        assertEquals("B", text(bob, R.id.tv_initials));
    }

    @Test
    public void editingFromTheDialerUpdatesTheContact() {
        savedBob();
        MainActivity main = Screens.main().get();
        Screens.tab(main, R.id.v_tab_contact);
        // Tapping a contact row opens the dialer for that contact.
        row((RecyclerView) Screens.page(main, ContactFragment.class).findViewById(R.id.rv_contact), 0).performClick();
        Activity dialer = Screens.next(main);
        dialer.findViewById(R.id.tv_add_contact).performClick();
        // The dialer header starts the update screen for a result. Robolectric only records that
        // request, so the screen is built from the recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(dialer).getNextStartedActivityForResult();
        Activity edit = Screens.build(ContactUpdateActivity.class, request.intent).get();
        assertEquals("Bob", text(edit, R.id.et_name));
        ((EditText) edit.findViewById(R.id.et_name)).setText("Bobby");
        edit.findViewById(R.id.tv_create).performClick();
        // The saved contact comes back to the dialer's header.
        shadowOf(dialer).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Bobby", text(dialer, R.id.tv_add_contact));

        // The test expects an empty query to return every contact. A single entry shows that the
        // edit replaced the contact instead of adding a second one.
        List<DBContactBean> contacts = ContactManage.getInstance().inquireContact("");
        assertEquals(1, contacts.size());
        assertEquals("Bobby", contacts.get(0).getName());
        assertEquals("+86 13800000000", contacts.get(0).getDisplayNumber());
    }

    @Test
    public void contactPickerReturnsItsPickToTheDialer() {
        savedBob();
        MainActivity main = Screens.main().get();
        Screens.tab(main, R.id.v_tab_bar_call);
        Activity dialer = Screens.next(main);
        // In the dialer, the title tool starts ContactActivity for a result, and tapping a row
        // there returns the pick and finishes the picker.
        dialer.findViewById(R.id.tv_title_tool).performClick();
        ShadowActivity.IntentForResult request = shadowOf(dialer).getNextStartedActivityForResult();
        Activity picker = Screens.build(ContactActivity.class, request.intent).get();
        row((RecyclerView) picker.findViewById(R.id.rv_contact), 0).performClick();
        assertTrue(picker.isFinishing());

        shadowOf(dialer).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Bob", text(dialer, R.id.tv_add_contact));
        // The name goes into the header and the number into the number field, in the displayed
        // form with its country code.
        assertEquals("+86 13800000000", text(dialer, R.id.et_number));
    }

    @Test
    public void countryListFindsTheCodeAndSavesThePick() {
        ActivityController<MainActivity> controller = Screens.main();
        MainActivity main = controller.get();
        Screens.openDrawer(main);
        // The drawer's country item opens the country list.
        main.findViewById(R.id.ll_drawer_country).performClick();
        Activity choice = Screens.next(main);
        ((EditText) choice.findViewById(R.id.et_search)).setText("86");
        // Typing "86" filters the list, and idling lets the filter run before the adapter's data
        // is read.
        Screens.idle();
        RecyclerView list = choice.findViewById(R.id.rv_country);
        List<DBCountryBean> found = ((CountryCodeAdapter) list.getAdapter()).getData();
        // Several countries can match "86", so the row whose code is exactly "86" is searched for.
        int china = -1;
        for (int i = 0; i < found.size(); i++) {
            if (found.get(i).getCountryCode().equals("86")) china = i;
        }
        assertEquals("+86", text(row(list, china), R.id.iv_code));
        row(list, china).performClick();
        assertTrue(choice.isFinishing());
        // The pick is stored where PhoneNumUtils reads the current country.
        DBCountryBean current = PhoneNumUtils.getCurrentCountry();
        assertEquals("86", current.getCountryCode());

        // Pausing and resuming the main screen makes it read the country again for the drawer
        // value.
        controller.pause().resume();
        assertTrue(text(main, R.id.tv_drawer_country_value).endsWith("+86"));
    }
}
