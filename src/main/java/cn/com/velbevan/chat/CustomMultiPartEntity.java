/*
 * Multipart HTTP entity that reports upload progress. writeTo wraps the destination stream in
 * CountingOutputStream, so every byte the parts write passes through a counter. After each write,
 * the counter hands the running total to the ProgressListener. The three constructors differ only
 * in the mode, boundary and charset they pass to MultipartEntity.
 */
package cn.com.velbevan.chat;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

class CustomMultiPartEntity extends MultipartEntity {

	private final ProgressListener progressListener;

	public CustomMultiPartEntity(final ProgressListener listener) {
		super();
		this.progressListener = listener;
	}

	public CustomMultiPartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
		super(mode);
		this.progressListener = listener;
	}

	public CustomMultiPartEntity(final HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener) {
		super(mode, boundary, charset);
		this.progressListener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// The wrapper is made anew on each writeTo call, so each call starts counting from zero.
		super.writeTo(new CountingOutputStream(outstream, progressListener));
	}

	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		/**
		 * Cumulative within one stream: writes of 100 then 50 bytes report 100, then 150.
		 */
		private long transferred = 0;

		public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Passed to the wrapped stream in one call. FilterOutputStream's default would split
			// it into single-byte writes and report once per byte.
			out.write(b, off, len);
			this.transferred += len;
			this.listener.transferred(this.transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}

	public static interface ProgressListener {
		void transferred(long num);
	}

}
