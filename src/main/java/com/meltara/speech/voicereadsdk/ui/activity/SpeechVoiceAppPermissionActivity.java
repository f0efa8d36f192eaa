/*
 * Lists the ad's app permissions from the intent's "data" extra in a vertical RecyclerView through
 * PermissionListBinder. The page also has a back button and a download button labelled with the
 * app info's download text. Both clicks are handled by landing helpers that receive this activity.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meltara.speech.adapter2.StackActivity;
import com.meltara.speech.landing.PermissionBackClick;
import com.meltara.speech.landing.PermissionDownloadClick;
import com.meltara.speech.landing.PermissionListBinder;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/**
 * 应用权限列表页面，可返回或直接下载
 */
public class SpeechVoiceAppPermissionActivity extends StackActivity {

    public SingleAdDetailResult adDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_app_permission);

        // Required: advertAppInfo and appPermissionList are read from it without a null check.
        // SpeechVoiceAppInfoActivity puts it under this same key.
        adDetail = getIntent().getParcelableExtra("data");

        findViewById(R.id.xlx_voice_iv_back).setOnClickListener(new PermissionBackClick(this));
        TextView downloadText = findViewById(R.id.xlx_voice_tv_download);
        downloadText.setText(adDetail.advertAppInfo.downloadButtonText);
        downloadText.setOnClickListener(new PermissionDownloadClick(this));

        RecyclerView permissionList = findViewById(R.id.xlx_voice_rv_permission);
        permissionList.setLayoutManager(new LinearLayoutManager(this));
        PermissionListBinder adapter = new PermissionListBinder(this, R.layout.xlx_voice_item_app_permission);
        permissionList.setAdapter(adapter);
        // The adapter is attached before the items are set, so the list binds them against the
        // layout manager set just above.
        adapter.setItems(adDetail.appPermissionList);
    }
}
