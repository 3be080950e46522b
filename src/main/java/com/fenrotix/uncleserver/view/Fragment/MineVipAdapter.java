/*
 * Shows five merchant VIP privileges in a RecyclerView, each with an icon, a title and a lock
 * overlay. Positions 1 to 3 are unlocked only when powerArray holds their numeric type code, which
 * isOpenBusiness checks. Positions 0 and 4 are always unlocked. A click on an unlocked item calls
 * the one VipFunctionListener method for that position. updatePowerArray swaps in new codes and
 * rebinds every item, so the locks follow the new list.
 */
package com.fenrotix.uncleserver.view.Fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;

public class MineVipAdapter extends RecyclerView.Adapter<MineVipAdapter.MineVipViewHolder> {
    private Context context;
    /**
     * Each entry must be a decimal integer string, because isOpenBusiness parses every one; null
     * means no position from 1 to 3 is unlocked.
     */
    private String[] powerArray;//商家权限项
    /**
     * May stay null; each click handler reads this field when the click happens, so a listener set
     * after binding still receives clicks without a rebind.
     */
    private VipFunctionListener vipFunctionListener;

    public MineVipAdapter(Context context, String[] powerArray) {
        this.context = context;
        this.powerArray = powerArray;
    }

    public void setVipFunctionListener(VipFunctionListener vipFunctionListener) {
        this.vipFunctionListener = vipFunctionListener;
    }

    /**
     * 更新商家权限
     *
     * @param powerArray
     */
    public void updatePowerArray(String[] powerArray) {
        this.powerArray = powerArray;
        // The item count is fixed at five and only lock state changes, so rebinding every item
        // lets each position run isOpenBusiness again against the new array.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MineVipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView, which adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_vip, parent, false);
        return new MineVipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MineVipViewHolder holder, int position) {
        // Position maps straight to a privilege, but the codes checked are 3 for position 1, 5 for
        // position 2 and 4 for position 3, so position order does not follow code order.
        switch (position) {
            case 0:
                Glide.with(context).load(R.mipmap.icon_cleaning_privilege).into(holder.icon_im);
                holder.icon_tv.setText("保洁特权");
                // INVISIBLE hides the lock overlay while keeping its layout space, so unlocked and
                // locked rows line up.
                holder.is_vip_ll.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (vipFunctionListener != null) {
                            vipFunctionListener.baojieListener();
                        }
                    }
                });
                break;
            case 1:
                Glide.with(context).load(R.mipmap.icon_mine_birthday).into(holder.icon_im);
                holder.icon_tv.setText("生日特权");
                holder.num_tv.setText("3");
                // Example: with powerArray {"3","5"}, birthday and sign-in are unlocked, while
                // level discount (code 4) shows its overlay and ignores clicks.
                if (isOpenBusiness(3)) {
                    holder.is_vip_ll.setVisibility(View.INVISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (vipFunctionListener != null) {
                                vipFunctionListener.shengriListener();
                            }
                        }
                    });
                } else {
                    holder.is_vip_ll.setVisibility(View.VISIBLE);
                    // Holders are recycled, so clearing the listener stops a locked row from
                    // keeping a click handler bound earlier for an unlocked privilege.
                    holder.itemView.setOnClickListener(null);
                }
                break;
            case 2:
                Glide.with(context).load(R.mipmap.icon_mine_sign).into(holder.icon_im);
                holder.icon_tv.setText("签到特权");
                holder.num_tv.setText("3");
                if (isOpenBusiness(5)) {
                    holder.is_vip_ll.setVisibility(View.INVISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (vipFunctionListener != null) {
                                vipFunctionListener.qiandaoListener();
                            }
                        }
                    });
                } else {
                    holder.is_vip_ll.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(null);
                }
                break;
            case 3:
                Glide.with(context).load(R.mipmap.icon_level_discount).into(holder.icon_im);
                holder.icon_tv.setText("等级折扣");
                holder.num_tv.setText("4");
                if (isOpenBusiness(4)) {
                    holder.is_vip_ll.setVisibility(View.INVISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (vipFunctionListener != null) {
                                vipFunctionListener.dengjiListener();
                            }
                        }
                    });
                } else {
                    holder.is_vip_ll.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(null);
                }
                break;
            case 4:
                Glide.with(context).load(R.mipmap.icon_more_fuli).into(holder.icon_im);
                holder.icon_tv.setText("更多福利");
                holder.is_vip_ll.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (vipFunctionListener != null) {
                            vipFunctionListener.gengduoListener();
                        }
                    }
                });
                break;
        }
    }


    /**
     * 是否开通商家项目
     *
     * @param targetType 目标项目：3生日特权 4等级折扣 5签到特权
     * @return 是否开通
     */
    private boolean isOpenBusiness(int targetType) {
        // Scans the whole array without stopping early, so duplicate codes are harmless; a null
        // array gives false, and a non-numeric entry makes Integer.parseInt throw
        // NumberFormatException out of onBindViewHolder.
        boolean isOpen = false;
        if (powerArray != null) {
            for (String type : powerArray) {
                if (Integer.parseInt(type) == targetType) {
                    isOpen = true;
                }
            }
        }
        return isOpen;
    }

    @Override
    public int getItemCount() {
        // Always five rows whatever powerArray holds; this must match cases 0 to 4 in
        // onBindViewHolder.
        return 5;
    }

    /**
     * One callback per privilege position; only the method for the clicked, unlocked item is
     * called.
     */
    interface VipFunctionListener {
        void baojieListener();

        void shengriListener();

        void qiandaoListener();

        void dengjiListener();

        void gengduoListener();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class MineVipViewHolder extends RecyclerView.ViewHolder {
        ImageView icon_im;
        TextView icon_tv;
        TextView num_tv;
        LinearLayout is_vip_ll;

        public MineVipViewHolder(View itemView) {
            super(itemView);
            icon_im = itemView.findViewById(R.id.item_vip_im);
            icon_tv = itemView.findViewById(R.id.item_vip_tv);
            num_tv = itemView.findViewById(R.id.num_tv);
            is_vip_ll = itemView.findViewById(R.id.is_vip_ll);
        }
    }
}
