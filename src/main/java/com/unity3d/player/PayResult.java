package com.unity3d.player;

import java.util.Map;

/**
 * The map that PayTask.payV2 returns, read for BabuPlayerActivity's ALIPAY_FLAG case.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

}
