/*
 * Stores account rows in the greenDAO database and tracks which one is current in memory. Each
 * method gets the session from App.getDaoSession and does nothing, or returns null, when it is
 * absent. Insert and login stamp the last-use time and set the auto-login flag, and logout clears
 * that flag and the current account. The two inquire methods later choose an account by those
 * fields. The current account lives only in this object, so it stays empty after a restart until
 * something sets it.
 */
package com.calriza.l22callsip.manger;

import com.calriza.l22callsip.App;
import com.calriza.l22callsip.db.DBAccountBean;
import com.calriza.l22callsip.db.DBAccountBeanDao;
import com.calriza.l22callsip.db.DaoSession;
import com.calriza.l22callsip.utils.DataUtils;

import java.util.List;

public class AccountManage {
    /**
     * Created lazily under the class lock by getInstance; the private constructor keeps other code
     * from making a second one.
     */
    private static AccountManage instance;
    /**
     * Set by insertAccount for a new row and by updateAccount, cleared by logoutUpdate, and read
     * by isSubscribe.
     */
    private DBAccountBean currentAccount;

    public static synchronized AccountManage getInstance() {
        if (instance == null) {
            instance = new AccountManage();
        }

        return instance;
    }

    private AccountManage() {
    }

    /**
     * When accountId is already stored, the existing row keeps its saved password, host, port and
     * mode, and loginUpdate refreshes only its use time and auto-login flag; the new bean is
     * written only for an unknown id.
     */
    public void insertAccount(String accountId, String accountPw, String host, int port, int mode) {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return;

        DBAccountBean userBean = new DBAccountBean();
        userBean.setAccountId(accountId);
        userBean.setPassword(accountPw);
        userBean.setHost(host);
        userBean.setPort(port);
        userBean.setConnectAgreement(mode);
        userBean.setLastUseTime(System.currentTimeMillis());
        userBean.setAutoLogin(true);

        DBAccountBean dbUserBean = inquireAccount(accountId);
        if (dbUserBean == null) {
            daoSession.getDBAccountBeanDao().insertOrReplace(userBean);
            setCurrentAccount(userBean);
        } else {
            loginUpdate(accountId);
        }
    }


    /**
     * Matches AccountId exactly; greenDAO's unique() gives null when no row matches.
     */
    public DBAccountBean inquireAccount(String accountId) {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return null;
        return daoSession.getDBAccountBeanDao().queryBuilder()
                .where(DBAccountBeanDao.Properties.AccountId.eq(accountId)).unique();
    }


    public void loginUpdate(String accountId) {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return;

        DBAccountBean userBean = inquireAccount(accountId);
        if (userBean != null) {
            userBean.setLastUseTime(System.currentTimeMillis());
            userBean.setAutoLogin(true);
            updateAccount(userBean);
        }
    }

    public void logoutUpdate(String accountId) {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return;
        DBAccountBean userBean = inquireAccount(accountId);
        if (userBean != null) {
            userBean.setLastUseTime(System.currentTimeMillis());
            userBean.setAutoLogin(false);
            updateAccount(userBean);
            setCurrentAccount(null);
        }
    }


    /**
     * Writes the bean back by its key and makes it the current account, so loginUpdate also
     * selects the account it touches.
     */
    public void updateAccount(DBAccountBean userBean) {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return;
        if (userBean == null) return;

        daoSession.update(userBean);
        setCurrentAccount(userBean);
    }


    public DBAccountBean inquireLastUseAccount() {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return null;
        List<DBAccountBean> dbUserBeans = daoSession.getDBAccountBeanDao().queryBuilder()
                .orderDesc(DBAccountBeanDao.Properties.LastUseTime).list();
        if (DataUtils.isEmpty(dbUserBeans)) {
            return null;
        } else {
            return dbUserBeans.get(0);
        }
    }


    /**
     * Example: account A was used at time 100 with auto-login off and B at time 50 with it on;
     * inquireLastUseAccount returns A, this returns B, and with no auto-login row it returns null.
     */
    public DBAccountBean inquireAutoLoginAccount() {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return null;
        List<DBAccountBean> dbUserBeans = daoSession.getDBAccountBeanDao().queryBuilder()
                .where(DBAccountBeanDao.Properties.AutoLogin.eq(true))
                .orderDesc(DBAccountBeanDao.Properties.LastUseTime).list();
        if (DataUtils.isEmpty(dbUserBeans)) {
            return null;
        } else {
            return dbUserBeans.get(0);
        }
    }

    public DBAccountBean getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(DBAccountBean currentAccount) {
        this.currentAccount = currentAccount;
    }

    /**
     * True only while the current account's subscription end time lies strictly in the future;
     * with no current account it is false.
     */
    public boolean isSubscribe() {
        DBAccountBean currentAccount = getCurrentAccount();
        if (currentAccount == null) return false;
        return (currentAccount.getSubscribeEndTime() - System.currentTimeMillis()) > 0;

    }

}
