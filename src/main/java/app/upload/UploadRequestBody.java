/*
 * Wraps a file in a multipart/form-data request body whose writes pass through a counting sink,
 * which reports the running byte total to a ProgressSubscriber after each chunk.
 */
package app.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadRequestBody extends RequestBody {

    private RequestBody body;
    private ProgressSubscriber listener;

    public UploadRequestBody(File file, ProgressSubscriber listener) {
        this.body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The counting sink sits under the buffer, so it sees bytes only when the buffer emits
        // them; the final flush pushes out the last bytes so the total reaches the full length.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        body.writeTo(bufferedSink);
        bufferedSink.flush();
    }


    protected final class CountingSink extends ForwardingSink{
        private long bytesWritten = 0;

        public CountingSink(Sink sink) {
            super(sink);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // The count is added only after the delegate write returns, so bytes that fail to
            // write are never reported.
            bytesWritten += byteCount;

            if (getListener(UploadRequestBody.this) != null){
                // contentLength() delegates to the file body, so each report is cumulative bytes
                // over the file size.
                getListener(UploadRequestBody.this).updateProgress(bytesWritten,contentLength());
            }
        }
    }

    static ProgressSubscriber getListener(UploadRequestBody uploadRequestBody) {
        return  uploadRequestBody.listener;
    }
}
