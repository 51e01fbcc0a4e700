/*
 * Turns a server reply into a list of Advert objects, one per element of result.adverts, copying
 * cid, img_url, type and obj_info. A missing key or a wrong type ends parsing silently, and the
 * entries built before it are still returned.
 */
package com.tallarix.zbhui.service;

import com.tallarix.zbhui.homepage.Advert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertCmd extends GNWService {

	@Override
	public Object decode(JSONObject jo) {
		List<Advert> lst = new ArrayList<Advert>();
		try {
			JSONObject result = jo.getJSONObject("result");

			JSONArray jArr = result.getJSONArray("adverts");
			for(int i=0;i<jArr.length();i++){
				JSONObject advertJson = jArr.getJSONObject(i);
				Advert advert = new Advert();
				advert.setId(advertJson.getInt("cid"));
				advert.setImgUrl(advertJson.getString("img_url"));
				advert.setType(advertJson.getInt("type"));
				advert.setObjInfo(advertJson.getString("obj_info"));
				
				lst.add(advert);
			}

			
		} catch (Exception e) {
			
		}
		return lst;
	}
	
}
