/*
 * Builds a "lng,lat" string from a JSON reply. doSomeThing accepts the reply only when its
 * "status" is "Success", then passes the "results" object's text to getLocationJson, which reads
 * "location.lng" and "location.lat".
 */
package com.selsatia.schoolinhands.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationJsonUtils {

	public static void getLocation(String val){
		
	}
	public String doSomeThing(String jsonData) {
		String location = null;
		try {
			JSONObject jsonObject= new JSONObject(jsonData);
			String status =jsonObject.get("status").toString();
			// Any other status leaves location null, and so does a missing key, because the
			// JSONException is printed and swallowed here.
			if (status.equals("Success")) {
				System.out.println("查找成功");
				JSONObject results =jsonObject.getJSONObject("results");
				location = getLocationJson(results.toString());

			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return location;
	}
	public String getLocationJson(String jsonData) throws JSONException{
		JSONObject locationjson = null;
			try {
				locationjson = new JSONObject(jsonData);
				System.out.println(locationjson.getJSONObject("location").get("lng"));
				System.out.println(locationjson.getJSONObject("location").get("lat"));
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
			// Longitude comes first, e.g. location {"lng":116.4,"lat":39.9} gives "116.4,39.9".
			return ""+locationjson.getJSONObject("location").get("lng").toString()+","+locationjson.getJSONObject("location").get("lat").toString();
	}

}
