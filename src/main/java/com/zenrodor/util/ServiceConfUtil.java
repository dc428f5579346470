package com.zenrodor.util;

import android.content.Context;

import com.zenrodor.model.app.lifeservice.ServiceListEntity;

/**
 * 生活服务首页"常用服务"的设置，保存在 SharedPreferences 里。
 * The default list is built by the screens themselves when nothing is saved yet.
 */
public class ServiceConfUtil {

	private static final String PREFS_NAME = "zenrodor_service_conf";
	private static final String KEY_SERVICE_LIST = "service_list";

	/**
	 * 保存的服务列表，从未保存过时为 null
	 */
	public static ServiceListEntity getServiceListEntity(Context context) {
		return (ServiceListEntity) UserRememberUtils.readObject(context
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_SERVICE_LIST, null));
	}

	public static void createServiceListEntity(Context context, ServiceListEntity serviceListEntity) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_SERVICE_LIST, UserRememberUtils.writeObject(serviceListEntity))
				.commit();
	}
}
