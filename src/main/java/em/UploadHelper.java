/*
 * Reads an image file into Base64 and wraps it, with the user id, in a POST request to
 * "upload/image.groovy", queued on http.RequestManager. The callback runs on the main thread and
 * reports back to the MineFragment. On success the fragment gets the "url" field of the response
 * body. On error it gets the error first and then uploadSuccess(null), so it learns that the
 * upload ended either way.
 */
package em;

import android.util.Base64;

import com.veldania.souyue.fragment.MineFragment;
import com.veldania.souyue.net.HttpResponse;

import http.HttpCallback;
import http.HttpRequest;
import http.RequestManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Uploads a picture to the API server and hands its URL to the Me tab. */
public class UploadHelper {
	/** On success the tab gets uploadSuccess(url); on failure onHttpError (closes the progress) and uploadSuccess(null). */
	public static void uploadImage(final MineFragment owner, long userId, File file) {
		HttpCallback callback = new HttpCallback() {
			@Override
			public void onHttpStart(HttpRequest request) {
			}

			@Override
			public void onHttpResponse(HttpRequest request) {
				// The URL is the "url" member of the JSON body, read as a string.
				owner.uploadSuccess(((HttpResponse) request.getResponse()).getBodyObject().get("url").getAsString());
			}

			@Override
			public void onHttpError(HttpRequest request) {
				owner.onHttpError(request);
				owner.uploadSuccess(null);
			}
		};
		// The file is read on the calling thread, before the request is queued.
		RequestManager.getInstance().add(new UploadRequest(callback, userId, read(file)));
	}

	/** The file's bytes in Base64, null when it can't be read (the server then refuses the upload). */
	private static String read(File file) {
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies 8 KB at a time until read() returns -1 at end of file.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			// NO_WRAP keeps the Base64 text on one line, so it travels as a single form value.
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			// addParam skips null values, so an unreadable file sends the request with no image
			// field at all.
			return null;
		}
	}

	private static class UploadRequest extends HttpRequest {
		UploadRequest(HttpCallback callback, long userId, String image) {
			// Request id 0; the callback above never looks at ids.
			super(0, callback);
			setPath("upload/image.groovy");
			setMethod("POST");
			addParam("userid", userId);
			addParam("image", image);
		}
	}
}
