/*
 * Stand-in for GroupDocs.Conversion's License (commercial, served by no registry; see README,
 * "Stand-ins in stubs/"). Only what impl/AttachFileImpl calls. The stand-in converts without
 * evaluation limits, so a licence file only has to be there: setLicense refuses a path it
 * cannot read, as the product refuses a missing licence file.
 */
package com.groupdocs.conversion;

import java.io.File;

public class License {

	public void setLicense(String filePath) {
		if (!new File(filePath).canRead())
			throw new IllegalArgumentException("License file not found: " + filePath);
	}
}
