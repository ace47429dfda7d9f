/*
 * Wraps an HTTP entity so that writing its body reports progress. writeTo passes the wrapped
 * entity a counting stream, and that stream divides the bytes written by this entity's content
 * length and calls listener; the other methods delegate to the wrapped entity unchanged. The
 * listener therefore runs on the thread where the HTTP client writes the request.
 */
package ru.yandex.yandexcity.photos;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

class ProgressHttpEntity implements HttpEntity {
	HttpEntity entity;
	ProgressListener listener;
	final FotkiPhotoService host;
	
	public ProgressHttpEntity(FotkiPhotoService host,HttpEntity entity, ProgressListener listener) {
		this.host = host;
		this.entity = entity;
		this.listener = listener;
	}

	@Override
	public void consumeContent() throws IOException {
		entity.consumeContent();
	}

	@Override
	public InputStream getContent() throws IOException, IllegalStateException {
		return entity.getContent();
	}

	@Override
	public Header getContentEncoding() {
		return entity.getContentEncoding();
	}

	@Override
	public long getContentLength() {
		return entity.getContentLength();
	}

	@Override
	public Header getContentType() {
		return entity.getContentType();
	}

	@Override
	public boolean isChunked() {
		return entity.isChunked();
	}

	@Override
	public boolean isRepeatable() {
		return entity.isRepeatable();
	}

	@Override
	public boolean isStreaming() {
		return entity.isStreaming();
    }

	@Override
	public void writeTo(OutputStream output) throws IOException {
		// The counting stream reads listener and the wrapped entity's length through this object
		// each time it reports progress.
		entity.writeTo(new EntityOutputStream(this, output));
	}
}
