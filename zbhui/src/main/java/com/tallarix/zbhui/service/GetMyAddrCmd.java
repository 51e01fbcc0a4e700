/*
 * Builds a List of DeliveryAddr from result.addrs when status.code is 1001, copying each entry's
 * id, recipient name and phone, room, province and city. Any other code leaves the list empty, and
 * a parse error leaves it partly filled.
 */
package com.tallarix.zbhui.service;

import android.util.Log;

import com.tallarix.zbhui.DeliveryAddr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMyAddrCmd extends GNWService {

	@Override
	public Object decode(JSONObject jo) {
		// Logs the full reply at info level before parsing, outside the try, so a null reply
		// throws here.
		Log.i("通信完成",jo.toString());
		List<DeliveryAddr> lst = new ArrayList<DeliveryAddr>();
		try {
			JSONObject status = jo.getJSONObject("status");
			
			int code = status.getInt("code");
			if(code ==1001){
				JSONObject result = jo.getJSONObject("result");
				JSONArray jArr = result.getJSONArray("addrs");
				
				for(int i=0;i<jArr.length();i++){
					DeliveryAddr da = new DeliveryAddr();
					da.setUaid(jArr.getJSONObject(i).getInt("uaid"));
					da.setRecName(jArr.getJSONObject(i).getString("rec_name"));
					da.setRecPhone(jArr.getJSONObject(i).getString("rec_phone"));
					da.setRoomInfo(jArr.getJSONObject(i).getString("rec_roominfo"));
					da.setProvince(jArr.getJSONObject(i).getString("rec_province"));
					da.setCity(jArr.getJSONObject(i).getString("rec_city"));
					lst.add(da);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lst;
	}
	
}
