/*
 * Exercises the account store through AccountManage. The first test checks that inserting an
 * existing account id keeps its stored server settings while making it current and last used
 * again. The second test checks that logging out leaves no current account and moves auto login to
 * another account.
 */
package com.calriza.l22callsip.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.calriza.l22callsip.App;
import com.calriza.l22callsip.db.DBAccountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {

    @Test
    public void knownAccountKeepsItsServerAndLastUsedIsPicked() throws Exception {
        AccountManage manage = AccountManage.getInstance();
        manage.insertAccount("1001", "1001pass", "127.0.0.1", 5060, 0);
        assertEquals("1001", manage.getCurrentAccount().getAccountId());
        // The pause keeps the two inserts apart in time, so which account was used last cannot
        // tie.
        Thread.sleep(5);
        manage.insertAccount("1002", "1002pass", "127.0.0.1", 5061, 2);
        assertEquals("1002", manage.inquireLastUseAccount().getAccountId());

        Thread.sleep(5);
        // The id 1001 already exists. The password, host, port and agreement passed here are
        // expected to be ignored, yet the account still becomes current and last used.
        manage.insertAccount("1001", "other", "localhost", 5070, 1);
        // Clearing the DAO session's cache forces inquireAccount to read the row from the database
        // instead of returning the cached entity.
        App.getDaoSession().clear();
        DBAccountBean stored = manage.inquireAccount("1001");
        assertEquals("1001pass", stored.getPassword());
        assertEquals("127.0.0.1", stored.getHost());
        assertEquals(5060, stored.getPort());
        assertEquals(0, stored.getConnectAgreement());
        assertEquals("1001", manage.getCurrentAccount().getAccountId());
        assertEquals("1001", manage.inquireLastUseAccount().getAccountId());
        // Two rows, not three: the repeated id updated its row instead of adding one.
        assertEquals(2, App.getDaoSession().getDBAccountBeanDao().count());
    }

    @Test
    public void logoutClearsTheCurrentAccountAndItsAutoLogin() throws Exception {
        AccountManage manage = AccountManage.getInstance();
        manage.insertAccount("1001", "1001pass", "127.0.0.1", 5060, 0);
        Thread.sleep(5);
        manage.insertAccount("1002", "1002pass", "127.0.0.1", 5060, 0);
        Thread.sleep(5);
        // After logging out 1002, there is no current account and no subscription. The last-used
        // account is still 1002, and auto login falls to 1001.
        manage.logoutUpdate("1002");
        assertNull(manage.getCurrentAccount());
        assertFalse(manage.isSubscribe());
        assertEquals("1002", manage.inquireLastUseAccount().getAccountId());
        assertEquals("1001", manage.inquireAutoLoginAccount().getAccountId());
    }
}
