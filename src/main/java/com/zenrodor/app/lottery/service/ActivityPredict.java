/*
 * Screen that shows a lottery prediction handed over in the launching Intent. onCreate applies the
 * full-window style and the layout, then init runs initContent and initMenu in that order.
 * initContent picks the title by comparing the "lottype" extra with type codes from the config
 * properties. It then renders the first entry of the serialized "predictResponseEntity" extra as
 * coloured HTML in the edit field, with the term number below it. initMenu makes the return button
 * close the screen.
 */
package com.zenrodor.app.lottery.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.service.model.PredictResponseEntity;
import com.zenrodor.util.UtilsLottery;

import java.util.HashMap;
import java.util.Properties;

public class ActivityPredict extends Activity
{
	TextView service_predict_title=null;
	TextView service_predict_tv1;
	EditText service_predict_ed1;
	Intent in = null;
	Bundle bundle = null;
	/**
	 * Resource prefix placed before the term number shown in service_predict_tv1.
	 */
	String termconst = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.service_predict);
		init();
	}

	public void init(){
		initContent();
		initMenu();
	}
	
	public void initContent()
	{
		service_predict_title = (TextView) findViewById(R.id.service_predict_title);
		service_predict_tv1 = (TextView) findViewById(R.id.service_predict_tv1);
		service_predict_ed1 = (EditText) findViewById(R.id.service_predict_ed1);
		// With no extras, the views keep their layout defaults.
		bundle=getIntent().getExtras();
		if(bundle!=null)
		{
			String lottype=bundle.getString("lottype");
			if(lottype!=null){
				// ActivityServiceMiddle requested and parsed the prediction off the UI thread and
				// hands it over; without it only the title gets set.
				PredictResponseEntity predictResponseEntity=(PredictResponseEntity)bundle.getSerializable("predictResponseEntity");
				
				Properties prop = UtilsLottery.getConfigProperties();
				termconst = getString(R.string.service_prize_term); 
				// A missing property gives null, so equals is false; an unmatched code leaves the
				// title unchanged.
				if(lottype.equals(prop.getProperty("shuangsecode"))){
					service_predict_title.setText(R.string.service_predict_shuangse);
				}else if(lottype.equals(prop.getProperty("fucai3dcode"))){
					service_predict_title.setText(R.string.service_predict_fucai3d);
				}else if(lottype.equals(prop.getProperty("qilecode"))){
					service_predict_title.setText(R.string.service_predict_qile);
				}else if(lottype.equals(prop.getProperty("shishicode"))){
					service_predict_title.setText(R.string.service_predict_shishi);
				}else if(lottype.equals(prop.getProperty("daletoucode"))){
					service_predict_title.setText(R.string.service_predict_daletou);
				}else if(lottype.equals(prop.getProperty("sort3code"))){
					service_predict_title.setText(R.string.service_predict_sort3);
				}else if(lottype.equals(prop.getProperty("sort5code"))){
					service_predict_title.setText(R.string.service_predict_sort5);
				}else if(lottype.equals(prop.getProperty("_22s5code"))){
					service_predict_title.setText(R.string.service_predict_22s5);
				}else if(lottype.equals(prop.getProperty("qixingcode"))){
					service_predict_title.setText(R.string.service_predict_qixing);
				}else if(lottype.equals(prop.getProperty("_11s5code"))){
					service_predict_title.setText(R.string.service_predict_11s5);
				}else if(lottype.equals(prop.getProperty("optional9code"))){
					service_predict_title.setText(R.string.service_predict_optional9);
				}else if(lottype.equals(prop.getProperty("winorlosecode"))){
					service_predict_title.setText(R.string.service_predict_winorlose);
				}
				
				if(predictResponseEntity != null)
				{
					try{
					// The count comes from getpredictNumber. Only a count of 1 renders anything,
					// and any other value leaves the fields empty.
					int predictLength = Integer.parseInt(predictResponseEntity.getpredictNumber());
					switch(predictLength)
					{
					case 1:
						//只显示一条
						StringBuffer stbTmp = new StringBuffer();
						// Reads the first map of the list; its "predictNumber" value is a
						// space-separated number string.
						String predict = (String)((HashMap)predictResponseEntity.getPredictInfoList().get(0)).get("predictNumber");
						if (lottype.equals(prop.getProperty("shuangsecode")))
						{
							// All numbers but the last are red and the last is blue. For example,
							// "01 02 03 04 05 06 07" gives six red numbers and a blue "07".
							String[] tmp=predict.split(" ");
							int m=0;
							while(m<tmp.length-1){
								stbTmp.append("<font color='red'>").append(tmp[m]).append("</font>").append(" ");
								m++;
							}
							stbTmp.append("<font color='blue'>").append(tmp[m]).append("</font>");
						}
						else if(lottype.equals(prop.getProperty("daletoucode")))
						{
							// The last two numbers are blue. For example, "01 02 03 04 05 06 07"
							// gives five red numbers and a blue "06 07". With only one number,
							// tmp[1] throws and the catch below handles it.
							String[] tmp=predict.split(" ");
							int m=0;
							while(m<tmp.length-2){
								stbTmp.append("<font color='red'>").append(tmp[m]).append("</font>").append(" ");
								m++;
							}
							stbTmp.append("<font color='blue'>").append(tmp[m]).append(" ")
								.append(tmp[(m+1)]).append("</font>");
						}
						else{
							// Other lottery types show the whole prediction string in red.
							stbTmp.append("<font color='red'>").append(predict).append("</font>");
						}
						
						// Html.fromHtml turns the font tags into coloured spans for the EditText.
						service_predict_ed1.setText(Html.fromHtml(stbTmp.toString()));
						service_predict_tv1.setText(termconst + (String)((HashMap)predictResponseEntity.getPredictInfoList().get(0)).get("termNumber"));
						break;
					default:
						break;
					}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public void initMenu()
	{
		// The return button only calls finish, so it goes back to the screen that started this
		// one.
		ImageButton service_predict_rtn_btn = (ImageButton) findViewById(R.id.service_predict_rtn_btn);
		service_predict_rtn_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

}
