/*
 * Binds image URLs into poster rows, passing each URL, the row's ImageView and a default
 * background drawable to the shared image loader.
 */
package com.meltara.speech.adapter;

import android.widget.ImageView;

import com.meltara.speech.adapter2.BaseRecyclerAdapter;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.util.ImageLoaderProvider;

public class PosterItem extends BaseRecyclerAdapter {
    
    public PosterItem() {
        super(R.layout.xlx_voice_poster_item);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        String imgUrl = (String) item;
        ImageView imageView = helper.findView(R.id.xlx_voice_detail_ad_poster);
        ImageLoaderProvider.getInstance().loadImage(
                imageView.getContext(), imgUrl, imageView, R.drawable.xlx_voice_packet_default_bg);
    }
}
