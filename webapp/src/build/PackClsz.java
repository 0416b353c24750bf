import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Packs the compiled classes of a report into its .clsz (the format ReportClassHolder reads):
 * int count, then per class UTF name + int length, then the class bytes in the same order.
 * The report class comes first. Run by the build: java PackClsz.java classesDir reportClass target.clsz
 */
public class PackClsz {
	public static void main(String[] args) throws Exception {
		Path dir = Path.of(args[0]);
		String reportClass = args[1];
		List<String> names = new ArrayList<>();
		try (Stream<Path> files = Files.walk(dir)) {
			files.filter(f -> f.toString().endsWith(".class")).forEach(f -> {
				String rel = dir.relativize(f).toString().replace(File.separatorChar, '/');
				names.add(rel.substring(0, rel.length() - 6).replace('/', '.'));
			});
		}
		names.sort(null);
		names.remove(reportClass);
		names.add(0, reportClass);
		File target = new File(args[2]);
		target.getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(target))) {
			out.writeInt(names.size());
			List<byte[]> data = new ArrayList<>();
			for (String name : names) {
				byte[] bytes = Files.readAllBytes(dir.resolve(name.replace('.', '/') + ".class"));
				data.add(bytes);
				out.writeUTF(name);
				out.writeInt(bytes.length);
			}
			for (byte[] bytes : data)
				out.write(bytes);
		}
		System.out.println("packed " + names.size() + " classes into " + target);
	}
}
