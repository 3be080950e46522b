/*
 * Drives a home screen list of nine fixed rows, where each position has its own view type, layout
 * and holder class, so position, view type and section are the same number. The host pushes data
 * through setRefreshData, which refills the adapter's own lists in place, updates the per-position
 * HomeItemDivision flags, asks the two carousels to redraw and then rebinds everything.
 * onBindViewHolder hands those shared lists to the section holders, which collapse their row when
 * the data is too short and attach click handlers. Taps go either to listener interfaces the host
 * sets, or straight to login, category or more-services screens depending on user state.
 */
package com.fenrotix.uncleserver.view.Fragment.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.constraint.Group;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenrotix.uncleserver.EventModel.NotifygetFoucsMessage;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideRoundTransform;
import com.fenrotix.uncleserver.Utils.GridSpacingItemDecoration;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.AdValue;
import com.fenrotix.uncleserver.data.model.BannerValue;
import com.fenrotix.uncleserver.data.model.CategoryObject;
import com.fenrotix.uncleserver.data.model.HomeItemDivision;
import com.fenrotix.uncleserver.data.model.IconValue;
import com.fenrotix.uncleserver.data.model.RoundValues;
import com.fenrotix.uncleserver.result.GetTaoCanResult;
import com.fenrotix.uncleserver.result.HomeDataResult;
import com.fenrotix.uncleserver.view.Login.LoginActivity;
import com.fenrotix.uncleserver.view.Service.ServeMoreActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Each of the nine positions has a view type equal to its index, so onCreateViewHolder picks the
 * section by that number and onBindViewHolder picks the binder by holder class. Holders are inner
 * classes, so their binders read the adapter's fields and listeners and call setItemViewVisibility
 * directly.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed in by the constructor; used for Glide loads in holders that don't use their own
     * view's context, and handed to the ValueMealsAdapter built for position 6.
     */
    private Context context;
    /**
     * One HomeItemDivision per position, index equal to position. Index 0 is set once in the
     * constructor, setRefreshData may set indexes 2 to 6 from the incoming data, and the rest keep
     * whatever a new HomeItemDivision starts with. Callers read them through getTypes.
     */
    private HomeItemDivision[] types;
    /**
     * Package entries shown by the position 6 row; this instance is kept for the adapter's life
     * and is only cleared and refilled by setRefreshData.
     */
    private List<GetTaoCanResult.HkPackageValueBean> hkPackageValueList;
    /**
     * Round values for the top carousel and the three tiles under it in position 1. The
     * ImageHolder click handlers read this field when tapped, so they see the latest refresh
     * rather than the list present at bind time.
     */
    private List<RoundValues> roundValuesup;
    /**
     * Lower round values, bound by two rows: position 2 needs at least six entries and position 5
     * at least five, so a refresh with exactly five entries shows position 5 and collapses
     * position 2.
     */
    private List<RoundValues> universalValuesdown;
    private List<BannerValue> bannerList;
    /**
     * Icons for the eight-slot grid in position 1; like roundValuesup it is read again inside the
     * click handlers at tap time.
     */
    private List<IconValue> iconList;
    /**
     * Ads for the capsule carousel in position 4. Its first setPages call receives this instance,
     * and later refreshes change its contents without replacing it.
     */
    private List<AdValue> adList;
    /**
     * Last holder created for position 4, kept so setRefreshData can ask its carousel to redraw;
     * it stays null until that row has been created.
     */
    private CapsuleAreaViewHolder capsuleAreaViewHolder;
    /**
     * Last holder created for position 1, used the same way for the top carousel.
     */
    private HomeBannerViewHolder homeBannerViewHolder;
    private List<CategoryObject> coList;
    /**
     * Text handed to ValueMealsAdapter together with the package list each time position 6 binds;
     * set by setMealTop or by setRefreshData.
     */
    private String mealTop;

    /**
     * Returns the adapter's own array, so flag changes the caller makes through it are seen here,
     * and later setRefreshData calls can overwrite them at indexes 2 to 6.
     */
    public HomeItemDivision[] getTypes() {
        return types;
    }

    /**
     * Starts with nine flags and empty lists, so rows bound before the first refresh find empty
     * data and collapse instead of hitting null. The list objects created here are the ones every
     * later refresh clears and fills.
     */
    HomeAdapter(Context context) {
        this.context = context;
        types = new HomeItemDivision[]{new HomeItemDivision(), new HomeItemDivision(), new HomeItemDivision()
                , new HomeItemDivision(), new HomeItemDivision(), new HomeItemDivision(), new HomeItemDivision()
                , new HomeItemDivision(), new HomeItemDivision()};
        // Only position 0, the top row, is flagged at construction; setRefreshData never touches
        // index 0.
        types[0].setHaveIndex(true);
        hkPackageValueList = new ArrayList<>();
        roundValuesup = new ArrayList<>();
        universalValuesdown = new ArrayList<>();
        bannerList = new ArrayList<>();
        iconList = new ArrayList<>();
        adList = new ArrayList<>();
    }

    /**
     * The listener is read when a tap happens, so it can be set before or after rows are bound.
     */
    public void setAnyChoiceListener(AnyChoiceListener anyChoiceListener) {
        this.anyChoiceListener = anyChoiceListener;
    }

    //全部刷新数据
    void setRefreshData(List<GetTaoCanResult.HkPackageValueBean> hkPackageValueList, HomeDataResult homeDataResult) {
        // Replaces every section's data in one call. mealTop is only replaced when a result
        // arrives; a null result keeps the previous value while every list below is still cleared.
        if (homeDataResult != null) {
            setMealTop(homeDataResult.getMealTop());
        }
        // Clearing and refilling, rather than assigning the result's list, keeps the instance that
        // the carousel and click handlers use, and stops repeated refreshes from stacking entries.
        this.roundValuesup.clear();
        // Flag 5 becomes true when the upper list is missing or empty and false when it has
        // entries; for example 3 entries give false, and a null result gives true.
        if (homeDataResult != null && homeDataResult.getRoundValuesup() != null) {
            this.roundValuesup.addAll(homeDataResult.getRoundValuesup());
            if (this.roundValuesup.size() == 0) {
                types[5].setHaveIndex(true);
            } else {
                types[5].setHaveIndex(false);
            }
        } else {
            types[5].setHaveIndex(true);
        }

        this.universalValuesdown.clear();
        // Same rule for the lower list at index 2: a null or empty list sets the flag, any entry
        // clears it.
        if (homeDataResult != null && homeDataResult.getRoundValuesdown() != null) {
            this.universalValuesdown.addAll(homeDataResult.getRoundValuesdown());
            if (this.universalValuesdown.size() == 0) {
                types[2].setHaveIndex(true);
            } else {
                types[2].setHaveIndex(false);
            }
        } else {
            types[2].setHaveIndex(true);
        }
        this.bannerList.clear();
        //刷新banner
        try {
            // Asks the top carousel to redraw after roundValuesup was refilled above. Before
            // position 1 has been created homeBannerViewHolder is null; the exception that raises
            // is caught and dropped, and the row picks up the data when it is first bound.
            homeBannerViewHolder.homeBanner.notifyDataSetChanged();
        } catch (Exception e) {

        }
        this.iconList.clear();
        // The icon flag at index 3 only changes on a missing list or null result, where it is set
        // false; an icon list that is present, even empty, leaves the flag as it was.
        if (homeDataResult != null && homeDataResult.getIconList() != null) {
            this.iconList.addAll(homeDataResult.getIconList());
        } else {
            types[3].setHaveIndex(false);
        }
        this.adList.clear();
        // The ad flag at index 4 follows the same missing-or-empty rule as indexes 2 and 5.
        if (homeDataResult != null && homeDataResult.getAdList() != null) {
            this.adList.addAll(homeDataResult.getAdList());
            if (this.adList.size() == 0) {
                types[4].setHaveIndex(true);
            } else {
                types[4].setHaveIndex(false);
            }
        } else {
            types[4].setHaveIndex(true);
        }
        try {
            // The capsule carousel is notified after adList has its new contents; if position 4
            // has not been created yet the holder field is null and the exception is ignored as
            // above.
            capsuleAreaViewHolder.capsuleAreaBanner.notifyDataSetChanged();
        } catch (Exception e) {
        }
        // The parameter hkPackageValueList shadows the field, so this.hkPackageValueList is the
        // adapter's list and the bare name is the caller's. Packages are copied only when both the
        // caller's list and homeDataResult are non-null; with a null result the list stays empty
        // and flag 6 is set true even if packages were passed.
        this.hkPackageValueList.clear();
        if (homeDataResult != null && hkPackageValueList != null) {
            this.hkPackageValueList.addAll(hkPackageValueList);
            if (hkPackageValueList.size() == 0) {
                types[6].setHaveIndex(true);
            } else {
                types[6].setHaveIndex(false);
            }
        } else {
            types[6].setHaveIndex(true);
        }
        // Rebinds all nine rows; each section binder then shows or collapses its row from the
        // refreshed lists.
        notifyDataSetChanged();
    }

    /**
     * Callbacks for the horizontal icon strip: one for a tapped item, one for the trailing more
     * entry, which is the last element of the icon list.
     */
    interface AnyChoiceListener {
        //监听任性派按钮
        void doAnyChoiceListener(IconValue anyChoiceGson);

        //监听更多任性派按钮
        void doMoreAnyChoiceListener(IconValue anyChoiceGson);
    }

    private AnyChoiceListener anyChoiceListener;

    interface BannerListener {
        //监听banner上的商品项
        void doBannerListener(BannerValue bannerBean);
    }

    private BannerListener bannerListener;

    /**
     * Receives the AdValue of the capsule carousel page that was tapped.
     */
    interface CapsuleAreaListener {
        //监听胶囊区域广告轮播图
        void doCapsuleAreaListener(AdValue adListBean);
    }

    private CapsuleAreaListener capsuleAreaListener;

    /**
     * Receives the whole package list and the tapped package, passed through unchanged from
     * ValueMealsAdapter.
     */
    interface ValueMealsListener {
        //监听值得按钮
        void doValueMealsListener(List<GetTaoCanResult.HkPackageValueBean> list, GetTaoCanResult.HkPackageValueBean hkPackageValueBean);
    }

    private ValueMealsListener valueMealsListener;

    /**
     * A null listener turns capsule taps into no-ops, since the page handler checks for null at
     * tap time.
     */
    void setCapsuleAreaListener(CapsuleAreaListener capsuleAreaListener) {
        this.capsuleAreaListener = capsuleAreaListener;
    }

    /**
     * Read at tap time by the handler installed in onBindValueMealsViewHolder; null makes taps do
     * nothing.
     */
    void setValueMealsListener(ValueMealsListener valueMealsListener) {
        this.valueMealsListener = valueMealsListener;
    }

    void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /**
     * Receives one of the first five lower round values when an image in the position 5 row is
     * tapped.
     */
    interface PreferentialListener {
        //监听优惠区按钮
        void doPreferentialListener(RoundValues roundBeanlist);
    }

    private PreferentialListener preferentialListener;

    /**
     * Receives one of the first three lower round values when an image in the position 2 row is
     * tapped.
     */
    interface UniversalAreaListener {
        //监听通用区按钮
        void doUniversalAreaListener(RoundValues roundBeanlist);
    }

    private UniversalAreaListener universalAreaListener;

    /**
     * Read at tap time, so setting it after binding still takes effect.
     */
    void setUniversalAreaListener(UniversalAreaListener universalAreaListener) {
        this.universalAreaListener = universalAreaListener;
    }

    /**
     * Same tap-time lookup as the universal area listener.
     */
    void setPreferentialListener(PreferentialListener preferentialListener) {
        this.preferentialListener = preferentialListener;
    }

    /**
     * Takes effect the next time position 6 binds, because the value is only passed to
     * ValueMealsAdapter during that bind.
     */
    public void setMealTop(String mealTop) {
        this.mealTop = mealTop;
    }

    /**
     * viewType is the position (see getItemViewType), so cases 0 to 8 each inflate one section.
     * Every layout is inflated against parent without attaching, which gives it the RecyclerView
     * layout params that setItemViewVisibility casts to. Any other value returns null, which
     * getItemViewType can't produce while getItemCount is 9.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_top, parent, false);
                MyApplication.getInstance().getStatusColor();
                // Sets a fixed ARGB colour parsed from a hex string each time the top row is
                // created.
                view.setBackgroundColor(Color.parseColor("#ff5688e6"));
                return new TopViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_homebanner, parent, false);
                // Remembered so setRefreshData can reach this carousel; a newly created holder
                // replaces the previous reference.
                homeBannerViewHolder = new HomeBannerViewHolder(view);
                return homeBannerViewHolder;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_universalarea, parent, false);
                return new UniversalAreaViewHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_anychoice, parent, false);
                return new AnyChoiceViewHolder(view);
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_capsulearea, parent, false);
                // Remembered for setRefreshData in the same way as the banner holder.
                capsuleAreaViewHolder = new CapsuleAreaViewHolder(view);
                return capsuleAreaViewHolder;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_preferential, parent, false);
                return new PreferentialViewHolder(view);
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_valuemeals, parent, false);
                // The holder builds its ValueMealsAdapter from the adapter's context.
                return new ValueMealsViewHolder(view, this.context);
            case 7:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_aboutuncle, parent, false);
                return new AboutUncleViewHolder(view);
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_bottomlogo, parent, false);
                return new BottomLogoViewHolder(view);
        }
        // Reached only for a view type outside 0 to 8.
        return null;
    }

    /**
     * Picks the binder by holder class rather than position, passing the adapter's own lists.
     * TopViewHolder, AnyChoiceViewHolder and AboutUncleViewHolder have no branch, so their rows
     * keep the layout as inflated. The position 2 and position 5 holders both receive
     * universalValuesdown.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeBannerViewHolder) {
            ((HomeBannerViewHolder) holder).onBindHomeBannerViewHolder(roundValuesup, iconList);
        } else if (holder instanceof UniversalAreaViewHolder) {
            ((UniversalAreaViewHolder) holder).onBindUniversalAreaViewHolder(universalValuesdown);
        } else if (holder instanceof CapsuleAreaViewHolder) {
            ((CapsuleAreaViewHolder) holder).onBindCapsuleAreaViewHolder(adList);
        } else if (holder instanceof PreferentialViewHolder) {
            ((PreferentialViewHolder) holder).onBindPreferentialViewHolder(universalValuesdown);
        } else if (holder instanceof ValueMealsViewHolder) {
            ((ValueMealsViewHolder) holder).onBindValueMealsViewHolder(hkPackageValueList);
        } else if (holder instanceof BottomLogoViewHolder) {
            ((BottomLogoViewHolder) holder).onBindBottomLogoViewHolder();
        }
    }

    /**
     * Collapses or restores a row. Hiding sets GONE and zeroes both sizes; showing sets VISIBLE
     * and restores WRAP_CONTENT height and MATCH_PARENT width, which is needed because the params
     * object keeps the zero sizes from the last hide. The cast expects the item view's
     * RecyclerView.LayoutParams.
     */
    private void setItemViewVisibility(boolean visible, View itemView) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            // The LinearLayout constants are inherited from ViewGroup.LayoutParams, so they are
            // the same values RecyclerView.LayoutParams uses.
            param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            param.width = LinearLayout.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
        }
        // Reapplying the params makes the view request a new layout with the changed size.
        itemView.setLayoutParams(param);
    }

    /**
     * Position 0 row; no child views are looked up and onBindViewHolder has nothing to do for it.
     */
    static class TopViewHolder extends RecyclerView.ViewHolder {

        TopViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Position 1 row: the top carousel, three tiles under it and an eight-slot icon grid. Click
     * handling for the tiles and grid is attached from ImageHolder.UpdateUI rather than from the
     * bind.
     */
    class HomeBannerViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner homeBanner;
        /**
         * Captions for the tiles, set from the secondname of entries 0, 1 and 2.
         */
        private TextView oneBanner;
        private TextView twoBanner;
        private TextView threeBanner;
        /**
         * Tile images; their click handlers open the category of the matching entry.
         */
        private ImageView preferentialTvOne;
        private ImageView preferentialTvTwo;
        private ImageView preferentialTvThree;
        /**
         * Icon slots in grid order: slot k shows and, on tap, opens icon k, from
         * homeApplianceMaintenance at 0 to moreServices at 7. The same order holds for the Text
         * and Image fields below.
         */
        private LinearLayout homeApplianceMaintenance, rushPipe, hydropowerMaintenance, cookingNanny, agedCare, newHouseReclamation, formaldehydeTreatment,
                moreServices;
        private TextView homeApplianceMaintenanceText, rushPipeText, hydropowerMaintenanceText, cookingNannyText, agedCareText, newHouseReclamationText, formaldehydeTreatmentText, moreServicesText;
        private ImageView homeApplianceMaintenanceImage, rushPipeImage, hydropowerMaintenanceImage, cookingNannyImage, agedCareImage, newHouseReclamationImage,
                formaldehydeTreatmentImage, moreServicesImage;

        HomeBannerViewHolder(View itemView) {
            super(itemView);
            homeBanner = itemView.findViewById(R.id.home_banner);
            oneBanner = itemView.findViewById(R.id.one_banner);
            twoBanner = itemView.findViewById(R.id.two_banner);
            threeBanner = itemView.findViewById(R.id.three_banner);
            preferentialTvOne = itemView.findViewById(R.id.preferential_tv_one);
            preferentialTvTwo = itemView.findViewById(R.id.preferential_tv_two);
            preferentialTvThree = itemView.findViewById(R.id.preferential_tv_three);
            homeApplianceMaintenance = itemView.findViewById(R.id.home_appliance_maintenance);
            rushPipe = itemView.findViewById(R.id.rush_pipe);
            hydropowerMaintenance = itemView.findViewById(R.id.hydropower_maintenance);
            cookingNanny = itemView.findViewById(R.id.cooking_nanny);
            agedCare = itemView.findViewById(R.id.aged_care);
            newHouseReclamation = itemView.findViewById(R.id.new_house_reclamation);
            formaldehydeTreatment = itemView.findViewById(R.id.formaldehyde_treatment);
            moreServices = itemView.findViewById(R.id.more_services);
            homeApplianceMaintenanceText = itemView.findViewById(R.id.home_appliance_maintenance_text);
            rushPipeText = itemView.findViewById(R.id.rush_pipe_text);
            hydropowerMaintenanceText = itemView.findViewById(R.id.hydropower_maintenance_text);
            cookingNannyText = itemView.findViewById(R.id.cooking_nanny_text);
            agedCareText = itemView.findViewById(R.id.aged_care_text);
            newHouseReclamationText = itemView.findViewById(R.id.new_house_reclamation_text);
            formaldehydeTreatmentText = itemView.findViewById(R.id.formaldehyde_treatment_text);
            moreServicesText = itemView.findViewById(R.id.more_services_text);
            homeApplianceMaintenanceImage = itemView.findViewById(R.id.home_appliance_maintenance_image);
            rushPipeImage = itemView.findViewById(R.id.rush_pipe_image);
            hydropowerMaintenanceImage = itemView.findViewById(R.id.hydropower_maintenance_image);
            cookingNannyImage = itemView.findViewById(R.id.cooking_nanny_image);
            agedCareImage = itemView.findViewById(R.id.aged_care_image);
            newHouseReclamationImage = itemView.findViewById(R.id.new_house_reclamation_image);
            formaldehydeTreatmentImage = itemView.findViewById(R.id.formaldehyde_treatment_image);
            moreServicesImage = itemView.findViewById(R.id.more_services_image);
        }

        /**
         * Both arguments are the adapter's own roundValuesup and iconList fields.
         */
        private void onBindHomeBannerViewHolder(List<RoundValues> roundBeanList, List<IconValue> iconList) {

            // When the list is non-empty, entries 0, 1 and 2 fill the three tiles under the
            // banner; a tile whose entry is missing keeps what it showed.
            if (roundBeanList != null && roundBeanList.size() > 0) {
                setItemViewVisibility(true, itemView);
                // Pages are set again on every bind, with one ImageHolder built per page and the
                // pages drawn from roundBeanList in order.
                homeBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new ImageHolder();
                    }
                }, roundBeanList);
                // Entry 0 exists here because the list is non-empty; entries 1 and 2 are guarded
                // below.
                oneBanner.setText(roundBeanList.get(0).getSecondname());
                Glide.with(context).load(roundBeanList.get(0).getPicurl()).into(preferentialTvOne);
                if (roundBeanList.size() > 1) {
                    twoBanner.setText(roundBeanList.get(1).getSecondname());
                    Glide.with(context).load(roundBeanList.get(1).getPicurl()).into(preferentialTvTwo);
                }
                if (roundBeanList.size() > 2) {
                    threeBanner.setText(roundBeanList.get(2).getSecondname());
                    Glide.with(context).load(roundBeanList.get(2).getPicurl()).into(preferentialTvThree);
                }
                homeBanner.notifyDataSetChanged();
            } else {
                // With no round values the whole row collapses, but the icon grid below is still
                // updated even though it is hidden.
                setItemViewVisibility(false, itemView);
            }
            // Icons are matched to the eight fixed slots by index. For 1 to 8 icons, the slots an
            // earlier bind hid are shown again, and for 1 to 7 the unused trailing slots are then
            // set to INVISIBLE, which keeps their space in the layout. A null list, an empty list
            // or more than eight icons leaves the grid as it was.
            if (iconList != null && iconList.size() >= 1 && iconList.size() <= 8) {
                rushPipe.setVisibility(View.VISIBLE);
                hydropowerMaintenance.setVisibility(View.VISIBLE);
                cookingNanny.setVisibility(View.VISIBLE);
                agedCare.setVisibility(View.VISIBLE);
                newHouseReclamation.setVisibility(View.VISIBLE);
                formaldehydeTreatment.setVisibility(View.VISIBLE);
                moreServices.setVisibility(View.VISIBLE);
            }
            // With eight icons every slot gets a name and a picture.
            if (iconList != null && iconList.size() == 8) {
                homeApplianceMaintenanceText.setText(iconList.get(0).getName());
                rushPipeText.setText(iconList.get(1).getName());
                hydropowerMaintenanceText.setText(iconList.get(2).getName());
                cookingNannyText.setText(iconList.get(3).getName());
                agedCareText.setText(iconList.get(4).getName());
                newHouseReclamationText.setText(iconList.get(5).getName());
                formaldehydeTreatmentText.setText(iconList.get(6).getName());
                moreServicesText.setText(iconList.get(7).getName());
                Glide.with(context).load(iconList.get(0).getPicurl()).into(homeApplianceMaintenanceImage);
                Glide.with(context).load(iconList.get(1).getPicurl()).into(rushPipeImage);
                Glide.with(context).load(iconList.get(2).getPicurl()).into(hydropowerMaintenanceImage);
                Glide.with(context).load(iconList.get(3).getPicurl()).into(cookingNannyImage);
                Glide.with(context).load(iconList.get(4).getPicurl()).into(agedCareImage);
                Glide.with(context).load(iconList.get(5).getPicurl()).into(newHouseReclamationImage);
                Glide.with(context).load(iconList.get(6).getPicurl()).into(formaldehydeTreatmentImage);
                Glide.with(context).load(iconList.get(7).getPicurl()).into(moreServicesImage);
            } else if (iconList != null && iconList.size() == 7) {
                homeApplianceMaintenanceText.setText(iconList.get(0).getName());
                rushPipeText.setText(iconList.get(1).getName());
                hydropowerMaintenanceText.setText(iconList.get(2).getName());
                cookingNannyText.setText(iconList.get(3).getName());
                agedCareText.setText(iconList.get(4).getName());
                newHouseReclamationText.setText(iconList.get(5).getName());
                formaldehydeTreatmentText.setText(iconList.get(6).getName());
                Glide.with(context).load(iconList.get(0).getPicurl()).into(homeApplianceMaintenanceImage);
                Glide.with(context).load(iconList.get(1).getPicurl()).into(rushPipeImage);
                Glide.with(context).load(iconList.get(2).getPicurl()).into(hydropowerMaintenanceImage);
                Glide.with(context).load(iconList.get(3).getPicurl()).into(cookingNannyImage);
                Glide.with(context).load(iconList.get(4).getPicurl()).into(agedCareImage);
                Glide.with(context).load(iconList.get(5).getPicurl()).into(newHouseReclamationImage);
                Glide.with(context).load(iconList.get(6).getPicurl()).into(formaldehydeTreatmentImage);
                moreServices.setVisibility(View.INVISIBLE);
            } else if (iconList != null && iconList.size() == 6) {
                homeApplianceMaintenanceText.setText(iconList.get(0).getName());
                rushPipeText.setText(iconList.get(1).getName());
                hydropowerMaintenanceText.setText(iconList.get(2).getName());
                cookingNannyText.setText(iconList.get(3).getName());
                agedCareText.setText(iconList.get(4).getName());
                newHouseReclamationText.setText(iconList.get(5).getName());
                Glide.with(context).load(iconList.get(0).getPicurl()).into(homeApplianceMaintenanceImage);
                Glide.with(context).load(iconList.get(1).getPicurl()).into(rushPipeImage);
                Glide.with(context).load(iconList.get(2).getPicurl()).into(hydropowerMaintenanceImage);
                Glide.with(context).load(iconList.get(3).getPicurl()).into(cookingNannyImage);
                Glide.with(context).load(iconList.get(4).getPicurl()).into(agedCareImage);
                Glide.with(context).load(iconList.get(5).getPicurl()).into(newHouseReclamationImage);
                moreServices.setVisibility(View.INVISIBLE);
                formaldehydeTreatment.setVisibility(View.INVISIBLE);
            } else if (iconList != null && iconList.size() == 5) {
                homeApplianceMaintenanceText.setText(iconList.get(0).getName());
                rushPipeText.setText(iconList.get(1).getName());
                hydropowerMaintenanceText.setText(iconList.get(2).getName());
                cookingNannyText.setText(iconList.get(3).getName());
                agedCareText.setText(iconList.get(4).getName());
                Glide.with(context).load(iconList.get(0).getPicurl()).into(homeApplianceMaintenanceImage);
                Glide.with(context).load(iconList.get(1).getPicurl()).into(rushPipeImage);
                Glide.with(context).load(iconList.get(2).getPicurl()).into(hydropowerMaintenanceImage);
                Glide.with(context).load(iconList.get(3).getPicurl()).into(cookingNannyImage);
                Glide.with(context).load(iconList.get(4).getPicurl()).into(agedCareImage);
                newHouseReclamation.setVisibility(View.INVISIBLE);
                formaldehydeTreatment.setVisibility(View.INVISIBLE);
                moreServices.setVisibility(View.INVISIBLE);
            } else if (iconList != null && iconList.size() == 4) {
                homeApplianceMaintenanceText.setText(iconList.get(0).getName());
                rushPipeText.setText(iconList.get(1).getName());
                hydropowerMaintenanceText.setText(iconList.get(2).getName());
                cookingNannyText.setText(iconList.get(3).getName());
                Glide.with(context).load(iconList.get(0).getPicurl()).into(homeApplianceMaintenanceImage);
                Glide.with(context).load(iconList.get(1).getPicurl()).into(rushPipeImage);
                Glide.with(context).load(iconList.get(2).getPicurl()).into(hydropowerMaintenanceImage);
                Glide.with(context).load(iconList.get(3).getPicurl()).into(cookingNannyImage);
                agedCare.setVisibility(View.INVISIBLE);
                newHouseReclamation.setVisibility(View.INVISIBLE);
                formaldehydeTreatment.setVisibility(View.INVISIBLE);
                moreServices.setVisibility(View.INVISIBLE);
            } else if (iconList != null && iconList.size() == 3) {
                homeApplianceMaintenanceText.setText(iconList.get(0).getName());
                rushPipeText.setText(iconList.get(1).getName());
                hydropowerMaintenanceText.setText(iconList.get(2).getName());
                Glide.with(context).load(iconList.get(0).getPicurl()).into(homeApplianceMaintenanceImage);
                Glide.with(context).load(iconList.get(1).getPicurl()).into(rushPipeImage);
                Glide.with(context).load(iconList.get(2).getPicurl()).into(hydropowerMaintenanceImage);
                cookingNanny.setVisibility(View.INVISIBLE);
                agedCare.setVisibility(View.INVISIBLE);
                newHouseReclamation.setVisibility(View.INVISIBLE);
                formaldehydeTreatment.setVisibility(View.INVISIBLE);
                moreServices.setVisibility(View.INVISIBLE);
            } else if (iconList != null && iconList.size() == 2) {
                homeApplianceMaintenanceText.setText(iconList.get(0).getName());
                rushPipeText.setText(iconList.get(1).getName());
                Glide.with(context).load(iconList.get(0).getPicurl()).into(homeApplianceMaintenanceImage);
                Glide.with(context).load(iconList.get(1).getPicurl()).into(rushPipeImage);
                hydropowerMaintenance.setVisibility(View.INVISIBLE);
                cookingNanny.setVisibility(View.INVISIBLE);
                agedCare.setVisibility(View.INVISIBLE);
                newHouseReclamation.setVisibility(View.INVISIBLE);
                formaldehydeTreatment.setVisibility(View.INVISIBLE);
                moreServices.setVisibility(View.INVISIBLE);
            } else if (iconList != null && iconList.size() == 1) {
                homeApplianceMaintenanceText.setText(iconList.get(0).getName());
                Glide.with(context).load(iconList.get(0).getPicurl()).into(homeApplianceMaintenanceImage);
                rushPipe.setVisibility(View.INVISIBLE);
                hydropowerMaintenance.setVisibility(View.INVISIBLE);
                cookingNanny.setVisibility(View.INVISIBLE);
                agedCare.setVisibility(View.INVISIBLE);
                newHouseReclamation.setVisibility(View.INVISIBLE);
                formaldehydeTreatment.setVisibility(View.INVISIBLE);
                moreServices.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Builds and fills one carousel page per RoundValues. Being nested in the holder, it
         * writes to this holder's tiles and grid, and each UpdateUI call also installs the click
         * handlers for them.
         */
        private class ImageHolder implements Holder<RoundValues> {
            private ImageView bannerImage;

            @Override
            public View createView(Context context) {
                // The root of item_banner is cast to ImageView, so that layout's root must be one;
                // it is inflated with no parent.
                bannerImage = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_banner, null);
                return bannerImage;
            }

            /**
             * context here is the parameter passed by the carousel; it shadows the adapter field
             * and is the one every click handler below uses.
             */
            @Override
            public void UpdateUI(Context context, int position, final RoundValues data) {
                // A blank picture URL skips loading, but the click handlers below are still
                // installed.
                if (!CommonUtils.isEmpty(data.getPicurl())) {
                    // URLs ending in the text gif are downloaded to a file and decoded with
                    // GifDrawable so the animation plays; others go straight to Glide. A decode
                    // failure prints the stack trace and leaves the page image as it was.
                    if (data.getPicurl().endsWith("gif")) {
                        Glide.with(context).load(data.getPicurl()).downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                try {
                                    GifDrawable gifDrawable = new GifDrawable(resource);
                                    // bannerImage is this holder's own view, created in createView
                                    // before any UpdateUI.
                                    bannerImage.setImageDrawable(gifDrawable);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        Glide.with(context).load(data.getPicurl()).into(bannerImage);
                    }

                }
                // These click listeners are attached from the banner's page update. So the three
                // preferential tiles and the icon grid respond only after the banner has rendered
                // a page, which needs a non-empty roundValuesup. Every page update sets the same
                // listeners again, and the last one set wins. A tile whose entry is missing does
                // nothing.
                preferentialTvOne.setOnClickListener(new View.OnClickListener() {
                    // Tile one opens the category of roundValuesup entry 0, read at tap time, when
                    // the user is logged in and the category is available; otherwise it shows a
                    // toast or opens login.
                    @Override
                    public void onClick(View v) {
                        // A user id of 0 counts as logged out and sends the tap to LoginActivity.
                        if (MyApplication.mUserInfo.getUserid() != 0) {
                            // The available categories come back as Integer[]; Arrays.asList wraps
                            // them so contains can test membership by equals against the entry's
                            // category id.
                            List<Integer> availableCategories = Arrays.asList(MyApplication.mUserInfo.getUrbanUvailableCategories());
                            if (availableCategories.contains(roundValuesup.get(0).getCategoryid())) {
                                CommonUtils.jumpCategory(context, roundValuesup.get(0).getCategoryid(), roundValuesup.get(0).getSecondname());
                            } else {
                                // Shown when the tile's category is not among the user's available
                                // categories.
                                MyToast.makeText(context, "该服务暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                });
                preferentialTvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entry 1 may be missing; with one or no round value the tap is ignored.
                        if (roundValuesup.size() <= 1) {
                            return;
                        }
                        if (MyApplication.mUserInfo.getUserid() != 0) {
                            List<Integer> availableCategories = Arrays.asList(MyApplication.mUserInfo.getUrbanUvailableCategories());
                            if (availableCategories.contains(roundValuesup.get(1).getCategoryid())) {
                                CommonUtils.jumpCategory(context, roundValuesup.get(1).getCategoryid(), roundValuesup.get(1).getSecondname());
                            } else {
                                MyToast.makeText(context, "该服务暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                });
                preferentialTvThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same rule as tile two, for entry 2.
                        if (roundValuesup.size() <= 2) {
                            return;
                        }
                        if (MyApplication.mUserInfo.getUserid() != 0) {
                            List<Integer> availableCategories = Arrays.asList(MyApplication.mUserInfo.getUrbanUvailableCategories());
                            if (availableCategories.contains(roundValuesup.get(2).getCategoryid())) {
                                CommonUtils.jumpCategory(context, roundValuesup.get(2).getCategoryid(), roundValuesup.get(2).getSecondname());
                            } else {
                                MyToast.makeText(context, "该服务暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                });
                // Icon slot 0: the tap reads iconList at that moment. Unlike the tiles, the
                // category id here is the icon's content value.
                homeApplianceMaintenance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty icon list makes the tap a no-op.
                        if (iconList.size() <= 0) {
                            return;
                        }
                        if (MyApplication.mUserInfo.getUserid() != 0) {
                                // An icon whose name contains 更多 opens ServeMoreActivity without
                                // any category check.
                                if (iconList.get(0).getName().contains("更多")) {
                                    context.startActivity(new Intent(context, ServeMoreActivity.class));
                                } else {
                                    Integer[] urbanUvailableCategories = MyApplication.mUserInfo.getUrbanUvailableCategories();
                                    Log.i("垃圾代码啥东西", "" + urbanUvailableCategories);
                                    List<Integer> availableCategories = Arrays.asList(urbanUvailableCategories);
                                    // Membership is tested with contains, so content must equal
                                    // one of the available Integer values; the tap then jumps with
                                    // the icon's content as category and its name as title.
                                    if (availableCategories.contains(iconList.get(0).getContent())||(availableCategories.contains(1)&&iconList.get(0).getContent()==1)) {
                                        CommonUtils.jumpCategory(context, iconList.get(0).getContent(), iconList.get(0).getName());
                                    } else {
                                        MyToast.makeText(context, "该服务暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));

                        }
                    }
                });
                // Same rule as the first icon tile, using icon index 1. The tiles below follow
                // with indexes 2 to 7, and a click on a tile whose index is missing from the field
                // at that moment does nothing.
                rushPipe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iconList.size() <= 1) {
                            return;
                        }
                        if (MyApplication.mUserInfo.getUserid() != 0) {
                            if (iconList.get(1).getName().contains("更多")) {
                                context.startActivity(new Intent(context, ServeMoreActivity.class));
                            } else {
                                Integer[] urbanUvailableCategories = MyApplication.mUserInfo.getUrbanUvailableCategories();
                                List<Integer> availableCategories = Arrays.asList(urbanUvailableCategories);
                                if (availableCategories.contains(iconList.get(1).getContent())||(availableCategories.contains(1)&&iconList.get(1).getContent()==1)) {
                                    CommonUtils.jumpCategory(context, iconList.get(1).getContent(), iconList.get(1).getName());
                                } else {
                                    MyToast.makeText(context, "该服务暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                });
                hydropowerMaintenance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iconList.size() <= 2) {
                            return;
                        }
                        if (MyApplication.mUserInfo.getUserid() != 0) {
                            if (iconList.get(2).getName().contains("更多")) {
                                context.startActivity(new Intent(context, ServeMoreActivity.class));
                            } else {
                                Integer[] urbanUvailableCategories = MyApplication.mUserInfo.getUrbanUvailableCategories();
                                List<Integer> availableCategories = Arrays.asList(urbanUvailableCategories);
                                if (availableCategories.contains(iconList.get(2).getContent())||(availableCategories.contains(1)&&iconList.get(2).getContent()==1)) {
                                    CommonUtils.jumpCategory(context, iconList.get(2).getContent(), iconList.get(2).getName());
                                } else {
                                    MyToast.makeText(context, "该服务暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {

                            context.startActivity(new Intent(context, LoginActivity.class));

                        }
                    }
                });
                cookingNanny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iconList.size() <= 3) {
                            return;
                        }
                        if (MyApplication.mUserInfo.getUserid() != 0) {
                            if (iconList.get(3).getName().contains("更多")) {
                                context.startActivity(new Intent(context, ServeMoreActivity.class));
                            } else {
                                Integer[] urbanUvailableCategories = MyApplication.mUserInfo.getUrbanUvailableCategories();
                                List<Integer> availableCategories = Arrays.asList(urbanUvailableCategories);
                                if (availableCategories.contains(iconList.get(3).getContent())||(availableCategories.contains(1)&&iconList.get(3).getContent()==1)) {
                                    CommonUtils.jumpCategory(context, iconList.get(3).getContent(), iconList.get(3).getName());
                                } else {
                                    MyToast.makeText(context, "该服务暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));

                        }
                    }
                });
                agedCare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iconList.size() <= 4) {
                            return;
                        }

                        if (MyApplication.mUserInfo.getUserid() != 0) {
                            if (iconList.get(4).getName().contains("更多")) {
                                context.startActivity(new Intent(context, ServeMoreActivity.class));
                            } else {
                                Integer[] urbanUvailableCategories = MyApplication.mUserInfo.getUrbanUvailableCategories();
                                List<Integer> availableCategories = Arrays.asList(urbanUvailableCategories);
                                if (availableCategories.contains(iconList.get(4).getContent())||(availableCategories.contains(1)&&iconList.get(4).getContent()==1)) {
                                    CommonUtils.jumpCategory(context, iconList.get(4).getContent(), iconList.get(4).getName());
                                } else {
                                    MyToast.makeText(context, "该服务暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));

                        }
                    }
                });
                newHouseReclamation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iconList.size() <= 5) {
                            return;
                        }

                        if (MyApplication.mUserInfo.getUserid() != 0) {
                            if (iconList.get(5).getName().contains("更多")) {
                                context.startActivity(new Intent(context, ServeMoreActivity.class));
                            } else {
                                Integer[] urbanUvailableCategories = MyApplication.mUserInfo.getUrbanUvailableCategories();
                                List<Integer> availableCategories = Arrays.asList(urbanUvailableCategories);
                                if (availableCategories.contains(iconList.get(5).getContent())||(availableCategories.contains(1)&&iconList.get(5).getContent()==1)) {
                                    CommonUtils.jumpCategory(context, iconList.get(5).getContent(), iconList.get(5).getName());
                                } else {
                                    MyToast.makeText(context, "该服务暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));

                        }
                    }
                });
                formaldehydeTreatment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iconList.size() <= 6) {
                            return;
                        }
                        if (MyApplication.mUserInfo.getUserid() != 0) {
                            if (iconList.get(6).getName().contains("更多")) {
                                context.startActivity(new Intent(context, ServeMoreActivity.class));
                            } else {
                                Integer[] urbanUvailableCategories = MyApplication.mUserInfo.getUrbanUvailableCategories();
                                List<Integer> availableCategories = Arrays.asList(urbanUvailableCategories);
                                if (availableCategories.contains(iconList.get(6).getContent())||(availableCategories.contains(1)&&iconList.get(6).getContent()==1)) {
                                    CommonUtils.jumpCategory(context, iconList.get(6).getContent(), iconList.get(6).getName());
                                } else {
                                    MyToast.makeText(context, "该服务暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));

                        }
                    }
                });
                moreServices.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iconList.size() <= 7) {
                            return;
                        }
                        if (MyApplication.mUserInfo.getUserid() != 0) {
                            if (iconList.get(7).getName().contains("更多")) {
                                context.startActivity(new Intent(context, ServeMoreActivity.class));
                            } else {
                                Integer[] urbanUvailableCategories = MyApplication.mUserInfo.getUrbanUvailableCategories();
                                List<Integer> availableCategories = Arrays.asList(urbanUvailableCategories);
                                if (availableCategories.contains(iconList.get(7).getContent())||(availableCategories.contains(1)&&iconList.get(7).getContent()==1)) {
                                    CommonUtils.jumpCategory(context, iconList.get(7).getContent(), iconList.get(7).getName());
                                } else {
                                    MyToast.makeText(context, "该服务暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));

                        }
                    }
                });
                // Tapping the page image itself does nothing; this also replaces any listener set
                // on that view earlier.
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }

    /**
     * Always nine rows whatever the data; empty sections collapse through setItemViewVisibility
     * instead of being removed, so positions and view types stay fixed.
     */
    @Override
    public int getItemCount() {
        return 9;
    }

    /**
     * Each position is its own view type, so a holder is only bound at the position it was created
     * for, and onCreateViewHolder's case number is the section position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Position 2 row of tappable images over the lower round values.
     */
    class UniversalAreaViewHolder extends RecyclerView.ViewHolder {
        private GifImageView top_left_im, top_right_im, bottom_1_im, bottom_2_im, bottom_3_im, bottom_4_im;

        UniversalAreaViewHolder(View itemView) {
            super(itemView);
            top_left_im = itemView.findViewById(R.id.top_left_im);
            top_right_im = itemView.findViewById(R.id.top_right_im);
            bottom_1_im = itemView.findViewById(R.id.bottom_1_im);
        }

        /**
         * The row shows only with six or more entries, though it draws just the first three; with
         * fewer the row collapses. For example five entries collapse this row while position 5,
         * which needs five, still shows.
         */
        private void onBindUniversalAreaViewHolder(final List<RoundValues> roundBeanList) {
            if (roundBeanList != null && roundBeanList.size() >= 6) {
                setItemViewVisibility(true, itemView);
                // An entry with a blank picture URL leaves that image and any listener from an
                // earlier bind unchanged. DiskCacheStrategy.SOURCE keeps the downloaded source
                // data in Glide's disk cache.
                if (!CommonUtils.isEmpty(roundBeanList.get(0).getPicurl())) {
                    Glide.with(itemView.getContext()).load(roundBeanList.get(0).getPicurl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(top_left_im);
                    // The handler captures the list, which is the adapter's universalValuesdown,
                    // and calls get(0) on tap, so it passes whatever entry 0 is at that time.
                    top_left_im.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null listener makes the tap do nothing.
                            if (universalAreaListener != null) {
                                universalAreaListener.doUniversalAreaListener(roundBeanList.get(0));
                            }
                        }
                    });
                }
                if (!CommonUtils.isEmpty(roundBeanList.get(1).getPicurl())) {
                    Glide.with(itemView.getContext()).load(roundBeanList.get(1).getPicurl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(top_right_im);
                    top_right_im.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (universalAreaListener != null) {
                                universalAreaListener.doUniversalAreaListener(roundBeanList.get(1));
                            }
                        }
                    });
                }
                if (!CommonUtils.isEmpty(roundBeanList.get(2).getPicurl())) {
                    Glide.with(itemView.getContext()).load(roundBeanList.get(2).getPicurl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bottom_1_im);
                    bottom_1_im.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (universalAreaListener != null) {
                                universalAreaListener.doUniversalAreaListener(roundBeanList.get(2));
                            }
                        }
                    });
                }
            } else {
                setItemViewVisibility(false, itemView);
            }
        }
    }

    /**
     * Horizontal icon strip with a trailing more button and a scroll indicator line.
     */
    class AnyChoiceViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView anychoice_rlv;
        private AnyChoiceAdapter anyChoiceAdapter;
        private ImageView more_im;

        private LinearLayout more_ll;

        private Group have_gp, no_gp;
        private RelativeLayout rl_indicator;
        private View indicator_line;

        private TextView more_tv;

        AnyChoiceViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * iconList must not be null, as size() is called directly. Non-empty shows the have group
         * and hides the no group; empty does the reverse. The last element doubles as the more
         * entry: for three icons, element 2 supplies more_im and the more_ll tap when its picture
         * URL is set, and more_tv when its name is set.
         */
        private void onBindAnyChoiceViewHolder(final List<IconValue> iconList) {

            if (iconList.size() > 0) {
                have_gp.setVisibility(View.VISIBLE);
                no_gp.setVisibility(View.GONE);
                //更多
                if (!CommonUtils.isEmpty(iconList.get(iconList.size() - 1).getPicurl())) {
                    Glide.with(context).load(iconList.get(iconList.size() - 1).getPicurl()).into(more_im);
                    more_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (anyChoiceListener != null) {
                                anyChoiceListener.doMoreAnyChoiceListener(iconList.get(iconList.size() - 1));
                            }
                        }
                    });
                }
                if (!CommonUtils.isEmpty(iconList.get(iconList.size() - 1).getName())) {
                    more_tv.setText(iconList.get(iconList.size() - 1).getName());
                }
                // Setup runs only while the strip has no adapter, so later binds don't add a
                // second scroll listener or reset the item listener; they only pass the new list
                // below.
                if (anychoice_rlv.getAdapter() == null) {
                    anychoice_rlv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    anychoice_rlv.setAdapter(anyChoiceAdapter);

                    anychoice_rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // 按横向滚动进度平移指示条
                            int scrollRange = anychoice_rlv.computeHorizontalScrollRange();
                            // A negative range is clamped to 0.
                            if (scrollRange <= 0)
                                scrollRange = 0;
                            // fraction = offset / (range - extent) and translation = (track width
                            // - line width) * fraction. For example range 1000, extent 400 and
                            // offset 300 give 0.5, and a 200 px track with a 40 px line moves it
                            // 80 px.
                            final int scrollOffset = anychoice_rlv.computeHorizontalScrollOffset();
                            final int scrollExtent = anychoice_rlv.computeHorizontalScrollExtent();
                            double x = (double) scrollOffset;
                            double y = (double) (scrollRange - scrollExtent);
                            final float scroll = (float) (x * 1 / y);
                            final float offsetX = (rl_indicator.getWidth() - indicator_line.getWidth()) * scroll;
                            indicator_line.setTranslationX(offsetX);
                        }
                    });
                    // Taps on strip items go to the adapter-level listener, read at tap time.
                    anyChoiceAdapter.setAnyChoiceListener(new AnyChoiceAdapter.AnyChoiceListener() {
                        @Override
                        public void doAnyChoiceListener(IconValue anyChoiceBean) {
                            if (anyChoiceListener != null) {
                                anyChoiceListener.doAnyChoiceListener(anyChoiceBean);
                            }
                        }
                    });
                }
                // Hands the current list to the inner adapter on every bind.
                anyChoiceAdapter.setUpDateIconList(iconList);
                // The strip gives up focus, and a NotifygetFoucsMessage is posted on the default
                // EventBus for whichever subscriber handles it.
                anychoice_rlv.setFocusable(false);
                anychoice_rlv.clearFocus();
                EventBus.getDefault().post(new NotifygetFoucsMessage());
            } else {
                have_gp.setVisibility(View.GONE);
                no_gp.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Position 4 row: an ad carousel with an indicator line that slides to the selected page.
     */
    class CapsuleAreaViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner capsuleAreaBanner;
        private RelativeLayout rl_indicator;
        private View indicator_line;

        CapsuleAreaViewHolder(View itemView) {
            super(itemView);
            capsuleAreaBanner = itemView.findViewById(R.id.capsulearea_banner);
            indicator_line = itemView.findViewById(R.id.indicator_line);
            rl_indicator = itemView.findViewById(R.id.rl_indicator);
        }

        /**
         * Null or empty ads collapse the row. A single ad hides the indicator with INVISIBLE,
         * which keeps its space; more ads size the line to track width / count, e.g. a 300 px
         * track and 3 ads give a 100 px line.
         */
        private void onBindCapsuleAreaViewHolder(final List<AdValue> adList) {
            if (adList != null && adList.size() > 0) {
                setItemViewVisibility(true, itemView);
                if (adList.size() == 1) {
                    rl_indicator.setVisibility(View.INVISIBLE);
                } else {
                    rl_indicator.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator_line.getLayoutParams();
                    params.width = rl_indicator.getWidth() / adList.size();
                    indicator_line.setLayoutParams(params);
                }
                // The first bind, when the pager has no adapter, sets pages from adList and adds
                // the page listener. adList is the adapter's field instance, which setRefreshData
                // refills without replacing, so later binds only notify the carousel.
                if (capsuleAreaBanner.getViewPager().getAdapter() == null) {
                    capsuleAreaBanner.setPages(new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new CapsuleImageHolder();
                        }
                    }, adList).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        // Places the line at an even step per page: offset = (track - line) /
                        // (size - 1) * position, with a divisor of 1 for a single ad. For a 300 px
                        // track, 100 px line and 3 ads, page 0 sits at 0, page 1 at 100 and page 2
                        // at 200, flush right.
                        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                        @Override
                        public void onPageSelected(int position) {
                            final int parentWidth = rl_indicator.getWidth();
                            final int selfWidth = indicator_line.getWidth();
                            // adList.size() is read when the page changes, so it follows refreshes
                            // of the shared list.
                            final int delta = adList.size() > 1 ? (adList.size() - 1) : 1;
                            final float offsetX = (float) (parentWidth - selfWidth) / delta * position;
                            indicator_line.setTranslationX(offsetX);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } else {
                    capsuleAreaBanner.notifyDataSetChanged();
                }
            } else {
                setItemViewVisibility(false, itemView);
            }
        }

        /**
         * Same page builder as ImageHolder, but for AdValue into a GifImageView, and its tap
         * reports the page's AdValue to capsuleAreaListener.
         */
        private class CapsuleImageHolder implements Holder<AdValue> {
            private GifImageView bannerImage;

            @Override
            public View createView(Context context) {
                // item_banner's root is cast to GifImageView here and to ImageView in ImageHolder,
                // so a GifImageView root satisfies both.
                bannerImage = (GifImageView) LayoutInflater.from(context).inflate(R.layout.item_banner, null);
                return bannerImage;
            }

            @Override
            public void UpdateUI(Context context, int position, final AdValue data) {

                if (!CommonUtils.isEmpty(data.getPicurl())) {
                    // The gif handling and its failure behaviour match ImageHolder.UpdateUI.
                    if (data.getPicurl().endsWith("gif")) {
                        Glide.with(context).load(data.getPicurl()).downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                try {
                                    GifDrawable gifDrawable = new GifDrawable(resource);
                                    bannerImage.setImageDrawable(gifDrawable);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        Glide.with(context).load(data.getPicurl()).into(bannerImage);
                    }

                }
                // Reinstalled on every page update; data is the AdValue this page was last updated
                // with.
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (capsuleAreaListener != null) {
                            capsuleAreaListener.doCapsuleAreaListener(data);
                        }
                    }
                });
            }
        }
    }

    /**
     * Position 5 row of five images fed by the lower round values.
     */
    class PreferentialViewHolder extends RecyclerView.ViewHolder {
        private ImageView left_im, right_top_im, right_bottom_im;
        private ImageView checkInPoints, theInvitationIsPolite;


        /**
         * right_top_im comes from R.id.middle_im and right_bottom_im from R.id.right_im.
         */
        PreferentialViewHolder(View itemView) {
            super(itemView);
            left_im = itemView.findViewById(R.id.left_im);
            right_top_im = itemView.findViewById(R.id.middle_im);
            right_bottom_im = itemView.findViewById(R.id.right_im);
            checkInPoints = itemView.findViewById(R.id.check_in_points);
            theInvitationIsPolite = itemView.findViewById(R.id.the_invitation_is_polite);
        }

        /**
         * Shows only with five or more entries, else collapses. Entries 0 to 4 go to
         * checkInPoints, theInvitationIsPolite, left_im, right_top_im and right_bottom_im in that
         * order; each image is loaded and made tappable only if its URL is not blank. Taps read
         * the entry from the adapter list at tap time.
         */
        private void onBindPreferentialViewHolder(final List<RoundValues> universalValuesdown) {
            if (universalValuesdown != null && universalValuesdown.size() >= 5) {
                setItemViewVisibility(true, itemView);
                //签入积分
                if (!CommonUtils.isEmpty(universalValuesdown.get(0).getPicurl())) {
                    // skipMemoryCache(false) keeps Glide's memory cache in use for this load.
                    Glide.with(context).load(universalValuesdown.get(0).getPicurl()).skipMemoryCache(false).into(checkInPoints);
                    checkInPoints.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (preferentialListener != null) {
                                preferentialListener.doPreferentialListener(universalValuesdown.get(0));
                            }
                        }
                    });
                }
                    if (!CommonUtils.isEmpty(universalValuesdown.get(1).getPicurl())) {
                        // skipMemoryCache is called twice and the later false is the setting
                        // applied; the round transform radius is 0 and the source data is kept in
                        // the disk cache.
                        Glide.with(context).load(universalValuesdown.get(1).getPicurl())
                                .transform(new GlideRoundTransform(itemView.getContext(), 0))
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .skipMemoryCache(true)
                                .skipMemoryCache(false)
                                .into(theInvitationIsPolite);
                        theInvitationIsPolite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (preferentialListener != null) {
                                    preferentialListener.doPreferentialListener(universalValuesdown.get(1));
                                }
                            }
                        });
                    }
                if (!CommonUtils.isEmpty(universalValuesdown.get(2).getPicurl())) {
                    Glide.with(context).load(universalValuesdown.get(2).getPicurl()).skipMemoryCache(false).into(left_im);
                    left_im.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (preferentialListener != null) {
                                preferentialListener.doPreferentialListener(universalValuesdown.get(2));
                            }
                        }
                    });
                }
                if (!CommonUtils.isEmpty(universalValuesdown.get(3).getPicurl())) {
                    Glide.with(context).load(universalValuesdown.get(3).getPicurl()).skipMemoryCache(false).into(right_top_im);
                    right_top_im.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (preferentialListener != null) {
                                preferentialListener.doPreferentialListener(universalValuesdown.get(3));
                            }
                        }
                    });
                }
                if (!CommonUtils.isEmpty(universalValuesdown.get(4).getPicurl())) {
                    Glide.with(context).load(universalValuesdown.get(4).getPicurl()).skipMemoryCache(false).into(right_bottom_im);
                    right_bottom_im.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (preferentialListener != null) {
                                preferentialListener.doPreferentialListener(universalValuesdown.get(4));
                            }
                        }
                    });
                }
            } else {
                setItemViewVisibility(false, itemView);
            }
        }
    }


    /**
     * Position 6 row: a two-column grid of packages backed by one ValueMealsAdapter per holder.
     */
    class ValueMealsViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView valuemeals_rlv;
        private ValueMealsAdapter valueMealsAdapter;


        ValueMealsViewHolder(View itemView, Context context) {
            super(itemView);
            // Created once per holder, so the same ValueMealsAdapter instance is reused across
            // binds of this row.
            valueMealsAdapter = new ValueMealsAdapter(context);
            valuemeals_rlv = itemView.findViewById(R.id.valuemeals_rlv);

        }

        /**
         * A non-empty package list shows the row, an empty or null one collapses it. Every bind
         * sets a new two-column GridLayoutManager, sets the adapter, passes the list with mealTop
         * and replaces the item listener, which forwards to valueMealsListener at tap time.
         */
        private void onBindValueMealsViewHolder(final List<GetTaoCanResult.HkPackageValueBean> hkPackageValueBeanList) {
            if (hkPackageValueBeanList != null && hkPackageValueBeanList.size() > 0) {
                setItemViewVisibility(true, itemView);
                valuemeals_rlv.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
                // The decoration is added only when none exists, so rebinding doesn't stack
                // spacing; its span count 2 matches the grid.
                if (valuemeals_rlv.getItemDecorationCount() == 0) {
                    // getDimension returns the dp_15 size in pixels as a float, truncated to int.
                    int addSpace = (int) itemView.getResources().getDimension(R.dimen.dp_15);
                    valuemeals_rlv.addItemDecoration(new GridSpacingItemDecoration(2, addSpace, true));
                    valuemeals_rlv.setHasFixedSize(true);
                }
                valuemeals_rlv.setAdapter(valueMealsAdapter);
                valueMealsAdapter.setHkPackageValueList(hkPackageValueBeanList, mealTop);
                valueMealsAdapter.setValueMealsListener(new ValueMealsAdapter.ValueMealsListener() {
                    @Override
                    public void doValueMealsListener(List<GetTaoCanResult.HkPackageValueBean> list, GetTaoCanResult.HkPackageValueBean hkPackageValueBean) {
                        if (valueMealsListener != null) {
                            valueMealsListener.doValueMealsListener(list, hkPackageValueBean);
                        }
                    }
                });
                // Same focus handling and EventBus post as the icon strip.
                valuemeals_rlv.setFocusable(false);
                valuemeals_rlv.clearFocus();
                EventBus.getDefault().post(new NotifygetFoucsMessage());
            } else {
                setItemViewVisibility(false, itemView);
            }
        }
    }

    /**
     * Position 7 row; its layout is shown as inflated with nothing looked up.
     */
    class AboutUncleViewHolder extends RecyclerView.ViewHolder {
        AboutUncleViewHolder(View itemView) {
            super(itemView);
        }

        private void onBindAboutUncleViewHolder() {

        }
    }

    /**
     * Position 8 row; its bind method has an empty body, so the row shows its layout as inflated.
     */
    class BottomLogoViewHolder extends RecyclerView.ViewHolder {
        BottomLogoViewHolder(View itemView) {
            super(itemView);
        }

        private void onBindBottomLogoViewHolder() {

        }
    }
}
