/*
 * Turns the device's last known position into a city name, then fetches the server's city mapping
 * for that city, all on a new background thread. getCityName tries the network, GPS and passive
 * providers in that order and reverse-geocodes the first position found. A mapping with return
 * code 0 is published to Utils and saved through UserRememberUtils. Otherwise the mapping saved
 * earlier, if there is one, is published. Every failure is logged and swallowed inside the thread,
 * so location returns at once and never throws.
 */
package com.zenrodor.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.zenrodor.model.xmlparse.LbsCityMapping;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.List;
import java.util.Locale;

/**
 * 定位：取手机最近一次的经纬度，换成城市名，再向服务器取各业务对应的城市(城市映射)。
 * Runs on its own thread and never throws; without a position the mapping saved last time is used.
 */
public class LocationLoader {

	public static void location(Context context) {
		// The thread holds the application context rather than the caller's, so a long lookup does
		// not keep an Activity alive. The caller's context is used only when there is no
		// application context.
		final Context appContext = context.getApplicationContext() != null
				? context.getApplicationContext() : context;
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					LbsCityMapping mapping = null;
					String city = getCityName(appContext);
					// This is written even when the lookup fails, so a null here replaces any city
					// name found earlier.
					Utils.lbsCityName = city;
					Utils.println("LocationLoader city=", String.valueOf(city));
					if (city != null) {
						INetEdsh n = (INetEdsh) NetFactory.create("INetEdsh");
						String response = n.reqLbsMapping(city);
						mapping = AndroidXmlParser.parseLbsCityMappingResponse(response);
					}
					// Only return code 0 counts as success. A missing or non-zero mapping falls
					// back to the stored copy.
					if (mapping != null && mapping.getRtnCode() == 0) {
						Utils.setLbsCitymapping(mapping);
						UserRememberUtils.createLbsCityMappingEntity(appContext, mapping);
					} else {
						// 定位或匹配失败时沿用上次保存的城市
						LbsCityMapping remembered = UserRememberUtils.getLbsCityMappingEntity(appContext);
						if (remembered != null) {
							Utils.setLbsCitymapping(remembered);
						}
					}
				} catch (Throwable e) {
					Utils.println("LocationLoader", " failed: " + e);
				}
			}
		};
		t.start();
	}

	/**
	 * 最近一次定位所在的城市名；没有定位结果或无法换成城市时为 null
	 */
	private static String getCityName(Context context) {
		Location location = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (lm != null) {
				String[] providers = { LocationManager.NETWORK_PROVIDER,
						LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER };
				// The loop stops at the first provider that has a cached position. A provider that
				// is missing or not permitted throws and is skipped.
				for (int i = 0; i < providers.length && location == null; i++) {
					try {
						location = lm.getLastKnownLocation(providers[i]);
					} catch (Exception e) {
						// 没有定位权限或没有该定位方式
					}
				}
			}
			if (location == null) {
				return null;
			}
			// Asks for one address in the Chinese locale. Geocoder can throw IOException when no
			// geocoding backend is reachable; that is caught below and null is returned.
			List<Address> addresses = new Geocoder(context, Locale.CHINA)
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				String city = address.getLocality();
				if (city == null) {
					// 直辖市可能只有省级名称
					city = address.getAdminArea();
				}
				return city;
			}
		} catch (Exception e) {
			Utils.println("LocationLoader", " no city: " + e);
		}
		return null;
	}
}
