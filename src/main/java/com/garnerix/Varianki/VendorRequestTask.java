/*
 * POSTs the form field "vender" to npm/index.php under FVA.siteUrl on a background thread and
 * stores the reply body in the binder's result. A status of 200 or 201 keeps the body; any other
 * status, or any exception, stores the no-words error text instead. The client's connection
 * manager is always shut down, and ResultDisplayTask is then posted to the binder's handler to
 * show the result.
 */
package com.garnerix.Varianki;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class VendorRequestTask implements Runnable {
	final VendorLinkBinder owner;
	VendorRequestTask(VendorLinkBinder vlb) {
		owner = vlb;
	}
	public final void run() {
		HttpClient client = new DefaultHttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("vender", owner.vender));
		UrlEncodedFormEntity entity;
		HttpPost post = null;
		try {
			entity = new UrlEncodedFormEntity(params);
			post = new HttpPost(new URI(FVA.siteUrl.concat("npm/index.php")));
			post.setHeader("user-agent", "Google Android");
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			// Only 200 and 201 count as success; any other code stores the error text and the body
			// is not read.
			if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_CREATED) {
				owner.result = owner.context.getString(R.string.err_nowords);        
				StringBuilder message = new StringBuilder();
				message.append("NPM N1:").append(statusCode);
			} else{
				owner.result = EntityUtils.toString(response.getEntity());
				post.abort();
			}
		} catch (Exception e) {
			// post stays null when building the entity or URI fails, so there is nothing to abort.
			if (post != null)
				post.abort();
			owner.result = owner.context.getString(R.string.err_nowords);
		} finally {
			// Frees the connection that an unread reply still holds.
			client.getConnectionManager().shutdown();
		}
		// Every path above has set result by this point, so the display task always finds a value.
		owner.handler.post(new ResultDisplayTask(this));
	}
}
