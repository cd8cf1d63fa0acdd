/*
 * Fetches a page by HTTP POST on the calling thread and stores the result in the owning
 * BackgroundLoader's content. A 200 or 201 reply stores the body text, and any exception stores
 * the fixed string "nc". Any other status leaves content unchanged.
 */
package com.garnerix.Varianki;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class ContentFetchTask implements Runnable {
	private final String url;
	final BackgroundLoader owner;

	ContentFetchTask(BackgroundLoader loader, String URL) {
		owner = loader;
		url = URL;
	}

	public final void run() {
		HttpClient hc = new DefaultHttpClient();
		HttpPost hp = null;
		try {
			hp = new HttpPost(new URI(url));
			hp.setHeader("user-agent", "Google");
			HttpResponse rp = hc.execute(hp);
			if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					|| rp.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED) {
				owner.content = EntityUtils.toString(rp.getEntity());
				hp.abort();
			}
		} catch (Exception e) {
			if (hp != null)
				hp.abort();
			owner.content = "nc";
		} finally {
			// Frees the connection that an unread reply still holds.
			hc.getConnectionManager().shutdown();
		}
		// This post follows the connection shutdown in finally, so the AdStartTask runs on the
		// loader's handler after success, a non-OK status or a caught exception.
		owner.handler.post(new AdStartTask(this, url));
	}
}
