package com.mellevio.shop.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A city of the city picker: name, pinyin (its first letter gives the index section) and code.
 */
@Entity
public class CityLocation {
    @Id
    private String name;
    private String pinyin;
    private String code;

    public CityLocation(String name, String pinyin, String code) {
        this.name = name;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The index section: the upper-case first letter of the pinyin, the whole pinyin of the located-city entry, else "#". */
    public String getSection() {
        if (pinyin == null || pinyin.isEmpty()) {
            return "#";
        }
        String c = pinyin.substring(0, 1);
        if (c.matches("[a-zA-Z]")) {
            return c.toUpperCase();
        }
        return "定".equals(c) ? pinyin : "#";
    }

}
