/*
 * Adds no fields or methods; it only gives a result its own Basebean subtype.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class PersonalDataSuccessfulBean extends Basebean {
}
