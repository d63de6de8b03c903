/*
 * Binds a list of payment methods to rows of a payment picker and turns taps on those rows into a
 * single selected method. Each item gets one of two row layouts: a merged row with a top block and
 * a detail block, or a plain row. getView reuses cached holders, then sets the icon, title, label,
 * subtitle, checkbox, colours and click listeners through the private update helpers. A tap marks
 * one item checked across the list, redraws the rows and reports the list and the choice to the
 * DataListener. The isLoading and isItemOnclickEnable flags are shared across rows and read at the
 * next bind. The Context is also cast to ICJPayCheckoutCounter for insufficient-card checks and
 * navigation.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.counter.R;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.activity.ICJPayCheckoutCounter;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Call dataChangedNotify before the list is shown, because the adapter starts with an empty list
 * and getCount reports zero until items are supplied.
 */
public class CJPayMethodAdapter extends BaseAdapter {

    //0：支付方式页面 1：二级页面
    private int mFromType;

    /**
     * Serves both as an Android Context and, when it implements ICJPayCheckoutCounter, as the
     * checkout host; without that interface, insufficient checks return false and navigation taps
     * do nothing.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Holds the same item objects the caller passed in, so the isChecked flags set by a tap are
     * visible through the caller's references too.
     */
    private List<CJPayPaymentMethodInfo> data = new ArrayList<>();

    /**
     * Stays null until setDataListener is called; taps still update the rows without one.
     */
    private DataListener dataListener;

    /**
     * When false, the next bind removes row and checkbox listeners and disables the checkbox; the
     * detail-section path for balance and bank card also checks it.
     */
    private boolean isItemOnclickEnable = true;
    /**
     * Read on every bind to decide whether add-card rows show the spinner instead of the arrow; it
     * changes only through showLoading and hideLoading.
     */
    private volatile boolean isLoading;

    /**
     * fromType 0 selects merged rows for the three grouped types; any value other than 0 or 1
     * takes the same visibility path as 0 but never produces merged rows.
     */
    public CJPayMethodAdapter(Context context, int fromType) {
        this.context = context;
        this.mFromType = fromType;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list is ignored, so the old rows stay and no refresh happens; a non-empty
     * list fully replaces the current items.
     */
    public void dataChangedNotify(List<CJPayPaymentMethodInfo> dataList) {
        if (dataList != null && dataList.size() != 0) {
            data.clear();
            data.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public CJPayPaymentMethodInfo getItem(int position) {
        // The position must be in range, because it is passed straight to List.get.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids are not stable when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the ListView keep separate recycle pools, so a convertView handed to
        // getView always comes from the same layout and its tag casts to the matching holder.
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        // Type 1 is the merged layout and type 0 is the plain layout; the choice depends on
        // mFromType and the item's paymentType.
        boolean isMergedType = isMergedType(position);
        if (isMergedType) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CJPayPaymentMethodInfo paymentMethodInfo = getItem(position);
        int type = getItemViewType(position);
        View view;

        // Merged row: the top block uses the tt_ fields and the lower block uses the regular
        // method fields.
        if (type == 1) {
            MergeViewHolder mergeViewHolder;
            if (convertView == null) {
                view = inflater.inflate(R.layout.cj_pay_item_merge_payment_method_layout, null);
                mergeViewHolder = new MergeViewHolder();
                mergeViewHolder.iconLayout = view.findViewById(R.id.cj_pay_payment_method_icon_layout);
                mergeViewHolder.iconView = view.findViewById(R.id.cj_pay_payment_method_icon);
                mergeViewHolder.iconMaskView = view.findViewById(R.id.cj_pay_payment_method_icon_unable_mask);
                mergeViewHolder.contentLayout = view.findViewById(R.id.cj_pay_payment_method_content_layout);
                mergeViewHolder.titleView = view.findViewById(R.id.cj_pay_payment_method_title);
                mergeViewHolder.recommendView = view.findViewById(R.id.cj_pay_payment_method_recommend_icon);
                mergeViewHolder.subTitleView = view.findViewById(R.id.cj_pay_payment_method_sub_title);
                mergeViewHolder.subTitleViewIcon = view.findViewById(R.id.cj_pay_payment_method_sub_title_icon);
                mergeViewHolder.checkboxViewLayout = view.findViewById(R.id.cj_pay_payment_method_checkbox_layout);
                mergeViewHolder.checkboxView = view.findViewById(R.id.cj_pay_payment_method_checkbox);
                mergeViewHolder.arrowView = view.findViewById(R.id.cj_pay_payment_method_arrow);
                mergeViewHolder.loadingView = view.findViewById(R.id.cj_pay_payment_method_loading);
                mergeViewHolder.dividerView = view.findViewById(R.id.cj_pay_bottom_divider);

                mergeViewHolder.guideSectionViewLayout = view.findViewById(R.id.cj_pay_payment_guide_section);

                mergeViewHolder.sectionDividerView = view.findViewById(R.id.cj_pay_middle_divider);

                mergeViewHolder.detailSectionViewLayout = view.findViewById(R.id.cj_pay_payment_detail_section);


                mergeViewHolder.mergeIconLayout = view.findViewById(R.id.cj_pay_payment_method_merge_icon_layout);
                mergeViewHolder.mergeIconView = view.findViewById(R.id.cj_pay_payment_method_merge_icon);
                mergeViewHolder.mergeIconMaskView = view.findViewById(R.id.cj_pay_payment_method_merge_icon_unable_mask);


                mergeViewHolder.mergeTitleView = view.findViewById(R.id.cj_pay_payment_method_merge_title);
                mergeViewHolder.mergeSubTitleView = view.findViewById(R.id.cj_pay_payment_method_merge_sub_title);
                mergeViewHolder.mergeSubTitleViewIcon = view.findViewById(R.id.cj_pay_payment_method_merge_sub_title_icon);
                mergeViewHolder.mergeRecommendView = view.findViewById(R.id.cj_pay_payment_method_merge_recommend_icon);

                // The holder is cached on the row, so recycled rows skip the findViewById lookups.
                view.setTag(mergeViewHolder);
            } else {
                view = convertView;
                mergeViewHolder = (MergeViewHolder) view.getTag();
            }

            //大块布局
            updateIconSize(mergeViewHolder.mergeIconLayout, mergeViewHolder.mergeIconView, mergeViewHolder.mergeIconMaskView, 24);

            // The top-block icon is loaded with enable set to true, so its mask never appears,
            // even for a disabled method.
            String icon_url = paymentMethodInfo.tt_icon_url;
            if (!TextUtils.isEmpty(icon_url)) {
                // The tags must be set before loadImage, because the callback applies a bitmap
                // only when the tag still equals its URL; a row recycled for another item ignores
                // the late result.
                mergeViewHolder.mergeIconView.setTag(icon_url);
                mergeViewHolder.mergeIconMaskView.setTag(icon_url);
                loadImage(icon_url, mergeViewHolder.mergeIconView, mergeViewHolder.mergeIconMaskView, true);
            } else {
                // Clearing the tags makes any pending load for the row's previous item fail the
                // tag check, and the empty bitmap removes the old icon.
                mergeViewHolder.mergeIconView.setTag(null);
                mergeViewHolder.mergeIconMaskView.setTag(null);
                mergeViewHolder.mergeIconView.setImageBitmap(null);
                mergeViewHolder.mergeIconMaskView.setVisibility(View.GONE);
            }

            // Reserves 120 dp beside the top-block title and always ellipsizes at the end.
            updateTitle(mergeViewHolder.mergeTitleView, mergeViewHolder.mergeRecommendView, paymentMethodInfo.tt_title, paymentMethodInfo.tt_mark, 120, false);

            //更新样式
            CJPayCheckoutCounterParamsBuildUtils.updateLabelStyle(mergeViewHolder.mergeRecommendView, context, getIsEnable(paymentMethodInfo), 5);
            updateRecommendView(mergeViewHolder.mergeRecommendView, paymentMethodInfo.tt_mark);
            CJPayCheckoutCounterParamsBuildUtils.updateLabelStyle(mergeViewHolder.mergeSubTitleViewIcon, context, getIsEnable(paymentMethodInfo), 5);
            // The insufficient flag is passed as false, so the top block never shows the
            // insufficient-balance text; the subtitle may use the screen width minus 120 dp.
            updateSubTitleAndSubIcon(mergeViewHolder.mergeSubTitleView, mergeViewHolder.mergeSubTitleViewIcon, paymentMethodInfo.tt_sub_title_icon, paymentMethodInfo.tt_sub_title, CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 120), false);

            // Margins are 16 dp on all sides when either the title line (title and mark both
            // empty) or the subtitle line is empty, and 18 dp top and bottom otherwise; for
            // example, a title with no subtitle or subtitle label gives 16.
            if ((TextUtils.isEmpty(paymentMethodInfo.tt_title) && TextUtils.isEmpty(paymentMethodInfo.tt_mark)) || (TextUtils.isEmpty(paymentMethodInfo.tt_sub_title) && TextUtils.isEmpty(paymentMethodInfo.tt_sub_title_icon))) {
                ((FrameLayout.LayoutParams) mergeViewHolder.mergeIconLayout.getLayoutParams()).setMargins(CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16));
            } else {
                ((FrameLayout.LayoutParams) mergeViewHolder.mergeIconLayout.getLayoutParams()).setMargins(CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 18), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 18));
            }

            //支付方式布局
            updateIconSize(mergeViewHolder.iconLayout, mergeViewHolder.iconView, mergeViewHolder.iconMaskView, 18);
            // Add-card rows show the bundled plus icon in a visible icon layout and pad the
            // content 30 dp so the text clears it; the other branches hide the icon layout and
            // reset the padding to 0, because a recycled row may still carry the 30 dp.
            if ("addcard".equals(paymentMethodInfo.paymentType)) {
                mergeViewHolder.iconView.setTag(null);
                mergeViewHolder.iconMaskView.setTag(null);
                mergeViewHolder.iconView.setImageResource(R.drawable.cj_pay_icon_add_new_style);
                mergeViewHolder.iconView.setVisibility(View.VISIBLE);
                mergeViewHolder.iconMaskView.setVisibility(View.GONE);
                mergeViewHolder.iconLayout.setVisibility(View.VISIBLE);
                mergeViewHolder.contentLayout.setPadding(CJPayBasicUtils.dipToPX(context, 30), 0, 0, 0);
            } else if (!TextUtils.isEmpty(paymentMethodInfo.icon_url)) {
                mergeViewHolder.iconView.setTag(paymentMethodInfo.icon_url);
                mergeViewHolder.iconMaskView.setTag(paymentMethodInfo.icon_url);
                loadImage(paymentMethodInfo.icon_url, mergeViewHolder.iconView, mergeViewHolder.iconMaskView, getIsEnable(paymentMethodInfo));
                mergeViewHolder.iconLayout.setVisibility(View.GONE);
                mergeViewHolder.contentLayout.setPadding(0, 0, 0, 0);
            } else {
                mergeViewHolder.iconView.setTag(null);
                mergeViewHolder.iconMaskView.setTag(null);
                mergeViewHolder.iconView.setImageBitmap(null);
                mergeViewHolder.iconMaskView.setVisibility(View.GONE);
                mergeViewHolder.iconLayout.setVisibility(View.GONE);
                mergeViewHolder.contentLayout.setPadding(0, 0, 0, 0);
            }

            // Add-card rows reserve 146 dp instead of 120 dp next to the title, and bank-card
            // titles ellipsize in the middle; for example, quickpay gives 120 dp with a middle
            // ellipsis.
            updateTitle(mergeViewHolder.titleView, mergeViewHolder.recommendView, paymentMethodInfo.title, paymentMethodInfo.mark, ("addcard".equals(paymentMethodInfo.paymentType) ? 146 : 120), ("quickpay".equals(paymentMethodInfo.paymentType)));
            updateRecommendView(mergeViewHolder.recommendView, paymentMethodInfo.mark);


            updateCheckBoxView(mergeViewHolder, paymentMethodInfo);

            // Enabled rows inset the bottom divider 16 dp from the start and disabled rows inset
            // it 56 dp.
            if (getIsEnable(paymentMethodInfo)) {
                ((RelativeLayout.LayoutParams) mergeViewHolder.dividerView.getLayoutParams()).setMargins(CJPayBasicUtils.dipToPX(context, 16), 0, 0, 0);
            } else {
                ((RelativeLayout.LayoutParams) mergeViewHolder.dividerView.getLayoutParams()).setMargins(CJPayBasicUtils.dipToPX(context, 56), 0, 0, 0);
            }

            // Passing type 1 keeps disabled merged rows tappable, unlike disabled plain rows.
            updateViewEnableColor(paymentMethodInfo, mergeViewHolder, view, type);

            // Merged rows always show the checkbox area, while plain rows depend on
            // updateViewForFromType.
            mergeViewHolder.checkboxViewLayout.setVisibility(View.VISIBLE);

            //底部布局
            boolean isSubTitleEmpty = updateSubTitleAndSubIcon(mergeViewHolder.subTitleView, mergeViewHolder.subTitleViewIcon, paymentMethodInfo.sub_title_icon, paymentMethodInfo.sub_title, CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, ("addcard".equals(paymentMethodInfo.paymentType) ? 146 : 120)), context instanceof ICJPayCheckoutCounter && ((ICJPayCheckoutCounter) context).isInsufficientCard(paymentMethodInfo.bank_card_id) >= 0);


            // The detail block and the arrow share the same navigation behaviour; a new listener
            // is created on each bind so it captures the current item.
            mergeViewHolder.detailSectionViewLayout.setOnClickListener(getDetailSectionViewLayoutClickListener(paymentMethodInfo));
            mergeViewHolder.arrowView.setOnClickListener(getDetailSectionViewLayoutClickListener(paymentMethodInfo));

            // The guide section and its divider are hidden only for add-card items that set
            // is_hide_merge_guide_section; every other case shows them again for recycled rows.
            if ("addcard".equals(paymentMethodInfo.paymentType)) {
                if (paymentMethodInfo.is_hide_merge_guide_section) {
                    mergeViewHolder.guideSectionViewLayout.setVisibility(View.GONE);
                    mergeViewHolder.sectionDividerView.setVisibility(View.GONE);
                } else {
                    mergeViewHolder.guideSectionViewLayout.setVisibility(View.VISIBLE);
                    mergeViewHolder.sectionDividerView.setVisibility(View.VISIBLE);
                }
            } else {
                mergeViewHolder.guideSectionViewLayout.setVisibility(View.VISIBLE);
                mergeViewHolder.sectionDividerView.setVisibility(View.VISIBLE);
            }

            // The arrow gets 16 dp vertical margins when a subtitle is shown and 11 dp when the
            // subtitle line is empty.
            if (!isSubTitleEmpty) {
                ((FrameLayout.LayoutParams) mergeViewHolder.arrowView.getLayoutParams()).setMargins(0, CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16));
            } else {
                ((FrameLayout.LayoutParams) mergeViewHolder.arrowView.getLayoutParams()).setMargins(0, CJPayBasicUtils.dipToPX(context, 11), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 11));
            }

            // The spinner replaces the arrow only on add-card rows while loading; INVISIBLE keeps
            // the arrow's space so the row does not shift.
            if ("addcard".equals(paymentMethodInfo.paymentType) && isLoading) {
                mergeViewHolder.arrowView.setVisibility(View.INVISIBLE);
                mergeViewHolder.loadingView.setVisibility(View.VISIBLE);
            } else {
                mergeViewHolder.arrowView.setVisibility(View.VISIBLE);
                mergeViewHolder.loadingView.setVisibility(View.GONE);
            }
        } else {
            //普通布局
            ViewHolder viewHolder;
            // Plain row path, used for every item on page 1 and for non-grouped types on page 0.
            if (convertView == null) {
                view = inflater.inflate(R.layout.cj_pay_item_payment_method_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.iconLayout = view.findViewById(R.id.cj_pay_payment_method_icon_layout);
                viewHolder.iconView = view.findViewById(R.id.cj_pay_payment_method_icon);
                viewHolder.iconMaskView = view.findViewById(R.id.cj_pay_payment_method_icon_unable_mask);
                viewHolder.contentLayout = view.findViewById(R.id.cj_pay_payment_method_content_layout);
                viewHolder.titleView = view.findViewById(R.id.cj_pay_payment_method_title);
                viewHolder.recommendView = view.findViewById(R.id.cj_pay_payment_method_recommend_icon);
                viewHolder.subTitleView = view.findViewById(R.id.cj_pay_payment_method_sub_title);
                viewHolder.subTitleViewIcon = view.findViewById(R.id.cj_pay_payment_method_sub_title_icon);
                viewHolder.checkboxViewLayout = view.findViewById(R.id.cj_pay_payment_method_checkbox_layout);
                viewHolder.checkboxView = view.findViewById(R.id.cj_pay_payment_method_checkbox);
                viewHolder.arrowView = view.findViewById(R.id.cj_pay_payment_method_arrow);
                viewHolder.loadingView = view.findViewById(R.id.cj_pay_payment_method_loading);
                viewHolder.dividerView = view.findViewById(R.id.cj_pay_bottom_divider);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //支付方式布局
            if ("addnormalcard".equals(paymentMethodInfo.paymentType)) {
                // Both icon branches use 24 dp; the add-card branch clears tags so that a pending
                // network load for a recycled row cannot overwrite the plus icon.
                updateIconSize(viewHolder.iconLayout, viewHolder.iconView, viewHolder.iconMaskView, 24);
                viewHolder.iconView.setTag(null);
                viewHolder.iconMaskView.setTag(null);
                loadLocalPlusIconImage(viewHolder.iconView, viewHolder.iconMaskView, getIsEnable(paymentMethodInfo));
            } else {
                updateIconSize(viewHolder.iconLayout, viewHolder.iconView, viewHolder.iconMaskView, 24);
                String icon_url = paymentMethodInfo.icon_url;
                if (!TextUtils.isEmpty(icon_url)) {
                    viewHolder.iconView.setTag(icon_url);
                    viewHolder.iconMaskView.setTag(icon_url);
                    // The mask shows over the loaded icon when the method is disabled.
                    loadImage(icon_url, viewHolder.iconView, viewHolder.iconMaskView, getIsEnable(paymentMethodInfo));
                } else {
                    viewHolder.iconView.setTag(null);
                    viewHolder.iconMaskView.setTag(null);
                    viewHolder.iconView.setImageBitmap(null);
                    viewHolder.iconMaskView.setVisibility(View.GONE);
                }
            }

            // && binds tighter than ||, so the grouping matches the merged rule: 16 dp margins
            // when the title line or the subtitle line is empty, otherwise 18 dp top and bottom.
            if (TextUtils.isEmpty(paymentMethodInfo.title) && TextUtils.isEmpty(paymentMethodInfo.mark) || (TextUtils.isEmpty(paymentMethodInfo.sub_title) && TextUtils.isEmpty(paymentMethodInfo.sub_title_icon))) {
                ((RelativeLayout.LayoutParams) viewHolder.iconLayout.getLayoutParams()).setMargins(CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 16));
            } else {
                ((RelativeLayout.LayoutParams) viewHolder.iconLayout.getLayoutParams()).setMargins(CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 18), CJPayBasicUtils.dipToPX(context, 16), CJPayBasicUtils.dipToPX(context, 18));
            }

            // Reserves 120 dp beside the title; bank-card titles ellipsize in the middle.
            updateTitle(viewHolder.titleView, viewHolder.recommendView, paymentMethodInfo.title, paymentMethodInfo.mark, 120, ("quickpay".equals(paymentMethodInfo.paymentType)));

            updateRecommendView(viewHolder.recommendView, paymentMethodInfo.mark);

            // The host decides whether this card is insufficient; when it is, a fixed insufficient
            // message replaces the server subtitle.
            updateSubTitleAndSubIcon(viewHolder.subTitleView, viewHolder.subTitleViewIcon, paymentMethodInfo.sub_title_icon, paymentMethodInfo.sub_title, CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 120), context instanceof ICJPayCheckoutCounter && ((ICJPayCheckoutCounter) context).isInsufficientCard(paymentMethodInfo.bank_card_id) >= 0);

            updateCheckBoxView(viewHolder, paymentMethodInfo);

            // Type 0 means disabled plain rows get no click listeners and a disabled checkbox.
            updateViewEnableColor(paymentMethodInfo, viewHolder, view, type);

            // Runs last so its page-specific arrow, spinner and checkbox visibility overrides
            // earlier state on recycled rows.
            updateViewForFromType(viewHolder, paymentMethodInfo);
        }

        return view;
    }

    /**
     * Shows the bundled plus drawable and shows the mask only when the method is disabled; does
     * nothing if either view is null.
     */
    private void loadLocalPlusIconImage(ImageView iconView, ImageView iconMaskView, boolean enable) {
        if (iconView != null && iconMaskView != null) {
            iconView.setImageResource(R.drawable.cj_pay_icon_add_new_style);
            iconView.setVisibility(View.VISIBLE);
            if (enable) {
                iconMaskView.setVisibility(View.GONE);
            } else {
                iconMaskView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows a placeholder immediately, then fetches the URL; the callbacks touch the views only if
     * their tags still hold this URL, which the caller must set beforehand.
     */
    private void loadImage(final String url, final ImageView view, final ImageView maskView, final boolean enable) {
        // Clearing the bitmap first removes the recycled row's previous icon before the
        // placeholder is set.
        view.setImageBitmap(null);
        view.setImageResource(R.drawable.cj_pay_bg_payment_icon_unable);
        ImageLoader.Companion.getInstance().loadImage(url, new ImageLoader.OnImageLoaderStatusListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {
                if (url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                    view.setVisibility(View.VISIBLE);
                    // The mask is checked separately, so its visibility changes only when its own
                    // tag also still matches.
                    if (url.equals(maskView.getTag())) {
                        if (enable) {
                            maskView.setVisibility(View.GONE);
                        } else {
                            maskView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void loadError(Bitmap bitmap) {
                // On failure the icon view is hidden rather than left on the placeholder, as long
                // as the row still belongs to this URL.
                if (url.equals(view.getTag())) {
                    view.setVisibility(View.GONE);
                    view.setImageBitmap(null);
                }
            }
        });
    }

    /**
     * Builds the row and checkbox tap handler: add-card types go to card binding, and every other
     * type becomes the single checked method.
     */
    private View.OnClickListener getClickListener(final CJPayPaymentMethodInfo paymentMethodInfo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentMethodInfo != null) {
                    // Both add-card types open card binding without touching selection; the click
                    // logs are sent only on page 1.
                    if ("addspecificcard".equals(paymentMethodInfo.paymentType) || "addnormalcard".equals(paymentMethodInfo.paymentType)) {
                        if (context != null && context instanceof ICJPayCheckoutCounter) {
                            ((ICJPayCheckoutCounter) context).gotoBindCard(false);
                        }
                        if (mFromType == 1) {
                            CheckoutReportLogUtils.walletCashierAddNewCardClick("收银台二级页底部");
                            CheckoutReportLogUtils.walletCashierMethodPageClick("添加银行卡");
                        }
                    } else {
                        // On page 0, tapping the method that is already selected only refreshes
                        // and returns without notifying the listener; bank cards match by
                        // bank_card_id and other types match by paymentType. Example: current
                        // quickpay card "A" and tapped quickpay card "A" means refresh only.
                        if (context instanceof ICJPayCheckoutCounter && mFromType == 0) {
                            CJPayPaymentMethodInfo currentInfo = ((ICJPayCheckoutCounter) context).getSelectedPaymentMethodInfo();
                            if (currentInfo != null && !TextUtils.isEmpty(currentInfo.paymentType)) {
                                if ("quickpay".equals(currentInfo.paymentType) && currentInfo.bank_card_id.equals(paymentMethodInfo.bank_card_id)) {
                                    notifyDataSetChanged();
                                    return;
                                } else if (!"quickpay".equals(currentInfo.paymentType) && currentInfo.paymentType.equals(paymentMethodInfo.paymentType)) {
                                    notifyDataSetChanged();
                                    return;
                                }
                            }
                        }

                        // The tapped item is marked checked first, then the loop checks every item
                        // with the same type and card id and clears the rest; duplicate entries
                        // with equal type and id would all end up checked.
                        paymentMethodInfo.isChecked = true;

                        for (CJPayPaymentMethodInfo info : data) {
                            if (info.paymentType.equals(paymentMethodInfo.paymentType) && info.bank_card_id.equals(paymentMethodInfo.bank_card_id)) {
                                info.isChecked = true;
                            } else {
                                info.isChecked = false;
                            }
                        }

                        // Rows are redrawn before the listener runs so checkbox state is already
                        // current.
                        notifyDataSetChanged();

                        // The listener receives the whole list first and the chosen item second.
                        if (dataListener != null) {
                            dataListener.notifyDataSetChanged(data);
                            dataListener.onSelectPaymentMethodDone(paymentMethodInfo);
                        }

                        // Only balance and bank card send a method-page log; other types send
                        // none.
                        switch (paymentMethodInfo.paymentType){
                            case "balance":
                                CheckoutReportLogUtils.walletCashierMethodPageClick("零钱");
                                break;
                            case "quickpay":
                                CheckoutReportLogUtils.walletCashierMethodPageClick("银行卡");
                                break;
                        }
                    }
                }
            }
        };
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Returns early when the value is unchanged, so no redundant refresh happens.
     */
    public void setItemOnclickEnable(boolean enable) {
        if (isItemOnclickEnable == enable) {
            return;
        }
        isItemOnclickEnable = enable;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null item, which clears any listener left on the recycled views.
     */
    private View.OnClickListener getDetailSectionViewLayoutClickListener(final CJPayPaymentMethodInfo paymentMethodInfo) {
        if (paymentMethodInfo == null) {
            return null;
        }

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Balance and bank card open the secondary page only while clicks are enabled; add
                // card ignores that flag; other types do nothing.
                switch (paymentMethodInfo.paymentType) {
                    case "balance":
                    case "quickpay":
                        if (context != null && context instanceof ICJPayCheckoutCounter && isItemOnclickEnable) {
                            ((ICJPayCheckoutCounter) context).updatePaymentMethodFragmentType("balanceAndBankCard");
                            ((ICJPayCheckoutCounter) context).showFragment(-1, 1, true);
                        }
                        break;
                    case "addcard":
                        if (context != null && context instanceof ICJPayCheckoutCounter) {
                            // Add card opens the secondary page when the checkout response lists
                            // discount banks, and otherwise goes straight to card binding.
                            if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.discount_banks.size() > 0) {
                                ((ICJPayCheckoutCounter) context).updatePaymentMethodFragmentType("balanceAndBankCard");
                                ((ICJPayCheckoutCounter) context).showFragment(-1, 1, true);
                            } else {
                                ((ICJPayCheckoutCounter) context).gotoBindCard(false);
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Applies text colours and label style by enabled state and attaches or removes tap handlers;
     * type 1 keeps disabled merged rows tappable.
     */
    private void updateViewEnableColor(CJPayPaymentMethodInfo paymentMethodInfo, final ViewHolder viewHolder, View view, int type) {
        if (paymentMethodInfo == null || viewHolder == null || view == null || context == null) {
            return;
        }

        boolean isEnable = getIsEnable(paymentMethodInfo);

        CJPayCheckoutCounterParamsBuildUtils.updateLabelStyle(viewHolder.recommendView, context, isEnable, 5);
        CJPayCheckoutCounterParamsBuildUtils.updateLabelStyle(viewHolder.subTitleViewIcon, context, isEnable, 5);
        if (isEnable) {

            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.cj_pay_color_black_34));

            try {
                // Uses the theme subtitle colour from the checkout response when it is set, and
                // otherwise a fixed gray.
                if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && !TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_msg_color)) {
                    viewHolder.subTitleView.setTextColor(Color.parseColor(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_msg_color));
                } else {
                    viewHolder.subTitleView.setTextColor(Color.parseColor("#999999"));
                }
            } catch (Exception e) {
                viewHolder.subTitleView.setTextColor(Color.parseColor("#999999"));
            }

            // Tap handlers are attached only while isItemOnclickEnable is true; otherwise both the
            // row and the checkbox lose them.
            if (isItemOnclickEnable) {
                viewHolder.checkboxView.setEnabled(true);
                view.setOnClickListener(getClickListener(paymentMethodInfo));
                viewHolder.checkboxView.setOnClickListener(getClickListener(paymentMethodInfo));
            } else {
                viewHolder.checkboxView.setEnabled(false);
                view.setOnClickListener(null);
                viewHolder.checkboxView.setOnClickListener(null);
            }
        } else {
            // Disabled methods show both title and subtitle in the same gray colour resource.
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.cj_pay_color_gray_202));
            viewHolder.subTitleView.setTextColor(context.getResources().getColor(R.color.cj_pay_color_gray_202));

            if (type == 1) {
                if (isItemOnclickEnable) {
                    viewHolder.checkboxView.setEnabled(true);
                    view.setOnClickListener(getClickListener(paymentMethodInfo));
                    viewHolder.checkboxView.setOnClickListener(getClickListener(paymentMethodInfo));
                } else {
                    viewHolder.checkboxView.setEnabled(false);
                    view.setOnClickListener(null);
                    viewHolder.checkboxView.setOnClickListener(null);
                }
            } else {
                viewHolder.checkboxView.setEnabled(false);
                view.setOnClickListener(null);
                viewHolder.checkboxView.setOnClickListener(null);
            }
        }

    }

    /**
     * Sets the width and height of the layout, icon and mask to the same dp value converted to
     * pixels; a size of zero or less, or a null context, changes nothing.
     */
    private void updateIconSize(ViewGroup iconLayout, View iconView, View maskView, float size) {
        if (size <= 0 || context == null) {
            return;
        }

        if (iconLayout != null) {
            ViewGroup.LayoutParams params = iconLayout.getLayoutParams();
            params.height = CJPayBasicUtils.dipToPX(context, size);
            params.width = CJPayBasicUtils.dipToPX(context, size);
        }

        if (iconView != null) {
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.height = CJPayBasicUtils.dipToPX(context, size);
            params.width = CJPayBasicUtils.dipToPX(context, size);
        }

        if (maskView != null) {
            ViewGroup.LayoutParams params2 = maskView.getLayoutParams();
            params2.height = CJPayBasicUtils.dipToPX(context, size);
            params2.width = CJPayBasicUtils.dipToPX(context, size);
        }
    }


    //return isEmpty
    private boolean updateSubTitleAndSubIcon(TextView subTitleView, TextView subTitleIconView, String sub_title_icon, String sub_title, int maxWidth, boolean isInsufficient) {
        // Priority is the insufficient message, then the subtitle label, then plain subtitle text,
        // then hide both; returns whether nothing is shown, and returns true when either view is
        // null.
        boolean isEmpty;
        if (subTitleView == null || subTitleIconView == null || context == null) {
            return true;
        }

        // Insufficient balance overrides both server-provided subtitles and hides the label view.
        if (isInsufficient) {

            isEmpty = false;
            subTitleIconView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitleView.setMaxWidth(maxWidth);
                subTitleView.setEllipsize(TextUtils.TruncateAt.END);
                subTitleView.setSingleLine(true);
                subTitleView.setText(context.getResources().getString(R.string.cj_pay_card_insufficient));
            }

        } else if (!TextUtils.isEmpty(sub_title_icon)) {

            isEmpty = false;
            subTitleView.setVisibility(View.GONE);
            subTitleIconView.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitleIconView.setMaxWidth(maxWidth);
                // The subtitle label ellipsizes in the middle and plain subtitles ellipsize at the
                // end.
                subTitleIconView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                subTitleIconView.setSingleLine(true);
            }
            subTitleIconView.setText(sub_title_icon);

        } else if (!TextUtils.isEmpty(sub_title)) {
            isEmpty = false;
            subTitleIconView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitleView.setMaxWidth(maxWidth);
                subTitleView.setEllipsize(TextUtils.TruncateAt.END);
                subTitleView.setSingleLine(true);
            }
            subTitleView.setText(sub_title);
        } else {
            // Both views are hidden so recycled rows don't keep the previous item's text.
            isEmpty = true;
            subTitleView.setVisibility(View.GONE);
            subTitleIconView.setVisibility(View.GONE);
        }

        return isEmpty;
    }

    /**
     * The title's max width is the screen width minus the label width minus avaiWidth dp. The
     * label width is its measured text, capped at 120 dp, plus 8 dp. Example at density 3 on a
     * 1080 px screen: a mark measuring 150 px gives 150+24=174, 120 dp is 360, so the max width is
     * 1080-174-360=546 px.
     */
    private void updateTitle(TextView titleView, TextView recommendView, String title, String mark, float avaiWidth, boolean needMiddleEllipsize) {
        if (titleView == null || recommendView == null || context == null) {
            return;
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);

            int recommendWidth = 0;
            if (!TextUtils.isEmpty(mark)) {
                int stringLen = (int) recommendView.getPaint().measureText(mark);
                // The cap matches the 120 dp max width that updateRecommendView gives the label.
                if (stringLen > CJPayBasicUtils.dipToPX(context, 120)) {
                    stringLen = CJPayBasicUtils.dipToPX(context, 120);
                }

                recommendWidth = stringLen + CJPayBasicUtils.dipToPX(context, 8);
            }

            titleView.setMaxWidth(CJPayBasicUtils.getScreenWidth(context) - recommendWidth - CJPayBasicUtils.dipToPX(context, avaiWidth));
            if (needMiddleEllipsize) {
                titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
            titleView.setSingleLine(true);
        } else {
            // With no title, the title view is hidden and no width is computed.
            titleView.setVisibility(View.GONE);
        }
    }


    /**
     * Page 1 shows arrow or spinner only on add-card rows, then a checked method that is not
     * insufficient shows the checkbox and hides both; page 0 and any other value always show the
     * checkbox with no arrow or spinner.
     */
    private void updateViewForFromType(ViewHolder walletViewHolder, CJPayPaymentMethodInfo paymentMethodInfo) {
        if (walletViewHolder == null || paymentMethodInfo == null) {
            return;
        }

        if (mFromType == 1) {
            if ("addspecificcard".equals(paymentMethodInfo.paymentType) || "addnormalcard".equals(paymentMethodInfo.paymentType)) {
                if (isLoading) {
                    walletViewHolder.arrowView.setVisibility(View.INVISIBLE);
                    walletViewHolder.loadingView.setVisibility(View.VISIBLE);
                } else {
                    walletViewHolder.arrowView.setVisibility(View.VISIBLE);
                    walletViewHolder.loadingView.setVisibility(View.GONE);
                }
            } else {
                walletViewHolder.arrowView.setVisibility(View.GONE);
                walletViewHolder.loadingView.setVisibility(View.GONE);
            }

            // This check runs after the arrow and spinner are set, so it can override them for the
            // checked row.
            if (paymentMethodInfo.isChecked && !getIsInsufficient(paymentMethodInfo.bank_card_id)) {
                walletViewHolder.checkboxViewLayout.setVisibility(View.VISIBLE);
                walletViewHolder.arrowView.setVisibility(View.GONE);
                walletViewHolder.loadingView.setVisibility(View.GONE);
            } else {
                walletViewHolder.checkboxViewLayout.setVisibility(View.GONE);
            }
        } else {
            walletViewHolder.arrowView.setVisibility(View.GONE);
            walletViewHolder.checkboxViewLayout.setVisibility(View.VISIBLE);
            walletViewHolder.loadingView.setVisibility(View.GONE);
        }
    }


    /**
     * A non-empty mark is shown in one line up to 120 dp, ellipsized in the middle; an empty mark
     * hides the label.
     */
    private void updateRecommendView(TextView recommendView, String mark) {

        if (recommendView == null || context == null) {
            return;
        }

        if (!TextUtils.isEmpty(mark)) {
            recommendView.setMaxWidth(CJPayBasicUtils.dipToPX(context, 120));
            recommendView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            recommendView.setSingleLine(true);
            recommendView.setVisibility(View.VISIBLE);
            recommendView.setText(mark);

        } else {
            recommendView.setVisibility(View.GONE);
        }
    }


    /**
     * Forces the checkbox style on each bind; checked rows take the button colour background and
     * unchecked rows reset it to a fully transparent colour so recycled rows lose the highlight.
     */
    private void updateCheckBoxView(ViewHolder walletViewHolder, CJPayPaymentMethodInfo paymentMethodInfo) {
        if (walletViewHolder == null || paymentMethodInfo == null) {
            return;
        }

        walletViewHolder.checkboxView.setIESNewStyle(true);
        walletViewHolder.checkboxView.setWithCircleWhenUnchecked(true);

        if (paymentMethodInfo.isChecked) {
            CJPayCheckoutCounterParamsBuildUtils.updateViewByButtonColor(walletViewHolder.checkboxViewLayout);
            walletViewHolder.checkboxView.setChecked(paymentMethodInfo.isChecked);
        } else {
            walletViewHolder.checkboxViewLayout.setBackgroundColor(Color.parseColor("#00000000"));
            walletViewHolder.checkboxView.setChecked(paymentMethodInfo.isChecked);
        }
    }

    /**
     * Only page 0 produces merged rows, and only for the bank card, add card and balance types.
     */
    private boolean isMergedType(int position) {

        boolean isIncludeType = false;

        if (mFromType == 0) {
            CJPayPaymentMethodInfo paymentMethodInfo = data.get(position);
            switch (paymentMethodInfo.paymentType) {
                case "quickpay":
                case "addcard":
                case "balance":
                    isIncludeType = true;
                    break;
                default:
                    isIncludeType = false;
            }
        }

        return isIncludeType;
    }

    /**
     * A method is enabled only if isCardAvailable reports true and the host does not mark its card
     * insufficient; a null item counts as disabled.
     */
    private boolean getIsEnable(CJPayPaymentMethodInfo paymentMethodInfo) {

        boolean enable = false;
        if (paymentMethodInfo == null) {
            return enable;
        }

        boolean isInsufficient = getIsInsufficient(paymentMethodInfo.bank_card_id);

        if (paymentMethodInfo.isCardAvailable() && !isInsufficient) {
            enable = true;
        }

        return enable;
    }

    /**
     * Shows the spinner on add-card rows through a full refresh; hideLoading restores the arrow
     * the same way.
     */
    public void showLoading() {
        isLoading = true;
        notifyDataSetChanged();
    }

    public void hideLoading() {
        isLoading = false;
        notifyDataSetChanged();
    }

    /**
     * The host returns a value of zero or more for an insufficient card; any other context counts
     * every card as sufficient.
     */
    private boolean getIsInsufficient(String cardId) {
        if (context == null || !(context instanceof ICJPayCheckoutCounter)) {
            return false;
        }

        return ((ICJPayCheckoutCounter) context).isInsufficientCard(cardId) >= 0;
    }

    /**
     * Caches the row's child views; the merged holder extends it so the shared helpers accept
     * either layout.
     */
    private class ViewHolder {

        public FrameLayout iconLayout;
        public ImageView iconView;
        public ImageView iconMaskView;
        public LinearLayout contentLayout;

        public TextView titleView;
        public TextView recommendView;

        public TextView subTitleView;
        public TextView subTitleViewIcon;

        public FrameLayout checkboxViewLayout;
        public com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox checkboxView;

        public ImageView arrowView;
        public ProgressBar loadingView;

        public View dividerView;

    }


    /**
     * Adds the views of the merged layout's top block, detail block and guide section.
     */
    private class MergeViewHolder extends ViewHolder {

        public FrameLayout guideSectionViewLayout;
        public View sectionDividerView;

        public FrameLayout detailSectionViewLayout;

        public FrameLayout mergeIconLayout;
        public ImageView mergeIconView;
        public ImageView mergeIconMaskView;

        public TextView mergeTitleView;
        public TextView mergeSubTitleView;
        public TextView mergeSubTitleViewIcon;
        public TextView mergeRecommendView;

    }

    /**
     * Receives the updated list and then the newly selected method after each selection tap that
     * changes the choice.
     */
    public interface DataListener {
        void notifyDataSetChanged(List<CJPayPaymentMethodInfo> data);
        void onSelectPaymentMethodDone(CJPayPaymentMethodInfo paymentMethodInfo);
    }
}
