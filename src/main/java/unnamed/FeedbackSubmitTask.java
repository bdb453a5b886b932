package unnamed;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.qihoo360.mobilesafe.setting.view.SettingMainAdviceContentPage;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;

public class FeedbackSubmitTask extends AsyncTask{
	
	final SettingMainAdviceContentPage	page;

	private FeedbackSubmitTask(SettingMainAdviceContentPage feedbackpage) {
		super();
		page = feedbackpage;
	}

	public FeedbackSubmitTask(SettingMainAdviceContentPage feedbackpage, DismissClickListener2 listener) {
		this(feedbackpage);
	}

	protected Object doInBackground(Object params[]) {
		return submitFeedback((Integer[])params);
	}

	protected void onPostExecute(Object result) {
		onFeedbackResult((Integer)result);
	}

	protected void onProgressUpdate(Object values[]) {
		handleProgress((Integer[])values);
	}

	protected Integer submitFeedback(Integer... params) {
		publishProgress(new Integer[] {
			Integer.valueOf(301)
		});
		HttpURLConnection connection = null;
		try {
			String s = String.format("http://feedback.example/intf/OpinionAction?mid=%s&Os=%s&Src=%s&Category=%s&Contact=%s&Data=%s&MyVer=%s&Machine=%s&Remark=%s",
					new Object[] {
					FileUtils.encode(PackageUtils.getImei(SettingMainAdviceContentPage.getPageContext(page))), "Android",
					SettingMainAdviceContentPage.getSource(page), "advice",
					URLEncoder.encode((new StringBuilder()).append("EMAIL:").append(SettingMainAdviceContentPage.getContactInput(page).getText().toString()).toString(), "UTF-8"),
					new String(Base64.encodeBase64(SettingMainAdviceContentPage.getContentInput(page).getText().toString().getBytes())), page.getVersion(),
					new String(Base64.encodeBase64(android.os.Build.MODEL.getBytes())), new String(Base64.encodeBase64(android.os.Build.VERSION.RELEASE.getBytes()))
				});
			connection = (HttpURLConnection)(new URL(s)).openConnection();
			connection.setConnectTimeout(15000);
			if (200 == connection.getResponseCode()) {
				publishProgress(new Integer[] {
					Integer.valueOf(302)
				});
			} else {
				publishProgress(new Integer[] {
					Integer.valueOf(4)
				});
			}
		}
		catch (Exception exception) {
			exception.printStackTrace();
			publishProgress(new Integer[] {
				Integer.valueOf(4)
			});
		}
		finally {
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	protected void onFeedbackResult(Integer integer) {
		super.onPostExecute(integer);
		SettingMainAdviceContentPage.setSubmitTask(page, null);
	}

	protected void onCancelled() {
		super.onCancelled();
		SettingMainAdviceContentPage.setSubmitTask(page, null);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void handleProgress(Integer... values) {
		super.onProgressUpdate(values);
		switch (values[0].intValue()) {
		case 4:
			if (SettingMainAdviceContentPage.getProgressDialog(page) != null && !SettingMainAdviceContentPage.getHostActivity(page).isFinishing())
				SettingMainAdviceContentPage.getProgressDialog(page).dismiss();
			// falls through so the failure state is shown as well
		case 1:
		case 2:
			SettingMainAdviceContentPage.showState(page, values[0].intValue());
			break;
		case 301:
			SettingMainAdviceContentPage.showState(page, 201);
			break;
		case 302:
			if (SettingMainAdviceContentPage.getProgressDialog(page) != null && !SettingMainAdviceContentPage.getHostActivity(page).isFinishing())
				SettingMainAdviceContentPage.getProgressDialog(page).dismiss();
			Toast.makeText(SettingMainAdviceContentPage.getPageContext(page), R.string.feedback_msg_post_success, 0).show();
			SettingMainAdviceContentPage.getContentInput(page).setText("");
			SettingMainAdviceContentPage.getContactInput(page).setText("");
			SettingMainAdviceContentPage.onPostSuccess(page);
			SettingMainAdviceContentPage.onPostFinished(page);
			break;
		default:
			break;
		}
	}

}
