package com.zenrodor.model.app.lifeservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的生活服务设置：全部服务及每个服务是否被勾选。
 * The selected and unselected lists are built on each call but hold the very Service objects
 * of the full list, so ticking or unticking an entry of either list changes this entity, and
 * that is what gets saved.
 */
public class ServiceListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 全部服务，按设置时的顺序
	 */
	private List<Service> serviceList;

	public void setServiceList(List<Service> serviceList) {
		this.serviceList = serviceList;
	}

	/**
	 * 已勾选的服务个数
	 */
	public int getCheckedTotal() {
		int total = 0;
		if (serviceList != null) {
			for (Service service : serviceList) {
				if (service.isSelected()) {
					total++;
				}
			}
		}
		return total;
	}

	/**
	 * 已勾选的服务，顺序同全部服务列表
	 */
	public List<Service> getSelectedServiceList() {
		List<Service> list = new ArrayList<Service>();
		if (serviceList != null) {
			for (Service service : serviceList) {
				if (service.isSelected()) {
					list.add(service);
				}
			}
		}
		return list;
	}

	/**
	 * 未勾选的服务，顺序同全部服务列表
	 */
	public List<Service> getUnselectedServiceList() {
		List<Service> list = new ArrayList<Service>();
		if (serviceList != null) {
			for (Service service : serviceList) {
				if (!service.isSelected()) {
					list.add(service);
				}
			}
		}
		return list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============ServiceListEntity start ================\n");
		sb.append("serviceList: ").append(this.serviceList).append("\n");
		sb.append("===============ServiceListEntity  end  ================\n");
		return sb.toString();
	}

	/**
	 * 一个生活服务。resourceName is the drawable name of its icon.
	 */
	public static class Service implements Serializable {

		private static final long serialVersionUID = 1L;

		// 服务编号
		private int serviceId;
		// 服务名称
		private String serviceName;
		// 图标的资源名
		private String resourceName;
		// 是否已勾选
		private boolean selected;

		public int getServiceId() {
			return serviceId;
		}

		public void setServiceId(int serviceId) {
			this.serviceId = serviceId;
		}

		public String getServiceName() {
			return serviceName;
		}

		public void setServiceName(String serviceName) {
			this.serviceName = serviceName;
		}

		public String getResourceName() {
			return resourceName;
		}

		public void setResourceName(String resourceName) {
			this.resourceName = resourceName;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		@Override
		public String toString() {
			return "Service [serviceId=" + serviceId + ", serviceName=" + serviceName
					+ ", resourceName=" + resourceName + ", selected=" + selected + "]";
		}
	}
}
