/*
 * Registration screen that collects a user name, password, repeated password, phone number and
 * agreement tick, checks them locally, then sends the shared user entity to the server. The
 * confirm button copies the fields into Utils.getUserEntity() and calls checkAvailable, which
 * stops at the first failing rule and shows a tip dialog. doRegister then runs the request on a
 * worker thread, stores the reply in responseTmp and posts a Runnable back through a Handler. That
 * Runnable parses the XML reply, refills the user entity on success and shows a result dialog
 * whose OK button either closes the page or leaves it open for correction.
 */
package com.zenrodor.app.lottery.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.app.lottery.help.ActivityHelpinfo;
import com.zenrodor.constant.AppConstant;
import com.zenrodor.model.xmlparse.RegisteLoginCompleteuserResponseObject;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

//另起一个页面进行注册
public class ActivityRegister extends Activity implements AppConstant{
	//成员变量
	EditText username_et =null;
	EditText password_et =null;
	EditText passwordagain_et =null;
	EditText tel_et =null;
	CheckBox agree_cb =null;
	
	/**
	 * Raw server reply. The worker thread in doRegister writes it before calling handler.post, and
	 * the posted Runnable reads it on the UI thread.
	 */
	String responseTmp=null;
	
	ImageButton menu =null;
	ImageButton login =null;
	
    /* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置无标题及全屏样式
		UIStyle.setFullWindowStyle(this);

        setContentView(R.layout.register_layout);

		init();
    }

    //初始化
	private void init() {
		initContent();
		initMenu();
	}
    
    //初始化
	private void initContent(){
		username_et = (EditText)findViewById(R.id.register_username);
		password_et = (EditText)findViewById(R.id.register_password);
		passwordagain_et =(EditText)findViewById(R.id.register_passwordagain);
		tel_et = (EditText)findViewById(R.id.register_tel);
		agree_cb = (CheckBox)findViewById(R.id.register_agree);
	}
    
    //初始化菜单按钮
    public void initMenu(){
    	menu = (ImageButton)findViewById(R.id.register_menu_btn);	
    	login = (ImageButton)findViewById(R.id.register_ok_btn);	
    	//菜单监听事件
    	menu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showMenuList();
			}
    	});

    	//确认注册监听事件
    	login.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//保存注册信息
				Utils.getUserEntity().setUserName(username_et.getText().toString());
				Utils.getUserEntity().setPassword(password_et.getText().toString());
				Utils.getUserEntity().setPhoneNum(tel_et.getText().toString());
				// Full name and email are reset to empty strings, so the entity handed to the
				// request carries no leftover values for them.
				Utils.getUserEntity().setFullName("");
				Utils.getUserEntity().setEmail("");
				//注册
		    	if(checkAvailable()){//检查输入信息是否合法
		    		// The entity is filled before validation, so it keeps the typed values even
		    		// when checkAvailable rejects them and doRegister is skipped.
		    		doRegister();
		    	}
			}
    	});
    }
    
    //得到当前窗口
    protected Context getCurrentContext() {
    	return this;
	}
    
    
    //点击MENU按钮显示
    private void showMenuList() {
    	// Item order fixes the index used in the click handler: 0 closes the page, 1 clears the
    	// inputs, 2 opens help with the register help code as the btncode extra.
    	String [] menu={getString(R.string.RETURN),getString(R.string.CLEAR),getString(R.string.HELP)};
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.MENU);
    	alert.setItems(menu, new DialogInterface.OnClickListener() {   			
			public void onClick(DialogInterface dialog, int witch) {
				switch (witch) {	
	    		case 0:
    				finish();
    				break;
	    		case 1:
	    			//清除
	    			clear();
	    			break;
	    		case 2:
	    			//跳转到“帮助”页面
	    			Intent in = new Intent(ActivityRegister.this,ActivityHelpinfo.class);
		    		//将页面编码值由 intent 带出去
		    		in.putExtra("btncode", MainBasicActivity.BTN_HELP_REGISTER);
		    		//显示 “帮助” 界面
		    		ActivityRegister.this.startActivity(in);
		    		break;
				}
			}
    		});
    	alert.show();
    }
    //清空各项数据
    public void clear(){
    	// Only the four text fields are emptied; the agreement checkbox keeps its state.
    	username_et.setText("");
    	password_et.setText("");
    	passwordagain_et.setText("");
    	tel_et.setText("");
    }
    //注册提示
    public void showRegisterTipDialog(Context context, String title, String message, final boolean successful){
    	// Context-taking variant of the result dialog: OK closes the page when successful is true
    	// and otherwise only dismisses the dialog. Unlike the three-argument version, it sets no
    	// activity result.
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(title);
    	builder.setMessage(message);
    	builder.setPositiveButton(R.string.buttonok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//下一动作：注册成功则结束本页面，否则仍停留在当前注册页面以便用户重新输入
				if(successful){
					finish();
				}else {
					//不跳转，仍停留在注册界面
					dialog.dismiss();
				}
			}
		});
    	builder.show();
    }
    //检查输入信息是否合法
    private boolean checkAvailable() {
		// Rules run in a fixed order: name length 4 to 12, name characters, password length 6 to
		// 15, password characters, matching repeat, phone, then agreement. The first failure shows
		// one tip dialog and returns false.
		boolean isAvailable=true;
		
		//检查用户名长度是否符合规定
		if((username_et!=null)&&(username_et.getText()!=null)){
			String reg_uname=username_et.getText().toString();
			// Length counts chars, so a four-character Chinese name meets the lower bound of 4.
			if(reg_uname.length()<4||reg_uname.length()>12){
				isAvailable=false;
				Utils.showTipDialog(this, this.getString(R.string.checkavailabletitle),
						getString(R.string.usererr01));
				return isAvailable;
			}else{
				//检查是否有特殊字符（只允许数字、字母和汉字）
				boolean flag=false;
				// flag marks a disallowed character. For "ab1" every char passes and flag stays
				// false, while "ab_c" sets it at '_' and the loop stops.
				for(int i=0;i<reg_uname.length();i++){
					 char s = reg_uname.charAt(i);
					if((s<='9'&&s>='0')||(s<='z'&&s>='a')||(s<='Z'&&s>='A')||(s>=0x4e00&&s<=0x9fa5)){
						flag=false;
					}else{
						flag=true;
						break;
					}	
				}
				if(flag){
					isAvailable=false;
					Utils.showTipDialog(this, getString(R.string.checkavailabletitle),getString(R.string.usererr02));
					return isAvailable;
				}	
				
			}
		}
		//检查密码长度及字符是否符合规定
		if((password_et!=null)&&(password_et.getText()!=null)){
			String reg_password = password_et.getText().toString();
			if (reg_password.length() < 6 || reg_password.length() > 15) {
				isAvailable = false;
				Utils.showTipDialog(this, getString(R.string.checkavailabletitle),getString(R.string.passerr03));
				return isAvailable;
			}else{
				//检查是否有特殊字符（只允许数字和字母）
				boolean flag=false;
				for(int i=0;i<reg_password.length();i++){
					 char s = reg_password.charAt(i);
					// Unlike the user name, the password allows only ASCII digits and letters, so
					// any Chinese character fails here.
					if((s<='9'&&s>='0')||(s<='z'&&s>='a')||(s<='Z'&&s>='A')){
						flag=false;
					}else{
						flag=true;
						break;
					}	
				}
				if(flag){
					isAvailable=false;
					Utils.showTipDialog(this, getString(R.string.checkavailabletitle),getString(R.string.passerr04));
					return isAvailable;
				}		
				
			}
		}
		
		//检查两次输入密码是否一致
		if(password_et.getText().toString().compareTo(
				passwordagain_et.getText().toString())!=0){
			// compareTo returns 0 only for identical strings, so any difference, including letter
			// case, reaches this branch.
			isAvailable=false;
			Utils.showTipDialog(this, this.getString(R.string.checkavailabletitle),
					this.getString(R.string.passerr02));
			return isAvailable;
		}
		//检查输入的手机号码是否合法
		if((tel_et!=null)&&(tel_et.getText()!=null)){
			 // The phone must be exactly 11 characters and start with 13, 15 or 18. For example,
			 // an 11-character entry starting with 17 is rejected, and so is a 10-character entry
			 // starting with 13.
			 if((tel_et.getText().length()!=11)||(!tel_et.getText().toString().startsWith("13")&&
					 !tel_et.getText().toString().startsWith("15")&&
					 !tel_et.getText().toString().startsWith("18"))){
				 isAvailable=false;
				 Utils.showTipDialog(this, this.getString(R.string.checkavailabletitle),
							this.getString(R.string.telerr01));
				 return isAvailable;
			 }
		}
		//检查同意选项是否打钩，没打钩给与提示
		if(!agree_cb.isChecked()){
			isAvailable=false;
			Utils.showTipDialog(this, this.getString(R.string.checkavailabletitle),
					this.getString(R.string.agreeerr01));
			return isAvailable;
		}
			
		return isAvailable;
	}
    //注册
	public void doRegister(){
		//保存注册信息
		Utils.getUserEntity().setUserName(username_et.getText().toString());
		Utils.getUserEntity().setPassword(password_et.getText().toString());
		// Validation runs again here, so the request only starts when every rule passes, even if
		// doRegister is reached without the click handler.
		if(checkAvailable()){
			// The progress dialog is shown before the thread starts and dismissed first thing in
			// the posted Runnable, so it covers the whole request.
			final Dialog progressDialog = ProgressDialog.show(this.getContext(), 
					getString(R.string.progress_view_title), getString(R.string.progress_view_registe_message));
			// The Handler is created on the UI thread, so a post from the worker runs showDialog
			// on the UI thread, where the dialogs can be built.
			final Handler handler = new Handler();
			//将UI更新放到Runnable中
			final Runnable showDialog = new Runnable(){
				@Override
				public void run() {
					//解析完毕时，关闭进度框
					progressDialog.dismiss();
					Utils.println("responseTmp="+(responseTmp==null?"null":responseTmp));
					// A null or empty reply is reported as a connection error without being
					// parsed.
					if((responseTmp!=null)&&(!responseTmp.equals(""))){

						RegisteLoginCompleteuserResponseObject regObject = 
							AndroidXmlParser.parseRegisteLoginCompleteuserResponse(responseTmp);
						//判断是否正确获得了注册返回信息
						if(regObject!=null){
							//如果注册成功
							if(regObject.getRtnCode()==0)
							{
								//清理数据
								Utils.logOutUserEntity();
								//设置登陆标志位
								Utils.setIsLogin(true);
								//数据传递success
								Utils.getUserEntity().setUserName(username_et.getText().toString());
								Utils.getUserEntity().setPassword(password_et.getText().toString());
								// The entity was cleared just above, so name and password are
								// copied again from the fields before the server's user type, uid
								// and other account values are stored.
								Utils.getUserEntity().setUserType(regObject.getUserType());
								Utils.getUserEntity().setUid(regObject.getUid());
								Utils.getUserEntity().setAvailableBalance(regObject.getAccount());
								Utils.getUserEntity().setDikouquan(regObject.getDikouquan());
								Utils.getUserEntity().setPoints(regObject.getScore());
								Utils.getUserEntity().setMsgTotal(regObject.getMsgTotal());
								
								showRegisterTipDialog(getString(R.string.tip),
										getString(R.string.registersuccessful), true);
							}else if(regObject.getRtnCode()==1){//注册失败
								// Codes 1, 3 and unknown codes pass false and keep the page open.
								// Code 2 (phone already registered) passes true, so OK closes the
								// page and the user can log in.
								showRegisterTipDialog(getString(R.string.tip),
										getString(R.string.registerfailed1), false);
							}else if(regObject.getRtnCode()==2){
								showRegisterTipDialog(getString(R.string.tip),
										getString(R.string.registerfailed2), true);
							}else if(regObject.getRtnCode()==3){
								showRegisterTipDialog(getString(R.string.tip),
										getString(R.string.registerfailed3), false);
							}else{
								showRegisterTipDialog(getString(R.string.errtips),
										getString(R.string.net_connect_error), false);
							}
						}else {
							//返回的XML无法解析
							showRegisterTipDialog(getString(R.string.errtips), 
									getString(R.string.xml_format_error), false);
						}
					}else {
						showRegisterTipDialog(getString(R.string.errtips),
								getString(R.string.net_connect_error), false);
					}
				
				}	
			};
			//实现注册功能的线程
			new Thread()
			{
	    		@Override
	    		public void run() {
	    			// Runs off the UI thread; responseTmp is assigned before handler.post, so the
	    			// Runnable reads the finished reply.
	    			INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
	    			responseTmp=i.reqZenrodorRegister(getContext(),Utils.getUserEntity());
	    			handler.post(showDialog);	 
	    		}   
			}.start();
		}
	}
   	//得到环境
	public Context getContext() {
		return this;
	}
		
    //注册提示弹出框
	private void showRegisterTipDialog(String title, String message, final boolean successful) {
		// Three-argument variant used by the reply handler. Its button label is a literal string,
		// not a resource.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
    	builder.setTitle(title);
    	builder.setMessage(message);
    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//下一动作：注册成功则返回结果并结束本页面，否则仍停留在当前注册页面以便用户重新输入
				if(successful){
					// A caller that used startActivityForResult receives RESULT_OK with this
					// page's own intent. Return codes 0 and 2 reach here.
					setResult(Activity.RESULT_OK,getIntent());
				    //结束本Activity
					finish();
				}else {
					//不跳转，仍停留在注册界面
					dialog.dismiss();
				}
			}
		});
    	builder.show();
	}	
}
