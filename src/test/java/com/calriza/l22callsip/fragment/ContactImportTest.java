/*
 * Drives the first visit to MainActivity's contacts tab end to end. Setup puts two phone contacts
 * into a content provider and stores one call record. Each test opens the tab, and the import
 * dialog appears. Confirming it triggers a READ_CONTACTS request, which the test answers with
 * grant or deny. The assertions then read row texts from the contact and record lists. The
 * controller field ties these helpers together: openContactsPage replaces it, and tearDown
 * destroys whatever screen it still holds.
 */
package com.calriza.l22callsip.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calriza.l22callsip.R;
import com.calriza.l22callsip.activity.MainActivity;
import com.calriza.l22callsip.manger.ContactManage;
import com.calriza.l22callsip.manger.RecordManage;
import com.calriza.standin.PhoneContactsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First visit of the contacts page in MainActivity: the import dialog, the system's READ_CONTACTS
 * prompt (answered here as the user would) and the import from the phone's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactImportTest {
    /**
     * Holds the screen that is open now, so that a second visit and tearDown can shut it down.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // The provider is registered under the contacts authority, so the app's queries for phone
        // contacts resolve to it.
        Robolectric.buildContentProvider(PhoneContactsProvider.class).create("com.android.contacts");
        // Bob is added before Alice. The later assertions show that the list is ordered by name,
        // not by insertion order.
        PhoneContactsProvider.addContact(RuntimeEnvironment.getApplication().getContentResolver(), "Bob", "1002");
        PhoneContactsProvider.addContact(RuntimeEnvironment.getApplication().getContentResolver(), "Alice", "1003");
        // An outgoing call to 1002 gives the record list a row. Once the import runs, that row
        // should show Bob's name instead of the number.
        RecordManage.getInstance().insertRecord("1002", true);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Destroys any earlier screen before building a new MainActivity, so each call is a fresh
     * first visit. Idling the main looper afterwards runs the posted work that shows the import
     * dialog.
     */
    private MainActivity openContactsPage() {
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.v_tab_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Confirms the import dialog and answers the system's permission prompt. */
    private Dialog confirmAndAnswer(MainActivity activity, boolean grant) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, request.requestedPermissions);
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * A RecyclerView creates child rows only after measure and layout. The fixed 480x1600 layout
     * decides which rows exist, and only attached children are read, so rows that fall outside
     * that height would be missing.
     */
    private static List<String> rowTexts(Activity activity, int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void grantedImportsPhoneContactsIntoListAndRecordNames() {
        MainActivity activity = openContactsPage();
        // Before the import, no contact matches the record, so its row shows the raw number.
        assertEquals(Arrays.asList("1002"), rowTexts(activity, R.id.rv_record, R.id.tv_name_or_num));
        confirmAndAnswer(activity, true);
        // Alice comes first even though Bob was added first. The numbers on the next line follow
        // the same name order.
        assertEquals(Arrays.asList("Alice", "Bob"), rowTexts(activity, R.id.rv_contact, R.id.tv_name));
        assertEquals(Arrays.asList("1003", "1002"), rowTexts(activity, R.id.rv_contact, R.id.tv_number));
        // After the import, the record for 1002 is shown under the matching contact's name.
        assertEquals(Arrays.asList("Bob"), rowTexts(activity, R.id.rv_record, R.id.tv_name_or_num));
    }

    @Test
    public void deniedToastsImportsNothingAndAsksAgainNextVisit() {
        MainActivity activity = openContactsPage();
        Dialog first = confirmAndAnswer(activity, false);
        assertEquals(activity.getString(R.string.str_not_contact_permission_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(rowTexts(activity, R.id.rv_contact, R.id.tv_name).isEmpty());
        // An empty query returns every stored contact, so an empty result proves that nothing was
        // imported.
        assertTrue(ContactManage.getInstance().inquireContact("").isEmpty());

        // A second visit builds a new MainActivity. Because the permission was denied, the import
        // dialog must be shown again.
        openContactsPage();
        Dialog again = ShadowDialog.getLatestDialog();
        // The dialog must be a new instance, not the first one still showing, and it must carry
        // the sync message.
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertEquals(activity.getString(R.string.str_sync_contact_hint),
                ((TextView) again.findViewById(R.id.tv_dialog_message)).getText().toString());
    }
}
