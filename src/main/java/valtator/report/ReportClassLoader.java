/*
 * Loads classes whose names start with aiuser. from per-report bundle files in a directory, and
 * passes every other name to the parent loader. The requested class and all other classes in its
 * bundle are defined in this loader in one pass. The bundle is closed afterwards.
 */
package valtator.report;

import java.io.File;

public class ReportClassLoader extends ClassLoader
{
  private final File classDir;

  public ReportClassLoader(File classDir, ClassLoader parentLoader)
  {
    super(parentLoader);
    this.classDir = classDir;
  }

  @Override
  public Class loadClass(String fullName) throws ClassNotFoundException
  {
    if (!fullName.startsWith("aiuser.")) {
      return super.loadClass(fullName);
    }

    ReportClassHolder classHolder = null;
    // A name shorter than 14 characters fails in substring and, like any other error here, ends as
    // a ClassNotFoundException.
    try {
      // .clsz 파일 이름은 전체 이름의 앞 14자를 뺀 나머지이다...
      String clszName = fullName.substring(14);
      File clszProfile = new File(this.classDir, clszName + ".clsz");
      classHolder = new ReportClassHolder(clszProfile);

      byte[] classData = classHolder.getClassData(fullName);
      Class returnClass = defineClass(fullName, classData, 0, classData.length);

      // The rest of the bundle is defined eagerly, skipping the requested class, which is already
      // defined.
      for (String extClassName : classHolder.classNames) {
        if (extClassName.equals(fullName))
          continue;
        byte[] extClassData = classHolder.getClassData(extClassName);
        defineClass(extClassName, extClassData, 0, extClassData.length);
      }

      return returnClass;
    } catch (Throwable t) {
      // Each failure is printed, and only its message is carried into the ClassNotFoundException.
      t.printStackTrace();
      throw new ClassNotFoundException(t.getMessage());
    } finally {
      if (classHolder != null)
        classHolder.close();
    }
  }
}
