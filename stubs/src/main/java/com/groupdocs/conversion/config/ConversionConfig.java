/*
 * Stand-in for GroupDocs.Conversion's ConversionConfig (commercial, served by no registry;
 * see README, "Stand-ins in stubs/"): the folders of a conversion, only the setters that
 * impl/AttachFileImpl calls. The stand-in reads sources from the storage path, writes pages
 * given by a relative name into the output path, registers the fonts in the locales path
 * (AttachFileImpl hands it the converter.locale setting as its font folder) and keeps no cache.
 */
package com.groupdocs.conversion.config;

public class ConversionConfig {

	private String storagePath;
	private String outputPath;
	private String cachePath;
	private String localesPath;
	private boolean useCache;

	public void setStoragePath(String storagePath) {
		this.storagePath = storagePath;
	}

	public String getStoragePath() {
		return storagePath;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	public void setLocalesPath(String localesPath) {
		this.localesPath = localesPath;
	}

	public String getLocalesPath() {
		return localesPath;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}
}
