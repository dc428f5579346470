/*
 * Lets the user pick a groupbuy city from a serialized city list, saves the pick in the remembered
 * LbsCityMapping, then fetches that city's category list and hands it back to the calling activity
 * as the result. initContent fills the list and wires the row taps and the sort menu button. A tap
 * updates the mapping in Utils and in UserRememberUtils, then calls getClassList. getClassList
 * shows a progress dialog and runs the request on a new Thread, which stores the reply in the
 * inherited response field. It then posts a Runnable through a Handler to parse the reply, close
 * the dialog and either finish with a result or show a tip dialog.
 */
package com.zenrodor.app.groupbuy;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrodor.R;
import com.zenrodor.basic.BasicGroupBuyActivity;
import com.zenrodor.model.xmlparse.GroupbuyCityListEntity;
import com.zenrodor.model.xmlparse.GroupbuyClassListEntity;
import com.zenrodor.model.xmlparse.LbsCityMapping;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityGroupbuyCitylist extends BasicGroupBuyActivity {

    ListView lv = null;

    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracert.append(",").append("BU04P02");
        setContentView(R.layout.zenrodor_v3_tuangou_city_list);
        init();
    }

    @Override
    protected void initVariable() {
        homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
        groupbuysort = (ImageButton) findViewById(R.id.menu_groupbuysort);
        mygroupbuyMenu = (ImageButton) findViewById(R.id.menu_mygroupbuy);
        accountMenu = (ImageButton) findViewById(R.id.menu_account);
        moreMenu = (ImageButton) findViewById(R.id.menu_more);
        lv = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initContent() {
        in = getIntent();
        final GroupbuyCityListEntity cityList = (GroupbuyCityListEntity) bundle.getSerializable("cityList");
        // The adapter is set only when the list has entries; otherwise the list view keeps
        // whatever adapter it already has.
        if (cityList.getList().size() > 0) {
            SimpleAdapter adapter = new SimpleAdapter(getContext(), getData(cityList.getList()),
                    R.xml.zenrodor_v3_listview_item_default, new String[] { "name" }, new int[] { R.id.ItemTitle });

            lv.setAdapter(adapter);
        }
        lv.setSelector(R.drawable.zenrodor_v3_listview_btns);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                tracert.append(",").append("BU04P02-01");
                // When no mapping is stored, the choice is not saved, but the category request
                // below still runs.
                LbsCityMapping mapping = UserRememberUtils.getLbsCityMappingEntity(getContext());
                if (mapping != null) {
                    // arg2 indexes cityList directly because getData builds the rows in the same
                    // order.
                    mapping.setGroupbuyCityid(cityList.getList().get(arg2).getCityId());
                    mapping.setGroupbuyCity(cityList.getList().get(arg2).getCityName());
                    Utils.setLbsCitymapping(mapping);
                    UserRememberUtils.createLbsCityMappingEntity(getContext(), mapping);
                }

                getClassList(cityList.getList().get(arg2).getCityId(), arg2);
            }
        });
        // The sort button uses the inherited cityid field, not the city tapped in the list.
        groupbuysort.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tracert.append(",").append("GR-02");
                getGroupbuyClassList(cityid);
            }
        });
    }

    /**
     * Each city becomes a map whose "name" value is its city name, the key the adapter binds to
     * the row title.
     */
    public List<Map<String, String>> getData(List<GroupbuyCityListEntity.City> citylist) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < citylist.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", citylist.get(i).getCityName());
            list.add(map);
        }
        return list;
    }

    private void getClassList(final String cityId, final int index) {
        final Dialog progressDialog = ProgressDialog.show(getContext(), null, "请稍候...");
        // The Handler is created on the thread that handles the tap, so the posted Runnable runs
        // there and may touch dialogs and finish the activity.
        final Handler handler = new Handler();
        final Runnable run = new Runnable() {
            public void run() {
                // The dialog is closed before any parsing, so it goes away whether the result
                // succeeds, fails or throws.
                progressDialog.dismiss();
                try {
                    GroupbuyClassListEntity classList = AndroidXmlParser.parseGetGroupbuyClassList(response);
                    Utils.println("classList========" + classList);
                    // A null result or a non-zero return code shows the failure tip; code 0 with
                    // an empty list shows the no-categories tip instead.
                    if (classList != null && classList.getRtnCode() == 0) {
                        if (classList.getList().size() > 0) {
                            Utils.println("1111111111111");
                            bundle = new Bundle();
                            bundle.putInt("index", index);
                            bundle.putSerializable("classList", classList);
                            Utils.println("classList========" + classList);
                            in.putExtras(bundle);
                            // -1 is Activity.RESULT_OK; the caller receives the tapped index and
                            // the fetched class list, and finish closes this screen.
                            setResult(-1, in);
                            finish();
                        } else {
                            Utils.println("2222222222222");
                            UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "未查询到分类信息！");
                        }
                    } else {
                        UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "获取团购分类信息失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "网络连接错误！");
                }
            }
        };
        // The request runs off the main thread; the Runnable is posted only after response has
        // been assigned.
        Thread t = new Thread() {
            public void run() {
                INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
                response = i.reqGetTuanClassList(getContext(), cityId);
                handler.post(run);
            }
        };
        t.start();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected Context getContext() {
        return this;
    }
}
