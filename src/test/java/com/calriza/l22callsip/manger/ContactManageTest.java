/*
 * Covers how ContactManage builds contacts from raw phone numbers and how it searches, sorts and
 * deletes them. The buildContact checks split a number into code and local part and set the
 * display form. The query checks go through the singleton's database.
 */
package com.calriza.l22callsip.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calriza.l22callsip.db.DBContactBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactManageTest {

    @Test
    public void buildContactFormsTheDisplayNumber() {
        // Spaces and dashes are dropped. The "+86" prefix is split off as code "86", and the
        // display number becomes "+86 " followed by the digits.
        DBContactBean plus = ContactManage.buildContact("A", "+86 138-0000-0000", "");
        assertEquals("+86 13800000000", plus.getDisplayNumber());
        assertEquals("86", plus.getCode());
        assertEquals("13800000000", plus.getNumber());

        DBContactBean zeros = ContactManage.buildContact("B", "008613800000000", "");
        // A leading "00" is kept as its own group in the display form, ahead of the code.
        assertEquals("00 86 13800000000", zeros.getDisplayNumber());
        assertEquals("13800000000", zeros.getNumber());

        DBContactBean local = ContactManage.buildContact("C", "1002", "");
        assertEquals("1002", local.getDisplayNumber());
        // A short number with no known prefix is shown as typed and gets an empty code.
        assertEquals("", local.getCode());

        // An unnamed entry is grouped under "#".
        assertEquals("#", ContactManage.buildContact("", "1004", "").getLetters());
    }

    @Test
    public void inquireContactFindsByNameOrNumberSortedByLetters() {
        ContactManage manage = ContactManage.getInstance();
        // Ids are given explicitly, so the later deleteContact(2) removes the entry with the
        // Chinese name.
        manage.insertContact(ContactManage.buildContact(1, "Zoe", "1003", "c1", null, false, false));
        manage.insertContact(ContactManage.buildContact(2, "李雷", "+8613800000000", "c2", null, false, false));
        manage.insertContact(ContactManage.buildContact(3, "Alice", "1002", "c3", null, false, false));

        // An empty query returns all three contacts sorted by letters: Alice under A, 李雷 under L,
        // and Zoe last.
        List<DBContactBean> all = manage.inquireContact("");
        assertEquals(3, all.size());
        assertEquals("Alice", all.get(0).getName());
        assertEquals("L", all.get(1).getLetters());
        assertEquals("Zoe", all.get(2).getName());

        assertEquals("李雷", manage.inquireContact("李").get(0).getName());
        // "1380" matches only the local part of the stored +86 number, so exactly one contact
        // comes back.
        List<DBContactBean> byNumber = manage.inquireContact("1380");
        assertEquals(1, byNumber.size());
        assertEquals(2, byNumber.get(0).getId());
        assertEquals("Zoe", manage.inquireContactByNum("1003").get(0).getName());

        // Once id 2 is deleted, the same number search finds nothing.
        manage.deleteContact(2);
        assertTrue(manage.inquireContact("1380").isEmpty());
    }
}
