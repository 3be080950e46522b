/*
 * Feeds a list widget with one row per ServePeople entry, reusing inflated rows through a holder
 * kept in each row view's tag. getView fills in sex, age, height, weight and self-care ability,
 * hiding height and weight when they are blank. It shows an infectious-disease line only when the
 * serverid given at construction equals "18". The type set through setType is stored but not read
 * anywhere in this class.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.ServePeople;

import java.util.List;

public class ServePeopleAdapter extends BaseAdapter{

    private List<ServePeople> servePeopleList;
    private Context context;

    private String serverid;

    public void setType(String type) {
        this.type = type;
    }

    private String type="";


    public ServePeopleAdapter(List<ServePeople> servePeopleList,Context context,String serverid) {
        this.servePeopleList = servePeopleList;
        this.context = context;
        this.serverid=serverid;
    }

    @Override
    public int getCount() {
        return servePeopleList.size();
    }

    @Override
    public ServePeople getItem(int position) {
        return servePeopleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a person only while the list is
        // not reordered.
        return position;
    }

    /**
     * Looks up the row's child views once per inflated row, so rebinding a recycled row needs no
     * findViewById calls.
     */
    private class ServePeopleVH{
        private TextView sex;
        private TextView age;
        private TextView height;
        private TextView weight;
        private TextView ability;
        private FrameLayout del;

        private TextView illness_tv;

        public ServePeopleVH(View view) {
            sex = view.findViewById(R.id.sex_tv);
            age = view.findViewById(R.id.age_tv);
            height = view.findViewById(R.id.high_tv);
            weight = view.findViewById(R.id.weight_tv);
            ability = view.findViewById(R.id.ability_tv);
            del = view.findViewById(R.id.del_fl);

            illness_tv=view.findViewById(R.id.illness_tv);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServePeopleVH viewHolder;
        // Only a new row is inflated, with attachToRoot false because the list adds the view
        // itself, and it gets a holder; a recycled row already carries its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.servepeople_item, parent, false);
            viewHolder = new ServePeopleVH(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ServePeopleVH) convertView.getTag();
        }

        final ServePeople servePeopl = getItem(position);

        //填充View的显示数据

        viewHolder.del.setVisibility(View.GONE);

        viewHolder.sex.setText(servePeopl.getSex());
        // An age of 70 is shown as "70岁".
        viewHolder.age.setText(servePeopl.getAge()+"岁");

        // Null and empty both hide the height view; visibility is set in both branches because a
        // recycled row may still hold a previous person's state. A height of "175" is shown as
        // "175cm".
        if (servePeopl.getHeight()==null ||servePeopl.getHeight().equals("")){
            viewHolder.height.setVisibility(View.GONE);
        }else {
            viewHolder.height.setVisibility(View.VISIBLE);
            viewHolder.height.setText(servePeopl.getHeight()+"cm");
        }

        if (servePeopl.getWeight()==null ||servePeopl.getWeight().equals("")){
            viewHolder.weight.setVisibility(View.GONE);
        }else {
            viewHolder.weight.setVisibility(View.VISIBLE);
            viewHolder.weight.setText(servePeopl.getWeight()+"kg");
        }

        // Behavior type 2, 1 and 0 map to not, partly and fully able to care for oneself.
        if (servePeopl.getBehavior_type()==2){
            viewHolder.ability.setText("不能自理");
        }else if (servePeopl.getBehavior_type()==1){
            viewHolder.ability.setText("部分自理");
        }else if (servePeopl.getBehavior_type()==0){
            viewHolder.ability.setText("完全自理");
        }

        //serverid 为 18 的项目需显示是否有传染病
        if (serverid.equals("18")){
                viewHolder.illness_tv.setVisibility(View.VISIBLE);
                // Only illness type 1 counts as infectious; every other value shows "无传染病".
                if (servePeopl.getIllness_type()==1){
                    viewHolder.illness_tv.setText("有传染病");
                }else {
                    viewHolder.illness_tv.setText("无传染病");
                }
        }else {
            viewHolder.illness_tv.setVisibility(View.GONE);
        }

        return convertView;
    }
}
