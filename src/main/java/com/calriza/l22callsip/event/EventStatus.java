/*
 * Int status codes for EventContact; ContactFragment posts STATUS_CONTACT_OTHER after importing
 * phone contacts to make lists reload.
 */
package com.calriza.l22callsip.event;

public class EventStatus {

    /** 手机通讯录添加联系人通知 **/
    public static final int STATUS_CONTACT_ADD = 0x0000;

    /** 手机通讯录删除联系人通知 **/
    public static final int STATUS_CONTACT_DELETE = 0x0001;

    /** 手机通讯录更新联系人通知 **/
    public static final int STATUS_CONTACT_UPDATE = 0x0002;

    // 导入联系人后刷新列表
    public static final int STATUS_CONTACT_OTHER = 0x0005;

}
