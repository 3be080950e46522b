/*
 * Builds the account tab: it inflates one layout, binds its views, and on every resume picks a
 * logged-in or logged-out presentation. When logged in it sends form-encoded requests through the
 * Retrofit interfaces declared near the end of the class. Their callbacks fill in the balance,
 * coupon count, avatar, sign state, the seven-dot level row and two horizontal RecyclerViews for
 * rank dots and privileges. The fields mData, powerList and iconList are shared between the
 * parsing helpers and the adapters, so GetPointInfo fills them before initRecyclerView builds the
 * adapters. initViews fetches page URLs once, and the click listeners later open those pages in
 * WebActivity, most of them only after checkGoLogin passes.
 */
package com.fenrotix.uncleserver.view.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.PointInfo;
import com.fenrotix.uncleserver.data.model.RefreshUserValue;
import com.fenrotix.uncleserver.params.GetInviteParams;
import com.fenrotix.uncleserver.params.GetPointHtmlParams;
import com.fenrotix.uncleserver.params.RefreshUserParams;
import com.fenrotix.uncleserver.params.ShareAppParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetInvitePicResult;
import com.fenrotix.uncleserver.result.PointInfoResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.SignDialog;
import com.fenrotix.uncleserver.view.Login.LoginActivity;
import com.fenrotix.uncleserver.view.Mine.BalanceActivity;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Mine.MyCouponActivity;
import com.fenrotix.uncleserver.view.Mine.PersonActivity;
import com.fenrotix.uncleserver.view.Mine.PlaceActivity;
import com.fenrotix.uncleserver.view.Mine.PointActivity;
import com.fenrotix.uncleserver.view.Mine.SettingActivity;
import com.fenrotix.uncleserver.view.Mine.SignActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.BaseFragment;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.WebActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Fragment for the account tab; the views it binds in createView are dereferenced by onResume, the
 * listeners and every network callback.
 */
public class MineFragment extends BaseFragment
{

	private TextView login_tv;
	private TextView sign_tv;
	private TextView person_info_tv;
	private RelativeLayout login_rl;
	private RelativeLayout balance_rl;
	private TextView balance_tv;
	private RelativeLayout point_rl;
	private RelativeLayout couponcount_rl;
	private TextView couponcount;
	private RelativeLayout sign_rl;
	private RelativeLayout reward_rl;
	private RelativeLayout address_rl;
	private RelativeLayout question_rl;
	private RelativeLayout aboutus_rl;
	private ImageView setting_iv;
	private ImageView head_iv;
	/**
	 * Copied from the refresh response in doRefreshUserInfo and passed as the "sign" extra to
	 * SignActivity; it stays 0 until that request succeeds.
	 */
	private int today_sign;
	private SignDialog signDialog;
	private RelativeLayout server_rl;
	private TextView realname;
	private LoadingDialog loadingDialog;
	private RelativeLayout invite_rl;
	private ImageView iv_invite;
	/**
	 * Filled by getPointHtml("3") and opened by both "more privileges" click targets; it is null
	 * until that response arrives.
	 */
	private String more_priv_url;
	private ImageView iv_rank_logo;
	/**
	 * Filled by getPointHtml("2") and opened by tv_mem_stra; it is null until that response
	 * arrives.
	 */
	private String member_stra_url;

	// member level
	// ll : linear_layout
	private LinearLayout ll_v1_v2;
	private LinearLayout ll_v2_v3;
	private LinearLayout ll_v3_v4;
	private LinearLayout ll_v4_v5;
	private LinearLayout ll_v5_v6;
	private LinearLayout ll_v6_v7;
	private LinearLayout ll_my_rank;
	private RelativeLayout rl_my_pri;
	/**
	 * The seven level dots; together with the six ll_vX_vY connector bars above they form the
	 * progress row that initLevelDataByLevel recolours.
	 */
	private ImageView back_v1;
	private ImageView back_v2;
	private ImageView back_v3;
	private ImageView back_v4;
	private ImageView back_v5;
	private ImageView back_v6;
	private ImageView back_v7;
	private TextView tv_more_priv;
	private LinearLayout ll_middle_view;
	private TextView tv_hybs;
	/**
	 * Root view kept from createView so the GetPointInfo callback can look up the two
	 * RecyclerViews again when it rebuilds them.
	 */
	private View mView;
	private TextView tv_jifenzx;
	private TextView tv_birth_pri;
	private TextView tv_discount;
	private TextView tv_experience;
	private TextView tv_service;
	private LinearLayout ll_bottom;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
	private LinearLayoutManager linearLayoutManager_per;
	private MyAdapter mAdapter;
	private MyAdapterTwo myAdapterTwo;
	/**
	 * One Boolean per rank slot, true when the slot is reached; created in initViews, refilled in
	 * place by initLevelData and shared by reference with MyAdapter.
	 */
	private ArrayList<Boolean> mData;
	/**
	 * Rebuilt by initLevelData with the first two privilege labels.
	 */
	private ArrayList<String> mDataTwo;
	private TextView tv_point;
	private TextView tv_next_point;
	private ImageView level_iv;
	private TextView tv_mem_stra;
	private RecyclerView recy_pri;
    private TextView tv_growth_value;
	public MineFragment()
	{
		// Required empty public constructor
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Colours the progress row for a level n in 1..7: dots 1..n get the circle image and the n-1
	 * bars that end at a lit dot get home_text, everything else goes gray. Example: level 3 lights
	 * back_v1 to back_v3 plus ll_v1_v2 and ll_v2_v3, and leaves four dots and four bars gray. Any
	 * other value hits default and changes nothing, so the row keeps whatever an earlier call set.
	 */
	private void initLevelDataByLevel(int Level)
	{
		switch (Level)
		{
			case 1:		
				// level 1
				back_v1.setImageResource(R.mipmap.circle);
				back_v2.setImageResource(R.mipmap.circle_gray);
				back_v3.setImageResource(R.mipmap.circle_gray);
				back_v4.setImageResource(R.mipmap.circle_gray);
				back_v5.setImageResource(R.mipmap.circle_gray);
				back_v6.setImageResource(R.mipmap.circle_gray);
				back_v7.setImageResource(R.mipmap.circle_gray);
				// ll v1 v2
				ll_v1_v2.setBackgroundResource(R.color.gray);
				ll_v2_v3.setBackgroundResource(R.color.gray);
				ll_v3_v4.setBackgroundResource(R.color.gray);
				ll_v4_v5.setBackgroundResource(R.color.gray);
				ll_v5_v6.setBackgroundResource(R.color.gray);
				ll_v6_v7.setBackgroundResource(R.color.gray);
				break;
			case 2:
				//level 2
				back_v1.setImageResource(R.mipmap.circle);
				back_v2.setImageResource(R.mipmap.circle);
				back_v3.setImageResource(R.mipmap.circle_gray);
				back_v4.setImageResource(R.mipmap.circle_gray);
				back_v5.setImageResource(R.mipmap.circle_gray);
				back_v6.setImageResource(R.mipmap.circle_gray);
				back_v7.setImageResource(R.mipmap.circle_gray);
				// ll v1 v2
				ll_v1_v2.setBackgroundResource(R.color.home_text);
				ll_v2_v3.setBackgroundResource(R.color.gray);
				ll_v3_v4.setBackgroundResource(R.color.gray);
				ll_v4_v5.setBackgroundResource(R.color.gray);
				ll_v5_v6.setBackgroundResource(R.color.gray);
				ll_v6_v7.setBackgroundResource(R.color.gray);
				break;
			case 3:
				
				back_v1.setImageResource(R.mipmap.circle);
				back_v2.setImageResource(R.mipmap.circle);
				back_v3.setImageResource(R.mipmap.circle);
				back_v4.setImageResource(R.mipmap.circle_gray);
				back_v5.setImageResource(R.mipmap.circle_gray);
				back_v6.setImageResource(R.mipmap.circle_gray);
				back_v7.setImageResource(R.mipmap.circle_gray);
				// ll v1 v2
				ll_v1_v2.setBackgroundResource(R.color.home_text);
				ll_v2_v3.setBackgroundResource(R.color.home_text);
				ll_v3_v4.setBackgroundResource(R.color.gray);
				ll_v4_v5.setBackgroundResource(R.color.gray);
				ll_v5_v6.setBackgroundResource(R.color.gray);
				ll_v6_v7.setBackgroundResource(R.color.gray);
				break;
			case 4:
				back_v1.setImageResource(R.mipmap.circle);
				back_v2.setImageResource(R.mipmap.circle);
				back_v3.setImageResource(R.mipmap.circle);
				back_v4.setImageResource(R.mipmap.circle);
				back_v5.setImageResource(R.mipmap.circle_gray);
				back_v6.setImageResource(R.mipmap.circle_gray);
				back_v7.setImageResource(R.mipmap.circle_gray);
				// ll v1 v2
				ll_v1_v2.setBackgroundResource(R.color.home_text);
				ll_v2_v3.setBackgroundResource(R.color.home_text);
				ll_v3_v4.setBackgroundResource(R.color.home_text);
				ll_v4_v5.setBackgroundResource(R.color.gray);
				ll_v5_v6.setBackgroundResource(R.color.gray);
				ll_v6_v7.setBackgroundResource(R.color.gray);
				break;
			case 5:
				back_v1.setImageResource(R.mipmap.circle);
				back_v2.setImageResource(R.mipmap.circle);
				back_v3.setImageResource(R.mipmap.circle);
				back_v4.setImageResource(R.mipmap.circle);
				back_v5.setImageResource(R.mipmap.circle);
				back_v6.setImageResource(R.mipmap.circle_gray);
				back_v7.setImageResource(R.mipmap.circle_gray);
				// ll v1 v2
				ll_v1_v2.setBackgroundResource(R.color.home_text);
				ll_v2_v3.setBackgroundResource(R.color.home_text);
				ll_v3_v4.setBackgroundResource(R.color.home_text);
				ll_v4_v5.setBackgroundResource(R.color.home_text);
				ll_v5_v6.setBackgroundResource(R.color.gray);
				ll_v6_v7.setBackgroundResource(R.color.gray);
				break;
			case 6:
				back_v1.setImageResource(R.mipmap.circle);
				back_v2.setImageResource(R.mipmap.circle);
				back_v3.setImageResource(R.mipmap.circle);
				back_v4.setImageResource(R.mipmap.circle);
				back_v5.setImageResource(R.mipmap.circle);
				back_v6.setImageResource(R.mipmap.circle);
				back_v7.setImageResource(R.mipmap.circle_gray);
				// ll v1 v2
				ll_v1_v2.setBackgroundResource(R.color.home_text);
				ll_v2_v3.setBackgroundResource(R.color.home_text);
				ll_v3_v4.setBackgroundResource(R.color.home_text);
				ll_v4_v5.setBackgroundResource(R.color.home_text);
				ll_v5_v6.setBackgroundResource(R.color.home_text);
				ll_v6_v7.setBackgroundResource(R.color.gray);
				break;
			case 7:
				back_v1.setImageResource(R.mipmap.circle);
				back_v2.setImageResource(R.mipmap.circle);
				back_v3.setImageResource(R.mipmap.circle);
				back_v4.setImageResource(R.mipmap.circle);
				back_v5.setImageResource(R.mipmap.circle);
				back_v6.setImageResource(R.mipmap.circle);
				back_v7.setImageResource(R.mipmap.circle);
				// ll v1 v2
				ll_v1_v2.setBackgroundResource(R.color.home_text);
				ll_v2_v3.setBackgroundResource(R.color.home_text);
				ll_v3_v4.setBackgroundResource(R.color.home_text);
				ll_v4_v5.setBackgroundResource(R.color.home_text);
				ll_v5_v6.setBackgroundResource(R.color.home_text);
				ll_v6_v7.setBackgroundResource(R.color.home_text);
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Rebuilds powerList and iconList as new, index-aligned lists from the privilege codes. Codes
	 * "1" to "6" map to indices 0 to 5; any other token, such as "" or " 3" with a space, keeps -1
	 * and adds nothing. A repeated code adds its entry twice. Example: ["1","3","6"] gives three
	 * labels with the hybs, birthday and service icons in that order.
	 */
	private void getPowerByNumber(String[] powerArray)
	{
		powerList = new ArrayList<>();
		iconList = new ArrayList<>();
		for(int i = 0;i < powerArray.length;i ++)
		{
			String str = powerArray[i];
			// -1 matches no case of the second switch, so unknown tokens are skipped.
			int privilegeIndex = -1;
			switch (str)
			{
				case "1":
					privilegeIndex = 0;
					break;
				case "2":
					privilegeIndex = 1;
					break;
				case "3":
					privilegeIndex = 2;
					break;
				case "4":
					privilegeIndex = 3;
					break;
				case "5":
					privilegeIndex = 4;
					break;
				case "6":
					privilegeIndex = 5;
					break;
			}
			
			switch (privilegeIndex)
			{
				case 0:
					// 会员标识
					powerList.add("会员标识");
					iconList.add(R.mipmap.icon_hybs);
					break;
				case 1:
					// 积分兑换
					powerList.add("积分兑换");
					iconList.add(R.mipmap.icon_jifenzhexian);
					break;
				case 2:
					// 生日特权
					powerList.add("生日特权");
					iconList.add(R.mipmap.icon_birthday_pri);
					break;
				case 3:
					// 等级折扣
					powerList.add("等级折扣");
					iconList.add(R.mipmap.icon_discount);
					break;
				case 4:
					// 签到特权
					powerList.add("签到特权");
					iconList.add(R.mipmap.icon_priority);
					break;
				case 5:
					// 订单优惠
					powerList.add("订单优惠");
					iconList.add(R.mipmap.icon_service);
					break;
			}
		}
	}

	/**
	 * Same mapping as getPowerByNumber, and it again replaces both lists, so its lists are the
	 * ones initRecyclerView hands to MyAdapterTwo. It also makes the matching label in the
	 * privilege panel visible, and code "6" reveals ll_bottom too. It only ever sets views to
	 * VISIBLE, so a label shown once stays shown for the life of the view.
	 */
	private void getNewPowerByNumber(String[] powerArray)
	{
		powerList = new ArrayList<>();
		iconList = new ArrayList<>();
		for(int i = 0;i < powerArray.length;i ++)
		{
			String str = powerArray[i];
			int privilegeIndex = -1;
			switch (str)
			{
				case "1":
					privilegeIndex = 0;
					break;
				case "2":
					privilegeIndex = 1;
					break;
				case "3":
					privilegeIndex = 2;
					break;
				case "4":
					privilegeIndex = 3;
					break;
				case "5":
					privilegeIndex = 4;
					break;
				case "6":
					privilegeIndex = 5;
					break;
			}
			
			switch (privilegeIndex)
			{
				case 0:
					// 会员标识
					powerList.add("会员标识");
					iconList.add(R.mipmap.icon_hybs);
					tv_hybs.setVisibility(View.VISIBLE);
					break;
				case 1:
					// 积分兑换
					powerList.add("积分兑换");
					iconList.add(R.mipmap.icon_jifenzhexian);
					tv_jifenzx.setVisibility(View.VISIBLE);
					break;
				case 2:
					// 生日特权
					powerList.add("生日特权");
					iconList.add(R.mipmap.icon_birthday_pri);
					tv_birth_pri.setVisibility(View.VISIBLE);
					break;
				case 3:
					// 等级折扣
					powerList.add("等级折扣");
					iconList.add(R.mipmap.icon_discount);
					tv_discount.setVisibility(View.VISIBLE);
					break;
				case 4:
					// 签到特权
					powerList.add("签到特权");
					iconList.add(R.mipmap.icon_priority);
					tv_experience.setVisibility(View.VISIBLE);
					break;
				case 5:
					// 订单优惠
					ll_bottom.setVisibility(View.VISIBLE);
					powerList.add("订单优惠");
					iconList.add(R.mipmap.icon_service);
					tv_service.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	//getUserPoint
	private void GetPointInfo()
	{
		// Builds a Retrofit client for each call through CommonUtils.buildRetrofit; the interface
		// paths are relative to the base URL passed here.
		GetPointInfo getPointInfo = CommonUtils.buildRetrofit("https://www.service-app.example/api/", mBaseActivity).create(GetPointInfo.class);
		ShareAppParams shareAppParams = new ShareAppParams();
		// String concatenation turns the numeric user id into its decimal text for the form field.
		shareAppParams.setUserid("" + MyApplication.mUserInfo.getUserid());
		shareAppParams.initAccesskey();
		
		Call<BaseResult> call = getPointInfo.getPointInfo(CommonUtils.getPostMap(shareAppParams));
		call.enqueue(new Callback<BaseResult>()
		{
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
			{
				// The body may be null on an HTTP error; it is handed to ResultHandler.Handle
				// together with this listener.
				ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>()
				{
					@Override
					public void onSuccess(BaseResult result)
					{
						// An empty result string skips every update below, so the level display
						// keeps its previous state.
						if (!CommonUtils.isEmpty(result.getResult()))
						{
							PointInfoResult pointInfoResult = (new Gson()).fromJson(result.getResult(),PointInfoResult.class);
							PointInfo pointInfo = pointInfoResult.getPointInfo();
							String level = pointInfo.getLevel();
							String power = pointInfo.getPower();
							// The privilege codes arrive as one comma-separated string. "1,3,6"
							// becomes ["1","3","6"], and an empty or missing string becomes [""],
							// which matches no code.
							String[] powerArray = (power == null ? "" : power).split(",");
							// getPowerByNumber
							getPowerByNumber(powerArray);
							// getNewPowerByNumber
							getNewPowerByNumber(powerArray);
							// point Info
							String next_point = pointInfo.getNext_point();// 距下一等级差分
							// Stored in the field so the point_rl click can pass it to
							// PointActivity.
							point = pointInfo.getPoint();

							tv_next_point.setText(next_point);
							// level must be a decimal integer string, because it is parsed with
							// Integer.parseInt four times. The order below matters: initLevelData
							// refills mData before initRecyclerView hands it to MyAdapter, and the
							// power helpers above must finish before initRecyclerView reads
							// powerList.
							iv_rank_logo.setImageResource(getNewMemberIConByLevel(Integer.parseInt(level)));
							level_iv.setImageResource(getMemberIConByLevel(Integer.parseInt(level)));
							// 初始化 让当前等级亮起来
							initLevelData(Integer.parseInt(level));
							// 设置等级进度的圆点和连线
							initLevelDataByLevel(Integer.parseInt(level));
							// 初始化分层特权的view
							initRecyclerView(mView);
						}
					}
					@Override
					public void onError(String errorCode, String message)
					{
					}
					@Override
					public void onNetError()
					{
						// Only onNetError and onFailure show a toast; onError stays silent.
						Toast.makeText(getActivity(), "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
					}
				});
			}
			@Override
			public void onFailure(Call<BaseResult> call, Throwable t)
			{
				MyToast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	//initData
	private void initLevelData(int level)
	{
		// the rank list always holds exactly five entries
		mData.clear();
		// Marks the first `level` slots true. Example: level 3 gives [true, true, true, false,
		// false]; level 5 or higher gives all true, and 0 or less gives all false. Clearing and
		// refilling keeps the same list object that MyAdapter already holds.
		for (int i = 0; i < 5;i ++)
		{
			if(i < level)
			{
				mData.add(true);
			}
			else
			{
				mData.add(false);
			}
		}
		mDataTwo = new ArrayList<>();
		for (int i = 0;i < 2; i++)
		{
			if(i == 0)
				mDataTwo.add("会员标识");
			else if(i == 1)
				mDataTwo.add("积分兑换");
		}
	}
	//RecyclerView
	private void initRecyclerView(View view)
	{
		// Each call creates new layout managers and adapters instead of notifying the old ones, so
		// every successful GetPointInfo rebinds both rows from the current field values.
		mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(mLayoutManager);

		mAdapter = new MyAdapter(mData);
		mRecyclerView.setAdapter(mAdapter);

		recy_pri = (RecyclerView) view.findViewById(R.id.recy_pri);
		linearLayoutManager_per = new LinearLayoutManager(getActivity());
		linearLayoutManager_per.setOrientation(LinearLayoutManager.HORIZONTAL);
		recy_pri.setLayoutManager(linearLayoutManager_per);
		// Receives the lists currently held in powerList and iconList; a later parse creates new
		// lists and does not affect this adapter until initRecyclerView runs again.
		myAdapterTwo = new MyAdapterTwo(powerList, iconList);
		recy_pri.setAdapter(myAdapterTwo);
	}

	/**
	 * Binds the seven dots and six bars inside the rank layout; it must run before
	 * initLevelDataByLevel touches them.
	 */
	void initMyView(LinearLayout view)
	{
		back_v1 = (ImageView)view.findViewById(R.id.back_v1);
		back_v2 = (ImageView)view.findViewById(R.id.back_v2);
		back_v3 = (ImageView)view.findViewById(R.id.back_v3);
		back_v4 = (ImageView)view.findViewById(R.id.back_v4);
		back_v5 = (ImageView)view.findViewById(R.id.back_v5);
		// linearlayout
		ll_v1_v2 = (LinearLayout)view.findViewById(R.id.ll_v1_v2);
		ll_v2_v3 = (LinearLayout)view.findViewById(R.id.ll_v2_v3);
		ll_v3_v4 = (LinearLayout)view.findViewById(R.id.ll_v3_v4);
		ll_v4_v5 = (LinearLayout)view.findViewById(R.id.ll_v4_v5);
		back_v6 = (ImageView)view.findViewById(R.id.back_v6);
		back_v7 = (ImageView)view.findViewById(R.id.back_v7);
		ll_v5_v6 = (LinearLayout)view.findViewById(R.id.ll_v5_v6);
		ll_v6_v7 = (LinearLayout)view.findViewById(R.id.ll_v6_v7);
	}
	
	/**
	 * Binds the hidden privilege labels and the bottom row that getNewPowerByNumber reveals.
	 */
	void initPriView(RelativeLayout view)
	{
		ll_bottom = (LinearLayout)view.findViewById(R.id.ll_bottom);
		tv_hybs = (TextView)view.findViewById(R.id.tv_hybs);
		tv_jifenzx = (TextView)view.findViewById(R.id.tv_jiefenzx);
		tv_birth_pri = (TextView)view.findViewById(R.id.tv_birthday);
		tv_discount = (TextView)view.findViewById(R.id.tv_discount);
		tv_experience = (TextView)view.findViewById(R.id.tv_experience);
		tv_service = (TextView)view.findViewById(R.id.tv_service);
	}
	
	/**
	 * Binds the level and privilege panels, including the nested lookups through initMyView and
	 * initPriView, plus the next-level and strategy text views.
	 */
	void initScoreView(View view)
	{
		tv_more_priv = (TextView)view.findViewById(R.id.tv_more_pri);
		// 包含会员等级的布局
		ll_my_rank = (LinearLayout)view.findViewById(R.id.ll_my_rank);
		initMyView(ll_my_rank);
		// 包含特权的布局
		rl_my_pri = (RelativeLayout)view.findViewById(R.id.rl_my_pri);
		initPriView(rl_my_pri);

		tv_next_point = (TextView)view.findViewById(R.id.tv_next_point);
		
		level_iv = (ImageView)view.findViewById(R.id.level_iv);
		tv_mem_stra=(TextView) view.findViewById(R.id.tv_mem_sta);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// initScoreView must run before any network callback arrives, because those callbacks
		// write to the views it binds.
		// The old Mine tab has its own layout: fragment_new_mine holds the new tab's views.
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		mView = view;
		initScoreView(view);
          
		// The remaining views are bound directly from the root, because onResume, addListeners and
		// the callbacks dereference them without null checks.
		iv_invite = (ImageView) view.findViewById(R.id.iv_invite);
		setting_iv = (ImageView) view.findViewById(R.id.setting_iv);
		login_rl = (RelativeLayout) view.findViewById(R.id.login_rl);
		realname = (TextView) view.findViewById(R.id.realname_tv);
		head_iv = (ImageView) view.findViewById(R.id.head_iv);
		login_tv = (TextView) view.findViewById(R.id.login_tv);
		person_info_tv = (TextView) view.findViewById(R.id.person_info_tv);
		iv_rank_logo = (ImageView) view.findViewById(R.id.iv_rank_logo);
		balance_rl = (RelativeLayout) view.findViewById(R.id.balance_rl);
		balance_tv = (TextView) view.findViewById(R.id.balance_tv);
		couponcount_rl = (RelativeLayout) view.findViewById(R.id.couponcount_rl);
		couponcount = (TextView) view.findViewById(R.id.couponcount);
		point_rl = (RelativeLayout) view.findViewById(R.id.point_rl);
		tv_growth_value = (TextView) view.findViewById(R.id.tv_growth_value);
		ll_middle_view = (LinearLayout) view.findViewById(R.id.ll_middle_view);
		sign_rl = (RelativeLayout) view.findViewById(R.id.sign_rl);
		sign_tv = (TextView) view.findViewById(R.id.sign_tv);
		reward_rl = (RelativeLayout) view.findViewById(R.id.reward_rl);
		invite_rl = (RelativeLayout) view.findViewById(R.id.invite_rl);
		address_rl = (RelativeLayout) view.findViewById(R.id.address_rl);
		server_rl = (RelativeLayout) view.findViewById(R.id.server_rl);
		question_rl = (RelativeLayout) view.findViewById(R.id.question_rl);
		aboutus_rl = (RelativeLayout) view.findViewById(R.id.aboutus_rl);
		return view;
	}

	/**
	 * Index-aligned label and icon lists for the privilege row; each parse helper replaces them
	 * rather than clearing them.
	 */
	List<String> powerList;
	List<Integer> iconList;
	
	@Override
	protected void initViews(View view)
	{
		super.initViews(view);

		// mData has to exist before GetPointInfo's callback calls initLevelData on it.
		mData = new ArrayList<>();
		
		// Three independent requests that may finish in any order; only types "2" and "3" are
		// stored, and they run whether or not the user is logged in.
		getPointHtml("1");
		getPointHtml("2");
		getPointHtml("3");
	}
	
	private boolean isShowPic;
	private String img_url;
	private int rescode;
	{
		isShowPic = false;
		img_url = "";
		rescode = 235;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MyApplication.getInstance().setChangeColor(false);

		loadingDialog = new LoadingDialog(getContext());

		// When the login check fails, the cached user info is cleared before the user id test
		// below reads it.
		if (!mBaseActivity.checkLogin())
		{
			MyApplication.mUserInfo.delUserInfo();
		}
		
		// The label comes from the cached sign flag first; doRefreshUserInfo rewrites it once
		// fresh data arrives.
		if (MyApplication.mUserInfo.getToday_sign() == 1)
		{
			sign_tv.setText("已签到");
		}
		else
		{
			sign_tv.setText("签到");
		}
	
		// A positive user id selects the logged-in layout; 0 or a negative id shows the login
		// prompt with "- -" placeholders and hides the logout row and the middle panel.
		if (MyApplication.mUserInfo.getUserid() > 0)
		{
			login_tv.setVisibility(View.GONE);
			level_iv.setVisibility(View.VISIBLE);
			balance_tv.setVisibility(View.VISIBLE);
			couponcount.setVisibility(View.VISIBLE);
			
			login_rl.setVisibility(View.VISIBLE);
			reward_rl.setVisibility(View.VISIBLE);
			// updata ll_middle_view
			ll_middle_view.setVisibility(View.VISIBLE);

			realname.setText(MyApplication.mUserInfo.getReal_name());
			// The default head picture is shown while loading and also on error; the circle
			// transform is applied to the loaded image.
			Glide.with(getActivity()).load(MyApplication.mUserInfo.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.default_head_pic).placeholder(R.mipmap.default_head_pic).into(head_iv);
			doRefreshUserInfo();
		}
		else
		{
			balance_tv.setText("- -");
			couponcount.setText("- -");
			login_tv.setVisibility(View.VISIBLE);
			login_rl.setVisibility(View.GONE);
			level_iv.setVisibility(View.GONE);
			
			reward_rl.setVisibility(View.GONE);
			
			// updata ll_middle_view
			ll_middle_view.setVisibility(View.GONE);
			
			Glide.with(getActivity()).load(R.mipmap.default_head_pic).transform(new GlideCircleTransform(mBaseActivity)).into(head_iv);
		}
		// This gate uses checkLogin, not the user id, so the point and invite requests are only
		// sent for a logged-in session.
		if (mBaseActivity.checkLogin())
		{
			//new Member privilege
			GetPointInfo();
			getInvitePic(Constants.city);
		}
	}
	@Override
	protected void addListeners()
	{
		super.addListeners();

		// 特权
		rl_my_pri.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Every gated listener uses the same "whereToLogin"/"mine" pair that login_tv
				// passes to LoginActivity directly, and starts its screen only when checkGoLogin
				// returns true.
				if(mBaseActivity.checkGoLogin("whereToLogin", "mine"))
                {
                        // more_priv_url is null if the type "3" page request has not answered yet;
                        // tv_more_priv below opens the same page.
                        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("contentid", more_priv_url).putExtra(
							"title", "更多特权"));
                }
			}
		});
		
		// 个人信息
		head_iv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
					startActivity(new Intent(getActivity(), PersonActivity.class));
				}
			}
		});
		// 个人信息
		realname.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
					startActivity(new Intent(getActivity(), PersonActivity.class));
				}
			}
		});
		
		sign_rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
					startActivity(new Intent(getActivity(), SignActivity.class).putExtra("sign", today_sign));
				}
			}
		});
		
		tv_mem_stra.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
					startActivity(new Intent(getActivity(), WebActivity.class).putExtra("contentid", member_stra_url).putExtra(
							"title", "会员攻略"));
				}
			}
		});
		
		tv_more_priv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
					startActivity(new Intent(getActivity(), WebActivity.class).putExtra(
							"contentid", more_priv_url).putExtra("title", "更多特权"));
				}
			}
		});
		
		couponcount_rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
					startActivity(new Intent(getActivity(), MyCouponActivity.class));
				}
			}
		});
		
		person_info_tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
					startActivity(new Intent(getActivity(), PersonActivity.class));
				}
			}
		});
		
		setting_iv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// SettingActivity is opened in both cases; only the boolean "login" extra differs.
				if (mBaseActivity.checkLogin()) {
					startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("login", true));
				}
				else {
					startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("login", false));
				}
			}
		});
		
		aboutus_rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// No login gate here or on question_rl; the two only differ in the title extra
				// given to MoreActivity.
				startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("title", "关于我们"));
			}
		});
		
		reward_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				
				// Logout: clears the cached user, sets the exit tag and the isWxLogin flag on the
				// application object, shows a toast, then opens MainActivity with the "toHome"
				// extra. onResume only shows this row to logged-in users.
				MyApplication.mUserInfo.delUserInfo();
				((BaseActivity) getActivity()).myApplication.setExitLoginTag();
				MyToast.makeText(getActivity(), "  您已退出登录  ", Toast.LENGTH_SHORT).show();
				((BaseActivity) getActivity()).myApplication.isWxLogin = true;
				startActivity(new Intent(getActivity(), MainActivity.class).putExtra("toHome", "toHome"));
			}
		});
		
		question_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("title", "常见问题"));
			}
		});

		address_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
					startActivity(new Intent(getActivity(), PlaceActivity.class));
				}
			}
		});
		
		login_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("whereToLogin",
						"mine"));
			}
		});
		
		sign_tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				if (mBaseActivity.checkGoLogin("whereToLogin", "mine"))
				{
					startActivity(new Intent(getActivity(), SignActivity.class).putExtra("sign", today_sign));
				}
			}
		});
		
		balance_rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
					startActivity(new Intent(getActivity(), BalanceActivity.class));
				}
			}
		});
		
		point_rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
					// point is null until GetPointInfo has succeeded at least once.
					startActivity(new Intent(getActivity(), PointActivity.class).putExtra("point", point));
				}
			}
		});

		server_rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
					// Dials the fixed service number through CommonUtils.callPhone, only for
					// logged-in users.
					CommonUtils.callPhone(getActivity(), "400-000-0000");
				}
			}
		});
		
		invite_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
					// CommonUtils.jumpInviteWeb opens the invite page; iv_invite inside this row
					// shows the picture that getInvitePic loads.
					CommonUtils.jumpInviteWeb(getActivity());
				}
			}
		});
	}

	//更新个人数据
	private void doRefreshUserInfo()
	{
		// Sends the user id and access token. On success it updates the header views and copies
		// the response into MyApplication.mUserInfo, so the next onResume shows these values
		// before the next refresh returns. Every failure path is silent.
		RefreshUser refreshUser = CommonUtils.buildRetrofit("https://www.service-app.example/api/", mBaseActivity).create(RefreshUser.class);
		RefreshUserParams refreshUserParams = new RefreshUserParams();
		refreshUserParams.setUserid("" + MyApplication.mUserInfo.getUserid());
		refreshUserParams.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
		refreshUserParams.initAccesskey();
		
		Call<BaseResult> call = refreshUser.GetRefreshUser(CommonUtils.getPostMap(refreshUserParams));
		call.enqueue(new Callback<BaseResult>()
		{
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
			{
				ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>()
				{
					@Override
					public void onSuccess(BaseResult result)
					{
						// result is only checked for null; an empty result string still reaches
						// Gson.
						if (result != null)
						{
							RefreshUserValue refreshUserValue = (new Gson()).fromJson(result.getResult(),RefreshUserValue.class);
							// The view keeps its old name when the response has none, but the
							// setter below still copies a null name into mUserInfo.
							if(refreshUserValue.getReal_name() != null)
							{
								realname.setText(refreshUserValue.getReal_name());
							}
							// A non-null URL is loaded only while getContext() is non-null, and a
							// null URL falls back to the default picture only while an activity is
							// attached. A non-null URL with no context leaves the avatar
							// unchanged.
							if (refreshUserValue.getAvatarurl() != null && getContext() != null)
							{
								Glide.with(getContext()).load(refreshUserValue.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.default_head_pic).placeholder(R.mipmap.default_head_pic).into(head_iv);
							}
							else if (refreshUserValue.getAvatarurl() == null && getActivity() != null)
							{
								Glide.with(getActivity()).load(R.mipmap.default_head_pic).transform(new GlideCircleTransform(mBaseActivity)).into(head_iv);
							}
							// The unit suffix is appended to the raw value for display;
							// couponcount below gets its own suffix the same way.
							balance_tv.setText(refreshUserValue.getBalance() + "元");
							couponcount.setText(refreshUserValue.getCouponcount() + "张");

							today_sign = refreshUserValue.getToday_sign();

							MyApplication.mUserInfo.setReal_name(refreshUserValue.getReal_name());
							MyApplication.mUserInfo.setAvatarurl(refreshUserValue.getAvatarurl());
							MyApplication.mUserInfo.setLevel(refreshUserValue.getLevel());
							MyApplication.mUserInfo.setLevelname(refreshUserValue.getLevelname());
							MyApplication.mUserInfo.setPoint(refreshUserValue.getPoint());
							MyApplication.mUserInfo.setBalance(refreshUserValue.getBalance());
							MyApplication.mUserInfo.setSign_week(refreshUserValue.getSign_week());
							MyApplication.mUserInfo.setToday_sign(refreshUserValue.getToday_sign());
							MyApplication.mUserInfo.setCouponcount(refreshUserValue.getCouponcount());
							MyApplication.mUserInfo.setInvitationed_state(refreshUserValue.getInvitationed_state());
							MyApplication.mUserInfo.setInvitation_code(refreshUserValue.getInvitation_code());
							MyApplication.mUserInfo.setCompany_invite_state(refreshUserValue.getCompany_invite_state());

							// Uses CommonUtils.getMemberIConByLevel, not the private method of the
							// same name in this class, so level_iv may show a different icon here
							// than after GetPointInfo.
							level_iv.setImageResource(CommonUtils.getMemberIConByLevel(refreshUserValue.getLevel()));

							if (MyApplication.mUserInfo.getToday_sign() == 1)
							{
								sign_tv.setText("已签到");
							}
							else
							{
								sign_tv.setText("签到");
							}
							// The empty-string prefix turns the vip point value into text for the
							// growth value field.
							tv_growth_value.setText("" + refreshUserValue.getVipPoint());
						}
					}
					@Override
					public void onError(String errorCode, String message)
					{
					}
					@Override
					public void onNetError()
					{
					}
				});
			}
			@Override
			public void onFailure(Call<BaseResult> call, Throwable t)
			{
			}
		});
	}

	private void getPointHtml(final String type)
	{
		// type is final so the callback can use it to decide which URL field to fill.
		GetPointHtml getPointHtml = CommonUtils.buildRetrofit("https://www.service-app.example/api/", mBaseActivity).create(GetPointHtml.class);
		GetPointHtmlParams getPointHtmlParams = new GetPointHtmlParams();
		getPointHtmlParams.setType(type);
		getPointHtmlParams.initAccesskey();

		Call<BaseResult> call = getPointHtml.getPointHtml(CommonUtils.getPostMap(getPointHtmlParams));
		call.enqueue(new Callback<BaseResult>()
		{
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
			{
				ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>()
				{
					@Override
					public void onSuccess(BaseResult result)
					{
						if (!CommonUtils.isEmpty(result.getResult()))
						{
							PointHtmlResult pointHtmlData = (new Gson()).fromJson(result.getResult(), PointHtmlResult.class);
							String url = pointHtmlData.getUrl();
							
							// Type "2" feeds the member strategy link and "3" the more-privileges
							// link; any other type, including the "1" requested in initViews, is
							// parsed and then dropped.
							if (type.equals("2"))
								member_stra_url = url;
							else if (type.equals("3"))
								more_priv_url = url;
						}
					}

					@Override
					public void onError(String errorCode, String message) {
					}
					@Override
					public void onNetError() {
						Toast.makeText(getActivity(), "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
					}
				});
			}
			@Override
			public void onFailure(Call<BaseResult> call, Throwable t)
			{
				MyToast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void getInvitePic(String city)
	{
		GetInvitePic getInvitePic = CommonUtils.buildRetrofit("https://www.service-app.example/api/", mBaseActivity).create(GetInvitePic.class);
		GetInviteParams getInviteParams = new GetInviteParams();
		// A blank or null city falls back to Constants.DEFAULT_CITY.
		getInviteParams.setCity(TextUtils.isEmpty(city) ? Constants.DEFAULT_CITY : city);
		getInviteParams.initAccesskey();

		Call<BaseResult> call = getInvitePic.getInvitePic(CommonUtils.getPostMap(getInviteParams));
		call.enqueue(new Callback<BaseResult>()
		{
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
			{
				// Both callbacks return early once the fragment is detached, before any view or
				// context is touched.
				if (!isAdded()) return;
				ResultHandler.Handle(mBaseActivity, response.body(), false, new ResultHandler.OnHandleListener<BaseResult>()
				{
					@Override
					public void onSuccess(BaseResult result)
					{
						if (!CommonUtils.isEmpty(result.getResult()))
						{
							GetInvitePicResult getInvitePicResult = (new Gson()).fromJson(result.getResult(), GetInvitePicResult.class);
							// Only the third entry of the picture list is used, so the list needs
							// at least three items; a shorter list or a blank URL leaves iv_invite
							// as it was.
							if (getInvitePicResult.getEntrancePicUrl().size() >= 3) {
								String url = getInvitePicResult.getEntrancePicUrl().get(2);
								if (!TextUtils.isEmpty(url)) {
									CommonUtils.refreshInviteImg(iv_invite, getContext(), true, url);
								}
							}
						}
					}

					@Override
					public void onError(String errorCode, String message) {
						// Any error, network failure or server error hides the invite picture for
						// this view.
						iv_invite.setVisibility(View.GONE);
					}
					@Override
					public void onNetError() {
						Toast.makeText(getActivity(), "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
						iv_invite.setVisibility(View.GONE);
					}
				});
			}
			@Override
			public void onFailure(Call<BaseResult> call, Throwable t) {
				if (!isAdded()) return;
				MyToast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
				iv_invite.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Levels 1 to 5 map to five logos; any other value, including 6 and 7, falls back to bv5.
	 * GetPointInfo uses this for level_iv.
	 */
	private int getMemberIConByLevel(int level)
	{
		int logoId = 0;
		switch (level)
		{
			case 1:
				logoId = R.mipmap.logo_ordinary;// *普通
				break;
			case 2:
				logoId = R.mipmap.logo_bronze;// *青铜
				break;
			case 3:
				logoId = R.mipmap.logo_silver;// *白银
				break;
			case 4:
				logoId = R.mipmap.logo_gold;// *黄金
				break;
            case 5:
                logoId = R.mipmap.logo_platinum;// *白金
                break;
			default:
				logoId = R.mipmap.bv5;
				break;
		}

		return logoId;
	}

	/**
	 * Levels 1 to 7 map one to one to icon_v1 through icon_v7, and anything else falls back to
	 * icon_v1; this drives iv_rank_logo.
	 */
	private int getNewMemberIConByLevel(int level)
	{
		int logoId = 0;
		switch (level)
		{
			case 1:
				logoId = R.mipmap.icon_v1;
				break;
			case 2:
				logoId = R.mipmap.icon_v2;
				break;
			case 3:
				logoId = R.mipmap.icon_v3;
				break;
			case 4:
				logoId = R.mipmap.icon_v4;
				break;
			case 5:
				logoId = R.mipmap.icon_v5;
				break;
            case 6:
                logoId = R.mipmap.icon_v6;
                break;
            case 7:
                logoId = R.mipmap.icon_v7;
                break;
			default:
				logoId = R.mipmap.icon_v1;
				break;
		}

		return logoId;
	}
	
	/**
	 * Plain getter and setter holder for day, weekday, level, point and level name.
	 */
	public class ResultBean{

		private int day;
		private int weekday;
		private int level;
		private int point;
		private String level_name;

		public int getDay() {
			return day;
		}

		public void setDay(int day) {
			this.day = day;
		}

		public int getWeekday() {
			return weekday;
		}

		public void setWeekday(int weekday) {
			this.weekday = weekday;
		}

		public int getPoint() {
			return point;
		}

		public void setPoint(int point) {
			this.point = point;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public String getLevel_name() {
			return level_name;
		}

		public void setLevel_name(String level_name) {
			this.level_name = level_name;
		}
	}

	/**
	 * Gson target for the getPointHtml result; only the url field is read.
	 */
	public class PointHtmlResult implements Serializable
	{
		private String url;

		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}

	}

	/**
	 * Each interface posts form-encoded fields taken from the map built by CommonUtils.getPostMap,
	 * to a path relative to the base URL given to buildRetrofit, and returns the common BaseResult
	 * envelope.
	 */
	private interface GetPointInfo
	{
		@FormUrlEncoded
		@POST("user/getPointInfo")
		Call<BaseResult> getPointInfo(@FieldMap Map<String, Object> params);
	}

	/**
	 * Endpoint behind getPointHtml; the type field selects which page URL the server returns.
	 */
	private interface GetPointHtml
	{
		@FormUrlEncoded
		@POST("system/getPointHtml")
		Call<BaseResult> getPointHtml(@FieldMap Map<String, Object> params);
	}

	/**
	 * Endpoint behind doRefreshUserInfo.
	 */
	private interface RefreshUser
	{
		@FormUrlEncoded
		@POST("user/refreshUserInfo")
		Call<BaseResult> GetRefreshUser(@FieldMap Map<String, Object> params);
	}

	/**
	 * Endpoint behind getInvitePic; the city field is always non-blank.
	 */
	private interface GetInvitePic
	{
		@FormUrlEncoded
		@POST("home/getInviteActivity")
		Call<BaseResult> getInvitePic(@FieldMap Map<String, Object> params);
	}
	/**
	 * Draws one rank slot per Boolean in the shared mData list, with a dot, a rank logo and a bar
	 * to the next slot.
	 */
	public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

		private List<Boolean> mList;

		public MyAdapter(List<Boolean> mList){
			this.mList = mList;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Inflated with a null parent, so layout parameters declared on the item's root are
			// not applied.
			View view = View.inflate(parent.getContext(), R.layout.activity_item_member_rank, null);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {

			// The dot follows this slot's flag, and the bar is lit only when this slot and the
			// next are both true. Example: [true, true, true, false, false] lights the bars after
			// positions 0 and 1, while position 2's bar stays gray.
			if(mList.get(position) == true) {
				holder.rl_left.setBackgroundResource(R.mipmap.circle);
			} else {
				holder.rl_left.setBackgroundResource(R.mipmap.circle_gray);
			}

			// the last item has no following entry
			if(mList.get(position) == true && position + 1 < mList.size() && mList.get(position + 1) == true) {
				holder.ll_hor.setBackgroundResource(R.color.home_text);
			} else {
				holder.ll_hor.setBackgroundResource(R.color.gray);
			}
			
			// The logo depends only on the position, not on whether that slot is reached.
			holder.iv_rank.setImageResource(CommonUtils.getRankLogo(position));

			// The last slot has nothing to connect to, so its bar is hidden.
			if (position == (mList.size() - 1)) {
				holder.ll_hor.setVisibility(View.GONE);
			}
		}

		@Override
		public int getItemCount() {
			return mList.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder{

			RelativeLayout rl_left;
			LinearLayout ll_hor;
			ImageView iv_rank;

			public ViewHolder(View item) {
				super(item);

				rl_left = (RelativeLayout) item.findViewById(R.id.rl_left);
				iv_rank = (ImageView) item.findViewById(R.id.iv_rank);
				ll_hor = (LinearLayout)item.findViewById(R.id.ll_hor);
			}
		}
	}
	
	/**
	 * Privilege row: position i shows label mList[i] with icon iconList[i]. The two lists stay the
	 * same length because the parse helpers always add to them in pairs.
	 */
	public class MyAdapterTwo extends RecyclerView.Adapter<MyAdapterTwo.ViewHolder>{

		private List<String> mList;
		private List<Integer> iconList;

		public MyAdapterTwo(List<String> mList, List<Integer> iconList)
		{
			this.mList = mList;
			this.iconList = iconList;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = View.inflate(parent.getContext(), R.layout.activity_score_my_privi, null);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position)
		{
			holder.tv_kind.setText(mList.get(position));
			holder.iv_logo.setImageResource(iconList.get(position));
		}

		@Override
		public int getItemCount() {
			return mList.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder{
			TextView tv_kind;
			ImageView iv_logo;

			public ViewHolder(View item) {
				super(item);
				tv_kind = (TextView) item.findViewById(R.id.tv_kind);
				iv_logo = (ImageView) item.findViewById(R.id.iv_logo);
			}
		}
	}

	/**
	 * Point text from the last successful GetPointInfo; read only by the point_rl click.
	 */
	private String point;
}
