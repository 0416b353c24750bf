package valtator.server.util;

import java.io.File;
import java.io.IOException;

public final class IOUtils {
	private static long counter = System.currentTimeMillis();

	private IOUtils() {
	}

	/**
	 * dir 아래에 prefix + 일련번호 + suffix 이름으로 아직 없는 파일을 만들어 돌려준다.
	 */
	public static File createUniqueFile(File dir, String prefix, String suffix) throws IOException {
		dir.mkdirs();
		while (true) {
			File file;
			synchronized (IOUtils.class) {
				file = new File(dir, prefix + "_" + (counter++) + suffix);
			}
			if (file.createNewFile()) return file;
		}
	}
}
