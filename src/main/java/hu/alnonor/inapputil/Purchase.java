/*
 * Parses one signed purchase: productId is required and becomes the sku, while developerPayload is
 * optional and reads as an empty string when absent; the raw JSON is kept only for toString.
 */
package hu.alnonor.inapputil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store signs it: its JSON (productId, developerPayload, ...) and signature.
 */
public class Purchase {

	private final String originalJson;
	private final String sku;
	private final String developerPayload;

	Purchase(String originalJson) throws JSONException {
		this.originalJson = originalJson;
		JSONObject json = new JSONObject(originalJson);
		sku = json.getString("productId");
		developerPayload = json.optString("developerPayload");
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase: " + originalJson;
	}
}
