package com.mellevio.shop.ui.base;

import java.io.Serializable;

/**
 * 实体基类
 */
public class Basebean implements Serializable {
}
