package com.renvatra.flylamp.shopManage.decorate.model;

/**
 * Posted when the shop started using another template.
 */
public class SetModelSucEvent {
}
