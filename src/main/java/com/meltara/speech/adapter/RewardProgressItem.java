/*
 * Renders reward progress steps as numbered rows with left and right connector lines, where the
 * first and last rows treat their outer lines differently.
 */
package com.meltara.speech.adapter;

import com.meltara.speech.adapter2.BaseRecyclerAdapter;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageRewardList;

public class RewardProgressItem extends BaseRecyclerAdapter {

    public boolean highlight = false;

    public RewardProgressItem() {
        super(R.layout.xlx_voice_redpacket_landing_progress_item);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        OverPageRewardList record = (OverPageRewardList) item;

        // Row 0 always counts as finished, and highlight marks every row finished. With 3 records,
        // row 2 has isEnd true and shows the index text "3".
        boolean isFirst = helper.getAdapterPosition() == 0;
        boolean isEnd = helper.getAdapterPosition() == items.size() - 1;
        boolean isFinish = isFirst || highlight;
        // isFinish picks which of the index number and the select icon gets setGone applied, the
        // two always receiving opposite flags.
        helper.setGone(R.id.xlx_voice_vv_left_line, isFirst)
                .setGone(R.id.xlx_voice_tv_index, isFinish)
                .setGone(R.id.xlx_voice_iv_select, !isFinish)
                .setGone(R.id.xlx_voice_vv_right_line, isEnd)
                .setText(R.id.xlx_voice_tv_index, String.valueOf(helper.getAdapterPosition() + 1))
                .setText(R.id.xlx_voice_tv_progress_title, record.getMessage());
    }


}
