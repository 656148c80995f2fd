package com.newrelic.agent.android.instrumentation;

import org.json.JSONArray;

/**
 * Stand-in for the New Relic agent's JSON instrumentation (the agent is not served): plain toString, no monitoring.
 */
public final class JSONArrayInstrumentation {
	private JSONArrayInstrumentation() {
	}

	public static String toString(JSONArray array) {
		return array.toString();
	}
}
