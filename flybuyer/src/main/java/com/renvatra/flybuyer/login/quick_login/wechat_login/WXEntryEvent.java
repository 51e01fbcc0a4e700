/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.renvatra.flybuyer.login.quick_login.wechat_login;

public class WXEntryEvent {
}
