/*
 * Base for life-service screens that builds a fixed catalogue of eight services. getResouseName
 * maps a service id to the resource name of its icon. initServiceList creates one Service per
 * supported id, sets its id, icon name and display text, and returns them all unselected in a
 * ServiceListEntity.
 */
package com.zenrodor.basic;

import com.zenrodor.model.app.lifeservice.ServiceListEntity;
import com.zenrodor.model.app.lifeservice.ServiceListEntity.Service;

import java.util.ArrayList;
import java.util.List;

/**
**生活服务基类
**/

public abstract class BasicLifeServiceActivity extends BasicActivity {
	
    /**
     * 根据服务ID获取生活服务图标的资源名
     */
	  public String getResouseName(int id){
		  // Ids with no case here, for example 1, 6 or 10, leave result null, so callers must cope
		  // with a null name.
		  String result = null;
		  // The only ids handled are 3, 4, 5, 7, 8, 9, 11 and 12.
		  switch(id){
		  case 3:  result = "zenrodor_v3_gamecard_logo";
		  break;
		  case 4:  result = "zenrodor_v3_commgame_logo";
		  break;
		  case 5:  result = "zenrodor_v3_performence_logo";
		  break;
		  case 7:  result = "zenrodor_v3_wec_logo";
		  break;
		  case 8:  result = "zenrodor_v3_train_logo";
		  break;
		  case 9:  result = "zenrodor_v3_plane_logo";
		  break;
		  case 11:  result = "zenrodor_v3_mall_logo";
		  break;
		  case 12:  result = "zenrodor_v3_discount_logo";
		  break;
		  }
		  return result;
	  }
	/**
	 * 生活服务的初始化
	 */
	protected ServiceListEntity initServiceList(){
		// Each call builds new objects, so marking an entry selected in one returned list has no
		// effect on later calls.
		ServiceListEntity serviceListEntity = new ServiceListEntity();
		// The order of the add calls sets the list order: ids 3, 4, 5, 7, 8, 9, 11, 12.
		List<Service> _list = new ArrayList<Service>();  
		Service service = new Service();
 		service.setServiceId(3);
		// The icon name is looked up with the same id as setServiceId, which keeps the two in
		// step; a new service also needs a case in getResouseName, or its name stays null.
		service.setResourceName(getResouseName(3));
 		service.setServiceName("24小时全天游戏点卡直充");
 		// Every entry starts unselected.
 		service.setSelected(false);
 		_list.add(service);
 		Service service1 = new Service();
 		service1.setServiceId(4);
		service1.setResourceName(getResouseName(4));
 		service1.setServiceName("玩游戏赢积分换大奖");
 		service1.setSelected(false);
 		_list.add(service1);
 		Service service2 = new Service();
 		service2.setServiceId(5);
		service2.setResourceName(getResouseName(5));
 		service2.setServiceName("5大城市话剧、演唱会、曲艺在线预定");
 		service2.setSelected(false);
 		_list.add(service2);
 		Service service3 = new Service();
 		service3.setServiceId(7);
		service3.setResourceName(getResouseName(7));
 		service3.setServiceName("E点水电煤气缴费");
 		service3.setSelected(false);
 		_list.add(service3);
 		Service service4 = new Service();
 		service4.setServiceId(8);
		service4.setResourceName(getResouseName(8));
 		service4.setServiceName("全国火车票实时查询、订票");
 		service4.setSelected(false);
 		_list.add(service4);
 		Service service5 = new Service();
 		service5.setServiceId(9);
		service5.setResourceName(getResouseName(9));
 		service5.setServiceName("全国机票实时折扣查询、订票");
 		service5.setSelected(false);
 		_list.add(service5);
 		Service service6 = new Service();
 		service6.setServiceId(11);
		service6.setResourceName(getResouseName(11));
 		service6.setServiceName("正品低价商品7天保退换货");
 		service6.setSelected(false);
 		_list.add(service6);
 		Service service7 = new Service();
 		service7.setServiceId(12);
		service7.setResourceName(getResouseName(12));
 		service7.setServiceName("全国酒店、餐饮、住宿折扣预定");
 		service7.setSelected(false);
 		_list.add(service7);
		serviceListEntity.setServiceList(_list);
		return serviceListEntity;
		
	}
}
