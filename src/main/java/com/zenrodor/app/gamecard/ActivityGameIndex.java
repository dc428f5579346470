/*
 * Runs the game and QQ recharge order form. Two mode buttons swap which account fields show.
 * Tapping the name fetches a product list on a worker thread and opens ActivityGameList for a
 * pick, and the returned id drives a face-value fetch that fills the face-value and quantity
 * spinners. In game mode, choosing a face value also fetches the area list, and the area and
 * server picks go out to ActivityGameList and come back through onActivityResult. Each network
 * method writes the shared response field on its worker thread and posts a Runnable that parses it
 * through the Handler. The confirm button validates, then opens ActivityGameDetail with a
 * GameRechargeParamEntity, going through ActivityLogin first when not logged in.
 */
package com.zenrodor.app.gamecard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.app.common.GameRechargeParamEntity;
import com.zenrodor.model.xmlparse.CategoryGoods;
import com.zenrodor.model.xmlparse.GameAreaListEntity;
import com.zenrodor.model.xmlparse.GameGoodsList;
import com.zenrodor.model.xmlparse.GameServerListEntity;
import com.zenrodor.model.xmlparse.itom.ChargeItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏页面首页
 * tracert 步骤
 * 				BU09P01	进入游戏充值页面
 * 				BU09P01-01	点击“游戏充值”菜单
 * 				BU09P01-02	点击“QQ充值”菜单
 * 				BU09P01-03	点击游戏名称，获取游戏列表
 * 				BU09P01-04	点击游戏大区
 * 				BU09P01-05	点击游戏服务器
 * 				BU09P01-06	点击下一步
 * 
 * */
public class ActivityGameIndex extends BasicActivity
{
	/**
	 * RECHARGE_GAME means game recharge and RECHARGE_QQ means QQ recharge. The same values are
	 * reused as request codes for the list screens, so the RECHARGE_GAME and RECHARGE_QQ branches
	 * of onActivityResult match the mode that opened the list.
	 */
	private int rechargeType = RECHARGE_GAME;// 充值类型-游戏
	// UI组件
	private ImageButton gameRecharge = null;// 游戏充值
	private ImageButton qqRecharge = null;// qq充值
	private TextView gameNameTitle = null;// 游戏名称头
	private TextView gameName = null;// 游戏名称
	private Spinner rechargeValue = null;// 充值面额
	private TextView price = null;// 销售价格
	private Spinner buyNum = null;// 购买数量
	private TextView payment = null;// 支付金额
	private LinearLayout body_LL = null;// 充值项目线性布局
	private LinearLayout game_LL = null;// 游戏充值线性布局
	private LinearLayout qq_LL = null;// QQ充值线性布局
	private LinearLayout area_LL = null;//游戏大区线性布局
	private LinearLayout server_LL = null;//游戏服务大区线性布局
	private TextView gameAreaTitle = null;//游戏区服
	private TextView gameArea = null;//游戏大区
	private TextView gameServer = null;//游戏服务器
	private EditText qqUser = null;// QQ账号
	private EditText qqUserQd = null;// 确定QQ账号
	private EditText gameUser = null;// 游戏账号
	private EditText gameUserQd = null;// 确定游戏账号
	private ImageButton confirmRecharge = null;// 确定充值
	/**
	 * Quantity read from the quantity spinner; it keeps its previous value if the selected entry
	 * fails to parse as an int.
	 */
	private int amount = 0;// 购买个数
	/**
	 * prevaluelist, cardidList and salevaluelist are parallel: index i of each comes from entry i
	 * of the goods list, so one spinner position indexes all three.
	 */
	private List<String> prevaluelist = null;// 面额集合
	private List<String> cardidList = null;// 游戏id集合
	private List<String> salevaluelist = null;// 销售价集合
	/**
	 * Payment total, recomputed on each quantity selection; it becomes 0 when either parse in that
	 * listener throws, because saleValue then stays 0.
	 */
	private float money = 0;// 金额
	// 参数
	private String gameid = null;//游戏id
	/**
	 * Set from the selected face value's othername; while it is null, toIntent falls back to the
	 * text shown in gameName.
	 */
	private String gamename = null;//游戏名称
	/**
	 * Face value (prevalue) of the selected item, sent as the goods price.
	 */
	private String value = null;// 面值
	private String sellprice = null;// 销售价
	/**
	 * areaName and serverName are cleared when a new game list is requested, and serverName also
	 * when an area comes back with a server list, so an old server is not sent with a new area.
	 */
	private String areaName=null;//游戏大区名称
	private String serverName=null;//游戏服务器名称
	//实体类
	GameServerListEntity gameServerList = null;
	/**
	 * Set by getGameArea from the parsed response; its area list decides whether the area and
	 * server rows show and whether checkValidate requires an area.
	 */
	GameAreaListEntity gameAreaList = null;
	/**
	 * Rebuilt on every toIntent call.
	 */
	GameRechargeParamEntity gameRechargeParem = null;//游戏参数实体类
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Records entry to the page in the tracert trail; each click handler below appends its own
		// step code.
		tracert.append(",").append("BU09P01");
		setContentView(R.layout.zenrodor_v3_game_index);
		 
		init();
		 
	}
	
	@Override
	protected void initVariable()
	{
		// 初始化基本核心类
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);// 首页
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);// 服务
		accountMenu = (ImageButton) findViewById(R.id.menu_account);// 账户
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);// 充值
		moreMenu = (ImageButton) findViewById(R.id.menu_more);// 更多

		gameRecharge = (ImageButton) findViewById(R.id.gameRecharge);// 游戏充值
		qqRecharge = (ImageButton) findViewById(R.id.qqRecharge);// QQ充值
		gameNameTitle = (TextView) findViewById(R.id.gameNameTitle);// 游戏名称title
		gameName = (TextView) findViewById(R.id.gamename);// 游戏名称
		rechargeValue = (Spinner) findViewById(R.id.value);// 充值面额
		price = (TextView) findViewById(R.id.price);// 销售价
		buyNum = (Spinner) findViewById(R.id.num);// 购买数量
		payment = (TextView) findViewById(R.id.payment);// 支付金额
		body_LL = (LinearLayout) findViewById(R.id.body);// 游戏项目线性

		qq_LL = (LinearLayout) findViewById(R.id.QQLL);// qq充值线性布局
		game_LL = (LinearLayout) findViewById(R.id.gameLL);// 游戏充值线性布局
		
		area_LL = (LinearLayout) findViewById(R.id.areaLL);//游戏大区线性布局
		server_LL = (LinearLayout) findViewById(R.id.serverLL);//游戏服务大区线性布局
		gameAreaTitle = (TextView) findViewById(R.id.gameAreaTitle);//游戏区服
		gameArea = (TextView) findViewById(R.id.gameArea);//游戏大区
		gameServer = (TextView) findViewById(R.id.gameserver);//服务器
		
		qqUser = (EditText) findViewById(R.id.qqNum);// QQ账号
		qqUserQd = (EditText) findViewById(R.id.confirmQQ);// 确定QQ账号
		gameUser = (EditText) findViewById(R.id.gameNum);// 游戏账号
		gameUserQd = (EditText) findViewById(R.id.confirmGame);// 确定游戏账号
		confirmRecharge = (ImageButton) findViewById(R.id.confirm);// 确定充值
	}
	
	@Override
	protected void initContent()
	{
		// Starts in game mode: the game button is drawn selected and disabled so it cannot be
		// tapped again, and only the game account fields show.
		gameRecharge.setBackgroundResource(R.drawable.zenrodor_v3_game_gamerecharge_btns);
		gameRecharge.setEnabled(false);
		qqRecharge.setBackgroundResource(R.drawable.zenrodor_v3_game_qqrecharge_btn);
		qqRecharge.setEnabled(true);
		gameNameTitle.setText("游戏名称：");
		game_LL.setVisibility(View.VISIBLE);
		qq_LL.setVisibility(View.GONE);
		// The face value, price and payment block stays hidden until a product pick returns to
		// onActivityResult.
		body_LL.setVisibility(View.GONE); //默认隐藏
		
		// 游戏充值
		gameRecharge.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				tracert.append(",").append("BU09P01-01");
				gameRecharge.setBackgroundResource(R.drawable.zenrodor_v3_game_gamerecharge_btns);
				gameRecharge.setEnabled(false);
				qqRecharge.setBackgroundResource(R.drawable.zenrodor_v3_game_qqrecharge_btn);
				qqRecharge.setEnabled(true);
				gameNameTitle.setText("游戏名称：");
				// Clearing the name makes checkValidate reject the form until a product of the new
				// mode is picked.
				gameName.setText("");// 名称置空
				body_LL.setVisibility(View.GONE);// 全部隐藏
				game_LL.setVisibility(View.VISIBLE);
				qq_LL.setVisibility(View.GONE);
				// rechargeType decides which list the name row fetches, which fields checkValidate
				// checks and which account toIntent sends.
				rechargeType = RECHARGE_GAME;// 游戏
			}
		});
		// QQ充值
		qqRecharge.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				tracert.append(",").append("BU09P01-02");
				gameRecharge.setBackgroundResource(R.drawable.zenrodor_v3_game_gamerecharge_btn);
				gameRecharge.setEnabled(true);
				qqRecharge.setBackgroundResource(R.drawable.zenrodor_v3_game_qqrecharge_btns);
				qqRecharge.setEnabled(false);
				// Same toggle as the game button with the roles of the two buttons swapped.
				gameNameTitle.setText("充值项目名称：");
				gameName.setText("");// 名称置空
				body_LL.setVisibility(View.GONE);// 全部隐藏
				game_LL.setVisibility(View.GONE);
				qq_LL.setVisibility(View.VISIBLE);
				rechargeType = RECHARGE_QQ;// qq
			}
		});
		// 游戏名称
		gameName.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				tracert.append(",").append("BU09P01-03");
				// In game mode the area and server chosen for the previous game are wiped before
				// the new list loads.
				if (rechargeType == RECHARGE_GAME)// 游戏
				{
					gameArea.setText("");
					gameServer.setText("");
					areaName = null;
					serverName = null;
					getGameList();
				}
				else// qq
				{
					getQQList();
				}
			}
		});
		// 游戏大区
		gameArea.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				tracert.append(",").append("BU09P01-04");
				in = new Intent(getContext(), ActivityGameList.class);
				Bundle bundle = new Bundle();
				// The requestcode extra tells ActivityGameList which list to show; the same code
				// comes back in onActivityResult, whose area branch reads "name" and
				// "gameserverList".
				bundle.putInt("requestcode", RE_GETGAMEAREA);
				// Passes whatever getGameArea last parsed.
				bundle.putSerializable("gameAreaList", gameAreaList);
				in.putExtras(bundle);
				startActivityForResult(in, RE_GETGAMEAREA);
			}
		});	
		// 游戏服务器
		gameServer.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				tracert.append(",").append("BU09P01-05");
				in = new Intent(getContext(), ActivityGameList.class);
				Bundle bundle = new Bundle();
				bundle.putInt("requestcode", RE_GETGAMESERVER);
				bundle.putSerializable("gameServerList", gameServerList);
				in.putExtras(bundle);
				startActivityForResult(in, RE_GETGAMESERVER);
			}
		});	
		// 提交充值
		confirmRecharge.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				tracert.append(",").append("BU09P01-06");
				// checkValidate shows its own dialog on failure, so nothing else happens here when
				// it returns false.
				if (checkValidate())
				{
					
					if (Utils.isLogin())
					{
						toIntent();
					}
					else
					{
						in = new Intent(getContext(), ActivityLogin.class);
						// 0XFF00 marks the login round trip; when login returns RESULT_OK,
						// onActivityResult calls toIntent so the order continues with the fields
						// as they were.
						startActivityForResult(in, 0XFF00);
					}
				}
			}
		});
	}
	
	//跳转详情 
	public void toIntent()
	{
		//装载实体类信息
		gameRechargeParem = new GameRechargeParamEntity();
		//游戏id
		gameRechargeParem.setGoodsid(gameid);
		//游戏名称
		if(gamename == null)
		{
			// Falls back to the visible name when no face value has been selected yet.
			gameRechargeParem.setGoodsname(gameName.getText().toString());
		}else
		{
			gameRechargeParem.setGoodsname(gamename);
		}
		//产品充值面值
		gameRechargeParem.setGoodsprice(value);
		//购买数量
		gameRechargeParem.setGoodsnum(String.valueOf(amount));
		//支付金额
		gameRechargeParem.setPayment(String.valueOf(money));
		//游戏账号
		if(rechargeType == RECHARGE_GAME)//游戏
		{
			//游戏大区
			gameRechargeParem.setGameArea(areaName);
			//游戏服务器
			gameRechargeParem.setGameServer(serverName);
			// Game orders carry area, server and game account; QQ orders carry only the QQ number,
			// in the same user id field.
			gameRechargeParem.setGameUserId(gameUser.getText().toString().trim());
		}else
		{
			gameRechargeParem.setGameUserId(qqUser.getText().toString().trim());
		}
		
		in = new Intent(getContext(),ActivityGameDetail.class);
		// in and bundle are fields rather than locals; onActivityResult also reassigns bundle.
		bundle = new Bundle();
		bundle.putSerializable("gameRechargeParem", gameRechargeParem);
		in.putExtras(bundle);
		startActivity(in);
		System.out.println("gameRechargeParem====="+gameRechargeParem);
	}
	
	//QQ充值项目列表=============================================================
	public void getQQList()
	{
		// Shows a progress dialog, fetches on a worker thread and hands parsing back through the
		// Handler.
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title),
				"请稍等...");
		// A Handler made with no arguments binds to the calling thread's looper; called from a
		// click, the Runnable then runs on the UI thread, where the dialog and views may be
		// touched.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable()
		{
			public void run()
			{
				// Dismissed first so every outcome, errors included, clears the dialog.
				progressDialog.dismiss();
				// Three failure outcomes: an empty response shows a connection error, unparsable
				// XML shows a network error, and a nonzero return code shows a request error.
				if ((response != null) && !response.equals(""))
				{
					final CategoryGoods categoryGoods = AndroidXmlParser
							.parseCategoryGoodsResponse(response);
					if(categoryGoods != null)
					{
						if (categoryGoods.getReturncode() == 0)
						{
							Intent in = new Intent(getContext(), ActivityGameList.class);
							Bundle bundle = new Bundle();
							// RECHARGE_QQ as the request code routes the pick to the QQ branch of
							// onActivityResult.
							bundle.putInt("requestcode", RECHARGE_QQ);
							bundle.putSerializable("GameList", categoryGoods);
							in.putExtras(bundle);
							startActivityForResult(in, RECHARGE_QQ);
						}
						else
						{
							Utils.showTipDialog(getContext(), getString(R.string.errtips), "请求错误");
						}
					}
					else
					{
						Utils.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
					}
				}
				else
				{
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.net_connect_error));
				}
			}
		};
		final Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// response is written here on the worker thread and read by the Runnable only
				// after handler.post queues it.
				response = i.reqQQList(getContext());
				
				handler.post(runnable);
			}
		};
		thread.start();
	}
	
	//游戏列表=============================================================
	public void getGameList()
	{
		// Same pattern as getQQList, but it requests the game list and uses RECHARGE_GAME as the
		// request code.
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title),
				"请稍等...");
		final Handler handler = new Handler();
		
		final Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				progressDialog.dismiss();
				if ((response != null) && !response.equals(""))
				{
					final CategoryGoods categoryGoods = AndroidXmlParser
							.parseCategoryGoodsResponse(response);
					Utils.println("categoryGoods==="+categoryGoods);
					
					if(categoryGoods != null)
					{
						if (categoryGoods.getReturncode() == 0)
						{
							Intent in = new Intent(getContext(), ActivityGameList.class);
							Bundle bundle = new Bundle();
							bundle.putInt("requestcode", RECHARGE_GAME);
							bundle.putSerializable("GameList", categoryGoods);
							in.putExtras(bundle);
							startActivityForResult(in, RECHARGE_GAME);
						}
						else
						{
							Utils.showTipDialog(getContext(), getString(R.string.errtips), "请求错误");
						}
					}
					else
					{
						Utils.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
					}
				}
				else
				{
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.net_connect_error));
				}
			}
		};
		final Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqGameList(getContext());
				handler.post(runnable);
			}
		};
		thread.start();
	}
	
	/**
	 * Loads the face values for a product id and wires two chained spinners: a face-value
	 * selection rebuilds the quantity spinner, and a quantity selection computes the payment.
	 */
	public void getGoodsList(final String id)
	{
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title),
				"请稍等...");
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable()
		{
			public void run()
			{
				progressDialog.dismiss();
				if ((response != null) && !response.equals(""))
				{
					final GameGoodsList gameGoodsList = AndroidXmlParser
							.parseGameGoodsListResponse(response);
					if(gameGoodsList != null)
					{
						if (gameGoodsList.getReturncode() == 0)
						{
							// The lists are rebuilt, not appended to, so a new product drops the
							// old entries.
							prevaluelist = new ArrayList<String>();
							cardidList = new ArrayList<String>();
							salevaluelist = new ArrayList<String>();
							for (int i = 0; i < gameGoodsList.getClassList().size();i++)
							{
								// Each label joins face value and othername, for example prevalue
								// 10 and othername X give "10(X)".
								prevaluelist.add(gameGoodsList.getClassList().get(i).getPrevalue() + "(" + gameGoodsList.getClassList().get(i).getOthername() + ")");
								salevaluelist.add(gameGoodsList.getClassList().get(i).getSalevalue());
								cardidList.add(gameGoodsList.getClassList().get(i).getCardid());
							}
							final ArrayAdapter<String> regularPriceAdapter = new ArrayAdapter<String>(
									getContext(), android.R.layout.simple_spinner_item,
									prevaluelist);
							regularPriceAdapter
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							rechargeValue.setAdapter(regularPriceAdapter);
							rechargeValue
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
									{

										@Override
										public void onItemSelected(AdapterView<?> parent,
												View view, final int position, long id)
										{
											// 游戏id
											gameid = cardidList.get(position);
											//游戏名称
											gamename = gameGoodsList.getClassList().get(position).getOthername();
											// Each face-value selection replaces gameid with that
											// item's cardid and, in game mode, starts a new area
											// lookup for it.
											if(rechargeType == RECHARGE_GAME)
											{
												//游戏查询服务器大区
												getGameArea(gameid);
											}
											// 面额
											value = gameGoodsList.getClassList()
													.get(position).getPrevalue();
											// 销售价
											sellprice = salevaluelist.get(position);
											price.setText(sellprice + "元");

											// amounts is a comma-separated list of allowed
											// quantities, for example "1,2,5" gives entries 1, 2
											// and 5; split returns at least one element for a
											// non-null string, so get(0) below has an entry.
											String[] array = gameGoodsList
													.getClassList()
													.get(position).getAmounts()
													.split(",");
											final List<String> amountlist = new ArrayList<String>();
											for (int i = 0; i < array.length; i++)
											{
												amountlist.add(array[i]);
											}
											System.out.println(amountlist.get(0));
											System.out.println(amountlist.toString());
											final ArrayAdapter<String> regularPriceAdapter = new ArrayAdapter<String>(
													getContext(),
													android.R.layout.simple_spinner_item,
													amountlist);
											regularPriceAdapter
													.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
											buyNum.setAdapter(regularPriceAdapter);
											// The quantity listener captures the face-value
											// position, so the unit price comes from the face
											// value chosen when this listener was set.
											buyNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
											{

												@Override
												public void onItemSelected(
														AdapterView<?> parent,
														View view, int amountPosition,
														long id)
												{
													// Stays 0 if either parse throws, and the payment
													// then shows 0.0元.
													float saleValue = 0;
													try
													{
														//购买数量
														amount = Integer.parseInt(amountlist.get(amountPosition));
														//单价取所选面额的销售价
														saleValue = Float.parseFloat(salevaluelist.get(position));
													}
													catch (Exception e)
													{
														e.printStackTrace();
													}
													Utils.println("you_x", amount + "   "+saleValue);
													// Example: amount 3 and sale value 9.5 give money
													// 28.5, shown and sent as "28.5".
													money = new BigDecimal(String.valueOf(saleValue)).multiply(BigDecimal.valueOf(amount)).floatValue();
													payment.setText(String.valueOf(money) + "元");
												}

												@Override
												public void onNothingSelected(
														AdapterView<?> parent)
												{
												}
											});
										}

										@Override
										public void onNothingSelected(AdapterView<?> arg0)
										{
										}
									});
						}
						else
						{
							Utils.showTipDialog(getContext(), getString(R.string.errtips), "请求错误");
						}
					}
					else
					{
						Utils.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
					}
				}
				else
				{
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.net_connect_error));
				}
			}
		};
		final Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqGameGoodsList(getContext(),id);
				System.out.println(response);
				handler.post(runnable);
			}
		};
		thread.start();
	}
	
	
	//游戏大区=====================================================================================
	public void getGameArea(final String id)
	{
		// Fetches the areas for the selected cardid and shows or hides the area and server rows
		// from the result.
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "请稍等...");
		
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable()
		{

			@Override
			public void run()
			{
				progressDialog.dismiss();
				if ((response != null) && !response.equals(""))
				{
					// Assigned before the return code is checked, so after a failed lookup
					// checkValidate and the area row see that failed result.
					gameAreaList = AndroidXmlParser.parseGameAreaResponse(response);
					if (gameAreaList != null && gameAreaList.getRtnCode() == 0)
					{
						
						// An empty or missing area list hides both rows, and checkValidate then
						// requires no area or server.
						if(gameAreaList.getAreaList() == null || gameAreaList.getAreaList().size() <= 0)
						{
							area_LL.setVisibility(View.GONE);
							server_LL.setVisibility(View.GONE);//游戏服务大区线性布局
						}
						else
						{
							area_LL.setVisibility(View.VISIBLE);
							server_LL.setVisibility(View.VISIBLE);//游戏服务大区线性布局
						}
						
					}
					else
					{
						Utils.showTipDialog(getContext(), getString(R.string.errtips), "网络异常,稍后重试！");
					}
				}
				else
				{
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.net_connect_error));
				}
			}
		};
		final Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqGameAreaList(getContext(),id);
				System.out.println(response);
				handler.post(runnable);
			}
		};
		thread.start();
	}
	
	// 验证充值信息，遇到第一个错误即提示并返回
	public boolean checkValidate()
	{
		// flag turns false only in the empty-name branch; every other failure returns false right
		// after its dialog.
		boolean flag = true;
		// 验证是否已经获取游戏
		String name = gameName.getText().toString();
		if(name == null || name.equals(""))
		{
			flag = false;
			Utils.showTipDialog(getContext(), "提示", "请选择游戏！");
		}else
		{
			//游戏充值
			if(rechargeType == RECHARGE_GAME)
			{
				
				//有区服
				if(gameAreaList != null && gameAreaList.getAreaList() != null && gameAreaList.getAreaList().size() > 0)
				{
					// An area is required only when the area list is non-empty.
					if("".equals(gameArea.getText().toString()))
					{
						Utils.showTipDialog(getContext(), "提示", "请先选择游戏区服");
						return false;
					}else
					{
						//有服务器
						if(gameServerList.getServerList() != null && gameServerList.getServerList().size() > 0)
						{
							// A server is required only if the chosen area returned servers.
							if("".equals(gameServer.getText().toString()))
							{
								Utils.showTipDialog(getContext(), "提示", "请先选择游戏服务器");
								return false;
							}
						}else
						{
							if("".equals(gameArea.getText().toString()))
							{
								Utils.showTipDialog(getContext(), "提示", "请先选择游戏区服");
								return false;
							}
						}
					}
				}
				//游戏账号
				if("".equals(gameUser.getText().toString().trim()))
				{
					Utils.showTipDialog(getContext(), "提示", "游戏账号不能为空");
					return false;
				}else if ("".equals(gameUserQd.getText().toString().trim()))// 确认游戏账号
				{
					Utils.showTipDialog(getContext(), "提示", "确认游戏账号不能为空");
					return false;
				} else if (!gameUser.getText().toString().trim()
						.equals(gameUserQd.getText().toString().trim()))
				{
					// Both accounts are compared after trimming, so "abc " and "abc" match.
					Utils.showTipDialog(getContext(), "提示", "您两次输入的游戏账号不同，请重新输入。");
					return false;
				}
			}
			//Q币充值
			if(rechargeType == RECHARGE_QQ)
			{
				//qq账号
				if ("".equals(qqUser.getText().toString().trim()))
				{
					Utils.showTipDialog(getContext(), "提示", "QQ号码不能为空");
					return false;
				} else if (!qqUser.getText().toString().matches("^[1-9]{1}[0-9]{4,9}"))
				{
					Utils.showTipDialog(getContext(), "提示", "请确认您输入了正确的QQ号码");
					return false;
				} else if ("".equals(qqUserQd.getText().toString().trim()))// 确认qq账号
				{
					Utils.showTipDialog(getContext(), "提示", "确认QQ号码不能为空");
					return false;
				} else if (!qqUser.getText().toString().trim()
						.equals(qqUserQd.getText().toString().trim()))
				{
					Utils.showTipDialog(getContext(), "提示", "您两次输入的QQ号码不同，请重新输入。");
					return false;
				}
				
			}
		}
		
		// Reached with true only when every check for the current mode passed.
		return flag;
	}
	
	// 返回处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code other than RESULT_OK leaves the form unchanged.
		if (resultCode == RESULT_OK)
		{
			// Game and QQ picks return "Name" and "Id"; area and server picks return a lowercase
			// "name".
			bundle = data.getExtras();
			//游戏
			if (requestCode == RECHARGE_GAME)
			{
				//游戏名称
				gameName.setText(bundle.getString("Name"));
				//充值项目
				body_LL.setVisibility(View.VISIBLE);
				//游戏id
				gameid = bundle.getString("Id");
				//查询游戏价格
				getGoodsList(gameid);
			}
			//Q币
			if (requestCode == RECHARGE_QQ)
			{
				//名称
				gameName.setText(bundle.getString("Name"));
				//充值项目
				body_LL.setVisibility(View.VISIBLE);
				//id
				gameid = bundle.getString("Id");
				//查询价格
				getGoodsList(gameid);
			}
			//大区列表
			if (requestCode == RE_GETGAMEAREA)
			{
				//名称
				areaName = bundle.getString("name");
				//服务器
				gameServerList = (GameServerListEntity) bundle.getSerializable("gameserverList");
				// With no server list returned, areaName is updated but the shown area, the server
				// row and serverName stay as they were.
				if(gameServerList != null)
				{
					serverName = null;
					gameServer.setText("");
					// With servers, the label reads as area and a server must be picked; without
					// them, the label reads as area-and-server and the server row hides.
					if(gameServerList.getServerList() != null && gameServerList.getServerList().size() > 0)
					{
						server_LL.setVisibility(View.VISIBLE);
						gameAreaTitle.setText("游戏大区：");
						gameArea.setText(areaName);
					}else
					{
						server_LL.setVisibility(View.GONE);
						gameAreaTitle.setText("游戏区服：");
						gameArea.setText(areaName);
					}
				}
			}
			//服务器列表
			if(requestCode == RE_GETGAMESERVER)
			{
				// The shown server text and serverName change together, so what checkValidate
				// tests matches what toIntent sends.
				serverName = bundle.getString("name");
				gameServer.setText(serverName);
			}
			//登陆成功后返回
			if (requestCode == 0XFF00)
			{
				// Login returned OK, so the order validated before login goes on to the detail
				// screen.
				toIntent();
			}
		}
	}
	
	@Override
	protected Activity getActivity()
	{
		// getActivity and getContext both return this activity for the code that asks for them.
		return this;
	}

	@Override
	protected Context getContext()
	{
		return this;
	}
}
