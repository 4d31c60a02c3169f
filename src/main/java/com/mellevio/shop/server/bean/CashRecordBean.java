package com.mellevio.shop.server.bean;

/** The failure envelope of a withdrawal: its msg {code, msg}, as NetWorkErrorBean reads it. */
public class CashRecordBean extends NetWorkErrorBean {
}
