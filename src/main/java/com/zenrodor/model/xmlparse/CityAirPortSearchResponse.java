/*
 * Holds the city and airport entries from a city search and splits them for display into hot
 * cities and five letter ranges, A–F, G–J, K–N, P–W and X–Z. Each split comes in two forms: the
 * entries themselves or "name:id" strings. getCityAirPortInfo sorts the stored list in place by
 * CityAirPortInfo's natural order, and the range methods except X–Z stop at the first entry past
 * their range, so they rely on the list already being ordered by letter. Every derived method
 * returns null when no list has been set.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.CityAirPortInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市搜索回复
 */
public class CityAirPortSearchResponse extends IBasic {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all accessors; the sort in getCityAirPortInfo reorders this same list, which the
	 * setter stores without copying.
	 */
	private List<CityAirPortInfo> list;

	public List<CityAirPortInfo> getCityAirPortInfo() {
		// Sorts in place on every call using CityAirPortInfo's compareTo, so any caller holding
		// the list passed to the setter sees it reordered.
		if (list != null)
			Collections.sort(list);
		return list;
	}

	public void setCityAirPortInfo(List<CityAirPortInfo> list) {
		this.list = list;
	}

	/**
	 * 获取热门城市列表
	 * 
	 * @return
	 */
	public List<CityAirPortInfo> getHotCityList() {
		// Keeps the current order of entries flagged as hot; returns an empty list if none are hot
		// and null if no list was set.
		List<CityAirPortInfo> hotCityList = null;
		if (list != null) {
			hotCityList = new ArrayList<CityAirPortInfo>();
			for (CityAirPortInfo cityAirPortInfo : list)
				if (cityAirPortInfo.isHotCity())
					hotCityList.add(cityAirPortInfo);
		}
		return hotCityList;
	}

	/**
	 * 获取热门城市名字列表
	 * 
	 * @return
	 */
	public List<String> getHotCityNameList() {
		// Builds "name:id" strings for hot cities, e.g. name "Beijing" and id "1" give
		// "Beijing:1".
		List<String> hotCityList = null;
		if (list != null) {
			hotCityList = new ArrayList<String>();
			for (CityAirPortInfo cityAirPortInfo : list)
				if (cityAirPortInfo.isHotCity())
					hotCityList.add(cityAirPortInfo.getCityName() + ":"
							+ cityAirPortInfo.getCityId());
		}
		return hotCityList;
	}

	/**
	 * 获取从A到F开头的城市列表
	 * 
	 * @return
	 */
	public List<CityAirPortInfo> getA2FList() {
		List<CityAirPortInfo> cityList = null;
		if (list != null) {
			cityList = new ArrayList<CityAirPortInfo>();
			for (CityAirPortInfo cityAirPortInfo : list) {
				// Uppercases then trims the letter and takes its first char, so " a" yields 'A';
				// an empty letter throws StringIndexOutOfBoundsException and a null one throws
				// NullPointerException.
				char key = cityAirPortInfo.getLetter().toUpperCase().trim()
						.charAt(0);
				// Keys below 'A', such as digits, are skipped without ending the scan; the first
				// key above 'F' ends it, e.g. letters A, C, G, B return only A and C.
				if (key >= 'A' && key <= 'F') {
					cityList.add(cityAirPortInfo);
				} else if (key > 'F') {
					break;
				}
			}
		}
		return cityList;
	}

	/**
	 * 获取从A到F开头的城市列表
	 * 
	 * @return
	 */
	public List<String> getA2FNameList() {
		// Same scan and early stop as getA2FList, but yields "name:id" strings.
		List<String> cityList = null;
		if (list != null) {
			cityList = new ArrayList<String>();
			for (CityAirPortInfo cityAirPortInfo : list) {
				char key = cityAirPortInfo.getLetter().toUpperCase().trim()
						.charAt(0);
				if (key >= 'A' && key <= 'F') {
					cityList.add(cityAirPortInfo.getCityName() + ":"
							+ cityAirPortInfo.getCityId());
				} else if (key > 'F') {
					break;
				}
			}
		}
		return cityList;
	}

	/**
	 * 获取从G到J开头的城市列表
	 * 
	 * @return
	 */
	public List<CityAirPortInfo> getG2JList() {
		List<CityAirPortInfo> cityList = null;
		if (list != null) {
			cityList = new ArrayList<CityAirPortInfo>();
			for (CityAirPortInfo cityAirPortInfo : list) {
				char key = cityAirPortInfo.getLetter().toUpperCase().trim()
						.charAt(0);
				// Stops at the first key above 'J'; with an unsorted list, later G–J entries after
				// such a key are missed.
				if (key >= 'G' && key <= 'J') {
					cityList.add(cityAirPortInfo);
				} else if (key > 'J') {
					break;
				}
			}
		}
		return cityList;
	}

	/**
	 * 获取从G到J开头的城市列表
	 * 
	 * @return
	 */
	public List<String> getG2JNameList() {
		// Same scan as getG2JList, yielding "name:id" strings.
		List<String> cityList = null;
		if (list != null) {
			cityList = new ArrayList<String>();
			for (CityAirPortInfo cityAirPortInfo : list) {
				char key = cityAirPortInfo.getLetter().toUpperCase().trim()
						.charAt(0);
				if (key >= 'G' && key <= 'J') {
					cityList.add(cityAirPortInfo.getCityName() + ":"
							+ cityAirPortInfo.getCityId());
				} else if (key > 'J') {
					break;
				}
			}
		}
		return cityList;
	}

	/**
	 * 获取从K到N开头的城市列表
	 * 
	 * @return
	 */
	public List<CityAirPortInfo> getK2NList() {
		List<CityAirPortInfo> cityList = null;
		if (list != null) {
			cityList = new ArrayList<CityAirPortInfo>();
			for (CityAirPortInfo cityAirPortInfo : list) {
				char key = cityAirPortInfo.getLetter().toUpperCase().trim()
						.charAt(0);
				// Covers K to N; letter O falls in none of the five ranges, so O entries appear
				// only in the full list.
				if (key >= 'K' && key <= 'N') {
					cityList.add(cityAirPortInfo);
				} else if (key > 'N') {
					break;
				}
			}
		}
		return cityList;
	}

	/**
	 * 获取从K到N开头的城市列表
	 * 
	 * @return
	 */
	public List<String> getK2NNameList() {
		// Same scan as getK2NList, yielding "name:id" strings.
		List<String> cityList = null;
		if (list != null) {
			cityList = new ArrayList<String>();
			for (CityAirPortInfo cityAirPortInfo : list) {
				char key = cityAirPortInfo.getLetter().toUpperCase().trim()
						.charAt(0);
				if (key >= 'K' && key <= 'N') {
					cityList.add(cityAirPortInfo.getCityName() + ":"
							+ cityAirPortInfo.getCityId());
				} else if (key > 'N') {
					break;
				}
			}
		}
		return cityList;
	}

	/**
	 * 获取从P到W开头的城市列表
	 * 
	 * @return
	 */
	public List<CityAirPortInfo> getP2WList() {
		List<CityAirPortInfo> cityList = null;
		if (list != null) {
			cityList = new ArrayList<CityAirPortInfo>();
			for (CityAirPortInfo cityAirPortInfo : list) {
				char key = cityAirPortInfo.getLetter().toUpperCase().trim()
						.charAt(0);
				// The stop at keys above 'W' means X–Z entries end this scan.
				if (key >= 'P' && key <= 'W') {
					cityList.add(cityAirPortInfo);
				} else if (key > 'W') {
					break;
				}
			}
		}
		return cityList;
	}

	/**
	 * 获取从P到W开头的城市列表
	 * 
	 * @return
	 */
	public List<String> getP2WNameList() {
		// Same scan as getP2WList, yielding "name:id" strings.
		List<String> cityList = null;
		if (list != null) {
			cityList = new ArrayList<String>();
			for (CityAirPortInfo cityAirPortInfo : list) {
				char key = cityAirPortInfo.getLetter().toUpperCase().trim()
						.charAt(0);
				if (key >= 'P' && key <= 'W') {
					cityList.add(cityAirPortInfo.getCityName() + ":"
							+ cityAirPortInfo.getCityId());
				} else if (key > 'W') {
					break;
				}
			}
		}
		return cityList;
	}

	/**
	 * 获取从X到Z开头的城市列表
	 * 
	 * @return
	 */
	public List<CityAirPortInfo> getX2ZList() {
		List<CityAirPortInfo> cityList = null;
		if (list != null) {
			cityList = new ArrayList<CityAirPortInfo>();
			for (CityAirPortInfo cityAirPortInfo : list) {
				char key = cityAirPortInfo.getLetter().toUpperCase().trim()
						.charAt(0);
				// No early stop here since Z is the last range; the whole list is scanned and
				// chars above 'Z' are simply skipped.
				if (key >= 'X' && key <= 'Z') {
					cityList.add(cityAirPortInfo);
				}
			}
		}
		return cityList;
	}

	/**
	 * 获取从X到Z开头的城市列表
	 * 
	 * @return
	 */
	public List<String> getX2ZNameList() {
		// Same full scan as getX2ZList, yielding "name:id" strings.
		List<String> cityList = null;
		if (list != null) {
			cityList = new ArrayList<String>();
			for (CityAirPortInfo cityAirPortInfo : list) {
				char key = cityAirPortInfo.getLetter().toUpperCase().trim()
						.charAt(0);
				if (key >= 'X' && key <= 'Z') {
					cityList.add(cityAirPortInfo.getCityName() + ":"
							+ cityAirPortInfo.getCityId());
				}
			}
		}
		return cityList;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============CityAirPortSearchResponse start ================\n");
		// Includes IBasic's text form before the list.
		sb.append(super.toString());
		// Goes through getCityAirPortInfo, so logging this object sorts the stored list as a side
		// effect.
		sb.append("List<CityAirPortInfo>=").append(String.valueOf(getCityAirPortInfo())).append("\n");
		sb.append("===============CityAirPortSearchResponse  end  ================\n");
		return sb.toString();
	}
}
