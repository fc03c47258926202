/*
 * Swaps each request body for a CountingBody whose sink forwards every write and adds its size to
 * a running total. The listener is called after each chunk. Content type and length pass through
 * unchanged, so the request headers stay the same.
 */
package com.lormenia.zaodaifu.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps each request body so that the bytes written to the network are reported to the listener.
 */
public class UploadProgressInterceptor implements Interceptor {

    private final ProgressListener listener;

    public UploadProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Requests without a body, such as GET, pass through untouched.
        if (request.body() == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .method(request.method(), new CountingBody(request.body()))
                .build());
    }

    private class CountingBody extends RequestBody {
        private final RequestBody body;

        CountingBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The length is read once before writing; if it is unknown (-1), done never becomes
            // true.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // The count is raised only after a write succeeds. For example, with a total
                    // of 1000 and chunks of 600 and 400, the calls are (600,1000,false) and then
                    // (1000,1000,true).
                    listener.onProgress(written, total, written == total);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            // Without this flush, the last buffered bytes would be neither sent nor counted.
            buffered.flush();
        }
    }
}
