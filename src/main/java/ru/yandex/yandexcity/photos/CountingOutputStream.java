/*
 * Counts the bytes of an HTTP entity body as they pass through to a wrapped stream. After each
 * byte it reports the fraction written so far, measured against the entity's content length, to
 * the entity's listener.
 */
package ru.yandex.yandexcity.photos;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class CountingOutputStream extends FilterOutputStream {

	long bytesWritten = 0;
	final ProgressHttpEntity entity;
	
	public CountingOutputStream(ProgressHttpEntity entity, OutputStream wrappedStream) {
		super(wrappedStream);
		this.entity = entity;
	}

	
    /**
     * FilterOutputStream sends array writes through this method one byte at a time, so every byte
     * of the body is counted here.
     */
    @Override public void write(int oneByte) throws IOException {
    	super.write(oneByte);
    	reportProgress(1);
    }

    @Override public void flush() throws IOException {
        out.flush();
    }

    @Override public void close() throws IOException {
        out.close();
    }
    
    // Reports the share of the entity written so far to the listener.
    private void reportProgress(int byteCount) {
    	bytesWritten += byteCount;
    	if (entity.listener != null) {
    		// For a 200000-byte body, this reports 0.25 after 50000 bytes have been written.
    		entity.listener.onProgress((float)bytesWritten / entity.entity.getContentLength());
    	}
    }
}
