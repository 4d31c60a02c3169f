/*
 * Empty public class in the server package; it declares no members.
 */
package com.mellevio.shop.server;

public class Constant$ {
}
