/*
 * Shows a Sina Weibo profile and up to three recent posts for one fixed account id, and lets the
 * user follow that account or post a status. onCreate first makes sure an OAuth access token
 * exists. It reuses the one held by UtilsEdsh or, when the activity was opened with a URI,
 * exchanges that URI's oauth_verifier for a new token on a worker thread, stores it and then calls
 * init(). initContent loads the profile through initBlog, and the button listeners call addFriend
 * and share. Each network method uses the same pattern: a Handler made on the calling thread, a
 * worker thread that sends the request and keeps the raw JSON text, and a Runnable posted back
 * that checks or parses it and updates views or shows a tip. The token lives in
 * oAuthAccessToken4Sina, which worker threads in initOAuthAccessToken and share also write.
 */
package com.zenrodor.app.blog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.constant.BlogSinaConst;
import com.zenrodor.model.app.blog.auth.OAuthAccessToken;
import com.zenrodor.model.app.blog.auth.json.BlogContents;
import com.zenrodor.model.app.blog.auth.json.BlogUserInfo;
import com.zenrodor.model.app.blog.auth.json.UpdateResultEntity;
import com.zenrodor.model.xmlparse.ShareMessageEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * response, responseExt, oAuthAccessToken4Sina, tracert and the menu buttons are used here but not
 * declared in this class, so they come from BasicActivity or BlogSinaConst.
 */
public class ActivitySinaBlogIndex extends BasicActivity implements BlogSinaConst {
	
	//微博个人信息content
	 TextView address;
	 TextView description;
	 TextView friends_count;	 
	 TextView followers_count;
	 TextView statuses_count;
	 ImageButton addFriend;
	 ImageButton shareList;
	 
	 /**
	  * Rows for the three newest posts; the code only ever sets them VISIBLE, and only for as many
	  * posts as initBlog parsed.
	  */
	 LinearLayout blog1 = null;
	 LinearLayout blog2 = null;
	 LinearLayout blog3 = null;
	 
	 TextView content1 = null;
	 TextView content2 = null;
	 TextView content3 = null;
	 
	 ImageButton share1 = null;
	 ImageButton share2 = null;
	 ImageButton share3 = null;	 
	 
	 /**
	  * Written by both initBlog and addFriend, so after a follow it no longer holds the full
	  * profile.
	  */
	 BlogUserInfo brilotBlogUserInfo = null;
	 /**
	  * Replaced on each successful post parse; the share listeners read this field when clicked,
	  * not when they were created.
	  */
	 List<BlogContents> blogContentList = null;
	
	 /** Called when the activity is first created. */
	 @Override
	     public void onCreate(Bundle savedInstanceState) {
	         super.onCreate(savedInstanceState);
	         // The layout must be set before anything looks views up by id.
	         setContentView(R.layout.zenrodor_v3_blog_index);	
	         initOAuthAccessToken();
	 }	
	 
	    @Override
	    protected void initVariable() {
			
			//init menu 
	    	homeMenu = (ImageButton)findViewById(R.id.menu_homepage);
	    	// The menu buttons are inherited fields, filled here like the local views.
	    	serviceMenu = (ImageButton)findViewById(R.id.menu_service);
	    	accountMenu = (ImageButton)findViewById(R.id.menu_account);
	    	rechargeMenu = (ImageButton)findViewById(R.id.menu_recharge);
	    	moreMenu = (ImageButton)findViewById(R.id.menu_more);
	    	
			//init variable
	    	address = (TextView)findViewById(R.id.address);
	    	description = (TextView)findViewById(R.id.description);
	    	friends_count = (TextView)findViewById(R.id.friends_count);
	    	followers_count = (TextView)findViewById(R.id.followers_count);
	    	statuses_count = (TextView)findViewById(R.id.statuses_count);
	    	addFriend = (ImageButton)findViewById(R.id.addFriend);
	    	shareList = (ImageButton)findViewById(R.id.shareList);
	    	
	    	//微博内容	    
	        blog1 = (LinearLayout)findViewById(R.id.blog1);
	        blog2 = (LinearLayout)findViewById(R.id.blog2);
	        blog3 = (LinearLayout)findViewById(R.id.blog3);
	        
	    	content1 = (TextView)findViewById(R.id.content1);
	    	content2 = (TextView)findViewById(R.id.content2);
	    	content3 = (TextView)findViewById(R.id.content3);	    	

	    	share1 = (ImageButton)findViewById(R.id.share1);
	    	share2 = (ImageButton)findViewById(R.id.share2);
	    	share3 = (ImageButton)findViewById(R.id.share3);	    	
	    }

		@Override
		protected void initContent() {
			//取出授权信息
			oAuthAccessToken4Sina = UtilsEdsh.getSinaOAuthAccessToken();
			// Without a token the profile is not loaded, but the listeners below are still set,
			// and each click looks the token up again.
			if(oAuthAccessToken4Sina == null){
				Utils.showTipDialogRtn(getActivity(), getString(R.string.errtips), "获取微博授权信息失败...");
			}
			else{
				//初始化公司微博信息
				initBlog();
			}
			
			addFriend.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Appends a click code to the shared trace; BL01 to BL05 tell the five buttons
					// apart.
					ActivitySinaBlogIndex.tracert.append(",").append("BL01");
					// Re-read at click time, because a token stored after initContent ran would
					// otherwise be missed.
					oAuthAccessToken4Sina = UtilsEdsh.getSinaOAuthAccessToken();
					addFriend(oAuthAccessToken4Sina);
				}			
			});
			
			shareList.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					ActivitySinaBlogIndex.tracert.append(",").append("BL02");
					ShareMessageEntity message = UtilsEdsh.getShareMessage();
					// The message and link are joined with no separator; a missing message shares
					// the empty string.
					String content = message==null?"":(new StringBuffer()).append(message.getMessage()).append(message.getLink()).toString();
					share(content);
				}			
			});
		}

		@Override
		protected Activity getActivity() {
			return ActivitySinaBlogIndex.this;
		}

		@Override
		protected Context getContext() {
			return ActivitySinaBlogIndex.this;
		}  
		
		protected void initBlog(){
			// Dismissed only by the posted Runnable, which the worker thread posts even after an
			// encoding failure.
			final Dialog progressDialog = ProgressDialog.show(
					                                          getContext(),
					                                          this.getString(R.string.waittips),
					                                          this.getString(R.string.blog_public_info)
					                                         );
			// Made on the UI thread, so showDialog runs there and may touch views.
			final Handler handler = new Handler();
			
			final Runnable showDialog = new Runnable(){
				public void run() {				
				    progressDialog.dismiss();
                    //json处理
                    try {
                        // A null or empty profile response skips the profile but still goes on to
                        // the post list.
                        if(response != null && !response.equals("")){
                            // Any missing key throws JSONException, caught at the end, so a bad
                            // profile also skips the whole post list.
                            JSONObject json = new JSONObject(response);                            
                            brilotBlogUserInfo = new BlogUserInfo();                             
                            brilotBlogUserInfo.setId(json.getString("id"));
                            brilotBlogUserInfo.setScreen_name(json.getString("screen_name"));
                            brilotBlogUserInfo.setName(json.getString("name"));
                            brilotBlogUserInfo.setLocation(json.getString("location"));
                            brilotBlogUserInfo.setDesc(json.getString("description"));
                            brilotBlogUserInfo.setGender(json.getString("gender"));
                            brilotBlogUserInfo.setFollowers_count(json.getInt("followers_count"));
                            brilotBlogUserInfo.setFriends_count(json.getInt("friends_count"));                            
                            brilotBlogUserInfo.setStatuses_count(json.getInt("statuses_count"));
                            brilotBlogUserInfo.setFavourites_count(json.getInt("favourites_count"));
                            
                            if(brilotBlogUserInfo != null && brilotBlogUserInfo.getId() != null){
                                //显示各种个人信息
                                address.setText("地址："+brilotBlogUserInfo.getLocation());
                                description.setText(brilotBlogUserInfo.getDesc());
                                friends_count.setText(String.valueOf(brilotBlogUserInfo.getFriends_count()));
                                followers_count.setText(String.valueOf(brilotBlogUserInfo.getFollowers_count()));
                                statuses_count.setText(String.valueOf(brilotBlogUserInfo.getStatuses_count()));
                            }
                        }     
                        else{
                            Utils.println("获取公司微博用户信息异常");
                        }
                        //取单个用户下微博内容
                        if(responseExt != null && !responseExt.equals("")){
                        	Utils.println(responseExt);
                            // A non-array text throws JSONException and leaves the rows hidden.
                            JSONArray jsonArray = new JSONArray(responseExt);
                            
                            if(jsonArray!=null&&jsonArray.length()>0){
                                blogContentList = new ArrayList<BlogContents>();
                                for(int i=0;i<jsonArray.length();i++){
                                	BlogContents content = new BlogContents();
                                	JSONObject jsonObject = jsonArray.getJSONObject(i);
                                	// id, created_at and text are required; one bad element aborts
                                	// the loop, so no row is shown even for posts parsed before
                                	// it.
                                	content.setId(jsonObject.getString("id"));
                                	content.setCreatedAt(jsonObject.getString("created_at"));
                                	content.setContent(jsonObject.getString("text"));
                                	// The pictures are optional, but both sit in one try, so when
                                	// thumbnail_pic is absent original_pic is never read.
                                	try{
                                		content.setThumbnailPic(jsonObject.getString("thumbnail_pic"));
                                		content.setOriginalPic(jsonObject.getString("original_pic"));
                                	}catch(Exception e){}
                                	Utils.println(content);
                                	blogContentList.add(content);
                                }
                                //处理用户最近微博，默认现实3条
                                switch(Math.min(blogContentList.size(), 3)){
                                    // Cases fall through on purpose: a list of three fills rows 3,
                                    // 2 and 1, and a list of two fills rows 2 and 1. A list longer
                                    // than three is treated as three, so rows 3, 2 and 1 are filled.
                                    case 3:
                                        //显示，并添加分享监听
                                        blog3.setVisibility(View.VISIBLE);
	                                    content3.setText(blogContentList.get(2).getContent());
	                                    share3.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												ActivitySinaBlogIndex.tracert.append(",").append("BL05");
												// Reads blogContentList at click time; index 2
												// exists because this case needs at least three
												// posts.
												share(blogContentList.get(2).getContent());
											}
										});
	                                case 2:
	                                   //显示，并添加分享监听
	                                    blog2.setVisibility(View.VISIBLE);
	                                    content2.setText(blogContentList.get(1).getContent());
	                                    share2.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												ActivitySinaBlogIndex.tracert.append(",").append("BL04");
												share(blogContentList.get(1).getContent());
											}
										});
	                                case 1:
	                                    //显示，并添加分享监听
	                                    blog1.setVisibility(View.VISIBLE);
	                                    content1.setText(blogContentList.get(0).getContent());
	                                    share1.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												ActivitySinaBlogIndex.tracert.append(",").append("BL03");
												share(blogContentList.get(0).getContent());
											}
										});
	                                    break;
                                        default:
                                            break;
                                       
	                            }
	                            	
	                            }
	                        }    
	                    else{
	                             Utils.println("获取公司微博内容信息异常");
	                        }	                    
                        }catch(JSONException e){
	                            Utils.println("json异常");
	                    }
				     }							
			     };
			     
			//开始 
			new Thread(){
				public void run(){
				    INetEdsh i                = (INetEdsh)NetFactory.create("INetEdsh");
		            try {
		            	// Both requests use the same fixed id and run one after the other on this
		            	// thread: profile first, then its posts.
		            	response    = i.reqInitCompanyBlog(getContext(), oAuthAccessToken4Sina,"1896714091");
		            	responseExt = i.reqInitCompanyBlogExt(getContext(), oAuthAccessToken4Sina,"1896714091");
			        } catch (UnsupportedEncodingException e) {
			        	// Clearing both sends the UI step down its failure branches instead of
			        	// parsing text left from an earlier call.
			        	response    = null;
			        	responseExt = null;
			            e.printStackTrace();
			        }
				    // Posted after the try, so the dialog is also dismissed when encoding fails.
				    handler.post(showDialog);
				}
			}.start();
		}		
		
		/**
		 * Follows the fixed id with the given token. It keeps its own response text and
		 * replaces brilotBlogUserInfo with an object holding only the id.
		 */
		protected void addFriend(final OAuthAccessToken token){
			// Bound to the calling UI thread, so run may show dialogs.
			final Handler handler = new Handler();
			// A one-element array lets the worker thread hand its result to the final Runnable,
			// since captured locals cannot be reassigned.
			final String[] result = new String[1];
			final Runnable run = new Runnable(){
				public void run() {				
				    //json处理
                    try {
                        // This local shadows the inherited response field, leaving initBlog's text
                        // untouched.
                        String response = result[0];
                        if(response != null && !response.equals("")){
                            JSONObject json = new JSONObject(response);                            
                            brilotBlogUserInfo = new BlogUserInfo(); 
                            brilotBlogUserInfo.setId(json.getString("id"));
                            if(brilotBlogUserInfo != null && brilotBlogUserInfo.getId() != null){
                               Utils.showTipDialog(getContext(), "", "加关注操作成功");
                            }
                            else{
                            	Utils.showTipDialog(getContext(), "", "加关注操作失败,该站可能已经是你所关注的微博了");
                            }
                        }     
                        else{
                        	// Reached when the request failed on encoding (result stays null) or
                        	// returned nothing.
                        	Utils.showTipDialog(getContext(), "", "加关注操作失败,该站可能已经是你所关注的微博了");
                        }
                     }catch(JSONException e){
                    	    // A reply with no id key, or text that is not a JSON object, ends up
                    	    // here.
                    	    Utils.showTipDialog(getContext(), "", "加关注操作失败");
	                        Utils.println("json异常");
	                 }
				  }							
			   };
			
			     //开始 
			    new Thread(){
				      public void run(){
				          INetEdsh i                = (INetEdsh)NetFactory.create("INetEdsh");
		                  try {
		        	          // Uses the token passed in, not the field, so a token read at click
		        	          // time is what is sent.
		        	          result[0] = i.addFriend(getContext(), token,"1896714091");
			              } catch (UnsupportedEncodingException e) {
				                Utils.println("转码失败...");
				                e.printStackTrace();
				          }
				          handler.post(run);
				}
			}.start();
		}
		
		public void share(final String content){
			final Handler handler = new Handler();
			// Same one-element hand-off as in addFriend.
			final String[] result = new String[1];
			//UI Thread
			final Runnable run = new Runnable(){
				public void run() {	
					String response = result[0];
					Utils.println("response======="+response);
					try {
					       //json处理
						   if(response != null && !response.equals("")){
					                JSONObject json = new JSONObject(response);  
					                UpdateResultEntity updateResultEntity = new UpdateResultEntity();
					                // Any missing key in the status or its user object throws
					                // JSONException and shows the failure tip.
					                updateResultEntity.setId(json.getString("id"));
					                updateResultEntity.setStatus(json.getString("text"));
					                JSONObject jsonUser = json.getJSONObject("user");
					                BlogUserInfo ui = new BlogUserInfo();
					                ui.setId(jsonUser.getString("id"));
					                ui.setScreen_name(jsonUser.getString("screen_name"));
					                ui.setName(jsonUser.getString("name"));
					                ui.setLocation(jsonUser.getString("location"));
					                ui.setDesc(jsonUser.getString("description"));
					                ui.setGender(jsonUser.getString("gender"));
					                ui.setFollowers_count(jsonUser.getInt("followers_count"));
					                ui.setFriends_count(jsonUser.getInt("friends_count"));
					                ui.setStatuses_count(jsonUser.getInt("statuses_count"));
					                ui.setFavourites_count(jsonUser.getInt("favourites_count"));
					                updateResultEntity.setUserInfo(ui);
					                
					                
					                // The success tip is shown only from here; otherwise a parsed
					                // reply is just logged.
					                if(updateResultEntity!=null && updateResultEntity.getUserInfo()!=null && updateResultEntity.getId()!=null){
					                    Utils.showTipDialog(getActivity(), ActivitySinaBlogIndex.this.getString(R.string.tip), "信息成功分享到微博.");
					                }
					               Utils.println("updateResultEntity====="+updateResultEntity);
					        }     
			                else{
					                Utils.showTipDialog(getActivity(), ActivitySinaBlogIndex.this.getString(R.string.tip), "信息分享到微博操作失败.");
					        }
					}catch(JSONException e){
					                Utils.println("json异常");
					                Utils.showTipDialog(getActivity(), ActivitySinaBlogIndex.this.getString(R.string.tip), "信息分享到微博操作失败.");
					}
				}							
			};
				
			//开始 
			new Thread(){
				public void run() {
				    INetEdsh i                = (INetEdsh)NetFactory.create("INetEdsh");
				    try {
				        // Token lookup order: the field, then the one held by UtilsEdsh, then the
				        // one remembered in storage; if all are null, null is sent.
				        if(oAuthAccessToken4Sina == null){
				        	oAuthAccessToken4Sina = UtilsEdsh.getSinaOAuthAccessToken();
				        }
				        if(oAuthAccessToken4Sina == null){
				        	oAuthAccessToken4Sina = UserRememberUtils.getRememberedSinaOAuthAccessToken(getContext());
				        }
				    	result[0]   = i.updateStatus4Sina(getContext(), oAuthAccessToken4Sina, content);
				    } catch (UnsupportedEncodingException e) {
				       Utils.println("转码失败...");
				    }catch(Exception e) {
				       Utils.println("public void share(final String content)异常...");
				    }				    
				    handler.post(run);
				}
			}.start();
			
			
		}
		
		/**
		 * 初始化OAuth授权信息
		 */
		protected void initOAuthAccessToken(){
			//取出授权信息
			oAuthAccessToken4Sina = UtilsEdsh.getSinaOAuthAccessToken();
			//为空则初始化
			if(oAuthAccessToken4Sina == null){
				// getData() can return null when the activity was not opened from the callback
				// URI. Then init() runs at once and its content step reports the missing token.
				Uri uri = getIntent().getData();				
				if(uri == null){
					init();
					return;
				}
				try {
					// A missing verifier is logged as oauth_verifier=null and still set on the
					// token.
					final String oauth_verifier = uri.getQueryParameter("oauth_verifier");
					Utils.println(oauth_verifier == null?"oauth_verifier=null":oauth_verifier);
					
					// Puts the verifier on the request token kept by UtilsEdsh; the exchange below
					// sends that same object.
					UtilsEdsh.getSinaOAuthToken().setOAuthVerifier(oauth_verifier);
					
					final Dialog progressDialog = ProgressDialog.show(
																	  getContext(), 
																	  getString(R.string.progress_view_title),
																	  getString(R.string.progress_view_login_message)
																     );
					// Created on the UI thread before the worker starts, so showDialog runs on the
					// UI thread.
					final Handler handler = new Handler();
					
					final Runnable showDialog = new Runnable(){
					     public void run() {
					              progressDialog.dismiss();
					              // Null after a failed exchange or an encoding failure; init() is
					              // then not called, and the error dialog is the only result.
					              if(oAuthAccessToken4Sina == null){
					            	  Utils.showTipDialogRtn(getActivity(), getString(R.string.errtips), "访问新浪微博失败");
							      }					    	  
					              else{
							          //记录微博授权信息
							          UserRememberUtils.createRememberedSinaOAuthAccessToken(getContext(), oAuthAccessToken4Sina);
							          //保存微博授权信息
							          UtilsEdsh.setSinaOAuthAccessToken(oAuthAccessToken4Sina);
							          Utils.println("oAuthAccessToken4Sina==="+oAuthAccessToken4Sina.toString());
							          // The token is stored in UtilsEdsh before this call, and
							          // initContent reads it back from there.
							          init();
					              }
					     }		
					};
					
					new Thread(){
						public void run(){
							INetEdsh i                = (INetEdsh)NetFactory.create("INetEdsh");
							try {
								// Assigns the shared field from the worker thread; showDialog
								// reads it only after this post.
								oAuthAccessToken4Sina = i.reqSinaOAuthAccessToken(getContext(), UtilsEdsh.getSinaOAuthToken()); 
							} catch (UnsupportedEncodingException e) {
								oAuthAccessToken4Sina = null;
							}
							handler.post(showDialog);
						}
			        }.start();		 							 
				} catch(Exception e) {
				    // Errors during setup are only logged; in that case no dialog is shown and
				    // init() is not called.
				    e.printStackTrace();
				}
			}
			else{
				// A token is already held, so no exchange is needed and the screen starts at once.
				init();
			}		
		}		
}
