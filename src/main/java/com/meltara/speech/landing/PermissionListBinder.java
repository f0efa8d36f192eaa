/*
 * Recycler adapter listing an app's permissions: the constructor hands the row layout id to
 * BaseRecyclerAdapter, and convert fills each row's name and description views from one
 * AppPermission item.
 */
package com.meltara.speech.landing;

import com.meltara.speech.adapter2.BaseRecyclerAdapter;
import com.meltara.speech.adapter2.BaseRecyclerAdapter.BaseViewHolder;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AppPermission;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppPermissionActivity;

public class PermissionListBinder extends BaseRecyclerAdapter<AppPermission> {

    public PermissionListBinder(SpeechVoiceAppPermissionActivity activity, int itemLayoutId) {
        super(itemLayoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, AppPermission item) {
        // Each row shows the permission name and its description. setText returns the holder, so
        // the calls chain.
        holder
                .setText(R.id.xlx_voice_tv_permission_name, item.name)
                .setText(R.id.xlx_voice_tv_permission_introduce, item.desc);
    }
}
