/*
 * Returns the item reply JSON unchanged for the caller to read.
 */
package com.tallarix.zbhui.service;

import org.json.JSONObject;

public class ItemGetCmd extends GNWService {

	@Override
	public Object decode(JSONObject jo) {
		
		return jo;
	}
	
}
