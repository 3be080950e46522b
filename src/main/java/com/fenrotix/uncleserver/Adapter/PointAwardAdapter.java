/*
 * Shows sign-in reward slots in a RecyclerView, each sized to a fifth of the screen width, with
 * background and text chosen by the slot's state. The caller's list is held directly, so later
 * changes to it appear once the adapter is notified, and a click on a slot is forwarded with its
 * bean and position to an optional listener.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.result.SignAwardInfoResult;

import java.util.List;

public class PointAwardAdapter extends RecyclerView.Adapter<AwardHolder>{
	private LayoutInflater inflater;
	public ItemClickListener itemClickListener;
	private List<SignAwardInfoResult.SignAwardBean> mDatas;
	private Context mContext;

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface ItemClickListener{
		void itemClick(SignAwardInfoResult.SignAwardBean bean, int position);
	}

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpVal) {
		// Rounds half up when converting dp to pixels: at density 3.0, 5dp gives 15 + 0.5 = 15.5,
		// cast to 15.
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public PointAwardAdapter(Context context, List<SignAwardInfoResult.SignAwardBean> signAwards) {
		this.mContext = context;
		this.mDatas = signAwards;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public AwardHolder onCreateViewHolder(ViewGroup parent, int i) {
		View view = inflater.inflate(R.layout.award_item, parent, false);
		AwardHolder holder = new AwardHolder(view);
		// Each slot's width is (screen width − 5dp) / 5, so five fit across; e.g. 1080px at
		// density 3.0 gives (1080 − 15) / 5 = 213px, with height matching the parent.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) (((mContext.getResources()
						.getDisplayMetrics().widthPixels) - dip2px(mContext, 5)) / 5f),
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		return holder;

	}

	@Override
	public void onBindViewHolder(AwardHolder holder, final int position) {
		final SignAwardInfoResult.SignAwardBean signAwardBean = mDatas.get(position);
		// State -1 shows only the day count, e.g. 7 becomes 7天; states 0 and 1 both show the
		// points and the state text and differ only in background image. Any other state sets
		// nothing, so a recycled holder keeps its previous look.
		if (signAwardBean.getState() == -1) {
			holder.iv_bg.setImageResource(R.mipmap.btn_didnotreceive);
			holder.tv_point_num.setVisibility(View.GONE);
			holder.tv_receive_state.setVisibility(View.GONE);
			holder.tv_signDays.setVisibility(View.VISIBLE);
			holder.tv_signDays.setText(String.valueOf(signAwardBean.getDays()) + "天");
		} else if (signAwardBean.getState() == 0) {
			holder.iv_bg.setImageResource(R.mipmap.to_receive);
			holder.tv_point_num.setVisibility(View.VISIBLE);
			holder.tv_receive_state.setVisibility(View.VISIBLE);
			holder.tv_signDays.setVisibility(View.GONE);
			holder.tv_point_num.setText(signAwardBean.getPoint() + "积分");
		} else if (signAwardBean.getState() == 1) {
			holder.iv_bg.setImageResource(R.mipmap.btn_havetoreceive);
			holder.tv_point_num.setVisibility(View.VISIBLE);
			holder.tv_receive_state.setVisibility(View.VISIBLE);
			holder.tv_signDays.setVisibility(View.GONE);
			holder.tv_point_num.setText(signAwardBean.getPoint() + "积分");
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional and read at click time, so one set after binding still
				// receives clicks.
				if (itemClickListener != null) {
					itemClickListener.itemClick(signAwardBean, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

}
