/*
 * Runs the screen where the user picks service people (Aunt records) for an order. It reads the
 * location, service ids, time and any people already chosen from the launching Intent, then posts
 * them to the server for the people who can be booked. Up to three of them fill a fixed header
 * strip and any others fill a ListView. For serverid "5" or "6" several people can be picked into
 * chooseAuntList, shown in a two-column grid and returned as "auntList". For any other id, picking
 * one returns it as "aunt" at once. Both adapters share the choose flags stored on the Aunt
 * objects, and initViews needs the Intent fields to be read first.
 */
package com.fenrotix.uncleserver.view.Service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.RatingBar;
import com.fenrotix.uncleserver.data.model.Aunt;
import com.fenrotix.uncleserver.params.CanBookAuntListParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.aunt.AuntDetailActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.home.SearchActivity;

import java.math.BigDecimal;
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
 * 选择阿姨
 */
public class LatestChooseAuntActivity extends BaseActivity {
	private String latitude;//坐标:纬度
	private String longitude;//坐标:经度
	private String serverid;//服务id
	private String thirdids;//第三级服务id
	/**
	 * Holds the people fetched from the server and is read by ListViewAdapter at bind time. When
	 * more than three come back, it is replaced by the part from index 3 onward, because the first
	 * three go to the header.
	 */
	private List<Aunt> auntList;
	private ListViewAdapter listViewAdapter;
	/**
	 * Holds the people picked in multi-choice mode. It feeds ChooseAuntAdapter and becomes the
	 * "auntList" result. It starts with any people passed in through the Intent.
	 */
	private List<Aunt> chooseAuntList;
	private ChooseAuntAdapter chooseAuntAdapter;
	/**
	 * Holds the incoming "aunt" extra and is not cleared while rows are bound, so the ok handler
	 * can still tell whether a person was passed in.
	 */
	private Aunt tempChooseAunt;
	/**
	 * Holds the incoming "aunt" extra as well. ListViewAdapter uses it once to mark the matching
	 * row and then sets it to null, so later binds rely on that Aunt's own choose flag.
	 */
	private Aunt chooseAunt;

	public FrameLayout back;//回退按钮
	public FrameLayout ok;//完成按钮
	public TextView noaunt;//未选择服务人员
	public ListView aunt_lv;//listView
	private String servertime;//传过来的时间
	private RecyclerView chooseaunt;
	private List<Aunt> passedAuntList;//传过来的阿姨
	private String flag;//传过来的标志
	/**
	 * Read only by the delete handler in the chosen grid when flag is non-null. It stays null if
	 * no list was passed in.
	 */
	private Aunt noChangeAunt;//传过来的第一个阿姨，删除区别处理
	private TextView search_aunt_tv;//搜索按钮

	private AppBarLayout appBarLayout;
	private Toolbar toolbar;
	private CollapsingToolbarLayout collapsing_layout;
	private TextView toolbar_title;


	private ImageViewPlus iv_avataurl1;
	private ImageViewPlus iv_avataurl2;
	private ImageViewPlus iv_avataurl3;
	private TextView tv_name1;
	private TextView tv_name2;
	private TextView tv_name3;
	private TextView tv_age1;
	private TextView tv_age2;
	private TextView tv_age3;
	private TextView tv_good_rate1;
	private TextView tv_good_rate2;
	private TextView tv_good_rate3;
	private ImageView iv_choose1;
	private ImageView iv_choose2;
	private ImageView iv_choose3;

	/**
	 * Header people, taken from topAuntList by position. The iv_choose icons return them directly,
	 * and the avatar clicks open their detail pages.
	 */
	private Aunt aunt_one;
	private Aunt aunt_two;
	private Aunt aunt_three;

	private LinearLayout ll_top_view;
	private LinearLayout ll_one;
	private LinearLayout ll_two;
	private LinearLayout ll_three;
	/**
	 * Receives the first one to three fetched people on each successful load. It is appended to
	 * and never cleared, so initAuntOne/Two/Three read positions 0 to 2 from it.
	 */
	private List<Aunt> topAuntList = new ArrayList<>();

	@Override
	protected void getIntentData() {
		super.getIntentData();
		Intent intent = getIntent();
		longitude = intent.getStringExtra("longitude");
		latitude = intent.getStringExtra("latitude");
		serverid = intent.getStringExtra("serverid");
		thirdids = intent.getStringExtra("thirdids");
		servertime = intent.getStringExtra("servertime");
		flag = intent.getStringExtra("flag");
		passedAuntList = (List<Aunt>) intent.getSerializableExtra("auntList");
		// Only the first passed person is remembered here; with no list passed in, noChangeAunt
		// stays null.
		if (passedAuntList != null && passedAuntList.size() != 0) {
			noChangeAunt = passedAuntList.get(0);
		}
		// chooseAunt and tempChooseAunt are both read from the same "aunt" extra, but each has its
		// own role: one is consumed during list binding, the other is checked by the ok button.
		chooseAunt = (Aunt) intent.getSerializableExtra("aunt");
		tempChooseAunt = (Aunt) intent.getSerializableExtra("aunt");
	}

	@Override
	protected void findViews(Bundle savedInstanceState) {
		super.findViews(savedInstanceState);
		// The layout must be set before any findViewById call, or every lookup below would return
		// null.
		setContentView(R.layout.move_header);
		back = (FrameLayout) findViewById(R.id.back);
		ok = (FrameLayout) findViewById(R.id.ok);
		noaunt = (TextView) findViewById(R.id.noaunt_tv);
		aunt_lv = (ListView) findViewById(R.id.aunt_lv);
		chooseaunt = (RecyclerView) findViewById(R.id.chooseaunt_rv);
		search_aunt_tv = (TextView) findViewById(R.id.search_aunt_tv);


		iv_avataurl1 = (ImageViewPlus) findViewById(R.id.avatarurl_cv1);
		iv_avataurl2 = (ImageViewPlus) findViewById(R.id.avatarurl_cv2);
		iv_avataurl3 = (ImageViewPlus) findViewById(R.id.avatarurl_cv3);
		tv_name1 = (TextView) findViewById(R.id.tv_name1);
		tv_name2 = (TextView) findViewById(R.id.tv_name2);
		tv_name3 = (TextView) findViewById(R.id.tv_name3);
		tv_age1 = (TextView) findViewById(R.id.tv_age1);
		tv_age2 = (TextView) findViewById(R.id.tv_age2);
		tv_age3 = (TextView) findViewById(R.id.tv_age3);
		tv_good_rate1 = (TextView) findViewById(R.id.tv_good_rate1);
		tv_good_rate2 = (TextView) findViewById(R.id.tv_good_rate2);
		tv_good_rate3 = (TextView) findViewById(R.id.tv_good_rate3);

		iv_choose1 = (ImageView) findViewById(R.id.ischoose_iv1);
		iv_choose2 = (ImageView) findViewById(R.id.ischoose_iv2);
		iv_choose3 = (ImageView) findViewById(R.id.ischoose_iv3);

		ll_top_view = (LinearLayout) findViewById(R.id.ll_top_view);
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		ll_three = (LinearLayout) findViewById(R.id.ll_three);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		collapsing_layout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_layout);
		appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
		toolbar_title = (TextView) findViewById(R.id.top_title);
		// initColl has an empty body, so no collapsing-toolbar setup happens here.
		initColl();
	}

	@Override
	protected void initViews() {
		super.initViews();
		auntList = new ArrayList<>();
		chooseAuntList = new ArrayList<>();
		// Only serverid "5" and "6" use multi-choice mode. Other ids hide both the empty hint and
		// the ok button, because a single pick finishes the screen. serverid must not be null
		// here, since equals is called on it.
		if (!serverid.equals("5") && !serverid.equals("6")) {
			noaunt.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
		} else {
			ok.setVisibility(View.VISIBLE);
		}
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
		chooseaunt.setLayoutManager(gridLayoutManager);
		chooseAuntAdapter = new ChooseAuntAdapter();
		chooseaunt.setAdapter(chooseAuntAdapter);
		// People passed in are flagged as chosen and copied into the grid list. The ok button is
		// then enabled with white text, the same state a fresh pick produces.
		if (passedAuntList != null && passedAuntList.size() != 0) {
			for (int i = 0; i < passedAuntList.size(); i++) {
				passedAuntList.get(i).setChoose(true);
			}
			chooseAuntList.addAll(passedAuntList);
			chooseaunt.setVisibility(View.VISIBLE);
			noaunt.setVisibility(View.GONE);
			ok.setEnabled(true);
			TextView o = (TextView) ok.getChildAt(0);
			o.setTextColor(Color.WHITE);
		}
		chooseAuntAdapter.notifyDataSetChanged();
		// Both adapters exist before the request is sent. The asynchronous reply only swaps data
		// and notifies, and the ListView shows nothing until then.
		listViewAdapter = new ListViewAdapter(this);
		aunt_lv.setAdapter(listViewAdapter);
		getCanBookAuntList();
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		// The header select icons return their person as "aunt" and finish in every mode,
		// including multi-choice, bypassing chooseAuntList.
		iv_choose1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("aunt", aunt_one);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		iv_choose2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("aunt", aunt_two);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		iv_choose3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("aunt", aunt_three);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For serverid "5" or "6", the chosen aunts are returned as "auntList". Otherwise it
				// finishes only when an aunt was passed in as "aunt". The result then carries no
				// "aunt" extra, and both references are cleared first.
				if ((serverid.equals("5") || serverid.equals("6")) && chooseAuntList.size() != 0) {
					Intent intent = new Intent();
					intent.putExtra("auntList", new ArrayList<>(chooseAuntList));
					setResult(RESULT_OK, intent);
					finish();
				} else if (tempChooseAunt != null) {
					tempChooseAunt = null;
					chooseAunt = null;
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				} else {
					MyToast.showToast(getApplicationContext(), "请选择服务人员");
				}
			}
		});
		//搜索按钮
		search_aunt_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//每次都跳到搜索结果页
				startActivityForResult(new Intent(LatestChooseAuntActivity.this, SearchActivity.class)
						.putExtra("latitude", latitude)
						.putExtra("longitude", longitude)
						.putExtra("thirdids", thirdids)
						.putExtra("serverid", serverid)
						.putExtra("servertime", servertime), 200);
			}
		});

		// The listener below fires only when the bar moves into a different state, not on every
		// scroll pixel.
		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				if (state == State.EXPANDED) {
					//展开状态
					Log.d("kk", "展开状态");
					// When fully expanded, the toolbar is hidden and cleared so that only the
					// large header shows.
					toolbar.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					toolbar.setNavigationIcon(null);
					toolbar.setVisibility(View.GONE);
					toolbar_title.setText("");
				} else if (state == State.COLLAPSED) {
					//折叠状态
					Log.d("kk", "折叠状态");
					// When fully collapsed, the toolbar comes back with a background image, a back
					// arrow and a title. The arrow's click is handled by the navigation listener
					// set below.
					toolbar.setVisibility(View.VISIBLE);
					Drawable abc_dra = getResources().getDrawable(R.mipmap.bg_new);
					toolbar.setBackground(abc_dra);
					Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
					toolbar.setNavigationIcon(drawable);
					toolbar_title.setText("服务人员");

				} else {
					//中间状态
					Log.d("kk", "中间状态");
					// In the in-between state, the background, icon and title are cleared but the
					// visibility is left as it was. If the toolbar was visible when collapsed, it
					// stays visible but blank.
					toolbar.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					toolbar.setNavigationIcon(null);
					toolbar_title.setText("");
				}
			}
		});

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}


	/**
	 * Turns the AppBarLayout's vertical offset into three states. An offset of 0 is EXPANDED. An
	 * offset whose absolute value reaches getTotalScrollRange() is COLLAPSED. Anything else is
	 * IDLE. For example, with a scroll range of 300, offsets 0, -150 and -300 map to EXPANDED,
	 * IDLE and COLLAPSED.
	 */
	public abstract static class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

		public enum State {
			EXPANDED,
			COLLAPSED,
			IDLE
		}

		/**
		 * Starting at IDLE means the first offset of 0 reports EXPANDED, while a first offset in
		 * the middle range reports nothing.
		 */
		private State mCurrentState = State.IDLE;

		@Override
		public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
			if (i == 0) {
				if (mCurrentState != State.EXPANDED) {
					onStateChanged(appBarLayout, State.EXPANDED);
				}
				mCurrentState = State.EXPANDED;
			} else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
				if (mCurrentState != State.COLLAPSED) {
					onStateChanged(appBarLayout, State.COLLAPSED);
				}
				mCurrentState = State.COLLAPSED;
			} else {
				if (mCurrentState != State.IDLE) {
					onStateChanged(appBarLayout, State.IDLE);
				}
				mCurrentState = State.IDLE;
			}
		}

		public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
	}

	/**
	 * Binds the current auntList into rows. Each row shows distance, avatar, name, age, a rating
	 * and a select icon, and tapping the row opens the detail page.
	 */
	private class ListViewAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public ListViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the auntList field each time it is called, so replacing the field in onSuccess
			// and then calling notifyDataSetChanged is enough to refresh the list.
			return auntList.size();
		}

		@Override
		public Aunt getItem(int position) {
			return auntList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LvViewHolder lvViewHolder;
			// Reuses recycled rows through the holder kept in the view tag. Because of this, every
			// field below is reset on each bind, not just on creation.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.chooseaunt_item, parent, false);
				lvViewHolder = new LvViewHolder(convertView);
				convertView.setTag(lvViewHolder);
			} else {
				lvViewHolder = (LvViewHolder) convertView.getTag();
			}
			final Aunt aunt = getItem(position);
			final ImageView ischoose = lvViewHolder.ischoose;
			// Opening the detail page with request 200 means a confirmed pick there is returned
			// through onActivityResult as "aunt".
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(LatestChooseAuntActivity.this, AuntDetailActivity.class)
							.putExtra("auntId", "" + aunt.getAuntid())
							.putExtra("serverid", "" + serverid)
							.putExtra("king", aunt.getKing_state()), 200);

				}
			});
			// A row whose auntid matches a passed-in person is marked chosen, and that person is
			// removed from passedAuntList. The match therefore applies only on the first bind of
			// that row, and afterwards the Aunt's choose flag carries it.
			if (passedAuntList != null && passedAuntList.size() != 0) {
				for (int i = 0; i < passedAuntList.size(); i++) {
					if (passedAuntList.get(i).getAuntid() == aunt.getAuntid()) {
						ischoose.setSelected(true);
						aunt.setChoose(true);
						passedAuntList.remove(i);
					}
				}
			}
			// The single incoming "aunt" marks its matching row, then chooseAunt is set to null so
			// no other row can match it later.
			if (chooseAunt != null && chooseAunt.getAuntid() == aunt.getAuntid()) {
				aunt.setChoose(true);
				ischoose.setSelected(true);
				chooseAunt = null;
			}
			lvViewHolder.distance.setTextColor(Color.BLACK);
			// The distance string must parse as a decimal. It is rounded to one place, half up.
			// For example, "0.04" becomes 0.0 and shows "<100m", "0.05" becomes 0.1 and shows
			// "0.1km", and "1.25" shows "1.3km".
			String distance = aunt.getDistance();
			BigDecimal temp = new BigDecimal(distance);
			BigDecimal distanceTemp = temp.setScale(1, BigDecimal.ROUND_HALF_UP);
			float f = distanceTemp.floatValue();
			if (f == 0) {
				lvViewHolder.distance.setText("<100m");
			} else {
				lvViewHolder.distance.setText(f + "km");
			}
			if (aunt.getAvatarurl() != null) {
				Glide.with(context)
						.load(aunt.getAvatarurl())
						.transform(new GlideCircleTransform(context))
						.placeholder(R.mipmap.coupon_logo_ago)
						.error(R.mipmap.coupon_logo_ago)
						.into(lvViewHolder.avatarurl);
			} else {
				lvViewHolder.avatarurl.setImageResource(R.mipmap.coupon_logo_ago);
			}
			if (aunt.getName() != null) {
				lvViewHolder.name.setText(aunt.getName());
			}
			if (aunt.getAge() != null) {
				lvViewHolder.age.setText(aunt.getAge() + "岁");
			}

			// The good-rate percentage is score / 5 × 100, cut to an int. For example, 4.6 → 0.92
			// → 92 shows "92%好评", and 4.53 → 90.6 shows "90%好评". Dividing by 5 always gives a
			// terminating decimal, so the exact divide() does not throw.
			BigDecimal temp_eva = new BigDecimal(String.valueOf(aunt.getScore()));
			BigDecimal fullScore = new BigDecimal(5);
			BigDecimal hundred = new BigDecimal(100);
			temp_eva = temp_eva.divide(fullScore);
			temp_eva = temp_eva.multiply(hundred);
			lvViewHolder.eva_tv.setText((temp_eva.intValue()) + "%好评");
			// An empty order count from CommonUtils.isEmpty is shown as "0单".
			if (!CommonUtils.isEmpty(aunt.getOrder_sumcount())) {
				lvViewHolder.place.setText(aunt.getOrder_sumcount() + "单");
			} else {
				lvViewHolder.place.setText("0" + "单");
			}
			int star;
			// Scores above 5 are capped, then rounded to whole stars. For example, 4.5 gives 5
			// stars, 4.4 gives 4, and 7.0 gives 5.
			float me_star = aunt.getScore();
			if (me_star > 5.0f) {
				me_star = 5.0f;
			}
			star = Math.round(me_star);
			lvViewHolder.start.setStar(star);
			// The Aunt's choose flag has the final say on the icon state. This resets the
			// selection that a recycled row carried over from another person.
			if (aunt.isChoose()) {
				ischoose.setSelected(true);
			} else {
				ischoose.setSelected(false);
			}
			// A king_state of "0" hides the crown icon; any other value shows it. The value must
			// not be null.
			if (aunt.getKing_state().equals("0")) {
				lvViewHolder.img_king.setVisibility(View.GONE);
			} else {
				lvViewHolder.img_king.setVisibility(View.VISIBLE);
			}

			// In multi-choice mode, tapping the icon adds the person to the grid. In single mode,
			// it returns this person and finishes.
			ischoose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (serverid.equals("5") || serverid.equals("6")) {
						noaunt.setVisibility(View.GONE);
						chooseaunt.setVisibility(View.VISIBLE);
						// Only an unselected icon reacts. Tapping one already selected does
						// nothing, and the person can be taken off the grid only through its
						// delete button.
						if (!ischoose.isSelected()) {
							boolean alreadyChosen = false;
							// The duplicate check compares auntid, not object identity, because a
							// passed-in person and the fetched row for the same person can be
							// different objects.
							for (int i = 0; i < chooseAuntList.size(); i++) {
								if (chooseAuntList.get(i).getAuntid() == aunt.getAuntid()
										) {
									alreadyChosen = true;
								}
							}
							if (!alreadyChosen) {
								aunt.setChoose(true);
								ischoose.setSelected(true);
								chooseAuntList.add(aunt);

								ok.setEnabled(true);
								TextView o = (TextView) ok.getChildAt(0);
								o.setTextColor(Color.WHITE);
								chooseAuntAdapter.notifyDataSetChanged();
							}
						}
					} else {
						// An already-selected row cannot be returned in single mode, so tapping
						// the current pick does not finish the screen.
						if (!ischoose.isSelected()) {
							Intent intent = new Intent();
							intent.putExtra("aunt", aunt);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * Caches a row's child views once per inflated row, so getView avoids repeated
		 * findViewById calls.
		 */
		private class LvViewHolder {
			private ImageView commend_iv;
			private ImageViewPlus avatarurl;
			private TextView name;
			private TextView place;
			private TextView distance;
			private TextView age;
			private ImageView ischoose;
			private RatingBar start;
			private ImageView img_king;
			private TextView eva_tv;

			public LvViewHolder(View view) {
				commend_iv = (ImageView) view.findViewById(R.id.iv_crown);
				avatarurl = (ImageViewPlus) view.findViewById(R.id.avatarurl_cv);
				name = (TextView) view.findViewById(R.id.name_tv);
				place = (TextView) view.findViewById(R.id.place_tv);
				distance = (TextView) view.findViewById(R.id.distance_tv);
				age = (TextView) view.findViewById(R.id.age_tv);
				ischoose = (ImageView) view.findViewById(R.id.ischoose_iv);
				start = (RatingBar) view.findViewById(R.id.start_rb);
				img_king = (ImageView) view.findViewById(R.id.img_king);
				eva_tv = (TextView) view.findViewById(R.id.eva_tv);
			}
		}
	}

	/**
	 * 选择的阿姨展示
	 */
	private class ChooseAuntAdapter extends RecyclerView.Adapter {

		/**
		 * Shows chooseAuntList in the two-column grid, and each cell's delete button removes that
		 * person from the picks.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = mBaseActivity.getLayoutInflater().inflate(R.layout.chooseaunt_ok_item, parent, false);
			return new ChooseAuntVH(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ChooseAuntVH cVH = (ChooseAuntVH) holder;
			final Aunt aunt = chooseAuntList.get(position);
			// The divider is hidden on even positions and on the last one. For example, with three
			// picks, position 0 is hidden, position 1 is shown, and position 2 is hidden because
			// it is last.
			if (position % 2 == 0 || position == chooseAuntList.size() - 1) {
				cVH.shu.setVisibility(View.GONE);
			} else {
				cVH.shu.setVisibility(View.VISIBLE);
			}
			if (aunt.getName() != null) {
				cVH.name.setText(aunt.getName());
			}
			if (aunt.getAvatarurl() != null) {
				Glide.with(mBaseActivity)
						.load(aunt.getAvatarurl())
						.placeholder(R.mipmap.coupon_logo_ago)
						.error(R.mipmap.coupon_logo_ago)
						.into(cVH.avatarurl);
			}
			if (aunt.getAge() != null) {
				cVH.age.setText(aunt.getAge() + "岁");
			}
			cVH.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When a flag was passed in, the first passed person (noChangeAunt) cannot be
					// deleted and a toast explains it. Every other person goes through the same
					// removal steps as the branch without a flag.
					if (flag != null) {
						if (aunt.getAuntid() == noChangeAunt.getAuntid()) {
							MyToast.makeText(LatestChooseAuntActivity.this,
									"该阿姨无法删除", Toast.LENGTH_SHORT).show();
						} else {
							chooseAuntList.remove(aunt);
							// With no picks left, ok is disabled and its text is dimmed. Otherwise
							// it stays enabled with white text.
							if (chooseAuntList.size() == 0) {
								ok.setEnabled(false);
								TextView o = (TextView) ok.getChildAt(0);
								o.setTextColor(Color.parseColor("#BACEFC"));
							} else {
								ok.setEnabled(true);
								TextView o = (TextView) ok.getChildAt(0);
								o.setTextColor(Color.WHITE);
							}
							// The choose flag is cleared on every row in auntList with the same
							// auntid, so the list shows that person as unselected after the notify
							// below.
							for (int i = 0; i < auntList.size(); i++) {
								if (aunt.getAuntid() == auntList.get(i).getAuntid()) {
									auntList.get(i).setChoose(false);
								}
							}
							// The empty hint comes back only once the last pick is removed.
							if (chooseAuntList.size() == 0) {
								noaunt.setVisibility(View.VISIBLE);
							}
							listViewAdapter.notifyDataSetChanged();
							chooseAuntAdapter.notifyDataSetChanged();
						}
					} else {
						// Without a flag, any person can be removed, including ones passed in
						// through the Intent.
						chooseAuntList.remove(aunt);
						if (chooseAuntList.size() == 0) {
							ok.setEnabled(false);
							TextView o = (TextView) ok.getChildAt(0);
							o.setTextColor(Color.parseColor("#BACEFC"));
						} else {
							ok.setEnabled(true);
							TextView o = (TextView) ok.getChildAt(0);
							o.setTextColor(Color.WHITE);
						}
						for (int i = 0; i < auntList.size(); i++) {
							if (aunt.getAuntid() == auntList.get(i).getAuntid()) {
								auntList.get(i).setChoose(false);
							}
						}
						if (chooseAuntList.size() == 0) {
							noaunt.setVisibility(View.VISIBLE);
						}
						listViewAdapter.notifyDataSetChanged();
						chooseAuntAdapter.notifyDataSetChanged();
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return chooseAuntList.size();
		}

		private class ChooseAuntVH extends RecyclerView.ViewHolder {
			private ImageViewPlus avatarurl;
			private TextView name;
			private TextView age;
			private ImageView del;
			private View shu;

			public ChooseAuntVH(View itemView) {
				super(itemView);
				avatarurl = (ImageViewPlus) itemView.findViewById(R.id.avatarurl_cv);
				name = (TextView) itemView.findViewById(R.id.name_tv);
				age = (TextView) itemView.findViewById(R.id.age_tv);
				del = (ImageView) itemView.findViewById(R.id.delaunt_iv);
				shu = itemView.findViewById(R.id.shu_v);
			}
		}
	}

	/**
	 * 回调接口
	 */
	public interface CallBackListener {
		/**
		 * Declares one no-argument callback, clear(), for implementers to act on.
		 */
		public void clear();
	}

	/**
	 * 获取可选阿姨列表
	 */
	private void getCanBookAuntList() {
		// Builds a Retrofit client for the service base URL and creates the CanBookAuntList
		// endpoint from it.
		CanBookAuntList api = CommonUtils.buildRetrofit("https://api.service.example/api/", mBaseActivity).create(CanBookAuntList.class);
		CanBookAuntListParam param = new CanBookAuntListParam();
		param.setLatitude(latitude);
		param.setThirdids(thirdids);
		param.setLongitude(longitude);
		param.setServerid(serverid);
		param.setServertime(servertime);
		// MyApplication.mUserInfo must already be set, because its user id is sent with every
		// request.
		param.setUserid(MyApplication.mUserInfo.getUserid() + "");
		param.initAccesskey();
		// CommonUtils.getPostMap turns the param object into the form fields that the @FieldMap
		// endpoint sends.
		Call<BaseResult> call = api.canBookAuntList(CommonUtils.getPostMap(param));
		call.enqueue(new Callback<BaseResult>() {
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
				// response.body() is null for a non-2xx HTTP reply in Retrofit. ResultHandler then
				// routes the body to onSuccess, onError or onNetError.
				ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
					@Override
					public void onSuccess(BaseResult object) {
						Gson gson = new Gson();
						// The result string is parsed by Gson into AuntResultBean, whose auntList
						// field matches the JSON key of the same name.
						AuntResultBean auntResultBean = gson.fromJson(object.getResult(), AuntResultBean.class);
						auntList = auntResultBean.getAuntList();

						// One to three people all go to the header, and the ListView is hidden. An
						// empty list matches neither branch, so nothing is shown.
						if (auntList.size() > 0 && auntList.size() <= 3) {
							topAuntList.addAll(auntList);
							if (topAuntList.size() == 1) {
								ll_one.setVisibility(View.VISIBLE);
								ll_two.setVisibility(View.GONE);
								ll_three.setVisibility(View.GONE);

								initAuntOne();
							} else if (topAuntList.size() == 2) {
								ll_one.setVisibility(View.VISIBLE);
								ll_two.setVisibility(View.VISIBLE);
								ll_three.setVisibility(View.GONE);

								initAuntOne();
								initAuntTwo();
							} else if (topAuntList.size() == 3) {
								ll_one.setVisibility(View.VISIBLE);
								ll_two.setVisibility(View.VISIBLE);
								ll_three.setVisibility(View.VISIBLE);

								initAuntOne();
								initAuntTwo();
								initAuntThree();
							}

							aunt_lv.setVisibility(View.GONE);
						} else if (auntList.size() > 3) {
							for (int i = 0; i < 3; i++) {
								topAuntList.add(auntList.get(i));
							}
							auntList = auntList.subList(3, auntList.size());

							// Fills the three header slots with the same steps as initAuntOne,
							// initAuntTwo and initAuntThree, here written inline.
							aunt_one = topAuntList.get(0);
							Glide.with(LatestChooseAuntActivity.this)
									.load(aunt_one.getAvatarurl())
									.transform(new GlideCircleTransform(LatestChooseAuntActivity.this))
									.placeholder(R.mipmap.coupon_logo_ago)
									.error(R.mipmap.coupon_logo_ago)
									.into(iv_avataurl1);
							tv_name1.setText(aunt_one.getName());
							tv_age1.setText(aunt_one.getAge() + "岁");

							BigDecimal temp_eva = new BigDecimal(String.valueOf(aunt_one.getScore()));
							BigDecimal fullScore = new BigDecimal(5);
							BigDecimal hundred = new BigDecimal(100);
							temp_eva = temp_eva.divide(fullScore);
							temp_eva = temp_eva.multiply(hundred);
							tv_good_rate1.setText((temp_eva.intValue()) + "%好评");

							aunt_two = topAuntList.get(1);
							Glide.with(LatestChooseAuntActivity.this)
									.load(aunt_two.getAvatarurl())
									.transform(new GlideCircleTransform(LatestChooseAuntActivity.this))
									.placeholder(R.mipmap.coupon_logo_ago)
									.error(R.mipmap.coupon_logo_ago)
									.into(iv_avataurl2);
							tv_name2.setText(aunt_two.getName());
							tv_age2.setText(aunt_two.getAge() + "岁");
							BigDecimal temp_eva2 = new BigDecimal(String.valueOf(aunt_two.getScore()));
							BigDecimal fullScore2 = new BigDecimal(5);
							BigDecimal hundred2 = new BigDecimal(100);
							temp_eva2 = temp_eva2.divide(fullScore2);
							temp_eva2 = temp_eva2.multiply(hundred2);
							tv_good_rate2.setText((temp_eva2.intValue()) + "%好评");

							aunt_three = topAuntList.get(2);
							Glide.with(LatestChooseAuntActivity.this)
									.load(aunt_three.getAvatarurl())
									.transform(new GlideCircleTransform(LatestChooseAuntActivity.this))
									.placeholder(R.mipmap.coupon_logo_ago)
									.error(R.mipmap.coupon_logo_ago)
									.into(iv_avataurl3);
							tv_name3.setText(aunt_three.getName());
							tv_age3.setText(aunt_three.getAge() + "岁");
							BigDecimal temp_eva3 = new BigDecimal(String.valueOf(aunt_three.getScore()));
							BigDecimal fullScore3 = new BigDecimal(5);
							BigDecimal hundred3 = new BigDecimal(100);
							temp_eva3 = temp_eva3.divide(fullScore3);
							temp_eva3 = temp_eva3.multiply(hundred3);
							tv_good_rate3.setText((temp_eva3.intValue()) + "%好评");

							// The list must be notified after auntList is replaced, so the adapter
							// re-reads the new size.
							listViewAdapter.notifyDataSetChanged();

							// The header avatar click handlers are set only in this branch. They
							// open each person's detail page with request code 200.
							iv_avataurl1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivityForResult(new Intent(LatestChooseAuntActivity.this, AuntDetailActivity.class)
											.putExtra("auntId", "" + aunt_one.getAuntid())
											.putExtra("serverid", "" + serverid)
											.putExtra("king", aunt_one.getKing_state()), 200);
								}
							});

							iv_avataurl2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivityForResult(new Intent(LatestChooseAuntActivity.this, AuntDetailActivity.class)
											.putExtra("auntId", "" + aunt_two.getAuntid())
											.putExtra("serverid", "" + serverid)
											.putExtra("king", aunt_two.getKing_state()), 200);
								}
							});

							iv_avataurl3.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivityForResult(new Intent(LatestChooseAuntActivity.this, AuntDetailActivity.class)
											.putExtra("auntId", "" + aunt_three.getAuntid())
											.putExtra("serverid", "" + serverid)
											.putExtra("king", aunt_three.getKing_state()), 200);
								}
							});
						}
					}

					// Server errors and network errors reported by ResultHandler leave the screen
					// unchanged. Only a transport failure shows a toast.
					@Override
					public void onError(String code, String message) {
					}

					@Override
					public void onNetError() {
					}
				});
			}

			@Override
			public void onFailure(Call<BaseResult> call, Throwable t) {
				MyToast.showToast(getApplicationContext(), "网络连接失败，请稍后重试");
			}
		});
	}

	/**
	 * Fills header slot one from topAuntList position 0 with the avatar, name, age and good-rate
	 * text, using the same percentage calculation as the list rows. topAuntList must hold at least
	 * one person.
	 */
	private void initAuntOne() {
		aunt_one = topAuntList.get(0);
		Glide.with(LatestChooseAuntActivity.this)
				.load(aunt_one.getAvatarurl())
				.transform(new GlideCircleTransform(LatestChooseAuntActivity.this))
				.placeholder(R.mipmap.coupon_logo_ago)
				.error(R.mipmap.coupon_logo_ago)
				.into(iv_avataurl1);
		tv_name1.setText(aunt_one.getName());
		tv_age1.setText(aunt_one.getAge() + "岁");

		BigDecimal temp_eva = new BigDecimal(String.valueOf(aunt_one.getScore()));
		BigDecimal fullScore = new BigDecimal(5);
		BigDecimal hundred = new BigDecimal(100);
		temp_eva = temp_eva.divide(fullScore);
		temp_eva = temp_eva.multiply(hundred);
		tv_good_rate1.setText((temp_eva.intValue()) + "%好评");
	}


	/**
	 * Fills header slot two from topAuntList position 1, so topAuntList must hold at least two
	 * people.
	 */
	private void initAuntTwo() {
		aunt_two = topAuntList.get(1);
		Glide.with(LatestChooseAuntActivity.this)
				.load(aunt_two.getAvatarurl())
				.transform(new GlideCircleTransform(LatestChooseAuntActivity.this))
				.placeholder(R.mipmap.coupon_logo_ago)
				.error(R.mipmap.coupon_logo_ago)
				.into(iv_avataurl2);
		tv_name2.setText(aunt_two.getName());
		tv_age2.setText(aunt_two.getAge() + "岁");
		BigDecimal temp_eva2 = new BigDecimal(String.valueOf(aunt_two.getScore()));
		BigDecimal fullScore2 = new BigDecimal(5);
		BigDecimal hundred2 = new BigDecimal(100);
		temp_eva2 = temp_eva2.divide(fullScore2);
		temp_eva2 = temp_eva2.multiply(hundred2);
		tv_good_rate2.setText((temp_eva2.intValue()) + "%好评");
	}

	/**
	 * Fills header slot three from topAuntList position 2, so topAuntList must hold at least three
	 * people.
	 */
	private void initAuntThree() {
		aunt_three = topAuntList.get(2);
		Glide.with(LatestChooseAuntActivity.this)
				.load(aunt_three.getAvatarurl())
				.transform(new GlideCircleTransform(LatestChooseAuntActivity.this))
				.placeholder(R.mipmap.coupon_logo_ago)
				.error(R.mipmap.coupon_logo_ago)
				.into(iv_avataurl3);
		tv_name3.setText(aunt_three.getName());
		tv_age3.setText(aunt_three.getAge() + "岁");
		BigDecimal temp_eva3 = new BigDecimal(String.valueOf(aunt_three.getScore()));
		BigDecimal fullScore3 = new BigDecimal(5);
		BigDecimal hundred3 = new BigDecimal(100);
		temp_eva3 = temp_eva3.divide(fullScore3);
		temp_eva3 = temp_eva3.multiply(hundred3);
		tv_good_rate3.setText((temp_eva3.intValue()) + "%好评");
	}

	/**
	 * The Retrofit endpoint: a form-encoded POST to order/canBookAuntList, relative to the base
	 * URL given in getCanBookAuntList.
	 */
	private interface CanBookAuntList {
		@FormUrlEncoded
		@POST("order/canBookAuntList")
		Call<BaseResult> canBookAuntList(@FieldMap Map<String, Object> params);
	}

	/**
	 * The Gson target for the server's result. Only its auntList field is read.
	 */
	private class AuntResultBean {
		private List<Aunt> auntList;

		public List<Aunt> getAuntList() {
			return auntList;
		}

		public void setAuntList(List<Aunt> auntList) {
			this.auntList = auntList;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 200 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			chooseAunt = (Aunt) data.getSerializableExtra("aunt");
			intent.putExtra("aunt", chooseAunt);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Called at the end of findViews, but it currently does nothing.
	 */
	private void initColl() {
	}
}
