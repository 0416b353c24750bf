package valtator.report.impl.aichart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 차트에서 사용하는 유틸리티 함수
 * 
 *
 */
public class AIFunction {
    /**
     * 스트링을 읽어 initeger 로 바꾸는 함수
     * 
     * @param s
     *            읽어올 스트링
     * @return atoi정수값
     */
    public static int atoi(String s) {
        // A null argument throws NullPointerException. An optional sign is read, then only leading
        // digits: "-12px" gives -12, while "abc" and "-" give 0. Digits beyond the int range make
        // parseInt throw NumberFormatException.
        if (s.equals("")) {
            return 0;
        }

        String result = "";
        int f = 0;
        int pos = 0;

        // 맨 처음 문자가 - 이면 스킵하고 음수 표시 f=1
        if (s.charAt(pos) == '-') {
            f = 1;
            pos++;
        } else // 맨 처음 문자가 + 이면 스킵함
        if (s.charAt(pos) == '+') {
            pos++;
        }

        // 정수가 아닌 다른 값이 있으면 빠져나옴
        for (int i = pos; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                result += c;
            } else {
                break;
            }
        }

        // 숫자가 아무것도 없으면 그냥 0 리턴
        if (result.equals("")) {
            return 0;
        } else {
            if (f == 1) {
                result = "-" + result;
            }
            // 정수로 변환
            return Integer.parseInt(result);
        }
    }

    /**
     * String 형식의 인자에서 색을 구하는 함수
     * 
     * @param s
     * @return 색상 값
     */
    public static int getColorValue(String s) {
        // Only the first comma field is read. Its first two characters are skipped, the next six
        // are hex RGB, and at least one more hex digit must follow. For example, "0x11223344"
        // gives 0x112233 = 1122867.
        String test[] = s.split(",");
        int highRGB = Integer.parseInt(test[0].substring(2, 4), 16);
        int middleRGB = Integer.parseInt(test[0].substring(4, 6), 16);
        int lowRGB = Integer.parseInt(test[0].substring(6, 8), 16);
        // 투명도 값은 형식 검사에만 쓰이고 결과에는 반영되지 않는다.
        Integer.parseInt(test[0].substring(8), 16);

        // Red is packed in the high byte, which is the layout new Color(int) expects.
        return lowRGB | (middleRGB << 8) | (highRGB << 16);
    }

    /**
     * 정렬 형식을 구하는 함수
     * 
     * @param s
     *            align
     */
    public static int getAlign(String s) {
        // Any text not matched below returns 0. For example, "TopLeft" gives 7.
        int leftTop = 0x7;
        int centerTop = 0x8;
        int rightTop = 0x9;
        int leftBottom = 0x1;
        int centerBottom = 0x2;
        int rightBottom = 0x3;
        int left = 0x4;
        int center = 0x5;
        int right = 0x6;
        int align = 0;
        if (s.equals("TopLeft"))
            align = leftTop;
        else if (s.equals("TopCenter"))
            align = centerTop;
        else if (s.equals("TopRight"))
            align = rightTop;
        else if (s.equals("BottomLeft"))
            align = leftBottom;
        else if (s.equals("BottomCenter"))
            align = centerBottom;
        else if (s.equals("BottomRight"))
            align = rightBottom;
        else if (s.equals("Left"))
            align = left;
        else if (s.equals("Right"))
            align = right;
        else if (s.equals("Center"))
            align = center;
        return align;
    }

    /**
     * 16진수 rgb값을 rgb 포멧 값으로 구하는 함수
     * 
     * @param intC
     *            색상 값
     * @return 문자열로 된 색상 값
     */
    public static String getRGBString(int intC) {
        // Red is read from the low byte here, the reverse of getColorValue's packing. For example,
        // 0x112233 gives "rgb(51, 34, 17)".
        int r = intC & 0x000000ff;
        int g = intC & 0x0000ff00;
        int b = intC & 0x00ff0000;
        String str = "rgb(" + r;
        str += ", ";
        str += (g >>> 8);
        str += ", ";
        str += (b >>> 16);
        str += ")";

        return str;
    }

    /**
     * Red 색 값을 구하는 함수
     * 
     * @param intColor
     *            색상
     * @return red 값
     */
    public static int getRed(int intColor) {
        return (intColor & 0x000000ff);
    }

    /**
     * Green 색 값을 구하는 함수
     * 
     * @param intColor
     *            색상
     * @return green 값
     */
    public static int getGreen(int intColor) {
        return ((intColor & 0x0000ff00) >>> 8);
    }

    /**
     * Blue 색 값을 구하는 함수
     * 
     * @param intColor
     *            색상
     * @return blue 값
     */
    public static int getBlue(int intColor) {
        return ((intColor & 0x00ff0000) >>> 16);
    }

    /**
     * 날짜 포멧을 구하는 함수
     * 
     * @param format
     *            날짜 형식
     * @return SystemDate 값
     */
    public static String SystemDate(String format) {
        // The pattern follows SimpleDateFormat in the default time zone. An invalid pattern throws
        // IllegalArgumentException.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String time = formatter.format(cal.getTime());
        return time;
    }

    /**
     * 왼쪽의 수평 흰공간 제거 함수
     * 
     * @param str
     *            값
     * @return 트림된 값
     */
    public static String trimLeft(String str) {
        int len = str.length();
        int position = -1;
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (Character.isWhitespace(c) == false) {
                position = i;
                break;
            }
        }

        // If the text is empty or all whitespace, the result is "".
        if (position == -1) {
            str = "";
        } else {
            str = str.substring(position);
        }

        return str;
    }

    /**
     * 오른쪽의 수평 흰공간 제거 함수
     * 
     * @param str
     *            값
     * @return 트림된 값
     */
    public static String trimRight(String str) {
        int len = str.length();
        int position = -1;
        for (int i = len - 1; i > -1; i--) {
            char c = str.charAt(i);
            if (Character.isWhitespace(c) == false) {
                position = i;
                break;
            }
        }

        if (position == -1) {
            str = "";
        } else {
            str = str.substring(0, position + 1);
        }

        return str;
    }

    public static void decompressGzipFile(String srcfile, String destfile) {
        try {
            // Errors are printed and not rethrown, so the caller cannot detect a failure, and a
            // partly written destfile may remain.
            GZIPInputStream gzipInputStream = new GZIPInputStream(new FileInputStream(srcfile));
            FileOutputStream tmpFileOutputStream = new FileOutputStream(destfile);

            byte[] bytebuffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = gzipInputStream.read(bytebuffer)) != -1) {
                tmpFileOutputStream.write(bytebuffer, 0, bytesRead);
            }

            tmpFileOutputStream.close();
            gzipInputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void compressGzipFile(String srcfile, String destfile) {
        try {
            FileInputStream tmpFileInputStream = new FileInputStream(srcfile);

            GZIPOutputStream tmpGZIPOutputStream = new GZIPOutputStream(new FileOutputStream(destfile));

            byte[] bytebuffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = tmpFileInputStream.read(bytebuffer)) != -1) {
                tmpGZIPOutputStream.write(bytebuffer, 0, bytesRead);
            }

            tmpGZIPOutputStream.close();
            tmpFileInputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The source is deleted only after compression completes. On IOException the method
        // returns first and the source is kept.
        File tmp = new File(srcfile);
        if (tmp.exists()) {
            tmp.delete();
        }
    }
}
