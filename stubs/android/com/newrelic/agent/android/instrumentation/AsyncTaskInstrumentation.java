package com.newrelic.agent.android.instrumentation;

import android.os.AsyncTask;

/**
 * Stand-in for the New Relic agent's AsyncTask instrumentation (the agent is not served): runs the task as
 * AsyncTask.execute does, with no monitoring.
 */
public final class AsyncTaskInstrumentation {
	private AsyncTaskInstrumentation() {
	}

	@SafeVarargs
	public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
			AsyncTask<Params, Progress, Result> task, Params... params) {
		return task.execute(params);
	}
}
