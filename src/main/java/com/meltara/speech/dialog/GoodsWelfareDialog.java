/*
 * Builds a non-cancelable goods reward popup from an AdvertGoodsInfo: goods picture, name, prices,
 * subtitle, up to two reward blocks, a gesture hint and a close button that counts down. All
 * binding happens in the constructor. closeView and actionView are the only views kept in fields.
 * onCreate only darkens the window behind the dialog. buildRewardText and buildMoneyText build the
 * styled reward text by mixing a smaller size span into plain text.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.anim.ViewAnimations;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertGoodsInfo;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownCloseImg;

import java.util.List;

public class GoodsWelfareDialog extends BaseDialog {

    public final CountDownCloseImg closeView;
    public final TextView actionView;

    public GoodsWelfareDialog(@NonNull Context context, AdvertGoodsInfo info) {
        super(context, R.style.xlx_voice_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_mall_goods_welfare, null));
        closeView = findViewById(R.id.xlx_voice_iv_close);
        actionView = findViewById(R.id.xlx_voice_tv_action);

        ImageView mGoodsImg = findViewById(R.id.xlx_voice_iv_goods_logo);
        TextView mGoodsTitle = findViewById(R.id.xlx_voice_tv_goods_name);
        TextView mOriginPrice = findViewById(R.id.xlx_voice_tv_goods_price);
        TextView mSignPrice = findViewById(R.id.xlx_voice_tv_welfare_price);
        TextView mSales = findViewById(R.id.xlx_voice_tv_sales);
        TextView mTqjAmount = findViewById(R.id.xlx_voice_tv_tlj_amount);
        TextView mTqjTitle = findViewById(R.id.xlx_voice_tv_tlj);
        TextView mTqjCondition = findViewById(R.id.xlx_voice_tv_tlj_rule);
        TextView mCouponAmount = findViewById(R.id.xlx_voice_tv_coupon_amount);
        TextView mCouponTitle = findViewById(R.id.xlx_voice_tv_coupon);
        TextView mCouponCondition = findViewById(R.id.xlx_voice_tv_coupon_rule);

        ImageLoaderProvider.loadImage(context, info.getGoodPic(), mGoodsImg);

        ImageView mGestureImg = findViewById(R.id.xlx_voice_iv_gesture);

        mGoodsTitle.setText(info.getGoodsName());
        // Prices appear in the getter's string form, e.g. an original price of 99 shows as 现价 99元
        // and a real price of 9.9 as ¥9.9.
        mOriginPrice.setText(String.format("现价 %s元", info.getOriginalPrice()));
        mSignPrice.setText(String.format("¥%s", info.getRealPrice()));
        mSales.setText(info.getSubtitle());
        actionView.setText(info.getReceiveButton());

        // getRewardList must be non-null. Entry 0 fills the first reward block and entry 1 the
        // second. Further entries are ignored, and a block with no entry keeps its layout text.
        List<AdvertGoodsInfo.RewardListDTO> rewardList = info.getRewardList();
        if (rewardList.size() > 0) {
            AdvertGoodsInfo.RewardListDTO tljInfo = rewardList.get(0);
            mTqjTitle.setText(buildRewardText(tljInfo.getRewardTypeName(), tljInfo.getRewardTypeRemarks()));
            mTqjCondition.setText(tljInfo.getTip());
            mTqjAmount.setText(buildMoneyText(String.valueOf(tljInfo.getMoney())));
        }

        if (rewardList.size() > 1) {
            AdvertGoodsInfo.RewardListDTO couponInfo = rewardList.get(1);
            mCouponTitle.setText(buildRewardText(couponInfo.getRewardTypeName(), couponInfo.getRewardTypeRemarks()));
            mCouponCondition.setText(couponInfo.getTip());
            mCouponAmount.setText(buildMoneyText(String.valueOf(couponInfo.getMoney())));
        }

        // 手势和倒计时
        if (info.getButtonShowType() == 1) {
            ViewAnimations.startRotationShake(mGestureImg);
        } else if (info.getButtonShowType() == 2) {
            mGestureImg.setVisibility(View.VISIBLE);
            ViewAnimations.startSlide(mGestureImg);
        }
        // 开启倒计时
        closeView.startCountDownWithUnit(info.getCloseShowTime(), true, false, "S");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // dimAmount runs from 0 to 1, so 0.8 darkens the screen behind the popup strongly.
        layoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Returns name followed by condition, with only the condition set to the pixel size of
     * xlx_voice_dp_11. For example, name A and condition B give AB with only B resized. A null or
     * empty condition returns just the name.
     */
    public final CharSequence buildRewardText(String name, String condition) {
        SpannableStringBuilder text = new SpannableStringBuilder(name);

        if (!TextUtils.isEmpty(condition)) {
            SpannableString conditionSpan = new SpannableString(condition);
            conditionSpan.setSpan(new AbsoluteSizeSpan(this.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.xlx_voice_dp_11)),
                    0, condition.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            text.append(conditionSpan);
        }
        return  text;
    }

    /**
     * Prefixes amount with a ¥ sized to xlx_voice_dp_13, while the amount keeps the TextView's own
     * size. For example, 20 gives ¥20 with only the first character resized, since the span covers
     * exactly index 0 to 1.
     */
    public final CharSequence buildMoneyText(String amount) {
        SpannableStringBuilder amountSSB = new SpannableStringBuilder();
        SpannableString superscript = new SpannableString("¥");
        superscript.setSpan(new AbsoluteSizeSpan(this.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.xlx_voice_dp_13)),
                0, 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        amountSSB.append(superscript);
        amountSSB.append(amount);
        return amountSSB;
    }
}
