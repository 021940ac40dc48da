/*
 * Builds the SQL text of a search over call records, each joined to any contact whose display
 * number occurs within the record's number, keeping rows whose name or number contains the
 * keyword.
 */
package com.calriza.l22callsip.utils;

public class SqlUtils {

    public static String inquireRecordSql(String keyword){
        // Double single quotes so the keyword stays inside the LIKE literals
        String escapedKeyword = keyword == null ? null : keyword.replace("'", "''");
        // The inner query keeps one contact row per NUMBER; a record with no matching contact
        // still appears with bid, NAME and AVATAR null, so only its number can match.
        String sql = "SELECT " +
                " * " +
                " FROM " +
                " ( " +
                " SELECT " +
                " b._id bid," +
                " b.NAME," +
                " b.AVATAR," +
                " a.* " +
                " FROM" +
                " DBRECORD_BEAN a " +
                " LEFT JOIN (" +
                " SELECT _id, NAME, AVATAR, NUMBER, DISPLAY_NUMBER, COUNT( DISTINCT NUMBER )" +
                " FROM DBCONTACT_BEAN" +
                " GROUP BY NUMBER" +
                " ORDER BY _id DESC" +
                " ) b ON a.NUMBER LIKE '%' || b.DISPLAY_NUMBER || '%' AND a." +
                "NUMBER" + " NOTNULL " +
                " ) " +
                " WHERE " +
                "NAME" +
                " LIKE '%" + escapedKeyword + "%' " +
                " OR " +
                "NUMBER" +
                " LIKE '%" + escapedKeyword + "%'";
        String orderInfo = "CALL_TIMING";
        // Newest calls come first by CALL_TIMING, capped at 500 rows; the final statement is
        // logged before it is returned.
        String sql_top = sql + " order by " + orderInfo + " desc limit 500";
        LogUtils.d("RecordManage", "sql = " + sql_top);
        return sql_top;
    }
}
