package com.qihoo360.mobilesfe.bitmaprecycle;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AsyncTaskAccess;
import unnamed.AsyncTaskResult;
import unnamed.AsyncTaskStatusMap;
import unnamed.InternalHandler;
import unnamed.TaskCallable;

/**
 * Background task whose result is handed back on the main thread through InternalHandler
 * (message 1 finishes, message 2 reports progress). TaskCallable runs the background step.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	private static InternalHandler handler;

	private final TaskCallable worker;
	private final FutureTask future;
	private volatile Status status = Status.PENDING;
	private final AtomicBoolean cancelled = new AtomicBoolean();
	private final AtomicBoolean taskInvoked = new AtomicBoolean();

	public AsyncTask() {
		synchronized (AsyncTask.class) {
			if (handler == null) {
				handler = new InternalHandler(new AsyncTaskAccess());
			}
		}
		worker = new TaskCallable(this);
		future = new FutureTask(worker);
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public void onProgressUpdate(Object... values) {
	}

	protected void onCancelled(Result result) {
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	public final Status getStatus() {
		return status;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled.set(true);
		boolean done = future.cancel(mayInterruptIfRunning);
		if (!taskInvoked.get()) {
			postResult(this, null);
		}
		return done;
	}

	public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
		if (status != Status.PENDING) {
			switch (AsyncTaskStatusMap.$SwitchMap$com$qihoo360$mobilesfe$bitmaprecycle$AsyncTask$Status[status.ordinal()]) {
			case 1:
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case 2:
				throw new IllegalStateException("Cannot execute task: the task has already been executed");
			}
		}
		status = Status.RUNNING;
		worker.params = params;
		exec.execute(future);
		return this;
	}

	public static AtomicBoolean getTaskInvoked(AsyncTask task) {
		return task.taskInvoked;
	}

	public static Object callInBackground(AsyncTask task, Object[] params) {
		return task.doInBackground(params);
	}

	public static Object postResult(AsyncTask task, Object result) {
		handler.obtainMessage(1, new AsyncTaskResult(task, result)).sendToTarget();
		return result;
	}

	public static void finish(AsyncTask task, Object result) {
		if (task.status == Status.FINISHED) {
			return;
		}
		if (task.isCancelled()) {
			task.onCancelled(result);
		} else {
			task.onPostExecute(result);
		}
		task.status = Status.FINISHED;
	}
}
