package com.ixdanix.core.networking;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

/**
 * The framework's HTTP client.
 */
public class ConnectionManager {

	/**
	 * @return the body of the answer
	 * @throws IOException if the request fails or the answer has an error status
	 */
	public String get(String url) throws IOException {
		return request(url, null);
	}

	/**
	 * Posts the entity, such as a form from FrameworkUrlHelper.getHttpEntityFromParams.
	 * @return the body of the answer
	 * @throws IOException if the request fails or the answer has an error status
	 */
	public String post(String url, HttpEntity entity) throws IOException {
		return request(url, entity);
	}

	/**
	 * Posts when entity is non-null, else GETs. Any status of 300 or more throws IOException
	 * naming the url and the status.
	 */
	private String request(String url, HttpEntity entity) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if(entity != null){
				connection.setDoOutput(true);
				// Request headers must be set before the body is written; they can't be changed
				// once the output stream is open.
				connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
				entity.writeTo(connection.getOutputStream());
			}
			// This ends the request. It is checked before getInputStream, which throws for an
			// error status.
			int status = connection.getResponseCode();
			if(status >= 300){
				throw new IOException(url + " answered " + status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) != -1;) {
				body.write(buffer, 0, read);
			}
			// Decoded as UTF-8 whatever charset the answer names.
			return body.toString("UTF-8");
		} finally {
			// Runs on every path, including the throws above.
			connection.disconnect();
		}
	}
}
