package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

/** The logged-in user's data kept by UserLoginOut.SaveData. */
public class UserMode extends Basebean {
    public String user_id;
    public String name;
    public String headPortrait;
    public String token;
}
