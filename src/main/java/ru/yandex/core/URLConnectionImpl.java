/*
 * Performs one HTTP exchange with HttpURLConnection on the calling thread. It sets the method, the
 * timeouts and the headers, then sends the body in one of three ways. After that it reports the
 * status and headers through didReceiveResponse and streams the response body to
 * didReceiveBodyData in reads of up to 16384 bytes. isCancelled is checked between the blocking
 * steps so a cancel returns early. Once the try block is entered, the finally block closes the
 * streams, disconnects and calls didFinish with rc.
 */
package ru.yandex.core;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.Header;

public class URLConnectionImpl extends AbstractSyncConnection {

  URLConnectionImpl(long nativeHandle, long timeout, int requestId, int redirectCount, String method, String uri
    , boolean chunked, boolean obeyRedirectLocation, byte[] body, String[] names, String[] values, String[] pathSegmentNames, String[] queryValues) {

    super(nativeHandle, timeout, requestId, redirectCount, method, uri, chunked, obeyRedirectLocation, body, names, values, pathSegmentNames, queryValues);
  }

  @Override
  public void run() {
    HttpURLConnection hr = null;
    InputStream in = null;
    OutputStream out = null;
    // rc stays -1 until a status is read, so a cancel or an error before that point finishes with
    // -1; -2 marks a refused redirect to another host.
    int rc = -1;
    if(!isCancelled) {
      try {
        URL url = new URL(this.uri.toASCIIString());
        hr = (HttpURLConnection)url.openConnection();
        hr.setAllowUserInteraction(false);
        hr.setRequestMethod(method);
        hr.setConnectTimeout(timeout);
        hr.setReadTimeout(timeout);

        for(Header h : headers) {
          hr.setRequestProperty(h.getName(), h.getValue());
        }
        if(isCancelled)
          return;
        hr.setDoInput(true);
        // With no body and no chunking it only connects; a fixed body uses fixed-length streaming;
        // chunked mode streams pieces from bodyQueue as they arrive.
        if(!chunked && (body == null || body.length == 0)) {

          hr.connect();
        } else if(!chunked) {

          hr.setDoOutput(true);
          // Fixed-length mode sends body.length as the content length, so exactly that many bytes
          // must be written: a 10-byte body needs all 10 bytes.
          hr.setFixedLengthStreamingMode(body.length);
          hr.connect();

          out = hr.getOutputStream();
          out.write(body);
          out.flush();
          out.close();
          out = null;
        } else {
          hr.setDoOutput(true);
          // Passing 0 lets the connection choose its default chunk size.
          hr.setChunkedStreamingMode(0);
          hr.connect();


          if(isCancelled)
            return;

          out = hr.getOutputStream();

          // Each pass blocks until at least one chunk is queued and then writes everything queued
          // so far; the loop ends once bodyWriteClosed is set.
          while(!bodyWriteClosed){
            if(isCancelled) {
              out.close();
              out = null;
              return;
            }

            byte[] b = flattenByteQueue(bodyQueue, true);
            if(b.length > 0) {
              out.write(b);
              out.flush();
            }
          }

          if(isCancelled) {
            out.close();
            out = null;
            return;
          } else {
            // A final non-blocking drain writes chunks queued after the last take; closing the
            // stream then ends the chunked body.
            out.write(flattenByteQueue(bodyQueue, false));
            out.flush();
            out.close();
            out = null;
          }
        }

        if(isCancelled)
          return;
        // getResponseCode blocks until the status line has been read.
        rc = hr.getResponseCode();
        if(isCancelled)
          return;
        Map<String,List<String>> h = hr.getHeaderFields();
        // If redirected to a different host while redirects are not permitted, report -2 and skip the body
        if(isRedirectPermitted || url.getHost().equals(hr.getURL().getHost())) {
          didReceiveResponse(rc, hr.getContentLength(), h);
          // HttpURLConnection throws here for error statuses such as 404, and the return still
          // passes through finally, so didFinish reports rc.
          try {
            in = hr.getInputStream();
          } catch(IOException e) {
            // No body stream available; finish with the response code
            return;
          }

          if(isCancelled)
            return;

          while(!isCancelled) {
            byte[] data = (byte[])byteArrayPool.obtain();
            // read returns -1 at end of stream, which ends the loop and returns the last unused
            // buffer to the pool.
            int r = in.read(data, 0, 16384);
            if(r < 0 || isCancelled) {
              byteArrayPool.recycle(data);
              return;
            }
            didReceiveBodyData(data, 0, r);
          }
        } else
          rc = -2;
      } catch(MalformedURLException e) {
        Log.e("HttpNativeExchange", "MalformedURLException: " + this.uri);
      } catch(IOException e) {
        Log.e("HttpNativeExchange", e.getClass().toString() + " " + e.getMessage() + " on: " + this.uri);
        rc = -1;
      } catch(Exception e) {
        Log.e("HttpNativeExchange", e.getClass().toString() + " " + e.getMessage() + " on: " + this.uri);
        rc = -1;
      } finally {
        // finally also runs on every early return inside try, so a cancelled exchange is closed,
        // disconnected and finished too.
        if(out != null) try {
          out.close();
        } catch(IOException e) {
          Log.d("HttpNativeExchange", "out.close error");
        }
        if(in != null) try {
          in.close();
        } catch(IOException e) {
          Log.d("HttpNativeExchange", "in.close error");
        }
        if(hr != null) {
          hr.disconnect();
        }
        didFinish(rc);
      }
    }
  }

  // Concatenates the queued chunks; when block is set, waits for at least one chunk first
  private byte[] flattenByteQueue(LinkedBlockingQueue queue, boolean block) {
    ArrayList<byte[]> chunks = new ArrayList<>();
    if(block) {
      try {
        // An interrupt yields an empty array, so the caller writes nothing and rechecks its flags.
        chunks.add((byte[])queue.take());
      } catch(InterruptedException e) {
        return new byte[0];
      }
    }
    // drainTo moves all queued chunks without blocking; chunks of 3 and 5 bytes give an 8-byte
    // result, with the second copied at offset 3.
    queue.drainTo(chunks);
    int total = 0;
    for(byte[] chunk : chunks) {
      total += chunk.length;
    }
    byte[] result = new byte[total];
    int offset = 0;
    for(byte[] chunk : chunks) {
      System.arraycopy(chunk, 0, result, offset, chunk.length);
      offset += chunk.length;
    }
    return result;
  }

}
