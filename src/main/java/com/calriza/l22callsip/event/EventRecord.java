package com.calriza.l22callsip.event;

/**
 * 通话记录发生变化时通知刷新记录列表
 */
public class EventRecord {

}
