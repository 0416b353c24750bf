/*
 * Wraps a RandomAccessFile over one file, opened either as a new temporary file for writing or as
 * an existing file for reading, and adds UTF-8 string writes plus little-endian four-byte integer
 * encoding and decoding. A writer and a later reader meet through getFileName, since the reading
 * constructor takes the same directory and that name. close deletes the file from disk, while
 * saveClose keeps it for a later reader.
 */
package valtator.report.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class ReportFileStream
{
	RandomAccessFile raf;
	File file;
	private String charset = "UTF-8";
	private boolean writeMode;
	private byte[] buffer;
	/**
	 * dir에 임시 파일을 만들어 쓰기 모드로 연다.
	 * @param dir
	 * @throws Exception
	 */
	public ReportFileStream(File dir) throws Exception
	{
		// Scratch bytes reused by every encodeUnsignedInt call.
		buffer = new byte[4];
		file = File.createTempFile("raf", ".pgs", dir);
		raf = new RandomAccessFile(file, "rw");
		writeMode = true;
	}
	/**
	 * directory에 filename의 파일을 읽기 모드로 연다.
	 * @param dir
	 * @param filename
	 * @throws Exception
	 */
	public ReportFileStream(File dir, String filename) throws Exception
	{
		buffer = new byte[4];
		file = new File(dir, filename);
		raf = new RandomAccessFile(file, "r");
		writeMode = false;
	}
	/**
	 * RandomAccessFile의 close 및 file delete()
	 */
	public void close() throws IOException
	{
		raf.close();
		// Deletes the backing file after closing, so saveClose is the one to use when the file
		// must be reopened by name.
		file.delete();
	}
	/**
	 * RandomAccessFile의 close
	 */
	public void saveClose() throws IOException
	{
		raf.close();
	}
	/**
	 * 실제 파일 이름
	 */
	public String getFileName()
	{
		return file.getName();
	}
	public boolean getWriteMode()
	{
		return writeMode;
	}
	/**
	 * 현재 기록된 전체 길이
	 */
	public long length() throws IOException
	{
		return raf.length();
	}
	/**
	 * String으로 write(utf) 하는 method
	 */
	public void write(String string) throws IOException
	{
		if( string == null || string.length() <= 0 )
			return;
		raf.write(string.getBytes(charset));
	}
	/**
	 * binary로 write
	 */
	public void write(byte[] data) throws IOException
	{
		if( data == null || data.length <= 0 )
			return;
		raf.write(data);
	}
	/**
	 * binary로 write
	 */
	public void write(byte[] data, int length) throws IOException
	{
		if( data == null || data.length <= 0 )
			return;
		raf.write(data, 0, length);
	}
	/**
	 * UInt encoding해서 쓴다.
	 */
	public void encodeUnsignedInt(long l) throws IOException
	{
		// Least significant byte goes first: 16909060 (0x01020304) is written as the bytes 04 03
		// 02 01.
		if (l < 0 || l > 4294967295L)
			throw new IllegalArgumentException();
		buffer[0] = (byte)(l & 0xFF);
		buffer[1] = (byte)((l & 0xFF00) >> 8);
		buffer[2] = (byte)((l & 0xFF0000) >> 16);
		buffer[3] = (byte)((l & 0xFF000000) >> 24);
		raf.write(buffer);
	}
	public void writeInt(int i) throws IOException
	{
		raf.writeInt(i);
	}
	public long readLong() throws IOException
	{
		return raf.readLong();
	}
	public int readInt() throws IOException
	{
		byte[] buf = new byte[4];
		raf.read(buf);
		// Reassembles the little-endian layout of encodeUnsignedInt; the bytes 04 03 02 01 give
		// 16909060, and a top byte of 0x80 or more wraps the int sum negative.
		return unsignedToBytes(buf[3]) * 16777216 + unsignedToBytes(buf[2]) * 65536 + unsignedToBytes(buf[1]) * 256 + unsignedToBytes(buf[0]);
	}
	/**
	 * unsigned 값을 int로.
	 */
	private int unsignedToBytes(byte b) {
		return b & 0xFF;
	}
	/**
	 * byte int array로 만든다.
	 */
	public List<Integer> readArrayInt(int count) throws IOException
	{
		// count is a byte count and must be a multiple of four, giving count/4 integers decoded
		// the same way as readInt.
		if( count == 0 )
			return null;
		byte[] buf = new byte[count];
		raf.read(buf);
		int i = 0;
		List<Integer> list = new ArrayList<Integer>(count/4);
		while( i < count )
		{
			list.add(unsignedToBytes(buf[i+3]) * 16777216 + unsignedToBytes(buf[i+2]) * 65536 + unsignedToBytes(buf[i+1]) * 256 + unsignedToBytes(buf[i]));
			i += 4;
		}
		return list;
	}
	public int read(byte[] buffer) throws IOException
	{
		return raf.read(buffer);
	}
	public int read(byte[] buffer, int length) throws IOException
	{
		return raf.read(buffer, 0, length);
	}
	public void seek(long pos) throws IOException
	{
		raf.seek(pos);
	}
}
