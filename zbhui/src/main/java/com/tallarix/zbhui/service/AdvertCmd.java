package com.tallarix.zbhui.service;

import com.tallarix.zbhui.homepage.Advert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertCmd extends GNWService {

	/**
	 * Returns one Advert per element of result.adverts. If any field is missing or has the wrong
	 * type, parsing stops and the entries read so far are returned.
	 */
	@Override
	public Object decode(JSONObject jo) {
		List<Advert> lst = new ArrayList<Advert>();
		try {
			JSONObject result = jo.getJSONObject("result");

			JSONArray jArr = result.getJSONArray("adverts");
			for(int i=0;i<jArr.length();i++){
				JSONObject temp = jArr.getJSONObject(i);
				Advert m = new Advert();
				m.setId(temp.getInt("cid"));
				m.setImgUrl(temp.getString("img_url"));
				m.setType(temp.getInt("type"));
				m.setObjInfo(temp.getString("obj_info"));
				
				lst.add(m);
			}

			
		} catch (Exception e) {
			
		}
		return lst;
	}
	
}
