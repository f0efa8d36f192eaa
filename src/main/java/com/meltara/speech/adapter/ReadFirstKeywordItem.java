/*
 * Binds keyword strings into single-face rows, giving the row at adapter position 0 the normal
 * keyword background and every other row the selected one, with no back face and no flip.
 */
package com.meltara.speech.adapter;

import com.meltara.speech.adapter2.BaseRecyclerAdapter;
import com.meltara.speech.voicereadsdk.R;

public class ReadFirstKeywordItem extends BaseRecyclerAdapter {

    public ReadFirstKeywordItem() {
        super(R.layout.xlx_voice_item_read_first_keyword);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        String keyword = (String) item;
        helper.setText(R.id.xlx_voice_tv_keyword, keyword)
                .findView(R.id.xlx_voice_root_layout).setBackgroundResource(helper.getAdapterPosition() == 0 ?
                        R.drawable.xlx_voice_landing_redpacket_keyword_normal :
                        R.drawable.xlx_voice_landing_redpacket_keyword_select);
    }
}
