/*
 * Returns the reply unchanged; the factory maps most commands here.
 */
package com.tallarix.zbhui.service;

import org.json.JSONObject;

public class CartGetCmd extends GNWService {

	@Override
	public Object decode(JSONObject jo) {
		
		return jo;
	}
	
}
