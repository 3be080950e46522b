/*
 * Shows a list of addresses in a RecyclerView, followed by one extra footer row for adding a new
 * address. setmList copies the given list into the adapter's own list, drops every entry whose
 * choose_state is 0 and clears the selection. onBindViewHolder then decides which row is ticked:
 * with no selection and haveDefalt set, row 0 selects itself. Otherwise each row shows its
 * Address's own choose flag, and a tap moves the selection. Footer taps and edit taps go to the
 * owner through PlaceChangeCallback, and getCurrent reports the selected Address.
 */
package com.fenrotix.uncleserver.view.SeverChange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.Address;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter {
    private String categoryid;
    private Context context;
    /**
     * The adapter owns this list; setmList fills it with copies of the caller's references, so
     * filtering here leaves the caller's list as it was.
     */
    private List<Address> mList = new ArrayList<>();
    private PlaceChangeCallback placeChangeCallback;
    private boolean haveDefalt;//是否需要默认地址 true 则默认勾选第一个
    private int current = -1;//当前选中的地址
    /**
     * Lets the owner react to rows: addNew is called from the footer's text, and editAddress from
     * a row's write button with that row's Address.
     */
    public interface PlaceChangeCallback{
        void change(Address address);
        void addNew();
        void editAddress(Address address);
    }
    public PlaceAdapter(Context context,String categoryid,boolean haveDefalt, PlaceChangeCallback callback){
        this.categoryid = categoryid;
        this.context = context;
        this.haveDefalt = haveDefalt;
        this.placeChangeCallback = callback;
    }
    /**
     * Returns the Address at the selected index, or null when nothing is selected; any index other
     * than -1 must be below mList.size().
     */
    public Address getCurrent(){
        if (current == -1){
            return null;
        }
        return mList.get(current);
    }
    /**
     * Stores the index and redraws every row. Once the index is not -1, rows draw their tick from
     * each Address's choose flag, not from this index.
     */
    public void setCurrent(int current) {
        this.current = current;
        notifyDataSetChanged();
    }
    /**
     * Resetting current to -1 means the next bind picks the selection again: with haveDefalt true,
     * row 0 becomes selected.
     */
    public void setmList(List<Address> list,boolean haveDefalt){
        mList.clear();
        mList.addAll(list);
        this.haveDefalt = haveDefalt;
        current = -1;//重置当前选中

        // Removing through the Iterator is what lets entries be dropped while walking the list.
        // For example, entries with choose_state [1, 0, 1] leave two address rows, plus the
        // footer.
        Iterator it = mList.iterator();
        while(it.hasNext()){
            Address address = (Address) it.next();
            if(address.getChoose_state()==0){
                it.remove();
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // The position just past the last address is the footer. With 2 addresses, positions 0 and
        // 1 are type 0 and position 2 is type 1.
        if(position==mList.size()){
            return 1;
        }else{
            return  0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1 inflates the footer layout and any other type inflates an address row, matching
        // getItemViewType.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_bottom, parent, false);
            return new BottomViewHolde(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_dialog, parent, false);
            return new MainViewHolde(view);
        }


    }

    public class BottomViewHolde extends RecyclerView.ViewHolder {
        private TextView addnew;
        public BottomViewHolde(View view) {
            super(view);
            addnew = (TextView) view.findViewById(R.id.addnew_tv);
        }
    }
    public class MainViewHolde extends RecyclerView.ViewHolder {
        private TextView sex,mName,isuser,mPhone,mContent,write,moren;
        private ImageView img_mPlace_select;
        private View click_vw;
        public MainViewHolde(View view) {
            super(view);
            sex = (TextView) view.findViewById(R.id.item_sex);
            click_vw = view.findViewById(R.id.click_vw);
            mName = (TextView) view.findViewById(R.id.item_name);
            mPhone = (TextView) view.findViewById(R.id.item_phone);
            mContent = (TextView) view.findViewById(R.id.item_place);
            write = (TextView)view.findViewById(R.id.tv_write);
            moren = (TextView)view.findViewById(R.id.item_moren);
            isuser = (TextView) view.findViewById(R.id.item_isuser);
            img_mPlace_select = (ImageView) view.findViewById(R.id.img_location_ischoose);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if(holder instanceof BottomViewHolde )
        {
            ((BottomViewHolde) holder).addnew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    placeChangeCallback.addNew();
                }
            });
        }
        else
        {
            final MainViewHolde mainViewHolde = (MainViewHolde) holder;

            mainViewHolde.mName.setText(mList.get(position).getRname());
            mainViewHolde.mPhone.setText(mList.get(position).getPhone());
            mainViewHolde.sex.setText(mList.get(position).getSex());
            final Address currentAddress = mList.get(position);
            //判断是否是默认地址
            boolean isdefalt = mList.get(position).getIsdefault().equals("1");
            setTextForTwoLine(mainViewHolde.mContent,mList.get(position).getAddressname()+mList.get(position).getAddressdetail());
            if(isdefalt) {
                mainViewHolde.moren.setVisibility(View.VISIBLE);
            } else {
                mainViewHolde.moren.setVisibility(View.GONE);
            }

            // With no selection, binding row 0 under haveDefalt marks that Address chosen and sets
            // current to 0, so rows bound afterwards take the else branch and read their own
            // flags. Without haveDefalt, every bound row is cleared.
            if (current==-1){
                if (haveDefalt){//无当前选中且指定进行默认选中
                    if (position==0){
                        currentAddress.setChoose(true);
                        current = 0;
                        mainViewHolde.img_mPlace_select.setSelected(currentAddress.isChoose());
                    }else{
                        currentAddress.setChoose(false);
                        mainViewHolde.img_mPlace_select.setSelected(currentAddress.isChoose());
                    }
                }else{
                    currentAddress.setChoose(false);
                    mainViewHolde.img_mPlace_select.setSelected(currentAddress.isChoose());
                }
            }else{//按照当前选中设置
                mainViewHolde.img_mPlace_select.setSelected(currentAddress.isChoose());
            }

            mainViewHolde.write.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    placeChangeCallback.editAddress(currentAddress);
                }
            });

            // position is the one captured at bind time. The tap clears every Address's flag,
            // marks this one and redraws all rows, so exactly one tick remains.
            mainViewHolde.click_vw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    current = position;
                    for (Address a:mList){
                        a.setChoose(false);
                    }
                    currentAddress.setChoose(true);
                    mainViewHolde .img_mPlace_select.setSelected(currentAddress.isChoose());
                    notifyDataSetChanged();
                }
            });
        }

    }

    private void setTextForTwoLine(TextView textView,String address){
        textView.setText(address);
    }

    @Override
    public int getItemCount() {
        // One more than the address count for the footer, so an empty list still shows the add-new
        // row.
        return mList.size()+1;
    }


}
