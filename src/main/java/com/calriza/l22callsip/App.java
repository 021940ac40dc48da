/*
 * Sets up process-wide state when the application starts: it publishes itself and a database
 * session through static getters, seeds the country code table, applies the saved language to its
 * own resources, and then starts the background service.
 */
package com.calriza.l22callsip;

import android.app.Application;
import android.content.Intent;

import com.calriza.l22callsip.db.DBHelper;
import com.calriza.l22callsip.db.DaoMaster;
import com.calriza.l22callsip.db.DaoSession;
import com.calriza.l22callsip.service.I22CallMiniService;
import com.calriza.l22callsip.utils.LanguageUtil;

import java.util.Locale;

public class App extends Application {

    private static App instance;
    private static DaoSession daoSession;

    public static App getInstance() {
        return instance;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static fields stay null until this runs, so getInstance() and getDaoSession() are
        // only usable once the application's onCreate has reached these lines.
        instance = this;
        daoSession = DaoMaster.newDevSession(this, "l22callsip.db");
        // 首次启动时从code.json初始化国家区号
        DBHelper.initializationCodeData(this);
        // The application's own resources follow the saved language too, for ToastUtil's texts.
        Locale locale = LanguageUtil.getLocale(LanguageUtil.getSaveLanguage());
        // A null locale leaves the resources in the system language.
        if (locale != null) {
            LanguageUtil.changeAppLanguage(this, locale);
        }
        startService(new Intent(this, I22CallMiniService.class));
    }
}
