/*
 * Shows up to three large product images passed in by the previous screen, and closes itself when
 * the back button is pressed. onCreate appends a tracking code to the shared tracert buffer, sets
 * the layout and then calls init(), so the view lookups in initVariable happen after the layout is
 * in place. initContent reads the goods detail from the incoming bundle, downloads one URL into
 * each image view it needs, and hides the views that have no URL.
 */
package com.zenrodor.app.mall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.GoodsDetailEntity;
import com.zenrodor.util.ImageLoader;
import com.zenrodor.util.Utils;

import java.util.List;

public class ActivityProductLargePic extends BasicActivity {
    GoodsDetailEntity goodsDetail = null;
    List<String> imgList = null;
    ImageView largepic0 = null;
    ImageView largepic1 = null;
    ImageView largepic2 = null;
    ImageButton back=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracert.append(",").append("BU05P06");
        setContentView(R.layout.zenrodor_v3_mall_largepic);
        init();
    }

    @Override
    protected void initVariable() {
        // ImageButton
        homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
        accountMenu = (ImageButton) findViewById(R.id.menu_account);
        moreMenu = (ImageButton) findViewById(R.id.menu_more);
        cartMenu = (ImageButton) findViewById(R.id.menu_cart);
        sortMenu = (ImageButton) findViewById(R.id.menu_sort);
        // ImageView
        largepic0 = (ImageView) findViewById(R.id.largepic1);
        largepic1 = (ImageView) findViewById(R.id.largepic2);
        largepic2 = (ImageView) findViewById(R.id.largepic3);
        back = (ImageButton) findViewById(R.id.back);
    }

    @Override
    protected void initContent() {
        // The whole GoodsDetailEntity is stored under the key "imgList". A null result skips all
        // image work and leaves the three views as the layout defines them.
        this.goodsDetail = (GoodsDetailEntity) this.bundle
                .getSerializable("imgList");
        Utils.println("goodsDetail=====" + goodsDetail);
        if (goodsDetail != null) {
            imgList = goodsDetail.getDetailImgUrl();
            if (imgList == null || imgList.size() <= 0) {
            } else {

                // Entries map by position: entry 0 goes to largepic0, 1 to largepic1 and 2 to
                // largepic2, and entries past the third are not shown. With two URLs, for example,
                // the first two views load and largepic2 is hidden.
                if (imgList.size() >= 3) {
                    Utils.println("333333333333");
                    ImageLoader.download(imgList.get(2), largepic2);
                    ImageLoader.download(imgList.get(1), largepic1);
                    ImageLoader.download(imgList.get(0), largepic0);
                } else if (imgList.size() == 2) {
                    Utils.println("2222222222222");
                    ImageLoader.download(imgList.get(1), largepic1);
                    ImageLoader.download(imgList.get(0), largepic0);
                    largepic2.setVisibility(View.GONE);
                } else if (imgList.size() == 1) {
                    Utils.println("111111111111111111");
                    ImageLoader.download(imgList.get(0), largepic0);
                    largepic2.setVisibility(View.GONE);
                    largepic1.setVisibility(View.GONE);
                }else{
                	Utils.println("00000000000");
                	largepic2.setVisibility(View.GONE);
                    largepic1.setVisibility(View.GONE);
                    largepic0.setVisibility(View.GONE);
                }
            }
        }
       
		// Back appends its own tracking code before finishing, so the trail records the exit from
		// this screen.
		back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tracert.append(",").append("BU05P06-01");
					ActivityProductLargePic.this.finish();
				}
			});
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
