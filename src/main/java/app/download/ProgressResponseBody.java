/*
 * Wraps an OkHttp ResponseBody so that every read from its source reports the running byte count
 * and the content length to a ProgressListener. Length and type are delegated to the wrapped body.
 */
package app.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;

    private BufferedSource bufferedSource;

    private ProgressListener listener;


    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {

        // Built once and cached, so every read goes through one counting wrapper and its total
        // keeps growing.
        if (null == bufferedSource) {

            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));

        }

        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {

                long bytesRead = super.read(sink, byteCount);

                // End of stream (-1) adds nothing but still triggers one last report with the
                // final total.
                totalBytesRead += (bytesRead != -1 ? bytesRead : 0);

                if (listener != null) {
                    listener.onProgress(totalBytesRead,responseBody.contentLength());
                }

                return bytesRead;
            }
        };
    }
}
