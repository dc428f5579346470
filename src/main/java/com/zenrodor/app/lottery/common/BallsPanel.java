/*
 * Custom FrameLayout that builds a grid of numbered toggle buttons and counts how many are
 * selected. The constructor inflates the panel layout and reads optional XML attributes for first
 * number, count, per-row count, spacing, selection limit and the two background drawables. It then
 * calls initBallPanel to create and place the buttons and initBallsListener to wire taps. Taps
 * change the selection within maxSelectedQuality and notify the registered
 * OnSelectedChangedListener; the other public methods read or change the same ball array and
 * selectedQuality counter by ball number.
 */
package com.zenrodor.app.lottery.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenrodor.R;
import com.zenrodor.util.UtilsLottery;

import java.util.Properties;
import java.util.Vector;

/**
 * 公共球面板类
 *
 */
public class BallsPanel extends FrameLayout{
	
	//私有变量
	private Context context;
	private RelativeLayout layout;
	
	//球面板属性
	private int ballStartNumber=1;
	/**
	 * Number of balls. It fixes the length of ball and the highest number, ballStartNumber +
	 * ballQuality - 1; with the defaults that is 1 to 30.
	 */
	private int ballQuality = 30;
	private int ballQualityPerLine=9;
	private int ballSpacing = 0;
	private int unSelectedBallId = R.drawable.attendplan;	//背景图片--未选中状态
	private int selectedBallId = R.drawable.attend_un;		//背景图片--选中状态
	private int maxSelectedQuality=6;
	
	/**
	 * Config loaded when the panel is built. initBallPanel reads BALLPANEL_BALLID_START from it to
	 * give each button its own view id.
	 */
	Properties prop =  UtilsLottery.getAppConfigProperties();
	
	//原始球数组
	Button[] ball=null;
	
	//已选中球数目
	int selectedQuality=0;
	
	/**
	 * Only the limit changes; balls already selected stay selected even if there are now more than
	 * the limit.
	 */
	public void setMaxSelectedQuality(int quantity){
		maxSelectedQuality=quantity;
	}
	
	/**
	 * Called after a tap changes the selection, including the replace case when the limit is 1.
	 * addTheBalls, cleanTheBalls and cleanAllSelectedBalls do not call it.
	 */
	public interface OnSelectedChangedListener{
		public abstract void onSelectedChanged(BallsPanel panel); 
	}
	private OnSelectedChangedListener mOnSelectedChangedListener;
	
	public void setOnSelectedChangedListener(OnSelectedChangedListener mOnSelectedChangedListener){
		this.mOnSelectedChangedListener=mOnSelectedChangedListener;
	}
	
	public BallsPanel(Context context){
		this(context,null);
	}
	
	public BallsPanel(Context context,AttributeSet attrs){
		this(context,attrs,0);
	}
	
	public BallsPanel(Context context,AttributeSet attrs,int defStyle){
		
		super(context,attrs,defStyle);
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//加载球面板布局
		inflater.inflate(R.layout.balls_panel,this,true);
		//获得context
		
		this.context=context;		
		layout = (RelativeLayout)findViewById(R.id.ballspanel);
		//给球面板属性设置属性值，例如num
		try{
			// Without attributes, as from the one-argument constructor, the field defaults are
			// used. A value that fails Integer.parseInt is caught below, which skips initBallPanel
			// and initBallsListener and leaves ball null.
			if(attrs != null){
			String ball_start_number = attrs.getAttributeValue("http://www.brilot.com/com.brilot.app", "ball_start_number");
			if(ball_start_number != null){
				//全局变量，用于引用
				ballStartNumber = Integer.parseInt(ball_start_number);
			}
			//代表取出来的XML文件中定义的属性值
			String ball_quality = attrs.getAttributeValue("http://www.brilot.com/com.brilot.app", "ball_quality");
			if(ball_quality != null){
				//全局变量，用于引用
				ballQuality = Integer.parseInt(ball_quality);
			}
			String ball_quality_perline =attrs.getAttributeValue("http://www.brilot.com/com.brilot.app", "ball_quality_perline");
			if(ball_quality_perline != null){
				//全局变量，用于引用
				ballQualityPerLine = Integer.parseInt(ball_quality_perline);
			}
			String ball_spacing = attrs.getAttributeValue("http://www.brilot.com/com.brilot.app", "ball_spacing");
			if(ball_spacing != null){
				//全局变量，用于引用
				ballSpacing = Integer.parseInt(ball_spacing);
			}
			String max_selected_quality = attrs.getAttributeValue("http://www.brilot.com/com.brilot.app", "max_selected_quality");
			if(max_selected_quality != null){
				//全局变量，用于引用
				maxSelectedQuality = Integer.parseInt(max_selected_quality);
			}
			unSelectedBallId = attrs.getAttributeResourceValue("http://www.brilot.com/com.brilot.app", "unselected_ball_id", R.drawable.attendplan);
			selectedBallId = attrs.getAttributeResourceValue("http://www.brilot.com/com.brilot.app", "selected_ball_id", R.drawable.attend_un);
			}
			//初始化球面板
			initBallPanel();
			//初始化球面板球按钮点击监听事件
			initBallsListener();
		}
		catch(Exception e){
			Log.e("format error.", "layout format error...");
			e.printStackTrace();
		}
	}

	//初始化球面板
	public void initBallPanel(){
		//产生按钮数组
		ball=new Button[ballQuality];
		for(int i=0;i<ballQuality;i++){
			ball[i]=new Button(context);
			//只起标号作用
			ball[i].setId(Integer.parseInt(prop.getProperty("BALLPANEL_BALLID_START"))+i);	
			ball[i].setBackgroundResource(unSelectedBallId);		//为球设置背景图片
			ball[i].setPadding(0, 0, 0, 0);	//设置内边距
			
			RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,	//意思是自动调整Button的大小
					LayoutParams.WRAP_CONTENT 	//意思是自动调整Button的大小
					);
			//设定Button的间隔
			btnParams.rightMargin = ballSpacing;	//设定Button的右边界
			//动态设定Button的位置关系
			if (i!=0){	//假如不是第一个Button的话，就要设定与前后Button的位置关系
				// Placement example with 9 per row: ball 9 goes BELOW ball 0 and, because 9 % 9 is
				// 0, starts a new row. Ball 10 goes BELOW ball 1 and RIGHT_OF ball 9. Each rule
				// uses the id of an earlier ball, so ids are set before later balls refer to them.
				if (i>(ballQualityPerLine-1)){	//如果超出一行
					//设定该Button在上一行同一列Button下面
					btnParams.addRule(RelativeLayout.BELOW, ball[i-ballQualityPerLine].getId());
				}
				if ((i%ballQualityPerLine)!=0){	//不是每行第一个
					//设定该Button在前一个Button的右边
					btnParams.addRule(RelativeLayout.RIGHT_OF, ball[i-1].getId());
				}
			}

			ball[i].setText(String.valueOf(ballStartNumber+i)	);	//填入选号
			ball[i].setTextColor(Color.BLACK);//设定选号字体颜色
			layout.addView(ball[i], btnParams);	//添加按钮到布局中
		}
	}
	
	//初始化球面板事件
	public void initBallsListener() {		
		
		for(int i=0;i<ballQuality;i++){
			ball[i].setOnClickListener(new OnClickListener(){//通过Anonymous Inner Class实现点击监听事件 
			@Override	
			public void onClick(View v) {
					// The button's selected state, not its background, is what getSelectedBalls
					// reads.
					boolean flag = ((Button)v).isSelected();
					if(!flag){//点击前是没有选中状态的，现在要变成点中状态，首先判断可否点中
						// At the limit with a limit of 1, the previous choice is cleared and the
						// counter is set to 1; this ball is then marked selected below. With a
						// larger limit, a warning dialog shows and return skips both the toggle
						// and the listener.
						if(selectedQuality>=maxSelectedQuality){//如果选中的球已经>=maxSelectedQuality，马上给出提示
							if(maxSelectedQuality==1){
								//清除以前的选中的球
								cleanAllSelectedBalls();
								//改变当前的为选中状态
								((Button)v).setBackgroundResource(selectedBallId);
								selectedQuality=1;
							}else{
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle("提示");
								StringBuffer sb = new StringBuffer();
								sb.append("选中的球个数不能超过").append(maxSelectedQuality).append("个.");
								builder.setMessage(sb.toString());
								builder.setCancelable(false);
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.show();
								return;
		    				}
						}else{//如果没有超过最大可选择个数，则进行下面动作
							//选中个数加1
							selectedQuality++;
							//改变当前的为选中状态
							((Button)v).setBackgroundResource(selectedBallId);
						}
						
					}else{
						//选中个数减一
						selectedQuality--;
						//改变当前的为未选中状态
						((Button)v).setBackgroundResource(unSelectedBallId);
					}
					//变换选中状态
					((Button)v).setSelected(!flag);
					
					//选中球状态改变的事件
					if(mOnSelectedChangedListener!=null){
						mOnSelectedChangedListener.onSelectedChanged(BallsPanel.this);
					}
					
				}
			
			});
		}
	}
	
	//从球面板上清除一个球
	public void cleanTheBalls(int num){
		//如果本身是被选中状态，则改变其为清除状态
		if(ball[num-ballStartNumber].isSelected()){
			//变换得到的球的选中状态
			ball[num-ballStartNumber].setSelected(false);
			//改变背景图片为unselected图片
			ball[num-ballStartNumber].setBackgroundResource(unSelectedBallId);
			//选中球个数减一
			selectedQuality--;
		}
		
	}
	//添加一个球到球面板上
	public void addTheBalls(int num){
		// As in cleanTheBalls, num is a ball number, not an index: with start 1, num 5 maps to
		// ball[4], and a number outside the panel throws ArrayIndexOutOfBoundsException. The
		// selection limit is not checked and the listener is not notified.
		if(!ball[num-ballStartNumber].isSelected()){
			//变换得到的球的选中状态
			ball[num-ballStartNumber].setSelected(true);
			//改变背景图片为selected图片
			ball[num-ballStartNumber].setBackgroundResource(selectedBallId);
			//选中球个数加一
			selectedQuality++;
		}		
	}
	//清空所有选中的球
	public void cleanAllSelectedBalls() {
		// Every ball is reset and the counter set to zero without notifying the listener.
		for(int i=0;i<ballQuality;i++){
			//变换得到的球的选中状态
			ball[i].setSelected(false);
			//改变背景图片为未被选中图片
			ball[i].setBackgroundResource(unSelectedBallId);
		}
		//恢复初始化状态
		selectedQuality=0;
	}
	//设定所有球不可用
	public void setAllBallsDisable() {
		for(int i=0;i<ballQuality;i++){
			// Only taps are blocked; selection state and the counter are unchanged.
			ball[i].setClickable(false);
		}
	}
	//设定所有的球可用
	public void setAllBallsEnable() {
		for(int i=0;i<ballQuality;i++){
			ball[i].setClickable(true);
		}
	}
	//得到已选中球的数目
	public int getSelectedQuality() {
		return selectedQuality;
	}
	//得到已选中的球并记录
	public Vector<Integer> getSelectedBalls(){
		Vector<Integer> vec = new Vector<Integer>();
		// The scan runs in index order, so numbers come out ascending. For example, with start 1
		// and balls 0 and 4 selected the result is [1, 5].
		for(int i=0;i<ballQuality;i++){
			if(ball[i].isSelected())
				vec.add(new Integer(ballStartNumber+i));
		}
		return vec;
	}
}
