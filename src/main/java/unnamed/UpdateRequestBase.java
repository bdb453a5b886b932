/*
 * Resolves a request's URL from the session and request type, and its cache file path inside the
 * session's update directory. execute drives the call order: it retries sendRequest, then calls
 * parseResponse only after a positive result. onError records each attempt's error in the
 * errorCodes and errorDetails slots picked by the inherited errorIndex.
 */
package unnamed;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public abstract class UpdateRequestBase extends NetErrorInfo implements
	HttpEventListener {
	protected final UpdateManager session;
	private final int type;
	private final String cachePath;

	public UpdateRequestBase(UpdateManager session, int reqType, String cacheName) {
		super(session.getContext(), session.getUrl(reqType));
		this.session = session;
		this.type = reqType;
		this.cachePath = FileUtils.buildPath(session.getUpdateDir(), cacheName);
	}

	@Override
	public int getType() {
		return this.type;
	}

	/**
	 * Returns true only when a request returned a positive result and parseResponse then
	 * succeeded.
	 */
	public boolean execute(HttpClient httpClient) {
		int reqResult;
		boolean parseSuccess = false;
		String url = getName();

		FileUtils.log("UpdateBaseClass", "Url = %s", new Object[] { url });

		// Up to three attempts, waiting longer after each failure
		for (this.errorIndex = 0;;) {
			reqResult = sendRequest(httpClient, url);
			if (reqResult >= 0) {
				break;
			}

			FileUtils.log("UpdateBaseClass",
				"Request failed #%d, result = %d",
				new Object[] { this.errorIndex, reqResult });
				
			// These codes end the loop at once, while other negative results are retried.
			if (reqResult == -4 ||
				reqResult == -99 ||
				reqResult == -98 ||
				reqResult == -97) {
				break;
			}

			this.errorIndex += 1;
			if (this.errorIndex >= 3) {
				break;
			}

			// After the first failure the wait is 10000 ms and after the second 20000 ms; a third
			// failure leaves the loop, so there are at most three attempts.
			long sleepMs = 10000L * this.errorIndex + 0;
			FileUtils.log("UpdateBaseClass",
				"#%d: Sleeping %dms...",
				new Object[] { this.errorIndex, sleepMs });
			// An interrupt is swallowed and the next attempt still runs.
			try {
				Thread.sleep(sleepMs);
			} catch (InterruptedException e) {
				
			}
		}

		FileUtils.log("UpdateBaseClass", new StringBuilder()
			.append("req result = ").append(reqResult).toString());

		// A result of 0 also ends the loop, but it skips parsing, so execute returns false and
		// leaves errorCode as it was.
		if (reqResult > 0) {
			// We got data from the remote server properly, so reset the error code
			this.errorCode = 0;
			
			parseSuccess = parseResponse();
			if (!parseSuccess) {
				FileUtils.log("UpdateBaseClass", "Parse failed.");
				// If parseResponse() didn't set an error code, set it to something generic
				if (this.errorCode == 0)
					this.errorCode = -99;
			}
		}

		return parseSuccess;
	}

	protected String getCachePath() {
		return this.cachePath;
	}

	protected abstract int sendRequest(HttpClient httpClient, String url);

	protected abstract boolean parseResponse();

	@Override
	public void onRequest(HttpEntityEnclosingRequest req) {
		
	}

	@Override
	public void onResponse(HttpResponse res) {
		
	}

	@Override
	public void onProgress(long totalBytes, long completedBytes)
		throws InterruptedException {
		
	}

	@Override
	public void onError(int errorCode, String errorStr) {
		// The guard skips recording once errorIndex reaches 3, so there are only slots 0 to 2, one
		// per attempt.
		if (this.errorIndex < 3) {
			this.errorCodes[this.errorIndex] = errorCode;
			this.errorDetails[this.errorIndex] = errorStr;
		}
	}
}
