/*
 * Stand-in for GroupDocs.Conversion's SaveOptions (commercial, served by no registry; see
 * README, "Stand-ins in stubs/"): only setConvertFileType, which impl/AttachFileImpl calls.
 * The stand-in writes each page in the image format that the target file's extension names.
 */
package com.groupdocs.conversion.options.save;

public class SaveOptions {

	private long convertFileType;

	public void setConvertFileType(long convertFileType) {
		this.convertFileType = convertFileType;
	}
}
