/*
 * Shows the groupbuy category names from a serialized class list taken from the inherited bundle,
 * and a tap on a row opens ActivityGroupbuyIndex with that row's position, the same class list and
 * a sort index of 2. onCreate sets the layout and calls init; initVariable binds the bottom menu
 * buttons and the list view, and initContent builds the adapter and the click handler. getData
 * turns each name string into a one-key map that SimpleAdapter binds to the row title.
 */
package com.zenrodor.app.groupbuy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrodor.R;
import com.zenrodor.basic.BasicGroupBuyActivity;
import com.zenrodor.model.xmlparse.GroupbuyClassListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityGroupbuyCatalog extends BasicGroupBuyActivity {
    ListView lv = null;

    /**
     * Kept as a field so the click listener can pass the same list on to the next screen.
     */
    GroupbuyClassListEntity classList = null;

    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracert.append(",").append("BU04P06");
        setContentView(R.layout.zenrodor_v3_tuangou_catalog);
        init();
    }

    @Override
    protected void initVariable() {
        homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
        groupbuysort = (ImageButton) findViewById(R.id.menu_groupbuysort);
        mygroupbuyMenu = (ImageButton) findViewById(R.id.menu_mygroupbuy);
        accountMenu = (ImageButton) findViewById(R.id.menu_account);
        moreMenu = (ImageButton) findViewById(R.id.menu_more);
        lv = (ListView) findViewById(R.id.lv);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initContent() {
        // This is read under the key "ClassList", while the extras built below store it under
        // "classList".
        classList = (GroupbuyClassListEntity) bundle.getSerializable("ClassList");
        SimpleAdapter adapter = new SimpleAdapter(this, getData(classList.getList()),
                R.xml.zenrodor_v3_listview_item_default, new String[] { "name" }, new int[] { R.id.ItemTitle });

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // arg2 is the tapped row's position, which matches the index into classList.getList()
            // because getData keeps the list order.
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                tracert.append(",").append("BU04P06-01");
                in = new Intent(getContext(), ActivityGroupbuyIndex.class);

                // A fresh Bundle replaces the inherited bundle field, so only these three extras
                // go to the next screen.
                bundle = new Bundle();
                bundle.putInt("index", arg2);
                bundle.putSerializable("classList", classList);
                bundle.putInt("sortindex", 2);
                in.putExtras(bundle);
                startActivity(in);
            }
        });
    }

    /**
     * Each string becomes a map with the single key "name", which is the key the adapter reads;
     * ["A","B"] gives [{name=A},{name=B}], and an empty list gives an empty adapter.
     */
    public List<Map<String, String>> getData(List<String> citylist) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < citylist.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", citylist.get(i));
            list.add(map);
        }
        return list;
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
