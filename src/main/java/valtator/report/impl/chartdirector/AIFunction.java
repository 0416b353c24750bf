package valtator.report.impl.chartdirector;

import ChartDirector.Chart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class AIFunction {

    /**
     * Extracted from the sting a integer number
     * 
     * @param String input
     * @return int
     */
    public static int atoi(String input) {
        // Reads an optional sign and the leading digits, ignoring the rest. "-12px" gives -12;
        // "abc", "-" and " 5" give 0. input must not be null, and a digit run beyond int range
        // throws NumberFormatException.
        if (input.equals(""))
            return 0;

        char chr;
        String value = "";
        int index = 0;
        boolean mask = false;

        if (input.charAt(index) == '-') { // Negative sign check
            mask = true;
            index++;
        } else if (input.charAt(index) == '+') { // Plus sign check
            index++;
        }
        for (int i = index; i < input.length(); i++) {
            chr = input.charAt(i);
            if ((chr < '0') || (chr > '9')) // Stop at the first non-digit
                break;
            value += chr;
        }

        if (value.equals(""))
            return 0;

        if (mask)
            value = "-" + value;
        return Integer.parseInt(value);
    }

    /**
     * Convert into an integer value to be read from a string
     * 
     * @param input
     * @return int
     */
    public static int getColorValue(String input) {
        // Skips the first two characters of the text before the first comma, then reads RR, GG, BB
        // and AA hex pairs. "0xFF800040" gives 0xFF8000. The result holds only RGB, but AA must
        // still be valid hex, so fewer than nine characters throws.
        String split[] = input.split(",");
        int r = Integer.parseInt(split[0].substring(2, 4), 16);
        int g = Integer.parseInt(split[0].substring(4, 6), 16);
        int b = Integer.parseInt(split[0].substring(6, 8), 16);
        int a = Integer.parseInt(split[0].substring(8), 16);

        int returnValue = b | (g << 8) | (r << 16);
        return returnValue;
    }

    /**
     * Get the position of the text.
     * 
     * @param input
     * @return int(alignment)
     */
    public static int getAlign(String input) {
        // An unrecognised name gives 0.
        int result = 0;

        if (input.equals("TopLeft"))
            result = Chart.TopLeft;
        else if (input.equals("TopCenter"))
            result = Chart.TopCenter;
        else if (input.equals("TopRight"))
            result = Chart.TopRight;
        else if (input.equals("BottomLeft"))
            result = Chart.BottomLeft;
        else if (input.equals("BottomCenter"))
            result = Chart.BottomCenter;
        else if (input.equals("BottomRight"))
            result = Chart.BottomRight;
        else if (input.equals("Left"))
            result = Chart.Left;
        else if (input.equals("Right"))
            result = Chart.Right;
        else if (input.equals("Center"))
            result = Chart.Center;

        return result;
    }

    /**
     * integer values for color rgb color value to read the string 
     * 
     * @param input
     * @return String
     */
    public static String getRGBString(int input) {
        // Red comes from the low byte and blue from bits 16-23, the same order getRed, getGreen
        // and getBlue use. 0x0000FF prints "rgb(255, 0, 0)"; bits above 23 are dropped.
        int r = input & 0x0000FF;
        int g = input & 0x00FF00;
        int b = input & 0xFF0000;
        String result = "rgb(" + r;
        result += ", ";
        result += (g >>> 8);
        result += ", ";
        result += (b >>> 16);
        result += ")";

        return result;
    }

    /**
     * Determine the red value by a value when you enter the color value
     * 
     * @param input
     * @return int(red color value)
     */
    public static int getRed(int input) {
        return input & 0x0000FF;
    }

    /**
     * Determine the green value by entering the color value
     * 
     * @param input
     * @return int(green color value)
     */
    public static int getGreen(int input) {
        return (input & 0x00FF00) >>> 8;
    }

    /**
     * Determine the blue value by entering the color value
     * 
     * @param input
     * @return int(blue color value)
     */
    public static int getBlue(int input) {
        return (input & 0xFF0000) >>> 16;
    }

    /**
     * Date output method
     * 
     * @param String pattern(date pattern)
     * @return String (formatting the date)
     */
    public static String SystemDate(String pattern) {
        // Uses the default time zone and locale; an invalid pattern throws
        // IllegalArgumentException.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dataFormat = new SimpleDateFormat(pattern);
        return dataFormat.format(calendar.getTime());

    }

    /**
     * Delete the text on the left
     * 
     * @param String input
     * @return String
     */
    public static String trimLeft(String input) {
        // Uses Character.isWhitespace; empty or all-whitespace input gives "".
        int len = input.length();
        int st = -1;

        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(input.charAt(i))) { // first non-whitespace character
                st = i;
                break;
            }
        }

        if (st == -1) // When everything is empty
            return "";

        return input.substring(st);
    }

    /**
     * Delete the text from the right
     * 
     * @param String input
     * @return String
     */
    public static String trimRight(String input) {
        // Same whitespace rule as trimLeft, scanning from the end.
        int len = input.length();
        int st = -1;

        for (int i = len - 1; i > -1; i--) {
            if (!Character.isWhitespace(input.charAt(i))) { // last non-whitespace character
                st = i;
                break;
            }
        }

        if (st == -1) // When everything is empty
            return "";

        return input.substring(0, st + 1);
    }

    /**
     * GZIP format to decompress files, the original file
     * 
     * @param output
     * @param input
     */
    public static void decompressGzipFile(String output, String input) {

        // Despite the parameter names, the first argument is the gzip file that is read and the
        // second is the file written.
        try {
            GZIPInputStream gzipInputStream = new GZIPInputStream(
                    new FileInputStream(output));
            FileOutputStream fileOutputStream = new FileOutputStream(input);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = gzipInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }

            fileOutputStream.close();
            gzipInputStream.close();

        } catch (IOException ex) {

            ex.printStackTrace();
        }
    }

    /**
     * GZIP format archiving files
     * 
     * @param input
     * @param output
     */
    public static void compressGzipFile(String input, String output) {

        try {
            FileInputStream fileInputStream = new FileInputStream(input);
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(
                    new FileOutputStream(output));

            byte[] buffer = new byte[1024];
            int len;
            while ((len = fileInputStream.read(buffer)) != -1) {
                gzipOutputStream.write(buffer, 0, len);
            }

            gzipOutputStream.close();
            fileInputStream.close();

        } catch (IOException ex) {

            ex.printStackTrace();
        }

        // The source file is deleted here whether or not compression threw an IOException.
        File file = new File(input);
        if (file.exists()) {
            file.delete();
        }
    }
}
