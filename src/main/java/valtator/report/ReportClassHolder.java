/*
 * Reads a bundle file holding several class bodies. The file starts with a class count, then each
 * class's name and byte length, and the bodies follow back to back in header order. The
 * constructor parses the header once, recording each body's offset from the end of the header.
 * getClassData later seeks to that offset and reads exactly the recorded number of bytes. The file
 * stays open until close is called.
 */
package valtator.report;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class ReportClassHolder
{
  private final RandomAccessFile clszFile;
  private final Map<String, ClassMeta> classMetaMap;
  private final long dataOffset;
  public String[] classNames;
  
  public ReportClassHolder(File clszProfile)
    throws IOException
  {
    this.clszFile = new RandomAccessFile(clszProfile, "r");
    this.classMetaMap = configMetaMap();
    // Read after the header is parsed, so the file pointer marks where the first body begins.
    this.dataOffset = this.clszFile.getFilePointer();
  }
  
  /**
   * Offsets accumulate from the lengths; for example, lengths 100 and 40 give offsets 0 and 100.
   * Capacity equal to the count with load factor 1.0 holds every entry without resizing.
   */
  private Map<String, ClassMeta> configMetaMap() throws IOException {
    int dataLenOffset = 0;
    int classNum = this.clszFile.readInt();
    
    this.classNames = new String[classNum];
    Map classMetaMap = new HashMap(classNum, 1.0F);
    for (int inx = 0; inx < classNum; inx++) {
      String classFullName = this.clszFile.readUTF();
      this.classNames[inx] = classFullName;
      int dataLen = this.clszFile.readInt();
      classMetaMap.put(classFullName, new ClassMeta(dataLenOffset, dataLen));
      dataLenOffset += dataLen;
    }
    return classMetaMap;
  }
  
  public byte[] getClassData(String classFullName) throws IOException {
    ClassMeta cMeta = (ClassMeta)this.classMetaMap.get(classFullName);
    // Seek and read share the one file pointer, so they must not be interleaved with another call.
    this.clszFile.seek(this.dataOffset + cMeta.offset);
    
    byte[] classData = new byte[cMeta.len];
    this.clszFile.readFully(classData, 0, classData.length);
    
    return classData;
  }

  
  /**
   * Errors from closing are ignored.
   */
  public void close(){
	  try{
		  this.clszFile.close();
	  }catch(Exception e){}
  }
  
  private static class ClassMeta {
    private final int offset;
    private final int len;

    private ClassMeta(int offset, int len) {
      this.offset = offset;
      this.len = len;
    }
  }
}
