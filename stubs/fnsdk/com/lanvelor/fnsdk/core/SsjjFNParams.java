// Plain stand-in of the aggregator framework's SsjjFNParams, written from its callers.
package com.lanvelor.fnsdk.core;

import java.util.HashMap;
import java.util.Map;

public class SsjjFNParams {
	private final Map<String, Object> values = new HashMap<>();

	public SsjjFNParams put(String key, Object value) {
		values.put(key, value);
		return this;
	}

	public Object getObj(String key) {
		return values.get(key);
	}

	/** The stored Integer, or def when the key is absent or holds no Integer. */
	public Integer get(String key, Integer def) {
		Object v = values.get(key);
		return v instanceof Integer ? (Integer) v : def;
	}
}
