/*
 * Checks PhoneNumUtils against the country table the app seeds from its code.json asset. It also
 * checks how a number string is split into prefix, country code and local number, and how the
 * current country is chosen from the SIM and then from a saved choice.
 */
package com.calriza.l22callsip.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONArray;
import com.calriza.l22callsip.App;
import com.calriza.l22callsip.bean.NumFabricBean;
import com.calriza.l22callsip.db.DBCountryBean;
import com.calriza.l22callsip.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumUtilsTest {

    @Test
    public void appSeedsEveryCountryOnceEachWithItsFlag() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        InputStream in = app.getAssets().open("code.json");
        // The \A delimiter reads the whole asset as one string, which is then parsed to count its
        // entries.
        int entries = JSONArray.parseArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).size();
        // The app seeded the table at startup with one row per entry.
        assertEquals(entries, App.getDaoSession().getDBCountryBeanDao().count());
        // Running the initialization again must not add duplicate rows.
        DBHelper.initializationCodeData(app);
        assertEquals(entries, App.getDaoSession().getDBCountryBeanDao().count());

        List<DBCountryBean> all = PhoneNumUtils.inquireCountryCode("");
        assertEquals(entries, all.size());
        for (DBCountryBean country : all) {
            // Each ISO code must name a flag resource. The ISO code is the failure message.
            assertNotEquals(country.getIso(), 0, DataUtils.getResIdByName(country.getIso(), app));
        }
        assertEquals("Dominican Republic", PhoneNumUtils.getCountryNameByIso("OD"));
        assertEquals("中国", PhoneNumUtils.getCountryByCode("86").getCountry_cn());
    }

    @Test
    public void extractNumFabricSplitsPrefixCodeAndNumber() {
        // "+" is kept as the prefix, and the code is read from the digits that follow.
        NumFabricBean plus = PhoneNumUtils.extractNumFabric("+8613800000000");
        assertEquals("+", plus.getPrefix());
        assertEquals("86", plus.getCode());
        assertEquals("13800000000", plus.getNumber());

        NumFabricBean zeros = PhoneNumUtils.extractNumFabric("008613800000000");
        assertEquals("00", zeros.getPrefix());
        assertEquals("86", zeros.getCode());
        assertEquals("13800000000", zeros.getNumber());

        // The longest known code wins: 1876 (Jamaica) before 1.
        assertEquals("1876", PhoneNumUtils.extractNumFabric("+18765550100").getCode());
        NumFabricBean local = PhoneNumUtils.extractNumFabric("1002");
        // A number with no prefix gets a null prefix and is kept whole.
        assertEquals(null, local.getPrefix());
        assertEquals("1002", local.getNumber());
    }

    @Test
    public void currentCountryFollowsSimThenTheSavedChoice() {
        App app = (App) RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The lowercase SIM country "cn" resolves to the country stored as "CN".
        shadowOf(tm).setSimCountryIso("cn");
        assertEquals("CN", PhoneNumUtils.getCurrentCountry().getIso());

        // A saved choice overrides the SIM country.
        PhoneNumUtils.saveCurrentCountry(PhoneNumUtils.getCountryByIso("JP"));
        DBCountryBean saved = PhoneNumUtils.getCurrentCountry();
        assertEquals("81", saved.getCountryCode());
        assertEquals("Japan", saved.getCountry_us());
    }
}
