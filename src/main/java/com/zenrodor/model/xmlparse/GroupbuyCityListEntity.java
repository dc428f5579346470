/*
 * Holds the cities from a group-buy city reply; each City is an inner-class instance carrying its
 * id and name as text, and the list sits under the rtnCode inherited from IBasic.
 */
package com.zenrodor.model.xmlparse;

import java.io.Serializable;
import java.util.List;

/**
 * 团购城市列表 (SaxGroupbuyCityList).
 */
public class GroupbuyCityListEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	// 列表
	private List<City> list;

	public List<City> getList() {
		return list;
	}

	public void setList(List<City> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============GroupbuyCityListEntity start ================\n");
		sb.append(super.toString());
		sb.append("list: ").append(this.list).append("\n");
		sb.append("===============GroupbuyCityListEntity  end  ================\n");
		return sb.toString();
	}

	/**
	 * 团购城市。Non-static inner class: the parser creates it with entity.new City().
	 */
	public class City implements Serializable {

		/**
		 * Because City is non-static, each instance keeps a hidden reference to its enclosing
		 * GroupbuyCityListEntity, so serializing a City also writes that outer entity; this works
		 * because the outer entity is Serializable too.
		 */
		private static final long serialVersionUID = 1L;

		// 城市编号
		private String cityId;
		// 城市名称
		private String cityName;

		public String getCityId() {
			return cityId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		/**
		 * Prints only the city's own fields, without the outer entity or its rtnCode.
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("===============City start ================\n");
			sb.append("cityId: ").append(this.cityId).append("\n");
			sb.append("cityName: ").append(this.cityName).append("\n");
			sb.append("===============City  end  ================\n");
			return sb.toString();
		}
	}
}
