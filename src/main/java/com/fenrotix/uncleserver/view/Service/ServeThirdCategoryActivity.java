/*
 * Lets the user pick second-level items grouped under first-level categories that are fetched from
 * the server for the given serverid, and hands the picks back to the calling activity as result
 * extras. The left list shows the first-level names. The right list shows one row per first-level
 * item, each with a nested grid or list of its second-level items. A two-column grid at the top
 * shows the current picks. All three views read the shared firstList and its choose flags, plus
 * the id and name maps below, and every click edits that state and then refreshes the views.
 * serverid picks one of three modes: one pick per first-level item (4), multi-pick (3, 10, 11, 12,
 * 27, 32), or a count per item (any other value).
 */
package com.fenrotix.uncleserver.view.Service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MapWrapper;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.GetThirdCategoryParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetThirdCategoryResult;
import com.fenrotix.uncleserver.result.GetThirdCategoryResult.First;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The mode checks throughout compare serverid by string, so the same literal set must be kept in
 * step in getView, getItemViewType, onBindViewHolder, ChooseAdapter and the ok handler.
 */
public class ServeThirdCategoryActivity extends BaseActivity {
    private FrameLayout touch_outside, back;
    private TextView title_tv, ok;
    private RecyclerView choose_rv;
    private ChooseAdapter chooseAdapter;
    private String title, typeString;
    /**
     * In mode 4, ckGetId maps a first-level name to its picked second id, cook maps a first-level
     * name to the picked second name, and cookId maps a second id to its first-level name; the
     * multi-pick result reuses cookId.
     */
    private Map<String, String> ckGetId, cook, cookId;
    /**
     * Counting mode only: maps a "first-second" label to its current count; an entry exists only
     * while the count is above zero.
     */
    private Map<String, Integer> chooseMap;
    /**
     * Counting mode: maps a label to the count TextView that first registered it, so deleting from
     * the top list can reset that view to 0.
     */
    private Map<String, TextView> chooseTV;
    /**
     * Mode 4: keeps each first-level item's position-to-selected map, keyed by first name, so a
     * recycled RVAdapter can restore it in setData.
     */
    private Map<String, Map<Integer, Boolean>> ckGetPositionMap;
    /**
     * chooseId holds the picked second ids as strings, in pick order; in mode 4 and counting mode
     * its index is also the row index of the top list.
     */
    private List<String> choose, chooseId;
    private ListView first_lv, second_lv;
    private String serverid;
    private List<First> firstList;
    private FirstAdapter firstAdapter;
    private SecondAdapter secondAdapter;
    /**
     * Maps a picked second id to the id of its first-level item, sent back as a result extra.
     */
    private Map<String, String> chooseFid = new HashMap<>();
    /**
     * realGetSId comes from the caller (first name to earlier picked second ids) and is only read;
     * getSId is rebuilt in the same shape on ok for multi-pick modes.
     */
    private Map<String, List<String>> realGetSId, getSId;
    /**
     * Maps a second id to its "first-second" label; being linked, it keeps insertion order for the
     * result.
     */
    private LinkedHashMap<String, String> chooseIdMap;
    /**
     * Only the values are used: each is a first-level name whose earlier picks are restored after
     * loading.
     */
    private Map<String, String> flagChooseFirstName;


    @Override
    protected void getIntentData() {
        // title and serverid are read here, so later steps such as initViews and every mode check
        // depend on this running first.
        super.getIntentData();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        serverid = intent.getStringExtra("serverid");
        if (intent != null && intent.getSerializableExtra("chooseSecondId") != null) {
            // Unchecked cast; the extra must be a Map of String to List of String or later reads
            // will fail with ClassCastException.
            realGetSId = (Map<String, List<String>>) intent.getSerializableExtra("chooseSecondId");
        } else realGetSId = new HashMap<>();
        Log.e("TAG", "id:——传入flagGetSecondIdMap—— " + realGetSId.size());
        if (intent != null && intent.getSerializableExtra("chooseFirstName") != null) {
            // Missing extras fall back to empty maps so onSuccess can test isEmpty and iterate
            // without null checks.
            flagChooseFirstName = (Map<String, String>) intent.getSerializableExtra("chooseFirstName");
        } else flagChooseFirstName = new HashMap<>();
        Log.e("TAG", "id:——传入—flagChooseFirstName— " + flagChooseFirstName.size());
    }

    @Override
    public void finish() {
        // Every close path, whether ok, back or a tap outside, goes through here and plays the
        // bottom slide-out animation.
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    /**
     * Last firstVisibleItem handled by the scroll listener; starting at -1 makes the first
     * onScroll callback always refresh the highlight.
     */
    private int scrollPosition=-1;
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they return null.
        setContentView(R.layout.activity_serve_thirdcategory);

        touch_outside = findViewById(R.id.touch_outside);
        back = findViewById(R.id.back);
        title_tv = findViewById(R.id.title_name);
        ok = findViewById(R.id.ok_tv);
        choose_rv = findViewById(R.id.choose_rv);
        first_lv = findViewById(R.id.first_lv);
        second_lv = findViewById(R.id.second_lv);
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Collections are created before the adapters because every adapter's getCount reads
        // firstList, which must not be null when the lists first lay out.
        chooseMap = new HashMap<>();
        chooseIdMap = new LinkedHashMap<>();
        chooseTV = new HashMap<>();
        cookId = new HashMap<>();
        cook = new HashMap<>();
        ckGetId = new HashMap<>();
        ckGetPositionMap = new HashMap<>();
        getSId = new HashMap<>();
        choose = new ArrayList<>();
        chooseId = new ArrayList<>();
        firstList = new ArrayList<>();


        // Both list adapters read firstList on every call, so replacing the list later only needs
        // a notifyDataSetChanged.
        title_tv.setText(title);
        firstAdapter = new FirstAdapter();
        first_lv.setAdapter(firstAdapter);

        secondAdapter = new SecondAdapter();
        second_lv.setAdapter(secondAdapter);

        GridLayoutManager manager = new GridLayoutManager(mBaseActivity, 2);
        choose_rv.setLayoutManager(manager);
        chooseAdapter = new ChooseAdapter();
        choose_rv.setAdapter(chooseAdapter);

        // Asynchronous: the lists stay empty until the response arrives in onSuccess.
        getThirdCategory();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        touch_outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        second_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // highlight the first-level item whose section is on top of the second list
                if (scrollPosition!=firstVisibleItem) {
                    // second_lv has one row per first-level item, so firstVisibleItem indexes
                    // firstList directly. Example: if row 2 is on top and item 0 has a checked
                    // second, items 0 and 2 are both highlighted and every other item is cleared.
                    for (int i = 0; i < firstList.size(); i++) {
                        if (i == firstVisibleItem) {
                            firstList.get(i).setChoose(true);
                        } else {
                            firstList.get(i).setChoose(false);
                            for (First.Second s : firstList.get(i).getSecondList()) {
                                if (s.isChoose()) {
                                    firstList.get(i).setChoose(true);
                                    break;
                                }
                            }
                        }
                    }
                    firstAdapter.notifyDataSetChanged();
                    scrollPosition=firstVisibleItem;
                    // Keeps the highlighted first-level name at the top of the left list, in step
                    // with the right list.
                    first_lv.smoothScrollToPositionFromTop(firstVisibleItem, 0);
                }
            }
        });

        first_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists index firstList the same way, so the tapped position is also the
                // group row to jump to in second_lv; setSelection moves it to the top, which can
                // also fire onScroll.
                second_lv.requestFocus();
                second_lv.setItemChecked(position, true);
                second_lv.setSelection(position);

                // Same highlight rule as onScroll: the tapped item is highlighted, and any other
                // item keeps its highlight only while one of its second-level items is checked.
                for (int i = 0; i < firstList.size(); i++) {
                    if (i != position) {
                        firstList.get(i).setChoose(false);
                        for (int j = 0; j < firstList.get(i).getSecondList().size(); j++) {
                            if (firstList.get(i).getSecondList().get(j).isChoose()) {
                                firstList.get(i).setChoose(true);
                                break;
                            }
                        }
                    } else {
                        firstList.get(i).setChoose(true);
                    }
                }
                firstAdapter.notifyDataSetChanged();
                first_lv.smoothScrollToPositionFromTop(position, 0);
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
                // Mode 4: the maps already hold the picks because each click updated them, so they
                // are sent as they are.
                if (serverid.equals("4")) {
                    Intent intent = new Intent();
                    intent.putExtra("chooseId", (Serializable) chooseId);
                    intent.putExtra("chooseFidMap", (Serializable) chooseFid);
                    intent.putExtra("chooseFirstName", (Serializable) cookId);
                    intent.putExtra("chooseSecondName", (Serializable) cook);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (serverid.equals("3") || serverid.equals("11") || serverid.equals("12") ||
                        serverid.equals("10") || serverid.equals("27")|| serverid.equals("32")) {
                    // rebuild the result from the checked second-level items
                    chooseId.clear();
                    chooseFid.clear();
                    cookId.clear();
                    cook.clear();
                    getSId.clear();
                    for (First first : firstList) {
                        List<String> second = new ArrayList<>();
                        String secondString = "";
                        for (First.Second s : first.getSecondList()) {
                            if (s.isChoose()) {
                                secondString += s.getName() + ",";
                                second.add(s.getId()+"");
                                chooseId.add(s.getId() + "");
                                chooseFid.put(s.getId() + "", first.getId() + "");
                                cookId.put(s.getId() + "", first.getName());
                                chooseIdMap.put(s.getId() + "", first.getName() + "-" + s.getName());
                            }
                        }
                        // Every first-level item gets an entry, with an empty list when nothing is
                        // checked. This is the same shape and key as the chooseSecondId extra read
                        // in getIntentData.
                        getSId.put(first.getName()+"", second);
                        Log.e("TAG", "id:———————— " + first.getId()+"---->"+second.toString());
                    }



                    Intent intent = new Intent();
                    intent.putExtra("chooseId", (Serializable) chooseId);
                    intent.putExtra("chooseFidMap", (Serializable) chooseFid);
                    MapWrapper mapWrapper = new MapWrapper();
                    mapWrapper.setMap(chooseIdMap);
                    intent.putExtra("chooseName", mapWrapper);
                    // cookId values are first-level names; passed back in as chooseFirstName, they
                    // are the names onSuccess restores.
                    intent.putExtra("chooseFirstName", (Serializable) cookId);
                    intent.putExtra("chooseSecondId", (Serializable) getSId);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Counting mode: sends the ids, their first-level ids, the label-to-count map
                    // and the ordered id-to-label map.
                    Intent intent = new Intent();
                    intent.putExtra("choose", (Serializable) chooseId);
                    intent.putExtra("chooseFid", (Serializable) chooseFid);
                    intent.putExtra("chooseName", (Serializable) chooseMap);
                    intent.putExtra("chooseIdMap", chooseIdMap);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void getThirdCategory() {
        // Builds the Retrofit service from the interface at the end of the class; the request body
        // is the form field map built from params by CommonUtils.getPostMap.
        GetThirdCategory category = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity).create(GetThirdCategory.class);
        GetThirdCategoryParams params = new GetThirdCategoryParams();
        params.setServerid(serverid);
        // initAccesskey is called after serverid is set and before the params are turned into the
        // post map.
        params.initAccesskey();
        category.getThirdCategory(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // The result payload is a JSON string that Gson maps onto ResultBean,
                        // whose field name has to match the JSON key.
                        ResultBean bean = new Gson().fromJson(baseResult.getResult(), ResultBean.class);
                        // Replaces the list the adapters read, which drops any flags set before
                        // the response.
                        firstList = bean.getFirstList();
                        // Restores earlier picks. Example: if flagChooseFirstName holds the value
                        // "A" and realGetSId maps "A" to ["5","7"], the item named A and its
                        // second-level items with ids 5 and 7 are marked chosen. Ids are compared
                        // as strings.
                        if (!flagChooseFirstName.isEmpty()) {
                            for (String value : flagChooseFirstName.values()) {
                                List<String> ids = realGetSId.get(value);
                                for (First first : firstList) {
                                    if (value.equals(first.getName()+"")) {
                                        first.setChoose(true);
                                        for (String id : ids) {
                                            for (First.Second second : first.getSecondList()) {
                                                if (id.equals(second.getId()+"")) {
                                                    second.setChoose(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        firstAdapter.notifyDataSetChanged();
                        secondAdapter.notifyDataSetChanged();
                        // Builds the top list from the restored flags; in mode 4 and counting mode
                        // the top list is sized by chooseId, which is still empty here.
                        chooseAdapter.setTopUI();
                    }

                    @Override
                    public void onNetError() {
                        // Network error here and transport failure in onFailure show the same
                        // toast; onError leaves the screen unchanged.
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String s, String s1) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * View holder for a left-list row, stored as the row's tag so recycled rows skip findViewById.
     */
    class FirstVH {
        private TextView name;

        public FirstVH(View v) {
            name = v.findViewById(R.id.name_tv);
        }
    }

    private class FirstAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return firstList.size();
        }

        @Override
        public First getItem(int position) {
            return firstList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FirstVH vh;
            if (convertView == null) {
                convertView = mBaseActivity.getLayoutInflater().inflate(R.layout.serve_thirdcategory_first_item, parent, false);
                vh = new FirstVH(convertView);
                convertView.setTag(vh);
            } else vh = (FirstVH) convertView.getTag();
            First first = getItem(position);
            if (first.getName() != null) {
                vh.name.setText(first.getName());
            }
            if (first.isChoose()) {
                vh.name.setTextColor(Color.parseColor("#5D92F9"));
                vh.name.setBackgroundColor(Color.WHITE);
            } else {
                vh.name.setTextColor(Color.BLACK);
                vh.name.setBackgroundColor(Color.parseColor("#FAFAFA"));
            }
            return convertView;
        }
    }

    /**
     * Each recycled row keeps one RVAdapter, which setData points at whichever first-level item
     * the row now shows.
     */
    class SecondVH {
        RVAdapter adapter;
        TextView name;
        RecyclerView recyclerView;

        public SecondVH(View v) {
            recyclerView = v.findViewById(R.id.rv);
            name = v.findViewById(R.id.name_tv);
            adapter = new RVAdapter();
        }
    }

    private class SecondAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return firstList.size();
        }

        @Override
        public First getItem(int position) {
            return firstList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SecondVH vh;
            if (convertView == null) {
                convertView = mBaseActivity.getLayoutInflater().inflate(R.layout.serve_thirdcategory_second_item, parent, false);
                vh = new SecondVH(convertView);
                convertView.setTag(vh);
            } else vh = (SecondVH) convertView.getTag();
            final First first = firstList.get(position);
            vh.adapter.setData(first);
            if (first.getName() != null) {
                vh.name.setText(first.getName());
            }
            if (serverid.equals("4") || serverid.equals("3") || serverid.equals("10")||
                    serverid.equals("11") || serverid.equals("12")|| serverid.equals("27")
                    || serverid.equals("32")) {
                final GridLayoutManager manager = new GridLayoutManager(mBaseActivity, 3);
                // long names take two of the three columns
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (first.getSecondList().get(position).getName().length() > 5) {
                            return 2;
                        } else return 1;
                    }
                });
                vh.recyclerView.setLayoutManager(manager);
            } else {
                // Counting mode shows one row per item, each with up and down buttons.
                LinearLayoutManager manager = new LinearLayoutManager(mBaseActivity);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                vh.recyclerView.setLayoutManager(manager);
            }
            vh.recyclerView.setAdapter(vh.adapter);
            return convertView;
        }
    }

    /**
     * Shows the second-level items of one First; positionMap tracks which position is selected in
     * mode 4.
     */
    private class RVAdapter extends RecyclerView.Adapter {
        private GetThirdCategoryResult.First first;
        private List<GetThirdCategoryResult.First.Second> secondList;
        private Map<Integer, Boolean> positionMap;
        private static final int TYPE_COOK = 0;
        private static final int TYPE_NORMAL = 1;

        /**
         * Starts with every position marked unselected.
         */
        public RVAdapter(GetThirdCategoryResult.First first, List<GetThirdCategoryResult.First.Second> secondList) {
            this.secondList = secondList;
            this.first = first;
            positionMap = new HashMap<>();
            for (int i = 0; i < secondList.size(); i++) {
                positionMap.put(i, false);
            }
        }

        /**
         * Used by SecondVH before any data exists: the list is empty, so the loop adds nothing
         * until setData supplies a real list.
         */
        public RVAdapter() {
            first = new GetThirdCategoryResult.First();
            secondList = new ArrayList<>();
            positionMap = new HashMap<>();
            for (int i = 0; i < secondList.size(); i++) {
                positionMap.put(i, false);
            }
        }

        /**
         * Reuses the stored positionMap for this first-level name so a recycled row shows its own
         * selection. A fresh all-false map is stored in ckGetPositionMap only after a click.
         */
        public void setData(GetThirdCategoryResult.First first) {
            this.first = first;
            this.secondList = first.getSecondList();
            positionMap = ckGetPositionMap.get(first.getName());
            if (positionMap == null) {
                positionMap = new HashMap<>();
                for (int i = 0; i < secondList.size(); i++) {
                    positionMap.put(i, false);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (serverid.equals("4") || serverid.equals("3") || serverid.equals("10")||
                    serverid.equals("11") || serverid.equals("12")|| serverid.equals("27")|| serverid.equals("32")) {
                return TYPE_COOK;
            } else return TYPE_NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_COOK) {
                View v = mBaseActivity.getLayoutInflater().inflate(R.layout.serve_thirdcategory_second_one, parent, false);
                return new SecondOneVH(v);
            } else if (viewType == TYPE_NORMAL) {
                View v = mBaseActivity.getLayoutInflater().inflate(R.layout.serve_thirdcategoty_second_two, parent, false);
                return new SecondTwoVH(v);
            } else return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof SecondOneVH) {
                final SecondOneVH vh = (SecondOneVH) holder;
                // Applies the stored selection for this position and sets flag when any position
                // in this group is selected.
                boolean flag = false;
                for (Map.Entry<Integer, Boolean> map : positionMap.entrySet()) {
                    int p = map.getKey();
                    boolean f = map.getValue();
                    if (p == position) vh.name.setSelected(f);
                    if (f) flag = f;
                }
                // Only serverid 4 passes this test inside this branch. ok is disabled when this
                // group has no selection and nothing is picked overall.
                if (!serverid.equals("3") && !serverid.equals("10")&& !serverid.equals("11") && !serverid.equals("12")
                        && !serverid.equals("27")&& !serverid.equals("32")) {
                    if (!flag && chooseId.size() == 0) {
                        ok.setEnabled(false);
                        ok.setTextColor(Color.parseColor("#BACEFC"));
                    } else {
                        ok.setEnabled(true);
                        ok.setTextColor(Color.WHITE);
                    }
                }
                final First.Second second = secondList.get(position);
                if (second.getName() != null) vh.name.setText(second.getName());
                // Multi-pick modes take the selection from the item's own flag, and binding any
                // checked item enables ok.
                if (serverid.equals("3")|| serverid.equals("10") || serverid.equals("11")
                        || serverid.equals("12")|| serverid.equals("27")|| serverid.equals("32")) {
                    if (second.isChoose()) {
                        vh.name.setSelected(true);
                        vh.name.setTextColor(Color.parseColor("#5E93F9"));
                        ok.setEnabled(true);
                        ok.setTextColor(Color.WHITE);
                    } else {
                        vh.name.setSelected(false);
                        vh.name.setTextColor(Color.BLACK);
                    }
                }
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mode 4 pick. If this first-level item already had a pick, its id is
                        // replaced in chooseId at the same index. Example: chooseId ["5"] with 5
                        // under A; tapping 7 under A gives ["7"], removes 5 from cookId and
                        // chooseFid and clears the flag on 5. Otherwise 7 is appended.
                        if (!vh.name.isSelected() && serverid.equals("4")) {
                            // single choice per first-level item: replace any earlier choice
                            second.setChoose(true);
                            first.setChoose(true);
                            positionMap.put(position, true);
                            for (int a : positionMap.keySet()) {
                                if (position != a) positionMap.put(a, false);
                            }
                            boolean flag = false;
                            for (int i = 0; i < chooseId.size(); i++) {
                                String name = cookId.get(chooseId.get(i));
                                // name comes from cookId, keyed by the id stored in chooseId, so
                                // the two must be kept in step on every add and remove.
                                if (name.equals(first.getName())) {
                                    String oldId = ckGetId.get(first.getName());
                                    int id = chooseId.indexOf(oldId);
                                    chooseId.set(id, second.getId() + "");
                                    cookId.remove(oldId);
                                    chooseFid.remove(oldId);
                                    for (First.Second s : secondList) {
                                        if ((s.getId() + "").equals(oldId)) s.setChoose(false);
                                    }
                                    flag = true;
                                }
                            }
                            if (!flag) {
                                chooseId.add(second.getId() + "");
                            }
                            ckGetPositionMap.put(first.getName(), positionMap);
                            cook.put(first.getName(), second.getName());
                            cookId.put(second.getId() + "", first.getName());
                            chooseFid.put(second.getId() + "", first.getId() + "");
                            ckGetId.put(first.getName(), second.getId() + "");
                            ok.setEnabled(true);
                            ok.setTextColor(Color.WHITE);
                            chooseAdapter.notifyDataSetChanged();
                            notifyDataSetChanged();
                            firstAdapter.notifyDataSetChanged();
                        } else if (vh.name.isSelected() && serverid.equals("4")) {
                            second.setChoose(false);
                            first.setChoose(false);
                            cook.remove(first.getName());
                            cookId.remove(second.getId() + "");
                            ckGetId.remove(first.getName());
                            chooseFid.remove(second.getId() + "");
                            chooseId.remove(second.getId() + "");
                            positionMap.put(position, false);
                            ckGetPositionMap.put(first.getName(), positionMap);
                            chooseAdapter.notifyDataSetChanged();
                            notifyDataSetChanged();
                            firstAdapter.notifyDataSetChanged();
                        } else {
                            // Multi-pick unpick. The first-level item stays highlighted only if
                            // another of its second-level items is still checked. chooseId and the
                            // other maps are left alone here because ok rebuilds them from the
                            // flags.
                            if (vh.name.isSelected() || serverid.equals("4")) {
                                second.setChoose(false);
                                first.setChoose(false);
                                for (int i = 0; i < first.getSecondList().size(); i++) {
                                    if (first.getSecondList().get(i).isChoose()) {
                                        first.setChoose(true);
                                        break;
                                    }
                                }
                                chooseAdapter.setTopUI();
                                notifyDataSetChanged();
                                firstAdapter.notifyDataSetChanged();
                            } else {
                                // Multi-pick pick: after checking the item, every first-level
                                // highlight is recomputed from its checked children, which also
                                // clears a scroll-only highlight elsewhere.
                                second.setChoose(true);
                                for (int i = 0; i < firstList.size(); i++) {
                                    firstList.get(i).setChoose(false);
                                    for (int j = 0; j < firstList.get(i).getSecondList().size(); j++) {
                                        if (firstList.get(i).getSecondList().get(j).isChoose()) {
                                            firstList.get(i).setChoose(true);
                                            break;
                                        }
                                    }
                                }
                                ok.setEnabled(true);
                                ok.setTextColor(Color.WHITE);
                                chooseAdapter.setTopUI();
                                notifyDataSetChanged();
                                firstAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

            } else if (holder instanceof SecondTwoVH) {
                final SecondTwoVH vh = (SecondTwoVH) holder;
                final First.Second second = secondList.get(position);
                if (second.getName() != null) vh.name.setText(second.getName());
                // The count is looked up through the item's label. An item that is not registered
                // shows 0.
                if (chooseIdMap.get(second.getId() + "") != null) {
                    vh.content_tv.setText("" + chooseMap.get(chooseIdMap.get(second.getId() + "")));
                } else {
                    vh.content_tv.setText("0");
                }
                vh.up_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String json = vh.content_tv.getText().toString().trim();
                        // Throws NumberFormatException if the text is not an integer; the text is
                        // only ever set to numbers here.
                        int num = Integer.parseInt(json) + 1;
                        vh.content_tv.setText(num + "");
                        chooseMap.put(first.getName() + "-" + second.getName(), num);
                        // Only the step from 0 to 1 registers the item in chooseId, chooseTV,
                        // chooseIdMap and chooseFid; later steps only update chooseMap. Example:
                        // 0→1 adds the id, and 1→2 just stores 2.
                        if (chooseIdMap.get(second.getId() + "") == null) {
                            chooseId.add(second.getId() + "");
                            chooseTV.put(first.getName() + "-" + second.getName(), vh.content_tv);
                            chooseIdMap.put(second.getId() + "", first.getName() + "-" + second.getName());
                            chooseFid.put(second.getId() + "", first.getId() + "");
                        }
                        chooseAdapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                        ok.setEnabled(true);
                        ok.setTextColor(Color.WHITE);
                    }
                });
                vh.down_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String json = vh.content_tv.getText().toString();
                        int num = Integer.parseInt(json);
                        // At 0 nothing changes. Going from 1 to 0 removes the item from every map;
                        // higher counts just store the lower number.
                        if (num != 0) {
                            num -= 1;
                            if (num == 0) {
                                chooseMap.remove(first.getName() + "-" + second.getName());
                                chooseId.remove(second.getId() + "");
                                chooseIdMap.remove(second.getId() + "");
                                chooseTV.remove(first.getName() + "-" + second.getName());
                                chooseFid.remove(second.getId() + "");
                            } else chooseMap.put(first.getName() + "-" + second.getName(), num);
                            vh.content_tv.setText(num + "");
                            // ok is disabled only once no item is left anywhere, not when this one
                            // item reaches zero.
                            if (chooseId.size() == 0) {
                                ok.setEnabled(false);
                                ok.setTextColor(Color.parseColor("#BACEFC"));
                            }
                        }
                        chooseAdapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return secondList.size();
        }
    }

    /**
     * Holder for the tappable name cell used in mode 4 and the multi-pick modes; its selected
     * state drives both the look and the click branches.
     */
    class SecondOneVH extends RecyclerView.ViewHolder {
        TextView name;

        public SecondOneVH(View v) {
            super(v);
            name = v.findViewById(R.id.name_tv);
        }
    }

    class SecondTwoVH extends RecyclerView.ViewHolder {
        TextView type_tv, content_tv, name;
        ImageView up_iv, down_iv;

        /**
         * Holder for a counting row. For serverid 7 or 9 it also sets typeString, the unit that
         * ChooseAdapter appends to the count in the top list.
         */
        public SecondTwoVH(View v) {
            super(v);
            name = v.findViewById(R.id.name_tv);
            content_tv = v.findViewById(R.id.content_tv);
            type_tv = v.findViewById(R.id.type_tv);
            up_iv = v.findViewById(R.id.up_iv);
            down_iv = v.findViewById(R.id.down_iv);
            if (serverid.equals("7")) {
                typeString = "座";
                type_tv.setText("座");
            }
            if (serverid.equals("9")) {
                typeString = "双";
                type_tv.setText("双");
            }
        }
    }


    /**
     * Top list of current picks. chooseNameIntop gives the row order for multi-pick modes, and
     * chooseMapInTop maps each of those first-level names to its joined second-level names.
     */
    private class ChooseAdapter extends RecyclerView.Adapter {
        private Map<String, String> chooseMapInTop = new HashMap<>();
        private List<String> chooseNameIntop = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = mBaseActivity.getLayoutInflater().inflate(R.layout.serve_thirdcategory_choose_item, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            final VH vh = (VH) holder;
            // Mode 4: row i is chooseId[i], shown as the first-level name and the second name
            // found through cookId and cook.
            if (serverid.equals("4")) {
                final String name = cookId.get(chooseId.get(i));
                final String c = cook.get(name);
                vh.name.setText(name + "-" + c);
                vh.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the index captured at bind. The notifyDataSetChanged below
                        // rebinds every row, so the remaining rows get new indices.
                        String removedId = chooseId.remove(i);
                        cook.remove(name);
                        cookId.remove(removedId);
                        chooseFid.remove(removedId);
                        ckGetId.remove(name);
                        for (First first : firstList) {
                            if (name.equals(first.getName())) {
                                first.setChoose(false);
                                for (First.Second second : first.getSecondList()) {
                                    second.setChoose(false);
                                }
                            }
                        }
                        // Clears the stored selection for this group so setData shows none of its
                        // items as selected.
                        Map<Integer, Boolean> positionMap = ckGetPositionMap.get(name);
                        for (int index : positionMap.keySet()) {
                            positionMap.put(index, false);
                        }
                        if (chooseId.size() == 0) {
                            ok.setEnabled(false);
                            ok.setTextColor(Color.parseColor("#BACEFC"));
                        }
                        secondAdapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                    }
                });
            } else if (serverid.equals("3") || serverid.equals("10") || serverid.equals("11")
                    || serverid.equals("12") || serverid.equals("27")|| serverid.equals("32")) {
                // Multi-choice modes: rows come from chooseNameIntop, which only setTopUI fills. A
                // first-level item with no chosen second-level names gets no row.
                final String name = chooseNameIntop.get(i);
                if (chooseMapInTop.get(name) != null && !chooseMapInTop.get(name).equals("")) {
                    vh.name.setText(name + "-" + chooseMapInTop.get(name));
                }
                vh.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the flags and map entries of every second-level item in this
                        // group, then rebuilds the top rows from the flags.
                        for (First first : firstList) {
                            if (first.getName().equals(name)) {
                                first.setChoose(false);
                                cook.remove(first.getName());
                                for (First.Second second : first.getSecondList()) {
                                    second.setChoose(false);
                                    cookId.remove(second.getId() + "");
                                    chooseFid.remove(second.getId() + "");
                                    chooseId.remove(second.getId() + "");
                                }
                            }
                        }
                        setTopUI();
                        firstAdapter.notifyDataSetChanged();
                        secondAdapter.notifyDataSetChanged();
                        // Here only ok's enabled state changes; its text color is left as it is.
                        if (chooseNameIntop.size() == 0) {
                            ok.setEnabled(false);
                        }
                    }
                });
            } else {
                // Counting mode: the row shows label(count followed by typeString) and, when
                // deleted, resets the counter view kept in chooseTV to 0.
                final String id = chooseId.get(i);
                final String name = chooseIdMap.get(id);
                vh.name.setText(name + "(" + chooseMap.get(name) + typeString + ")");
                vh.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseIdMap.remove(id);
                        chooseFid.remove(id);
                        chooseMap.remove(name);
                        chooseId.remove(id);
                        notifyDataSetChanged();
                        TextView tv = chooseTV.get(name);
                        tv.setText("0");
                        secondAdapter.notifyDataSetChanged();
                        if (chooseId.size() == 0) {
                            ok.setEnabled(false);
                            ok.setTextColor(Color.parseColor("#BACEFC"));
                        }
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // Multi-pick modes size the list from setTopUI's output, and the other modes size it
            // from chooseId.
            if (serverid.equals("3") || serverid.equals("10") || serverid.equals("11")
                    || serverid.equals("12") || serverid.equals("27")|| serverid.equals("32")) {
                return chooseNameIntop.size();
            } else return chooseId.size();
        }

        // one entry per chosen first-level item that has chosen second-level names, joined by commas
        public void setTopUI() {
            // Both collections are cleared first, so each call rebuilds them from the current
            // flags. Example: A chosen with x and y checked gives the map entry "x,y" and the row
            // A, with the trailing comma trimmed. A chosen A with nothing checked gets "" and no
            // row.
            chooseNameIntop.clear();
            chooseMapInTop.clear();
            for (First first : firstList) {
                if (first.isChoose()) {
                    String second = "";
                    for (First.Second s : first.getSecondList()) {
                        if (s.isChoose()) {
                            second += s.getName() + ",";
                        }
                    }
                    if (second.length() > 0) {
                        second = second.substring(0, second.length() - 1);
                        chooseNameIntop.add(first.getName());
                    }
                    chooseMapInTop.put(first.getName(), second);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Holder for a top-list row: the label and its delete icon.
         */
        class VH extends RecyclerView.ViewHolder {
            TextView name;
            ImageView del;

            public VH(View v) {
                super(v);
                name = v.findViewById(R.id.name_tv);
                del = v.findViewById(R.id.del_iv);
            }
        }

    }


    /**
     * Retrofit declaration: a form-encoded POST to order/getThirdCategory, relative to the base
     * URL in getThirdCategory, with every entry of the map sent as a form field.
     */
    private interface GetThirdCategory {
        @FormUrlEncoded
        @POST("order/getThirdCategory")
        Call<BaseResult> getThirdCategory(@FieldMap Map<String, Object> baseParams);
    }

    /**
     * Gson target for the result JSON; only firstList is read.
     */
    private class ResultBean {
        private List<First> firstList;

        public List<First> getFirstList() {
            return firstList;
        }

        public void setFirstList(List<First> firstList) {
            this.firstList = firstList;
        }
    }

    /**
     * Adds one to the integer shown in tv. Throws NumberFormatException if the text is not an
     * integer.
     */
    private void upNum(TextView tv) {
        int num;
        String json = tv.getText().toString();
        num = Integer.parseInt(json);
        num++;
        tv.setText(num + "");
    }

    /**
     * Subtracts one but never goes below 1. Example: "3" becomes "2", and "1" stays "1".
     */
    private void downNum(TextView tv) {
        int num;
        String json = tv.getText().toString();
        num = Integer.parseInt(json);
        num--;
        if (num < 1) num = 1;
        tv.setText(num + "");
    }
}
