/*
 * Stand-in for GroupDocs.Conversion's ImageSaveOptions (commercial, served by no registry;
 * see README, "Stand-ins in stubs/"): converting to images, one raster image (96 dpi) a page.
 */
package com.groupdocs.conversion.options.save;

public class ImageSaveOptions extends SaveOptions {
}
