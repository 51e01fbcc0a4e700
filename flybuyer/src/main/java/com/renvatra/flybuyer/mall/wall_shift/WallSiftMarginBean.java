/*
 * Empty marker class; the adapter binds it as the full-width spacer row.
 */
package com.renvatra.flybuyer.mall.wall_shift;

public class WallSiftMarginBean {
}
