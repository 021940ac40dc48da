/*
 * Holds one SIP account's login details, server endpoint and flags as a single row of
 * DBACCOUNT_BEAN. DBAccountBeanDao builds it through the all-argument constructor when reading and
 * reads it back through the getters when writing, with accountId as the row key.
 */
package com.calriza.l22callsip.db;

import com.calriza.l22callsip.base.BaseBean;

/**
 * SIP账号，以账号为主键
 */
public class DBAccountBean extends BaseBean {

    /**
     * Primary key; while it is null the DAO binds nothing for it, hasKey answers false, and the
     * NOT NULL key column refuses the row.
     */
    private String accountId;
    private String password;
    private String host;
    private int port;
    /**
     * Stored as a plain INTEGER; this class gives its values no meaning.
     */
    private int connectAgreement;
    private long lastUseTime;
    /**
     * Persisted as 1 or 0; any non-zero stored value reads back as true.
     */
    private boolean autoLogin;
    private long subscribeEndTime;

    /**
     * Argument order matches the column order readEntity passes, with accountId first and
     * subscribeEndTime last.
     */
    public DBAccountBean(String accountId, String password, String host, int port,
            int connectAgreement, long lastUseTime, boolean autoLogin, long subscribeEndTime) {
        this.accountId = accountId;
        this.password = password;
        this.host = host;
        this.port = port;
        this.connectAgreement = connectAgreement;
        this.lastUseTime = lastUseTime;
        this.autoLogin = autoLogin;
        this.subscribeEndTime = subscribeEndTime;
    }

    public DBAccountBean() {
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getConnectAgreement() {
        return this.connectAgreement;
    }

    public void setConnectAgreement(int connectAgreement) {
        this.connectAgreement = connectAgreement;
    }

    public long getLastUseTime() {
        return this.lastUseTime;
    }

    public void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public boolean getAutoLogin() {
        return this.autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public long getSubscribeEndTime() {
        return this.subscribeEndTime;
    }

    public void setSubscribeEndTime(long subscribeEndTime) {
        this.subscribeEndTime = subscribeEndTime;
    }
}
