/*
 * Downloads a URL to a local file as a WorkManager job, picking up from whatever bytes an earlier
 * attempt left on disk. startWork wraps startDownload in a future. startDownload reads the job's
 * input data and calls downloadFile, whose OkHttp callback streams the body into a
 * RandomAccessFile and then reports to the completer through a second Callback. Progress goes out
 * two ways: as TaskEvent objects posted on the default EventBus, and as NotificationHelper updates
 * when notifications are requested. The fields hold per-run state shared by downloadFile, its
 * asynchronous callback and onStopped, which cancels the call in flight.
 */
package app.download.task;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.common.util.concurrent.ListenableFuture;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.OkHttpClient;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.util.LogUtils;
import app.download.sdk.core.util.UIUtils;
import app.util.FileOpener;
import notification.NotificationHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.greenrobot.eventbus.EventBus;

/**
 * Worker that performs the actual download work in the background.
 * It handles file downloading, progress updating, and notification management.
 * Supports resuming interrupted downloads and notifies completion.
 */
public class DownloadWorker  extends ListenableWorker {

	/**
	 * Created anew in each downloadFile call rather than shared between runs.
	 */
	public OkHttpClient client;

	/**
	 * The enqueued call, kept so onStopped can cancel it; it stays null until downloadFile runs.
	 */
	public Call call;

	/**
	 * Highest percent already reported. It starts at 0 and only rises, so each percent value
	 * triggers at most one notification update and one type 1 event.
	 */
	public int lastReportedPercent;

	/**
	 * Opened in downloadFile, either up front for an existing file or inside onResponse, and
	 * closed in the finally block after the body is read.
	 */
	public RandomAccessFile file;

	/**
	 * Offset where writing resumes: the existing file's length, or 0 when no file exists or the
	 * server answers 200.
	 */
	public long bytesDownloaded;

	public DownloadWorker(Context context, WorkerParameters params) {
		super(context, params);
	}


	/**
	 * Builds the destination, works out the resume offset and enqueues the request, then returns
	 * before any byte is read. The outcome arrives on OkHttp's callback thread, where it goes both
	 * to EventBus and to callback.
	 */
	public void downloadFile(String url, String path, long taskId,
							 String notificationTagId,
							 String notificationContentTitle,
							 boolean postNotification,
							 boolean openFile,
							 int notificationId, int smallIcon,
							 Callback callback
							) {

		File fileDest = new File(path + Base64DecryptUtils.decrypt(new byte[]{}, 31));


		LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 67) + fileDest.getPath());


		// A directory at this path counts as no file, so the download starts from 0.
		if (fileDest.exists() && !fileDest.isDirectory()) {

			try {
				file = new RandomAccessFile(fileDest, HexDecryptUtils.decrypt(new byte[]{}, 216));

				bytesDownloaded = file.length();

			} catch (FileNotFoundException e) {
				callback.onFailure(null, e);
			} catch (IOException e) {
				callback.onFailure(null, e);
			}

		} else {
			bytesDownloaded = 0;
		}


		LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 234) + bytesDownloaded);

		client = new OkHttpClient();

		Request.Builder builder = new Request.Builder();
		builder.url(url);

		// resume from the bytes already on disk
		String range = HexDecryptUtils.decrypt(new byte[]{}, 154) + bytesDownloaded + Base64DecryptUtils.decrypt(new byte[]{}, 30);

		// The header value includes bytesDownloaded, so the server can send only the part still
		// missing.
		builder.header(HexDecryptUtils.decrypt(new byte[]{}, 53), range);

		Request request = builder.build();

		call = client.newCall(request);

		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call c, IOException e) {
				// Type 3 events carry the task id cast to int and the error message; every failure
				// path in this class uses that same shape.
				postProgressEvent(new TaskEvent(taskId, 3, (int) taskId, e.getMessage()));
				callback.onFailure(c, e);
			}

			@Override
			public void onResponse(Call c, Response response) {

				int code = response.code();

				LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 225) + code);

				// Any other status goes to the else branch and becomes an IOException built from
				// the response message.
				if (code == 206 || code == 200) {
					// a server without ranges answers 200 with the whole file: it is written from the start
					if (code == 200) {
						bytesDownloaded = 0;
					}

					int progress = 0;
					InputStream inputStream = null;

					byte[] buff = new byte[2048];

					try {

						long contentLength = response.body().contentLength();

						LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 56) + contentLength);

						saveTaskRecord(postNotification, notificationTagId, notificationContentTitle, notificationId, smallIcon, url);

						float length = contentLength;
						// Reports the starting percent before any byte is read. contentLength
						// counts only the remaining bytes, so the total is their sum: 500 bytes on
						// disk and 1500 remaining give 500 / 2000 * 100 = 25.
						postProgressEvent(new TaskEvent(taskId, 0, (int) (1.0f * bytesDownloaded / (length + bytesDownloaded) * 100.0f), bytesDownloaded));


						inputStream = response.body().byteStream();

						// file is still null here when nothing existed before the request, so it
						// is created now.
						if (file == null) {
							file = new RandomAccessFile(fileDest, Base64DecryptUtils.decrypt(new byte[]{}, 53));
						}


						long offset = bytesDownloaded;
						long totalSize = contentLength + offset;


						// Writing starts at offset, which is the old length after a 206 reply and
						// 0 after a 200.
						file.seek(offset);
						int read = 0;

						while ((read = inputStream.read(buff)) != -1) {
							offset += read;
							file.write(buff, 0, read);

							// With totalSize 2000 and offset 1000 after a read, progress is 50.
							progress = (int) (offset * 1.0f / totalSize * 100);

							if (progress > lastReportedPercent) {
								lastReportedPercent = progress;


								// After the write the file pointer equals offset, and it is sent
								// as the byte count of the type 1 event.
								long lastByteAt = file.getFilePointer();

								LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 76) + progress);
								LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 212) + lastByteAt);


								updateProgress(progress, url, postNotification);
								postProgressEvent(new TaskEvent(taskId, 1, progress, lastByteAt));
							}
						}

						//complete
						completeDownload(fileDest.getPath(), url, postNotification, openFile);
						// Posted after completeDownload has shown the notification and maybe
						// opened the file. The type 2 event carries the saved path, and only then
						// does callback complete the worker's future.
						postProgressEvent(new TaskEvent(taskId, 2, fileDest.getPath()));
						callback.onResponse(c, response);


					} catch (IOException e) {
						postProgressEvent(new TaskEvent(taskId, 3, (int) taskId, e.getMessage()));
						callback.onFailure(c, e);
					} finally {


						// Close errors are ignored so they cannot replace the result already
						// reported.
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
							}
						}
						try {
							if (file != null) {
								file.close();

							}
						} catch (IOException e) {
						}
					}


				} else {

					ResponseBody body = response.body();
					if (body != null) {
						LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 129) + body.toString());
					}
					// The status message becomes the failure, so the future fails instead of
					// succeeding on an error response.
					IOException exception = new IOException(response.message());
					postProgressEvent(new TaskEvent(taskId, 3, (int) taskId, exception.getMessage()));
					callback.onFailure(c, exception);
				}
			}
		});
	}


	@Override
	public ListenableFuture<Result> startWork() {
		// The future completes only when startDownload's taskCallback is invoked, from OkHttp's
		// thread.
		return CallbackToFutureAdapter.getFuture(this::startDownload);
	}


	/**
	 * The returned callback serves CallbackToFutureAdapter only as a debug tag; the result goes
	 * through completer.
	 */
	private Object startDownload(CallbackToFutureAdapter.Completer<Result> completer) {


		Callback taskCallback = null;

		taskCallback = new Callback() {
			@Override
			public void onFailure(Call c, IOException e) {
				completer.setException(e);
			}

			@Override
			public void onResponse(Call c, Response response) {
				completer.set(Result.success());
			}
		};

		Data data = getInputData();

		final String url = data.getString(HexDecryptUtils.decrypt(new byte[]{}, 120));
		final String path = data.getString(HexDecryptUtils.decrypt(new byte[]{}, 235));
		final boolean postNotification = data.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 39), false);
		final int notificationId = data.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 104), 1);
		final int icon = data.getInt(HexDecryptUtils.decrypt(new byte[]{}, 192), 1);
		// Missing keys fall back to defaults: notifications off, notification id and icon 1, task
		// id -1, and the file opened when done.
		final long taskId = data.getLong(HexDecryptUtils.decrypt(new byte[]{}, 90), -1);
		final boolean openFile = data.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 139), true);


		String notificationTagId = data.getString(HexDecryptUtils.decrypt(new byte[]{}, 164));
		String notificationContentTitle = data.getString(HexDecryptUtils.decrypt(new byte[]{}, 203));

		downloadFile(url, path,
				taskId,
				notificationTagId,
				notificationContentTitle,
				postNotification,
				openFile,
				notificationId,
				icon,
				taskCallback);


		return taskCallback;
	}

	public final void completeDownload(String path, String url, boolean postNotification, boolean openFile) {

		File fileDest = new File(path);

		if (postNotification) {
			NotificationHelper.getInstance(getApplicationContext()).showFinished(fileDest, url);
		}

		// Drops the finished task, keyed by url and path, once the file is complete.
		UIUtils.removeTask(Base64DecryptUtils.decrypt(new byte[]{}, 116), url, path);

		// Opening runs on OkHttp's callback thread, after the finished notification.
		if (openFile) {
			FileOpener.openFile(getApplicationContext(), fileDest);
		}
	}

	public final void saveTaskRecord(boolean postNotification, String notificationTagId, String notificationContentTitle, int notificationId, int icon, String url) {
		if (postNotification) {
			NotificationHelper.getInstance(getApplicationContext()).show(notificationTagId,
					notificationContentTitle,
					url,
					notificationId,
					icon);
		}
	}

	/**
	 * Every event is posted from OkHttp's callback thread, and subscribers pick their own delivery
	 * thread through EventBus.
	 */
	public void postProgressEvent(TaskEvent event) {
		EventBus.getDefault().post(event);
	}

	public final void updateProgress(int progress, String url, boolean postNotification) {
		if (postNotification) {
			NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, url);
		}
	}

	@SuppressLint("RestrictedApi")
	@Override
	public void onStopped() {
		super.onStopped();
		LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 46));
		// A cancelled active call ends in one of the failure paths above, either onFailure or an
		// IOException from the body read, so the future completes exceptionally.
		if (call != null) {
			call.cancel();
		}
	}
}
