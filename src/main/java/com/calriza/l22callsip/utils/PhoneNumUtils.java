/*
 * Looks up country records by name, dialing code or ISO code through DBHelper and the app's DAO
 * session, and stores the user's chosen country as JSON in SPUtils. getCurrentCountry falls back
 * first to the device's ISO country and then to the record under code "91". extractNumFabric
 * splits a dialed number into an international prefix, a country code and the rest by trying the
 * longest candidate code first.
 */
package com.calriza.l22callsip.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calriza.l22callsip.App;
import com.calriza.l22callsip.bean.NumFabricBean;
import com.calriza.l22callsip.db.DBCountryBean;
import com.calriza.l22callsip.db.DBCountryBeanDao;
import com.calriza.l22callsip.db.DBHelper;
import com.calriza.l22callsip.db.DaoSession;

import java.util.List;

public class PhoneNumUtils {

    private static final String KEY_SAVE_CURRENT_COUNTRY = "key_save_current_country";
    private static final String TAG = PhoneNumUtils.class.getSimpleName();

    /**
     * 根据国家名字找到国家的信息
     *
     * @param keyword
     * @return
     */
    public static DBCountryBean getCountryByName(String keyword) {
        return DBHelper.inquireCountryByName(keyword);
    }

    /**
     * 根据国家code查询到国家的信息
     *
     * @param keyword
     * @return
     */
    public static DBCountryBean getCountryByCode(String keyword) {
        return DBHelper.inquireCountryByCode(keyword);
    }

    /**
     * 根据ISO找到国家的信息
     *
     * @param keyword
     * @return
     */
    public static DBCountryBean getCountryByIso(String keyword) {
        return DBHelper.inquireCountryByIso(keyword);
    }

    /**
     * 根据ISO找到国家的名字
     *
     * @param keyword
     * @return
     */
    public static String getCountryNameByIso(String keyword) {
        // Returns null when no country matches; the other single-field getters below follow the
        // same pattern.
        DBCountryBean countryBean = getCountryByIso(keyword);
        String country = null;
        if (countryBean != null) {
            country = countryBean.getCountry_us();
        }
        return country;
    }

    /**
     * 根据ISO找到国家的code
     *
     * @param keyword
     * @return
     */
    public static String getCountryCodeByIso(String keyword) {
        DBCountryBean countryBean = getCountryByIso(keyword);
        String country = null;
        if (countryBean != null) {
            country = countryBean.getCountryCode();
        }
        return country;
    }

    public static String getCountryIsoByCode(String keyword) {
        DBCountryBean countryBean = getCountryByCode(keyword);
        String country = null;
        if (countryBean != null) {
            country = countryBean.getIso();
        }
        return country;
    }

    public static String getCountryNameByCode(String keyword) {
        DBCountryBean countryBean = getCountryByCode(keyword);
        String country = null;
        if (countryBean != null) {
            country = countryBean.getCountry_us();
        }
        return country;
    }

    /**
     * 按国家名或区号模糊查询国家
     */
    public static List<DBCountryBean> inquireCountryCode(String keyword) {
        // Returns null, not an empty list, when no DAO session is available.
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) {
            return null;
        }

        // Matches the keyword anywhere in the English name or in the dialing code, so "9" matches
        // every code that contains a 9. The results are ordered by the Letters column.
        List<DBCountryBean> countryBeanList = daoSession.getDBCountryBeanDao().
                queryBuilder().
                whereOr(DBCountryBeanDao.Properties.Country_us.like("%" + keyword + "%"),
                        DBCountryBeanDao.Properties.CountryCode.like("%" + keyword + "%")).
                orderAsc(DBCountryBeanDao.Properties.Letters).
                build().list();

        return countryBeanList;
    }

    /**
     * 保存当前的国家信息
     *
     * @param countryBean
     */
    public static void saveCurrentCountry(DBCountryBean countryBean) {
        // A null country is ignored and leaves any saved choice unchanged.
        if (countryBean == null) {
            return;
        }
        String countryStr = JSONObject.toJSONString(countryBean);
        SPUtils.putString(KEY_SAVE_CURRENT_COUNTRY, countryStr);
    }

    /**
     * 获取当前的国家信息
     *
     * @return
     */
    public static DBCountryBean getCurrentCountry() {
        String countryStr = SPUtils.getString(KEY_SAVE_CURRENT_COUNTRY);
        LogUtils.d(TAG, "getCurrentCountry countryStr = " + countryStr);
        if (TextUtils.isEmpty(countryStr)) {
            // With nothing saved, the device's ISO country is tried and then code "91". This
            // fallback is not written back, so it is recomputed on every call until
            // saveCurrentCountry runs.
            DBCountryBean countryBean = getCountryByIso(DeviceUtils.getCountryIso(App.getInstance()));
            LogUtils.d(TAG, "getCurrentCountry countryBean = " + countryBean);
            if (countryBean == null) {
                countryBean = getCountryByCode("91");
            }
            return countryBean;
        }

        DBCountryBean countryBean = null;
        // A stored string that fails to parse also falls back to code "91". The return in finally
        // hands back whatever countryBean holds and discards any exception thrown by that
        // fallback.
        try {
            countryBean = JSONObject.parseObject(countryStr, DBCountryBean.class);
        } catch (Exception e) {
            countryBean = getCountryByCode("91");
        } finally {
            return countryBean;
        }
    }

    /**
     * 是否准备输入区号
     *
     * @param phone
     * @return
     */
    public static boolean readyInputCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        boolean bool;
        // Only a leading "+" or "00" counts, so a number with spaces in front of the prefix gives
        // false.
        if (phone.startsWith("+") || phone.startsWith("00")) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    /**
     * 提取号码的区号和去区号后的号码
     */
    public static NumFabricBean extractNumFabric(String num) {
        if (TextUtils.isEmpty(num)) {
            return null;
        }
        LogUtils.d(TAG, "num = " + num);

        NumFabricBean fabricBean = new NumFabricBean();

        // Numbers without "+" or "00" are returned as they are, keeping spaces and dashes, with no
        // prefix or code set.
        if (!num.startsWith("+") && !num.startsWith("00")) {
            // 没有区号
            fabricBean.setNumber(num);
            return fabricBean;
        } else {
            // 有区号

            String justNum = num.replace(" ", "").replace("-", "").trim();

            // Spaces and dashes have been stripped at this point. The prefix defaults to "+" and
            // is overwritten with "00" when that form was dialed.
            fabricBean.setPrefix("+");

            if (justNum.startsWith("00")) {
                fabricBean.setPrefix("00");
                justNum = justNum.substring(2, justNum.length());
                LogUtils.d(TAG, "justNum = " + justNum);
            }

            // Removes every remaining "+", including one that follows a "00" prefix.
            justNum = justNum.replace("+", "");

            // Candidate codes are tried from 4 digits down to 1, so the longest known code wins.
            // For "+12125550100" the tries are "1212", "121", "12" and "1"; if only "1" exists,
            // the code becomes "1" and the number "2125550100".
            int endIndex = 4;
            if (justNum.length() < 4) {
                endIndex = justNum.length();
            }
            // The full digits are set first, so when no candidate matches, the number keeps
            // everything and no code is set; a bare "+" leaves an empty number.
            fabricBean.setNumber(justNum);
            for (int i = endIndex; i >= 1; i--) {
                String tempStr = justNum.substring(0, i);
                LogUtils.d(TAG, "code = " + tempStr);
                boolean exist = DBHelper.hasCountryCode(tempStr);
                if (exist) {
                    fabricBean.setCode(tempStr);
                    String number = justNum.substring(i, justNum.length());
                    fabricBean.setNumber(number);
                    break;
                }
            }
        }

        return fabricBean;
    }
}
