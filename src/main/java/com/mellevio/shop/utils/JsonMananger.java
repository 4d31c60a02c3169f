/*
 * Turns any object into a JSON string with fastjson's default settings.
 */
package com.mellevio.shop.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON 转换
 */
public class JsonMananger {

    public static String beanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
