/*
 * Lets the user pick a city and hands it back to the calling activity through setResult. The city
 * can come from the current location fix, from a letter-grouped list fetched from the server, from
 * a substring search over that list, or from a row of up to three recently chosen cities kept in
 * the SQLite "records" table. doCity loads the list once and fills three things: the per-letter
 * lists, which give jump offsets for the letter sidebar; the flat cityLists that CityAdapter
 * renders; and the parallel name and code lists that the search Adapter filters. The location
 * client reports to onLocationChanged, which saves the coordinates and the label in the
 * "my_address" preferences and updates the place label. A selection records the city in the
 * records table, usually updates the application's fast state from the matching list entry, and
 * finishes with RESULT_OK, while the back button finishes with RESULT_CANCELED and default extras.
 */
package com.fenrotix.uncleserver.view.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.DesignToast;
import com.fenrotix.uncleserver.Utils.SlideBar;
import com.fenrotix.uncleserver.data.model.CityList;
import com.fenrotix.uncleserver.db.RecordSQLiteOpenHelper;
import com.fenrotix.uncleserver.params.BaseParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.CityResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.LocationGuideDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Registered as the location listener in initLocation, so every fix or failure of the one-shot
 * request arrives in onLocationChanged on this instance.
 */
public class LocationHomeActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {

    private RecyclerView city_rv, oldcity_rv;
    /**
     * Search result adapter for search_lv. It is created lazily by the first text change and
     * replaced on every tap of the search box, so item clicks always read the adapter that is
     * currently shown.
     */
    private Adapter adapter;
    private SlideBar a_to_z;
    private TextView place, location;
    private FrameLayout back;
    private EditText search;
    /**
     * Target row kept between the two steps of a jump to a row below the visible range.
     * smoothMoveToPosition sets it together with mShouldScroll, and the scroll listener replays
     * the move once the first scroll changes state.
     */
    private int mToPosition;
    private boolean mShouldScroll;
    /**
     * Last non-empty query, kept so that tapping the search box again re-applies it to a fresh
     * adapter. It is reset to an empty string when the text is cleared. area is the city name
     * passed in by the caller and is used to mark the matching list row.
     */
    private String searchStr = "", area;
    /**
     * Parallel lists: index i of each holds the name and code of the same city. Both are appended
     * in cityLists order after a successful load, so a search before the load finishes matches
     * nothing.
     */
    private List<String> dataforSearch, cityCodesforSearch;
    private AlertDialog alertDialog;
    /**
     * Fixes the order in which the response keys "cityListA" to "cityListZ" are read. That order
     * decides the row order of cityLists, which getPosition's offsets depend on.
     */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Static, so it is shared by every instance of this screen. doCity clears it and then adds
     * only the letters whose list is present in the response, and the sidebar shows exactly these
     * letters.
     */
    public static List<String> letterslist = new ArrayList<>();
    /**
     * City code from the most recent successful fix. It stays null until onLocationChanged
     * succeeds, and the place click sends it as the "city_code" extra.
     */
    private String city_code;
    private ListView search_lv;
    private RelativeLayout searchcontents;
    private LinearLayout blank_search, jingqifangwen, lin_location;
    private boolean canSearch;
    /**
     * This text and the in-progress text below are the two labels the place click treats as "no
     * located city yet". Changing either string here also changes what that check rejects.
     */
    private String dinweifail = "定位失败";
    private String dinweiing = "定位中";
    /**
     * Private preferences file "my_address". It holds the last coordinates, the located city and
     * the label shown in place.
     */
    SharedPreferences my_save;
    SharedPreferences.Editor editor;
    /**
     * Read from the launching intent. When true, the screen skips the automatic fix on start,
     * shows the failure label and opens the guide dialog. Failed fixes also reopen the dialog.
     */
    private boolean isOpenNolocationD = false;
    private LocationGuideDialog locationGuideDialog;
    private LoadingDialog loadingDialog;

    //这个集合中放的依次是各个字母的实体类数据的集合
    private List<CityList> cityListA = new ArrayList<>();
    private List<CityList> cityListB = new ArrayList<>();
    private List<CityList> cityListC = new ArrayList<>();
    private List<CityList> cityListD = new ArrayList<>();
    private List<CityList> cityListE = new ArrayList<>();
    private List<CityList> cityListF = new ArrayList<>();
    private List<CityList> cityListG = new ArrayList<>();
    private List<CityList> cityListH = new ArrayList<>();
    private List<CityList> cityListI = new ArrayList<>();
    private List<CityList> cityListJ = new ArrayList<>();
    private List<CityList> cityListK = new ArrayList<>();
    private List<CityList> cityListL = new ArrayList<>();
    private List<CityList> cityListM = new ArrayList<>();
    private List<CityList> cityListN = new ArrayList<>();
    private List<CityList> cityListO = new ArrayList<>();
    private List<CityList> cityListP = new ArrayList<>();
    private List<CityList> cityListQ = new ArrayList<>();
    private List<CityList> cityListR = new ArrayList<>();
    private List<CityList> cityListS = new ArrayList<>();
    private List<CityList> cityListT = new ArrayList<>();
    private List<CityList> cityListU = new ArrayList<>();
    private List<CityList> cityListV = new ArrayList<>();
    private List<CityList> cityListW = new ArrayList<>();
    private List<CityList> cityListX = new ArrayList<>();
    private List<CityList> cityListY = new ArrayList<>();
    private List<CityList> cityListZ = new ArrayList<>();


    //全部城市数据
    private List<CityList> cityLists;
    //历史记录
    private List<String> oldCity, oldCityCode;
    private RecordSQLiteOpenHelper helper;
    /**
     * Opened in initViews and closed in onDestroy. Every insert and delete on the records table in
     * this class goes through this handle.
     */
    private SQLiteDatabase db;
    private OldAdapter oldAdapter;
    private LinearLayoutManager linearLayoutManager, oldlinearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private CityAdapter cityAdapter;
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private ProgressDialog progDialog = null;

    /**
     * Longitude of the last successful fix. y_map below holds the latitude. Both are narrowed to
     * float when written to preferences.
     */
    private double x_map;
    private double y_map;

    private WeakReference<LocationHomeActivity> reference = new WeakReference<LocationHomeActivity>(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("onCreate", "onCreate: LocationHomeActivity");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_locationhome);

        search_lv = (ListView)findViewById(R.id.search_lv);

        back = (FrameLayout) findViewById(R.id.back);

        place = (TextView) findViewById(R.id.place_tv);
        location = (TextView) findViewById(R.id.tv_location);

        city_rv = (RecyclerView) findViewById(R.id.recy_city);

        oldcity_rv = (RecyclerView) findViewById(R.id.old_city);

        search = (EditText) findViewById(R.id.keyWord);

        a_to_z = (SlideBar) findViewById(R.id.a_to_z);

        searchcontents = (RelativeLayout)findViewById(R.id.searchcontents);

        blank_search = (LinearLayout)findViewById(R.id.blank_search);

        jingqifangwen = (LinearLayout)findViewById(R.id.jingqifangwen);

        lin_location = (LinearLayout)findViewById(R.id.lin_location);
    }


    @Override
    protected void getIntentData() {
        super.getIntentData();
        area = getIntent().getStringExtra("area");
        isOpenNolocationD = getIntent().getBooleanExtra("isOpenNolocationD",false);
        if (isOpenNolocationD){
            showLocationDialog();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        cityCodesforSearch = new ArrayList<>();
        dataforSearch = new ArrayList<>();
        loadingDialog = new LoadingDialog(this);
        progDialog = new ProgressDialog(this);
        my_save = getSharedPreferences("my_address", Activity.MODE_PRIVATE);
        cityLists = new ArrayList<>();
        oldCity = new ArrayList<>();
        oldCityCode = new ArrayList<>();
        helper = new RecordSQLiteOpenHelper(LocationHomeActivity.this);
        db = helper.getReadableDatabase();
        // Reads every history row. Each name and its city_code are appended at the same index, so
        // oldCity and oldCityCode stay parallel.
        Cursor cursor = db.query("records", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            oldCity.add(cursor.getString(cursor.getColumnIndex("name")));
            oldCityCode.add(cursor.getString(cursor.getColumnIndex("city_code")));
        }
        cursor.close();
        // The "recently visited" panel is hidden by the layout unless at least one history row
        // exists.
        if (oldCity.size() != 0) {
            jingqifangwen.setVisibility(View.VISIBLE);
        }
        // Three-column grid for the recent cities, with vertical scrolling turned off. OldAdapter
        // shows at most three entries, which fit in one row.
        gridLayoutManager = new GridLayoutManager(mBaseActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        oldlinearLayoutManager = new LinearLayoutManager(mBaseActivity);
        oldlinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager = new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false);
        city_rv.setLayoutManager(linearLayoutManager);
        oldcity_rv.setLayoutManager(gridLayoutManager);
        cityAdapter = new CityAdapter();
        city_rv.setAdapter(cityAdapter);
        // The adapter gets the history lists themselves. With three or fewer rows it keeps and
        // reverses them in place instead of copying.
        oldAdapter = new OldAdapter(this, oldCity, oldCityCode);
        oldcity_rv.setAdapter(oldAdapter);

        // With the no-location flag the first fix is skipped. The label shows failure, and
        // lin_location stays clickable so the user can retry by hand.
        if (!isOpenNolocationD){
            initLocation();
        }else {
            place.setText(dinweifail);
            lin_location.setEnabled(true);
        }
        doCity(place.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Scrolls city_rv so the target row ends up at the top, choosing one of three cases from the
     * first and last visible rows. Example: with rows 10 to 20 visible, target 15 gives
     * movePosition 5, and the list scrolls by the top offset of child 5. Target 4 uses
     * smoothScrollToPosition. Target 30 first scrolls it into view at the bottom, then sets
     * mShouldScroll so the scroll listener calls this method again, which now hits the middle case
     * and lifts the row to the top.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {

        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Guards getChildAt against an index outside the attached children, which would return
            // null.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // These two fields hand the second step to the OnScrollListener in addListeners.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location client last created by initLocation and closes the database. The
        // history writes happen only in click handlers that finish the activity.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        if (null != db) {
            db.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the touched letter as a toast for 500 ms, then moves the city list to the first row of
     * that letter's group. 'A' jumps straight to row 0 without animation, and every other letter
     * uses the offset from getPosition.
     */
    private void slidebarLocation(String str) {
        if (!TextUtils.isEmpty(str)) {
            DesignToast.setView(mBaseActivity);
            DesignToast.showMyToast(DesignToast.showToast(str, mBaseActivity), 500);
        }
        if (str.charAt(0) == 'A') {
            city_rv.scrollToPosition(0);
        } else {
            // Example: touching 'C' when A has 3 cities and B has 2 gives position 5, the first C
            // row in cityLists.
            int position = getPosition(str.charAt(0));
            if (position != -1) {
                smoothMoveToPosition(city_rv, position);

            } else {
                smoothMoveToPosition(city_rv, position + 1);

            }
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择城市
                String cityName = adapter.getItem(position);
                existAndInsert(cityName,adapter.city_code.get(position));
                saveFastState(cityName);
                // "city" is the name passed through CommonUtils.getNOkuohaoStrs, while "area"
                // carries the full name unchanged.
                setResult(RESULT_OK, new Intent().putExtra("city", CommonUtils.getNOkuohaoStrs(cityName)).putExtra("city_code", adapter.city_code.get(position)).putExtra("area",cityName));
                finish();
            }
        });
        //搜索框点击
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh adapter is created on each tap. If a query is still stored, it is
                // filtered again so the results panel reappears.
                adapter = new Adapter(LocationHomeActivity.this);
                search_lv.setAdapter(adapter);
                if (!CommonUtils.isEmpty(searchStr)){
                    searchcontents.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged(searchStr);
                }
            }
        });
        //搜索框文字监听
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field rather than the changed range. A non-empty text filters
                // the list and becomes searchStr, and an empty text hides both the results and the
                // empty-result views.
                String str = search.getText().toString();
                Log.i("onTextChanged", "afterTextChanged: " + str + "   Editable: " + s);
                if (!str.equals("")) {
                    searchcontents.setVisibility(View.VISIBLE);
                    if (adapter == null) {
                        adapter = new Adapter(LocationHomeActivity.this);
                        search_lv.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged(str);
                    searchStr = str;
                } else {
                    blank_search.setVisibility(View.GONE);
                    searchcontents.setVisibility(View.GONE);
                    searchStr = "";
                }
            }
        });

        // Runs the second step of a far jump. On the next scroll-state change after
        // smoothMoveToPosition scrolled the target into view, the flag is cleared first so the
        // repeated call cannot loop.
        city_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 在这里进行第二次滚动（最后的100米）
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(city_rv, mToPosition);
                }
            }
        });

        //字母索引导航
        a_to_z.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String selectedChar) {
                slidebarLocation(selectedChar);
            }
        });
        // Only a real located label is accepted. While the label shows the failure or in-progress
        // text, a tap does nothing but log.
        place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cityc = place.getText().toString();
                if (!cityc.equals(dinweifail) && !cityc.equals(dinweiing) ){
                    // city_code comes from the last successful fix, so it belongs to the city
                    // shown in the label.
                    existAndInsert(cityc,city_code);
                    // The displayed text is "district(city)", so it matches only a city whose name
                    // has that exact form.
                    saveFastState(cityc);
                    setResult(RESULT_OK, new Intent().putExtra("city", CommonUtils.getNOkuohaoStrs(cityc)).putExtra("city_code", city_code).putExtra("area", cityc));
                    finish();
                }else {
                    Log.i("place", "onClick: 定位失败定位中");
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling still sends a default city, area and city code, so the caller has
                // values to fall back on.
                setResult(RESULT_CANCELED, new Intent().putExtra("defaultCity","诸暨市").putExtra("defaultArea","诸暨市(绍兴市)").putExtra("defaultCityCode","0575"));

                finish();

            }
        });

        // Shows the in-progress text and disables the row until onLocationChanged re-enables it.
        // This stops repeated taps from starting overlapping requests while one is pending.
        lin_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                place.setText(dinweiing);
                lin_location.setEnabled(false);
                initLocation();
            }
        });

    }

    /**
     * Maps a letter to the index of its first row in cityLists by adding up the sizes of all
     * earlier letter groups. Letters missing from the response keep their initial empty list and
     * add 0. Example: A=3, B=0, C=4 gives 'B' at 3, 'C' at 3 and 'D' at 7. Any char outside A to Z
     * maps to 0.
     */
    private int getPosition(char index) {
        int mPosition = 0;
        /*
      记录前面几个城市排序一共有多少个
     */
        int aLength = cityListA.size();
        int bLength = aLength + cityListB.size();
        int cLength = bLength + cityListC.size();
        int dLength = cLength + cityListD.size();
        int eLength = dLength + cityListE.size();
        int fLength = eLength + cityListF.size();
        int gLength = fLength + cityListG.size();
        int hLength = gLength + cityListH.size();
        int iLength = hLength + cityListI.size();
        int jLength = iLength + cityListJ.size();
        int kLength = jLength + cityListK.size();
        int lLength = kLength + cityListL.size();
        // Same running sum as the other lines. The operand order differs but the value is lLength
        // plus the M size.
        int mLength = cityListM.size() + lLength;
        int nLength = mLength + cityListN.size();
        int oLength = nLength + cityListO.size();
        int pLength = oLength + cityListP.size();
        int qLength = pLength + cityListQ.size();
        int rLength = qLength + cityListR.size();
        int sLength = rLength + cityListS.size();
        int tLength = sLength + cityListT.size();
        int uLength = tLength + cityListU.size();
        int vLength = uLength + cityListV.size();
        int wLength = vLength + cityListW.size();
        int xLength = wLength + cityListX.size();
        int yLength = xLength + cityListY.size();
        switch (index) {
            case 'A':
                mPosition = 0;
                break;
            case 'B':
                mPosition = aLength;
                break;
            case 'C':
                mPosition = bLength;
                break;
            case 'D':
                mPosition = cLength;
                break;
            case 'E':
                mPosition = dLength;
                break;
            case 'F':
                mPosition = eLength;
                break;
            case 'G':
                mPosition = fLength;
                break;
            case 'H':
                mPosition = gLength;
                break;
            case 'I':
                mPosition = hLength;
                break;
            case 'J':
                mPosition = iLength;
                break;
            case 'K':
                mPosition = jLength;
                break;
            case 'L':
                mPosition = kLength;
                break;
            case 'M':
                mPosition = lLength;
                break;
            case 'N':
                mPosition = mLength;
                break;
            case 'O':
                mPosition = nLength;
                break;
            case 'P':
                mPosition = oLength;
                break;
            case 'Q':
                mPosition = pLength;
                break;
            case 'R':
                mPosition = qLength;
                break;
            case 'S':
                mPosition = rLength;
                break;
            case 'T':
                mPosition = sLength;
                break;
            case 'U':
                mPosition = tLength;
                break;
            case 'V':
                mPosition = uLength;
                break;
            case 'W':
                mPosition = vLength;
                break;
            case 'X':
                mPosition = wLength;
                break;
            case 'Y':
                mPosition = xLength;
                break;
            case 'Z':
                mPosition = yLength;
                break;
            default:
                mPosition = 0;
                break;
        }
        return mPosition;
    }

    /**
     * Sets the application's fast state to true only if some entry in cityLists has exactly this
     * name and a fast_state of 0. No match, or a list that has not loaded, stores false. If
     * several entries share the name, any one of them with 0 is enough.
     */
    private void saveFastState(String name) {
        boolean fast_state = false;
        for(int j=0 ;j<cityLists.size();j++){
            if (name.equals(cityLists.get(j).getName())){
                if (cityLists.get(j).getFast_state()==0){
                    fast_state = true;
                }
            }
        }
        MyApplication.getInstance().saveFastState(fast_state);
    }

    /**
     * Starts a single location request. Each call releases the previous client and creates a new
     * one, and onDestroy releases the one referenced last.
     */
    public void initLocation() {
        // Stays disabled until onLocationChanged re-enables it on every outcome.
        lin_location.setEnabled(false);
        //初始化client
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(this.getApplicationContext());
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        // Requests a single fix instead of periodic updates. With setOnceLocationLatest the client
        // waits for a recent fix rather than the first one it obtains.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();


    }
    /**
     * Null check only. dismiss on a dialog that is not showing has no visible effect.
     */
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * progDialog is created in initViews, so this must not run before that.
     */
    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载...");
        progDialog.show();
    }
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();// 获取纬度
                amapLocation.getLongitude();// 获取经度
                amapLocation.getAccuracy();// 获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);// 定位时间
                amapLocation.getAddress();// 地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();// 国家信息
                amapLocation.getProvince();// 省信息
                amapLocation.getCity();// 城市信息
                amapLocation.getDistrict();// 城区信息
                amapLocation.getStreet();// 街道信息
                amapLocation.getStreetNum();// 街道门牌号信息
                // Kept for the place click, which returns it with the displayed label.
                city_code = amapLocation.getCityCode();// 城市编码
                amapLocation.getAdCode();// 地区编码

                y_map = amapLocation.getLatitude();
                x_map = amapLocation.getLongitude();

                // commit writes synchronously, so the saved coordinates and city are on disk
                // before the label logic below runs.
                editor = my_save.edit();
                CommonUtils.setLocationInfo(mBaseActivity, amapLocation);
                editor.putFloat("x_map", (float) x_map);
                editor.putFloat("y_map", (float) y_map);
                editor.putString("my_city", amapLocation.getCity());
                editor.commit();
                if (!TextUtils.isEmpty(amapLocation.getCity())) {
                    // Example: district "D" and city "C" give the label "D(C)". An empty city
                    // gives the failure label instead, even though the fix itself succeeded.
                    place.setText(amapLocation.getDistrict() + "(" + amapLocation.getCity() + ")");
                    lin_location.setEnabled(true);
                } else {
                    place.setText(dinweifail);
                    lin_location.setEnabled(true);
                }
                // Saved after the label is decided, so "my_address" also receives the failure text
                // when the fix had no city.
                editor = my_save.edit();
                editor.putString("my_address", place.getText().toString());
                editor.commit();
                // Copies the label into a static field as well as into preferences.
                Constants.ADDREASS = place.getText().toString();
            } else {
                if (isOpenNolocationD){
                    showLocationDialog();
                    place.setText(dinweifail);
                    lin_location.setEnabled(true);
                }else {
                    place.setText(dinweifail);
                    lin_location.setEnabled(true);
                }
            }
        } else {
            Log.e("AmapError", "location Error, location is null");
            if (isOpenNolocationD){
                showLocationDialog();
                place.setText(dinweifail);
                lin_location.setEnabled(true);
            }else {
                place.setText(dinweifail);
                lin_location.setEnabled(true);
            }
        }
    }
    /**
     * 提示开启定位开关
     */
    private void showLocationDialog() {
        if (locationGuideDialog==null){
            locationGuideDialog = new LocationGuideDialog(mBaseActivity);
        }
        locationGuideDialog.show();
        locationGuideDialog.setFirstbtListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system settings details page for this app's own package, and the
                // result comes back under request code 12345.
                Intent setIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                setIntent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(setIntent, 12345);
            }
        });
        locationGuideDialog.setSecondbtListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationGuideDialog.dismiss();
                // Retries from the dialog. initLocation disables lin_location until the new reply
                // arrives.
                place.setText(dinweiing);
                initLocation();
            }
        });
        locationGuideDialog.setCloseListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without retrying re-enables the location row so a manual retry is still
                // possible.
                locationGuideDialog.dismiss();
                lin_location.setEnabled(true);
            }
        });
        locationGuideDialog.setDetail("定位失败，请手动定位");
        locationGuideDialog.setDetailSmall("前往设置→定位服务中打开定位");
        locationGuideDialog.setTitle("城市助手");
        locationGuideDialog.setFirstbtText("前往设置");
        locationGuideDialog.setSecondbtText("重新定位");
        locationGuideDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Posts the access-key parameters and fills every city structure from the reply. The parameter
     * is passed in but not read here. The call runs asynchronously, and on Android Retrofit
     * delivers the callbacks on the main thread, so the views can be updated directly.
     */
    private void doCity(String placeText) {
        City city = CommonUtils.buildRetrofit("https://www.cityhelper.example/api/",mBaseActivity).create(City.class);
        BaseParam param = new BaseParam();
        // Fills the request object with its access key. CommonUtils.getPostMap then turns it into
        // the form fields for the POST.
        param.initAccesskey();
        loadingDialog.show();
        city.GetCity(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Dismissed before the result is handled, so the loading dialog also closes on
                // error replies.
                loadingDialog.dismiss();
                ResultHandler.Handle(getApplicationContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null) {
                            // The result string is parsed into CityResult to get the per-letter
                            // lists. Each list that is present replaces its initial empty list and
                            // adds its letter to the sidebar.
                            CityResult cityResult = new Gson().fromJson(result.getResult(), CityResult.class);
                            // The static list may still hold letters from an earlier instance, so
                            // it is cleared before the present letters are added.
                            letterslist.clear();
                            if (cityResult.getCityListA() != null) {
                                cityListA = cityResult.getCityListA();
                                letterslist.add("A");
                            }
                            if (cityResult.getCityListB() != null) {
                                cityListB = cityResult.getCityListB();
                                letterslist.add("B");
                            }
                            if (cityResult.getCityListC() != null) {
                                cityListC = cityResult.getCityListC();
                                letterslist.add("C");
                            }
                            if (cityResult.getCityListD() != null) {
                                cityListD = cityResult.getCityListD();
                                letterslist.add("D");
                            }
                            if (cityResult.getCityListE() != null) {
                                cityListE = cityResult.getCityListE();
                                letterslist.add("E");
                            }
                            if (cityResult.getCityListF() != null) {
                                cityListF = cityResult.getCityListF();
                                letterslist.add("F");
                            }
                            if (cityResult.getCityListG() != null) {
                                cityListG = cityResult.getCityListG();
                                letterslist.add("G");
                            }
                            if (cityResult.getCityListH() != null) {
                                cityListH = cityResult.getCityListH();
                                letterslist.add("H");
                            }
                            if (cityResult.getCityListI() != null) {
                                cityListI = cityResult.getCityListI();
                                letterslist.add("I");
                            }
                            if (cityResult.getCityListJ() != null) {
                                cityListJ = cityResult.getCityListJ();
                                letterslist.add("J");
                            }
                            if (cityResult.getCityListK() != null) {
                                cityListK = cityResult.getCityListK();
                                letterslist.add("K");
                            }
                            if (cityResult.getCityListL() != null) {
                                cityListL = cityResult.getCityListL();
                                letterslist.add("L");
                            }
                            if (cityResult.getCityListM() != null) {
                                cityListM = cityResult.getCityListM();
                                letterslist.add("M");
                            }
                            if (cityResult.getCityListN() != null) {
                                cityListN = cityResult.getCityListN();
                                letterslist.add("N");
                            }
                            if (cityResult.getCityListO() != null) {
                                cityListO = cityResult.getCityListO();
                                letterslist.add("O");
                            }
                            if (cityResult.getCityListP() != null) {
                                cityListP = cityResult.getCityListP();
                                letterslist.add("P");
                            }
                            if (cityResult.getCityListQ() != null) {
                                cityListQ = cityResult.getCityListQ();
                                letterslist.add("Q");
                            }
                            if (cityResult.getCityListR() != null) {
                                cityListR = cityResult.getCityListR();
                                letterslist.add("R");
                            }
                            if (cityResult.getCityListS() != null) {
                                cityListS = cityResult.getCityListS();
                                letterslist.add("S");
                            }
                            if (cityResult.getCityListT() != null) {
                                cityListT = cityResult.getCityListT();
                                letterslist.add("T");
                            }
                            if (cityResult.getCityListU() != null) {
                                cityListU = cityResult.getCityListU();
                                letterslist.add("U");
                            }
                            if (cityResult.getCityListV() != null) {
                                cityListV = cityResult.getCityListV();
                                letterslist.add("V");
                            }
                            if (cityResult.getCityListW() != null) {
                                cityListW = cityResult.getCityListW();
                                letterslist.add("W");
                            }
                            if (cityResult.getCityListX() != null) {
                                cityListX = cityResult.getCityListX();
                                letterslist.add("X");
                            }
                            if (cityResult.getCityListY() != null) {
                                cityListY = cityResult.getCityListY();
                                letterslist.add("Y");
                            }
                            if (cityResult.getCityListZ() != null) {
                                cityListZ = cityResult.getCityListZ();
                                letterslist.add("Z");
                            }
                            Log.i("letterslist", "letterslist: " +letterslist.toString());
                            a_to_z.setVisibility(View.VISIBLE);
                            a_to_z.setLetterslist(letterslist);
                            Gson gson = new Gson();
                            // The same JSON is parsed a second time to build the flat cityLists,
                            // walking the keys in A to Z order. Because each group follows the
                            // previous one, the cumulative offsets in getPosition point at the
                            // first row of each letter.
                            JsonObject jsonObject = new JsonParser().parse(result.getResult()).getAsJsonObject();
                            for(int i=0;i<letters.length;i++){
                                JsonArray jsonArray = jsonObject.getAsJsonArray("cityList"+letters[i]);
                                if (jsonArray!= null) {
                                    for (int j = 0; j < jsonArray.size(); j++) {
                                        CityList cityList = gson.fromJson(jsonArray.get(j),CityList.class);
                                        cityLists.add(cityList);
                                    }
                                }
                            }
                            // Refreshed after cityLists is complete. The search lists are filled
                            // just after, so search works once this block ends.
                            cityAdapter.notifyDataSetChanged();
                            for(int f = 0;f<cityLists.size();f++){
                                dataforSearch.add(cityLists.get(f).getName());
                                cityCodesforSearch.add(cityLists.get(f).getCity_code());
                            }
                            canSearch = true;

                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();

            }
        });
    }

    /**
     * ListView adapter for search hits. It holds its own filtered names and codes and highlights
     * the query inside each name.
     */
    private class Adapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<String> datas, city_code;
        private String indexStr;

        public Adapter(Context context) {
            inflater = LayoutInflater.from(context);
            datas = new ArrayList<>();
            city_code = new ArrayList<>();
        }

        /**
         * Keeps every name that contains the query as a substring, together with the code at the
         * same index. Example: query "an" over ["Xian", "Bo", "Anan"] keeps "Xian" and "Anan",
         * since the match is case-sensitive. It also toggles between the results panel and the
         * empty-result view before refreshing the list.
         */
        public void notifyDataSetChanged(String index) {
            indexStr = index;
            datas.clear();
            city_code.clear();
            for(int i = 0; i < dataforSearch.size(); i++){
                if (dataforSearch.get(i).contains(index)){
                    datas.add(dataforSearch.get(i));
                    city_code.add(cityCodesforSearch.get(i));
                }
            }
            if (datas.size() == 0){
                searchcontents.setVisibility(View.GONE);
                blank_search.setVisibility(View.VISIBLE);
            }else {
                searchcontents.setVisibility(View.VISIBLE);
                blank_search.setVisibility(View.GONE);
            }

            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public String getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_search, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String str = getItem(i);
            // Splits the name around the first match of indexStr. Example: "abcd" with query "bc"
            // gives "a" before and "d" after, and "bc" is wrapped in a colored font tag for
            // Html.fromHtml. Every name in datas contains indexStr, so indexOf finds a match.
            String textBefore = str.substring(0,str.indexOf(indexStr));
            String textAfter = str.substring(str.indexOf(indexStr) + indexStr.length());
            holder.textView.setText(Html.fromHtml(textBefore + "<font color= '#5D92F9' type='bold'>" +indexStr +"</font>" + textAfter));
            return view;
        }


        class ViewHolder {
            TextView textView;

            public ViewHolder(View view) {
                textView = (TextView) view.findViewById(R.id.search_tv);
            }
        }
    }


    /**
     * Renders cityLists as letter groups. Each row shows a letter header only when it starts a
     * group, and its background corners depend on whether the row is first, middle, last or alone
     * in its group.
     */
    private class CityAdapter extends RecyclerView.Adapter<CityAdapter.MainViewHolde> {
        @Override
        public MainViewHolde onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_city, null, false);
            return new MainViewHolde(view);
        }

        @Override
        public void onBindViewHolder(final MainViewHolde holder, final int position) {
            // mCity is the header text, and mTop, the header container, is shown only on the first
            // row of each letter.
            holder.mCity.setText(cityLists.get(position).getLetter());
            holder.mName.setText(cityLists.get(position).getName());
            holder.city_code = cityLists.get(position).getCity_code();
            holder.city = cityLists.get(position).getName();
            // Marks the row whose name equals the area extra passed in by the caller, which is the
            // currently selected city.
            if (!CommonUtils.isEmpty(area)&&area.equals(holder.city)){
                holder.dangqiancity.setVisibility(View.VISIBLE);
            }else {
                holder.dangqiancity.setVisibility(View.GONE);
            }
            // Rounded corners follow group boundaries. Example: with letters A, A, B, the first A
            // gets a top-rounded background, the second A a bottom-rounded one, and the B row,
            // alone in its group, all corners rounded. Middle rows of a longer group get no
            // corners.
            if (position == 0) {
                holder.mTop.setVisibility(View.VISIBLE);

                if (!cityLists.get(position).getLetter().equals(cityLists.get(position + 1).getLetter())) {

                    holder.relplace.setBackground(getResources().getDrawable(R.drawable.bg_white_corner_small));
                }else {
                    holder.relplace.setBackground(getResources().getDrawable(R.drawable.bg_white_topconner_small));

                }
            } else  if (position == cityLists.size() - 1){
                if (cityLists.get(position).getLetter().equals(cityLists.get(position - 1).getLetter())) {

                    holder.mTop.setVisibility(View.GONE);

                }else {
                    holder.mTop.setVisibility(View.VISIBLE);

                }
                if (!cityLists.get(position).getLetter().equals(cityLists.get(position - 1).getLetter())){

                    holder.relplace.setBackground(getResources().getDrawable(R.drawable.bg_white_corner_small));
                }else {
                    holder.relplace.setBackground(getResources().getDrawable(R.drawable.bg_white_bottomcorner_small));

                }
            }else {
                if (cityLists.get(position).getLetter().equals(cityLists.get(position - 1).getLetter())) {

                    holder.mTop.setVisibility(View.GONE);

                } else {
                    holder.mTop.setVisibility(View.VISIBLE);

                }
                if (cityLists.get(position).getLetter().equals(cityLists.get(position - 1).getLetter()) && cityLists.get(position).getLetter().equals(cityLists.get(position + 1).getLetter())){

                    holder.relplace.setBackground(getResources().getDrawable(R.drawable.bg_white_nocorner));
                }else if (cityLists.get(position).getLetter().equals(cityLists.get(position - 1).getLetter())){
                    holder.relplace.setBackground(getResources().getDrawable(R.drawable.bg_white_bottomcorner_small));
                }else if (cityLists.get(position).getLetter().equals(cityLists.get(position + 1).getLetter())){
                    holder.relplace.setBackground(getResources().getDrawable(R.drawable.bg_white_topconner_small));
                }else {
                    holder.relplace.setBackground(getResources().getDrawable(R.drawable.bg_white_corner_small));
                }
            }
            // The listener captures the bound position. The normal path records the chosen city in
            // history, updates the fast state and returns the name and code.
            holder.mName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        CityList cityList = cityLists.get(position);
                        String name = cityList.getName();
                        boolean isHave = false;
                        // 删除所存在的数据
                        for (int j = 0; j < oldCity.size(); j++) {
                            if (name.equals(oldCity.get(j))) {
                                db.delete("records", "name = ?", new String[]{name});
                                ContentValues values = new ContentValues();
                                values.put("name", name);
                                values.put("city_code", cityList.getCity_code());
                                db.insert("records", null, values);
                                isHave = true;
                            }
                        }
                        if (!isHave) {
                            ContentValues values = new ContentValues();
                            values.put("name", name);
                            values.put("city_code", cityList.getCity_code());
                            db.insert("records", null, values);
                        }
                        saveFastState(name);
                        Log.i("选择区", "onClick: " + name);
                        setResult(RESULT_OK, new Intent().putExtra("city", CommonUtils.getNOkuohaoStrs(name)).putExtra("city_code", cityList.getCity_code()).putExtra("area", name));
                        finish();
                    } catch (IndexOutOfBoundsException e) {
                        // Fallback when cityLists has no entry at the captured position. It uses
                        // the values cached in the holder at bind time and returns no city_code
                        // extra.
                        String city_name = holder.mName.getText().toString();
                        existAndInsert(holder.city,holder.city_code);
                        setResult(RESULT_OK, new Intent().putExtra("city", CommonUtils.getNOkuohaoStrs(city_name)).putExtra("area", city_name));
                        finish();
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return cityLists.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class MainViewHolde extends RecyclerView.ViewHolder {
            private TextView mName, mCity;
            private LinearLayout mTop;
            private RelativeLayout relplace;
            private ImageView dangqiancity;
            private String city_code, city;

            public MainViewHolde(View itemView) {
                super(itemView);
                mName = (TextView) itemView.findViewById(R.id.tv_place);
                mCity = (TextView) itemView.findViewById(R.id.tv_citys);
                mTop = (LinearLayout) itemView.findViewById(R.id.tv_city);
                relplace = (RelativeLayout)itemView.findViewById(R.id.rel_place);
                dangqiancity = (ImageView)itemView.findViewById(R.id.dangqiancity);
            }
        }
    }


    /**
     * Shows the most recent history entries in the three-column grid, newest first, labelling each
     * with the part of its name before the first "(".
     */
    private class OldAdapter extends RecyclerView.Adapter {

        private LayoutInflater mInflater;
        private List<String> mList,cityCode;

        public OldAdapter(Context context, List<String> data,List<String> cityCodes) {
            mInflater = LayoutInflater.from(context);
            Log.i("OldAdapter", "data: "+data.toString() +"cityCode" +cityCodes.toString());

            mList = new ArrayList<>();
            cityCode = new ArrayList<>();

            // 只保留最近的三条记录
            if (data.size() > 3){
                for (int i=0 ; i<3;i++){
                    mList.add(data.get(data.size()-3+i));
                    cityCode.add(cityCodes.get(data.size()-3+i));
                }

            }else {
                mList = data;
                cityCode = cityCodes;

            }
            Collections.reverse(mList);
            Collections.reverse(cityCode);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_old, parent, false);
            return new OldViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof OldViewHolder) {
                OldViewHolder oldViewHolder = (OldViewHolder) holder;
                // Example: "D(C)" splits into "D" and "C)", and only "D" is shown. A name without
                // "(" is shown whole.
                String[] strs =  mList.get(position).split("\\(");
                oldViewHolder.textView.setText(strs[0]);
                oldViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Returns the full stored name as "area" together with its stored code,
                        // then re-records it so it moves to a new history row.
                        setResult(RESULT_OK, new Intent().putExtra("city", CommonUtils.getNOkuohaoStrs(mList.get(position))).putExtra("city_code", cityCode.get(position)).putExtra("area",mList.get(position)));
                        existAndInsert(mList.get(position),cityCode.get(position));
                        saveFastState(mList.get(position));
                        finish();

                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class OldViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public OldViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.old_tv);
            }
        }
    }

    /**
     * Records a chosen city in the records table. If the name is already in the history read at
     * start, its rows are deleted and one new row is inserted with the given code, otherwise one
     * row is added. The in-memory oldCity list is not updated here.
     */
    private void existAndInsert(String cityName,String city_code){
        boolean isHave = false;
        // 删除所存在的数据
        for (int i = 0; i < oldCity.size(); i++) {
            if (cityName.equals(oldCity.get(i))) {
                db.delete("records", "name = ?", new String[]{cityName});
                ContentValues values = new ContentValues();
                values.put("name", cityName);
                values.put("city_code", city_code);
                db.insert("records", null, values);
                isHave = true;
            }
        }
        if (!isHave) {
            ContentValues values = new ContentValues();
            values.put("name", cityName);
            values.put("city_code", city_code);
            db.insert("records", null, values);
        }

    }
    /**
     * Retrofit description of the city-list endpoint: a form-encoded POST to "system/newCityList"
     * relative to the base URL given in doCity, with one form field for each map entry.
     */
    private interface City {
        @FormUrlEncoded
        @POST("system/newCityList")
        Call<BaseResult> GetCity(@FieldMap Map<String, Object> map);
    }

}
