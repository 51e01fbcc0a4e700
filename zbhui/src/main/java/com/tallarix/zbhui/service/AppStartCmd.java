/*
 * Returns the reply JSON unchanged, so callers read its fields themselves.
 */
package com.tallarix.zbhui.service;

import org.json.JSONObject;

public class AppStartCmd extends GNWService {

	@Override
	public Object decode(JSONObject jo) {
		
		return jo;
	}
	
}
