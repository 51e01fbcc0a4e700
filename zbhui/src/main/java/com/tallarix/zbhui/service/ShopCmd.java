/*
 * Decodes result.shops into a List of Shop, reading each shop's id, name, logo, images, rating,
 * sales and delivery fields. An optional items array is turned into Item objects linked to that
 * shop. A missing key or a wrong type stops the loop, and the shops already built are returned.
 */
package com.tallarix.zbhui.service;

import com.tallarix.zbhui.homepage.Item;
import com.tallarix.zbhui.homepage.Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCmd extends GNWService {

	@Override
	public Object decode(JSONObject jo) {
		List<Shop> lst = new ArrayList<Shop>();
		try {
			JSONObject result = jo.getJSONObject("result");
			JSONArray shops = result.getJSONArray("shops");
			for(int i=0;i<shops.length();i++){
				Shop s = new Shop();
				s.setId(shops.getJSONObject(i).getInt("sid"));
				s.setName(shops.getJSONObject(i).getString("name"));
				s.setLogo(shops.getJSONObject(i).getString("logo_url"));
				// The image field holds several URLs joined by $. The regex needs the escape
				// because $ alone means end of input. For example, "a.jpg$b.jpg" gives ["a.jpg",
				// "b.jpg"].
				s.setImagesUrl(shops.getJSONObject(i).getString("imgaes_url").split("\\$"));
				s.setStarNum(shops.getJSONObject(i).getDouble("star_num"));
				s.setStarLevel(shops.getJSONObject(i).getDouble("star_level"));
				s.setPeopleSum(shops.getJSONObject(i).getInt("people_sum"));
				s.setSaleMonth(shops.getJSONObject(i).getString("sale_month"));
				s.setMinDeliverMoney(shops.getJSONObject(i).getInt("min_delivery_money"));
				s.setDeliverTime(shops.getJSONObject(i).getInt("delivery_time"));
				s.setIsOnlineOnly(shops.getJSONObject(i).getInt("is_online_only"));
				
				// optJSONArray returns null when items is absent, so such shops are kept with
				// their items left unset rather than failing.
				JSONArray jArr = shops.getJSONObject(i).optJSONArray("items");
				if(jArr != null){
					List<Item> items = new ArrayList<Item>();
					for(int j=0;j<jArr.length();j++){
						Item it = new Item();
						// Each item copies the parent shop id, so it still points to its shop when
						// used on its own.
						it.setSid(s.getId());
						it.setSiid(jArr.getJSONObject(j).getInt("siid"));
						it.setImgMain(jArr.getJSONObject(j).getString("item_img_main"));
						items.add(it);
					}
					s.setItems(items);
				}
				lst.add(s);
			}
		} catch (Exception e) {
			
		}
		return lst;
	}
	
}
