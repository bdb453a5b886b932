/*
 * Builds an upload request body by writing the shared TlvPayload and then the subclass's own data
 * into one in-memory buffer, posts it, and lets the post store the reply in the cache file.
 * parseResponse later reopens that file, reads a leading int status and passes the rest to the
 * subclass's readPayload only when the status is 200.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.client.HttpClient;

public abstract class TlvUploadTask extends UpdateRequestBase {
	private final TlvPayload payload;

	public TlvUploadTask(UpdateManager session, int reqType, String cacheName) {
		super(session, reqType, cacheName);
		this.payload = new TlvPayload(this.session.getContext());
	}

	@Override
	protected int sendRequest(HttpClient httpClient, String url) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(getCachePath());
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);

			// The shared payload is written first, then writePayload appends subclass data to the
			// same buffer.
			this.payload.write(dos);
			this.writePayload(dos);

			// The reply is written through fos into the cache file that parseResponse reads back,
			// and this task is passed in as the listener for errors and progress.
			return DeviceInfoUtils.post(httpClient, url, bos.toByteArray(), fos, this);
		} catch (IOException e) {
			FileUtils.logError("TLVv8UpdateTask", "", e);
			onError(-51, e.getMessage());
			// -99 is one of the codes that execute treats as final, so an I/O failure here ends
			// the retries.
			return -99;
		} finally {
			finally_logic(fos);
		}
	}

	@Override
	protected boolean parseResponse() {
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(new FileInputStream(getCachePath()));
			int resCode = dis.readInt();
			if (resCode == 200) {
				return readPayload(dis);
			} else {
				FileUtils.log("TLVv8UpdateTask", "Server failed: response code is "
					+ resCode, 6);
				// The status is stored negated, for example 404 becomes -404, so execute keeps it
				// instead of replacing it with the generic -99.
				this.errorCode = -resCode;
			}
		} catch (Exception e) {
			FileUtils.logError("TLVv8UpdateTask", "", e);
		} finally {
			finally_logic2(dis);
		}
		return false;
	}

	protected abstract boolean readPayload(DataInputStream in)
		throws IOException;

	protected abstract void writePayload(DataOutputStream out);

	protected final TlvPayload getPayload() {
		return this.payload;
	}

	/**
	 * Close failures on the output file are ignored, while the input-side variant below logs them.
	 */
	private void finally_logic(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				
			}
		}
	}

	private void finally_logic2(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				FileUtils.logError("TLVv8UpdateTask", "", e);
			}
		}
	}
}
