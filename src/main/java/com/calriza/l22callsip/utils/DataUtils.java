/*
 * Stateless helpers for the UI layer, each independent of the others. They cover pixel conversion,
 * emptiness checks, comma joining and three-digit grouping of strings, and regex checks on emails
 * and passwords. They also look up flag and avatar drawables and convert between a Uri and a
 * file-URI string.
 */
package com.calriza.l22callsip.utils;

import android.content.Context;
import android.net.Uri;

import com.calriza.l22callsip.R;

import java.util.List;
import java.util.Locale;
import java.util.Random;

public class DataUtils {

    private static final String TAG = DataUtils.class.getSimpleName();

    public static int dip2px(Context context, float dipValue) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which casts to 26.
        return (int) (dipValue * density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float scaleDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity also includes the user's font-size setting, so the same sp value can give
        // different pixels on the same screen.
        return (int) (spValue * scaleDensity + 0.5f);
    }

    /**
     * 检查集合是否为空
     *
     * @param list
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static boolean isEmpty(List list) {
        boolean result = false;
        if (list == null || list.size() == 0) {
            result = true;
        }
        return result;
    }

    public static boolean isEmpty(Object[] objs) {
        boolean result = false;
        if (objs == null || objs.length == 0) {
            result = true;
        }
        return result;
    }

    /**
     * 基于当前时间生成一个随机 ID
     */
    public static long generateAnId() {
        // The result is the current epoch milliseconds plus 0 to 99, so two ids made within the
        // same tenth of a second can collide.
        return System.currentTimeMillis() + new Random().nextInt(100);
    }

    /**
     * ArrayList<String>转String
     *
     * @param array
     * @return
     */
    public static String arrayToString(List<String> array) {
        // Returns null, not an empty string, for a null or empty list; a single element is
        // returned without any comma.
        if (isEmpty(array)) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder(array.get(0));
            for (int i = 1; i < array.size(); i++) {
                builder.append(",");
                builder.append(array.get(i));
            }
            return builder.toString();

        }
    }

    public static int getResIdByName(String iso, Context context) {
        // 获取国旗资源ID，不存在时返回0
        String countryIso = "";
        // "OD" is mapped to "DODO" before lowercasing, and other codes pass through, so "US" looks
        // up a drawable named "us".
        if (iso.equals("OD")) {
            countryIso = "DODO";
        } else {
            countryIso = iso;

        }
        String isoLower = countryIso.toLowerCase(Locale.US);
        // getIdentifier returns 0 when the package has no drawable of that name.
        int resId = context.getResources().getIdentifier(isoLower, "drawable", "com.calriza.l22callsip");

        LogUtils.d(TAG, "输入的iso:" + countryIso);
        LogUtils.d(TAG, "转化后的Iso:" + isoLower);
        LogUtils.d(TAG, "输出的id值:" + resId);

        return resId;
    }

    /**
     * 每3位添加 ，
     *
     * @param value
     * @return
     */
    public static String addComma(String value) {
        // Reversing lets groups of three be cut from the right-hand end: "1234567" reverses to
        // "7654321", is cut into "765,432,1" and reverses back to "1,234,567".
        StringBuilder sb = new StringBuilder(value);
        sb = sb.reverse();
        String returnValue = sb.toString();
        if (returnValue.equals("0")) {
            return returnValue;
        }
        StringBuilder reValue = new StringBuilder();
        for (int i = 0; i < returnValue.length(); i++) {
            int start = i * 3;
            int end = start + 3;
            if (end > returnValue.length()) {
                reValue.append(returnValue.substring(start, returnValue.length()));
                break;
            }
            reValue.append(returnValue.substring(start, end));
            reValue.append(",");
        }
        String valueNoLastComma = reValue.toString();
        // Lengths that are a multiple of three leave a trailing comma, which is dropped here:
        // "123456" becomes "654,321," and then "123,456".
        if (valueNoLastComma.endsWith(",")) {
            valueNoLastComma = valueNoLastComma.substring(0, valueNoLastComma.length() - 1);
        }
        sb = new StringBuilder(valueNoLastComma);
        String finalValue = sb.reverse().toString();
        return finalValue;
    }

    /**
     * 邮箱的正则表达式
     *
     * @param email
     * @return
     */
    public static boolean emailFormat(String email) {
        final String pattern1 = "[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}";
        return email.matches(pattern1);
    }

    /**
     * 密码的正则
     *
     * @param pwd
     * @return
     */
    public static boolean pwdFormat(String pwd) {
        // Accepts only 6 to 24 word characters, which are letters, digits and underscore.
        return pwd.matches("[\\w]{6,24}");
    }

    /**
     * uri转字符串
     *
     * @param mUri
     * @return
     */
    public static String getPathByUri(Uri mUri) {
        if (mUri == null) {
            return null;
        } else {
            // Only the path component is kept, so the scheme, authority and query are dropped, and
            // a content URI turns into a file-style string.
            return "file://" + mUri.getPath();
        }
    }

    /**
     * 字符串转Uri
     *
     * @param path
     * @return
     */
    public static Uri getUriByPath(String path) {
        if (path == null) {
            return null;
        } else {
            return Uri.parse(path);
        }
    }

    /**
     * 获取头像背景色
     */
    public static int getAvatarBackground(int shownId) {
        int res;
        // A negative shownId that is not a multiple of 3 gives a negative remainder and falls into
        // the yellow default branch.
        switch (shownId % 3) {
            case 0:
                res = R.drawable.ic_circle_blue;
                break;
            case 1:
                res = R.drawable.ic_circle_gree;
                break;
            default:
                res = R.drawable.ic_circle_yellow;
                break;
        }
        return res;
    }

}
