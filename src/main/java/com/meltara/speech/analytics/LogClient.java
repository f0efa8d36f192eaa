package com.meltara.speech.analytics;

import com.meltara.speech.api.ApiService;
import com.meltara.speech.network.RequestParams;
import com.meltara.speech.network.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LogClient {

	public ApiService service;

	public LogClient() {
		service = RetrofitClient.Singleton.INSTANCE.createService(System.getProperty("voiceapi.host", "https://voiceapi.example"), ApiService.class);
	}

	/**
	 * Builds, but does not send, the over-page call for logId with fromPage fixed at 3; the caller
	 * must execute or enqueue it.
	 */
	public Call<ResponseBody> overPage(String logId) {
		Map<String, Object> map = new HashMap<>();
		map.put("logId", logId);
		map.put("fromPage", 3);
		return service.overPage(RequestParams.buildParams(map));
	}

	public static class SingletonHolder {
		public static final LogClient instance = new LogClient();
	}
}
