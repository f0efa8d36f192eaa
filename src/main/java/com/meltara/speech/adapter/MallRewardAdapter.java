/*
 * Lists the reward entries of a goods advert, one row per RewardListDTO, writing the amount,
 * reward type name, remarks and tip into four text views that the holder caches. Rows come only
 * from the list given to the constructor, with no click handling or extra view types.
 */
package com.meltara.speech.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertGoodsInfo;

import java.util.List;

public class MallRewardAdapter extends RecyclerView.Adapter<MallRewardAdapter.MallRewardHolder> {

    /**
     * Must not be null; single entries may be null and are then skipped at bind.
     */
    public List<AdvertGoodsInfo.RewardListDTO> rewards;

    public MallRewardAdapter(List<AdvertGoodsInfo.RewardListDTO> rewards) {
        this.rewards = rewards;
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MallRewardHolder holder, int position) {
        AdvertGoodsInfo.RewardListDTO reward = rewards.get(position);
        // A null entry returns before any setText, leaving the holder's views as they were.
        if (reward == null) {
            return;
        } else {

            // Concatenating with an empty string turns the amount into text, so the String
            // overload of setText is used; a null reference would show as "null".
            holder.moneyText.setText(reward.getMoney()+"");
            holder.titleText.setText(reward.getRewardTypeName());
            holder.subtitleText.setText(reward.getRewardTypeRemarks());
            holder.tipText.setText(reward.getTip());
        }
    }

    @NonNull
    @Override
    public MallRewardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xlx_voice_layout_mall_reward_item, parent, false);
        return new MallRewardHolder(itemView);
    }

    /**
     * All four views are looked up once per holder, not on every bind.
     */
    public class MallRewardHolder extends RecyclerView.ViewHolder {

        public TextView moneyText;
        public TextView titleText;
        public TextView subtitleText;
        public TextView tipText;

        public MallRewardHolder(@NonNull View itemView) {
            super(itemView);
            moneyText = itemView.findViewById(R.id.xlx_voice_mall_money);
            titleText = itemView.findViewById(R.id.xlx_voice_mall_title);
            subtitleText = itemView.findViewById(R.id.xlx_voice_mall_subtitle);
            tipText = itemView.findViewById(R.id.xlx_voice_mall_tip);
        }
    }

}
