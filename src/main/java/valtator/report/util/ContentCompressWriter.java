/*
 * Streams an HTTP response body through gzip or deflate compression. The constructor sets a 16 KB
 * buffer, adds the matching Content-Encoding header and wraps the response output stream. Strings
 * are encoded in the given charset, or UTF-8 when it is null. Call close() at the end so that the
 * compressed stream is finished.
 */
package valtator.report.util;

import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletResponse;

public class ContentCompressWriter
{
	private final DeflaterOutputStream out;
	private String charset = "UTF-8";

	public ContentCompressWriter(boolean gzip, HttpServletResponse response, String charset) throws IOException
	{
		final int BUF_SIZE = 16384;

		// Set the buffer size at 16k.
		response.setBufferSize(BUF_SIZE);

		// Add a response header indicating the compression format used.
		response.addHeader("Content-Encoding", gzip ? "gzip" : "deflate");

		if (gzip)
		{
			this.out = new GZIPOutputStream(response.getOutputStream( ), BUF_SIZE);
		}
		else
		{
			// Wrap the response's OutputStream with a deflate compression filter.
			this.out = new DeflaterOutputStream(response.getOutputStream(), new Deflater( ), BUF_SIZE);
		}

		if (charset != null)
		{
			this.charset = charset;
		}
	}

	public void close() throws IOException
	{
		this.out.flush();
		this.out.close();
	}

	/**
	 * Writes the value as four bytes, least significant first: 0x01020304 becomes 04 03 02 01.
	 * Values outside 0 to 0xFFFFFFFF throw.
	 */
	public void encodeUnsignedInt(long value) throws IOException
	{
		if(value < 0 || value > 0xFFFFFFFFL)
		{
			throw new IllegalArgumentException();
		}
		
		byte[] bytea = new byte[4];
		bytea[0] = (byte)(0xFF & ( value ) );
		bytea[1] = (byte)(0xFF & ( ( value & 0x0000FF00L ) >> 8 )  );
		bytea[2] = (byte)(0xFF & ( ( value & 0x00FF0000L ) >> 16 ) );
		bytea[3] = (byte)(0xFF & ( ( value & 0xFF000000L ) >> 24 ) );
		
		this.out.write( bytea );
	}

	public void write( String data ) throws IOException
	{
		// Null or empty input writes nothing.
		if( data != null && data.length( ) > 0 )
		{
			this.out.write( data.getBytes( this.charset ) );
		}
	}

	public void write( byte[] data ) throws IOException
	{
		if( data != null && data.length > 0 )
		{
			this.out.write( data );
		}
	}
}
