/*
 * Converts strings to and from GZIP-compressed form carried inside a String. compress encodes the
 * text as UTF-8, gzips it, and maps each compressed byte to one char through ISO-8859-1.
 * uncompress reverses that mapping and decodes the inflated bytes as UTF-8. ISO-8859-1 maps all
 * 256 byte values one-to-one, so the bytes survive as long as the string is not re-encoded in
 * between. Null and empty input come back unchanged; an IOException is printed and null is
 * returned.
 */
package com.bradaria.sdkplay.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    /**
     * 压缩
     * 
     * @param str
     * @return String
     */
    public static String compress(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            byte[] data = str.getBytes("utf-8");
            gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // Closing writes the remaining compressed data and the GZIP trailer, so the buffer is
            // only complete after this call.
            gzip.close();
            return out.toString("ISO-8859-1");
        } catch (IOException e) {
            System.out.println(e);
        }
        return null;
    }

    /**
     * 解压
     * 
     * @param str
     * @return String
     */
    public static String uncompress(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] data = str.getBytes("ISO-8859-1");
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            // The GZIPInputStream constructor reads the header and throws IOException for input
            // that is not GZIP data; try-with-resources closes the stream on every path.
            try (GZIPInputStream gunzip = new GZIPInputStream(in)) {
                byte[] buffer = new byte[256];
                int n;
                while ((n = gunzip.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toString("utf-8");
        } catch (IOException e) {
            System.out.println(e);
        }
        return null;
    }
}
