/*
 * Binds keyword strings into rows that carry the same word on a front and a back face, giving the
 * first row one background and every later row another. When needFlip is set, each row after the
 * first starts a 3D flip of its front face during bind, handing the container, front and back
 * views to FlipStartListener.
 */
package com.meltara.speech.adapter;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.meltara.speech.adapter2.BaseRecyclerAdapter;
import com.meltara.speech.anim3.Flip3DAnimation;
import com.meltara.speech.anim3.FlipStartListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.widget.Rotate3DView;

public class KeywordItem extends BaseRecyclerAdapter {

    /**
     * Read on every bind, so it must be set before the list is bound or rebound for rows to flip.
     */
    public boolean needFlip = false;

    public KeywordItem() {
        super(R.layout.xlx_voice_redpacket_landing_keyword_item);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Both faces get the same keyword so the row reads the same whichever face is showing.
        String keyword = (String) item;
        helper.setText(R.id.xlx_voice_tv_keyword, keyword)
                .setText(R.id.xlx_voice_tv_keyword2, keyword)
                .findView(R.id.xlx_voice_root_layout).setBackgroundResource(helper.getAdapterPosition() == 0 ?
                R.drawable.xlx_voice_landing_redpacket_keyword_normal :
                R.drawable.xlx_voice_landing_redpacket_keyword_select);

        if (helper.getAdapterPosition() > 0 && needFlip) {
            Rotate3DView itemView = (Rotate3DView) helper.itemView;
            View frontView = itemView.getChildAt(0);
            View backView = itemView.getChildAt(1);
            // The pivot is the front face's centre; before the first measure pass both sizes are
            // 0, which puts the pivot at the top-left corner.
            float centerX = frontView.getMeasuredWidth() / 2.0f;
            float centerY = frontView.getMeasuredHeight() / 2.0f;

            Flip3DAnimation animation = new Flip3DAnimation(itemView.getContext(),
                    0, 90, centerX, centerY, 1.0f, true);
            // 600 ms with an accelerating interpolator; fill-after keeps the face at its final
            // angle instead of snapping back to 0.
            animation.setDuration(600);
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());
            FlipStartListener flipStartListener = new FlipStartListener(itemView, frontView, backView);
            animation.setAnimationListener(flipStartListener);
            frontView.startAnimation(animation);
        }
    }




}
