package com.mellevio.shop.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字提取
 */
public class NumberUtil {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+");

    /**
     * The first whole number in the text, with its minus sign ("低温 -3℃" gives "-3"), or "".
     */
    public static String getNumbers(String content) {
        Matcher matcher = NUMBER.matcher(content);
        return matcher.find() ? matcher.group() : "";
    }
}
