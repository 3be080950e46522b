/*
 * Full-screen city search dialog: onCreate copies the given cities into two index-matched lists of
 * names and codes. Each edit of the search box, or a tap on the search label, filters those lists
 * by substring into the inner adapter, which highlights the matched text in every row. Picking a
 * row adds the city to the local "records" table unless its name is already in oldCity. It then
 * returns the name and code to the owning activity as result 100 and finishes that activity. The
 * database is opened in onCreate and onStart and closed through the helper in onStop.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.data.model.CityList;
import com.fenrotix.uncleserver.db.RecordSQLiteOpenHelper;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FindCityDialog extends Dialog {
    Context context;
    private FrameLayout fl_back;
    private List<CityList> cityList;  //原来的城市列表
    /**
     * Filled in onCreate; entry i here and entry i of cityCodes always belong to the same city,
     * and the adapter relies on that when it filters both together.
     */
    private List<String> data;  //原来的城市名字
    private List<String> cityCodes;  //原来的城市code
    private Adapter adapter;
    private TextView search_tv;
    private EditText search;
    private ListView search_lv;

    private RecordSQLiteOpenHelper helper;  //数据库
    private SQLiteDatabase db;
    private final BaseActivity activity;
    /**
     * Names already stored as records; a picked city whose name equals one of these is not
     * inserted again.
     */
    private final List<String> oldCity;

    public FindCityDialog(BaseActivity activity, Context context, List<CityList> cityList, List<String> oldCity) {
        super(context, R.style.dialog_anim);
        this.context = context;
        this.cityList = cityList;

        //城市列表
        data = new ArrayList<String>();
        cityCodes = new ArrayList<String>();
        this.activity = activity;
        this.oldCity = oldCity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findcity);
        // Stretch the window over the whole screen, pinned to the top, with the decor padding
        // removed so the layout reaches the edges.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        Window window = this.getWindow();

        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_anim);

        //打开一个可以读的数据库
        helper = new RecordSQLiteOpenHelper(context);
        db = helper.getReadableDatabase();  //创建并打开

        // Split the city objects into two lists with matching indexes, e.g. entry 3 of data and
        // entry 3 of cityCodes both come from cityList.get(3).
        for (int i = 0; i < cityList.size(); i++) {
            data.add(cityList.get(i).getName());
            cityCodes.add(cityList.get(i).getCity_code());
        }


        search_tv = findViewById(R.id.search_tv);
        search = findViewById(R.id.keyWord);
        fl_back = findViewById(R.id.fl_back);
        search_lv = findViewById(R.id.search_lv);
        adapter = new Adapter(context);
        search_lv.setAdapter(adapter);
        search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //先看点击的数据有没有在已有记录中出现
                //false说明没有，那么就要执行插入操作
                String name = adapter.getItem(position);
                boolean tag = false;

                // Exact, case-sensitive comparison against every stored name; the loop keeps going
                // after a hit, but the outcome is the same.
                for (int i = 0; i < oldCity.size(); i++) {
                    if (name.equals(oldCity.get(i))) {
                        tag = true;
                    }
                }
                if (!tag) {
                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    values.put("city_code", adapter.city_code.get(position));

                    db.insert("records", null, values);
                }
                // The caller receives result code 100 with the extras city and city_code; the
                // dialog is dismissed before the activity is finished.
                activity.setResult(100, new Intent().putExtra("city", name)
                        .putExtra("city_code", adapter.city_code.get(position)));
                dismiss();
                activity.finish();

            }
        });
        addlistener();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop closes the helper, so the database is fetched again each time the dialog becomes
        // visible.
        db = helper.getReadableDatabase();
    }

    @Override
    protected void onStop() {
        super.onStop();
        helper.close();
    }

    private void addlistener() {

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box leaves the list as it was, so clearing the text keeps the last
                // results on screen.
                String indexName = FindCityDialog.this.search.getText().toString();

                if (!indexName.equals("")) {
                    adapter.notifyDataSetChanged(indexName);
                }
            }
        });

        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same filtering as typing, for an explicit tap on the search label.
                String indexName = FindCityDialog.this.search.getText().toString();

                if (!indexName.equals("")) {
                    adapter.notifyDataSetChanged(indexName);
                }
            }
        });
        fl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes the dialog; unlike picking a city, the activity stays open and
                // gets no result.
                dismiss();
            }
        });
    }

    //创建一个Adapter
    private class Adapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * Filtered names, kept index-aligned with city_code below; getCount, getItem and the click
         * handler all read these.
         */
        private List<String> datas;  //新数组
        /**
         * Last keyword passed to notifyDataSetChanged; getView uses it to find the part to
         * highlight.
         */
        private String indexStr; //关键词

        public Adapter(Context context) {
            inflater = LayoutInflater.from(context);
            datas = new ArrayList<String>();
            city_code = new ArrayList<String>();
        }

        private List<String> city_code;

        /**
         * @param indexStr 就是关键词
         */
        public void notifyDataSetChanged(String indexStr) {
            // Rebuilds both filtered lists from data with a case-sensitive substring test, e.g.
            // keyword "an" keeps "Hangzhou" and "Lanzhou" but drops "Beijing". A centred toast is
            // shown when nothing matches, and the list is left empty. The base
            // notifyDataSetChanged is called last so the ListView redraws from the new lists.
            this.indexStr = indexStr;
            datas.clear();
            city_code.clear();
            //循环一遍原来的数据，看其中有没有关键词

            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).contains(indexStr)) {
                    datas.add(data.get(i));
                    city_code.add(cityCodes.get(i));

                }
            }
            if (datas.size() == 0) {
                CommonUtils.showCenterToast(context, "暂无搜索结果", Toast.LENGTH_SHORT);

            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public String getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a new row gets a ViewHolder stored as its tag, and a reused row
            // reads it back instead of looking up its view again.
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_search, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String itemStr = getItem(position);
            //高亮显示item中的关键词
            //1 定位关键词的位置
            String start = itemStr.substring(0, itemStr.indexOf(indexStr));
            String end = itemStr.substring(itemStr.indexOf(indexStr) + indexStr.length());

            String item = start + "<font color= '#5D92F9' type='bold'>" + indexStr + "</font>" + end;

            // Html.fromHtml turns the tagged string into styled text for the row.
            holder.textView.setText(Html.fromHtml(item));

            return convertView;
        }


        class ViewHolder {
            TextView textView;

            public ViewHolder(View convertView) {
                textView = convertView.findViewById(R.id.search_tv);
            }
        }
    }

}
