package com.calriza.l22callsip.bean;

import com.calriza.l22callsip.base.BaseBean;

/**
 * Empty data class that inherits Serializable and the JSON toString from its base.
 */
public class AccountBean extends BaseBean{
}
