/*
 * Checks ReportClassLoader against a .clsz written by the test itself: two classes are compiled in
 * memory, packed into t1.clsz in a temporary folder, and loaded through the loader. The public
 * static helpers compile and writeClsz produce the bytes and the file layout. A second test checks
 * that a report with no .clsz gives ClassNotFoundException.
 */
package valtator.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ReportClassLoaderTest {

	@TempDir
	Path dir;

	@Test
	void definesEveryClassBundledInTheClsz() throws Exception {
		// The report class calls into the data-set class, so invoking rows() only succeeds if the
		// loader also resolves DataSet_t1_rows from the same .clsz.
		Map<String, byte[]> classes = compile(
				"aiuser.Report_t1", "package aiuser; public class Report_t1 { public static String rows() { return DataSet_t1_rows.name(); } }",
				"aiuser.DataSet_t1_rows", "package aiuser; public class DataSet_t1_rows { public static String name() { return \"rows\"; } }");
		writeClsz(dir.resolve("t1.clsz").toFile(), classes);

		// The test class's loader is the parent, which is where the JDK classes checked at the end
		// come from.
		ReportClassLoader loader = new ReportClassLoader(dir.toFile(), getClass().getClassLoader());
		Class<?> report = loader.loadClass("aiuser.Report_t1");
		assertSame(loader, report.getClassLoader());
		// Loads through forName with initialization, after the report class, to show that the
		// second bundled class is defined by this loader too.
		Class<?> dataSet = Class.forName("aiuser.DataSet_t1_rows", true, loader);
		assertSame(loader, dataSet.getClassLoader());
		assertEquals("rows", report.getMethod("rows").invoke(null));
		// Non-report classes come from the parent, so the very same String class object is
		// returned.
		assertSame(String.class, loader.loadClass("java.lang.String"));
	}

	@Test
	void aMissingClszIsClassNotFound() {
		ReportClassLoader loader = new ReportClassLoader(dir.toFile(), getClass().getClassLoader());
		// The folder holds no .clsz for this report at all.
		assertThrows(ClassNotFoundException.class, () -> loader.loadClass("aiuser.Report_none"));
	}

	/** the classes (name to bytes, in order) packed as ReportClassHolder reads them */
	public static void writeClsz(File clsz, Map<String, byte[]> classes) throws IOException {
		// Writes the layout as count, then each name and length, then all the bytes in the same
		// order. The reader pairs lengths with bytes by position, so both loops must walk the map
		// in one order. With two classes that gives int 2, name1, len1, name2, len2, bytes1,
		// bytes2.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(clsz))) {
			out.writeInt(classes.size());
			for (Map.Entry<String, byte[]> e : classes.entrySet()) {
				out.writeUTF(e.getKey());
				out.writeInt(e.getValue().length);
			}
			for (byte[] data : classes.values())
				out.write(data);
		}
	}

	/** name, source, name, source ... compiled in memory, in order */
	public static Map<String, byte[]> compile(String... namesAndSources) {
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		Map<String, ByteArrayOutputStream> outputs = new LinkedHashMap<String, ByteArrayOutputStream>();
		// The arguments alternate name and source, so there is one unit for each pair.
		JavaFileObject[] units = new JavaFileObject[namesAndSources.length / 2];
		for (int i = 0; i < units.length; i++) {
			final String source = namesAndSources[i * 2 + 1];
			outputs.put(namesAndSources[i * 2], new ByteArrayOutputStream());
			// The URI path is derived from the class name, so javac sees a file name that matches
			// the public class it declares.
			units[i] = new SimpleJavaFileObject(URI.create("string:///" + namesAndSources[i * 2].replace('.', '/') + ".java"), JavaFileObject.Kind.SOURCE) {
				@Override
				public CharSequence getCharContent(boolean ignore) {
					return source;
				}
			};
		}
		// Sends every class file javac writes into the in-memory stream that was prepared under
		// the same binary name, instead of to disk.
		JavaFileManager files = new ForwardingJavaFileManager<JavaFileManager>(javac.getStandardFileManager(null, null, null)) {
			@Override
			public JavaFileObject getJavaFileForOutput(Location location, final String name, JavaFileObject.Kind kind, FileObject sibling) {
				return new SimpleJavaFileObject(URI.create("bytes:///" + name), kind) {
					@Override
					public OutputStream openOutputStream() {
						return outputs.get(name);
					}
				};
			}
		};
		// call() returns false when any unit fails to compile.
		if (!javac.getTask(null, files, null, null, null, Arrays.asList(units)).call())
			throw new IllegalStateException("compile failed");
		// The LinkedHashMap keeps the input order, so the first name given becomes the first class
		// in a .clsz written from this map.
		Map<String, byte[]> classes = new LinkedHashMap<String, byte[]>();
		for (Map.Entry<String, ByteArrayOutputStream> e : outputs.entrySet())
			classes.put(e.getKey(), e.getValue().toByteArray());
		return classes;
	}
}
