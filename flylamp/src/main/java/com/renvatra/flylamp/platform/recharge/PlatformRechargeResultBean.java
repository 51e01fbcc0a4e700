package com.renvatra.flylamp.platform.recharge;

/**
 * Answer of the recharge confirmation; its content is never read.
 */
public class PlatformRechargeResultBean
{
}
