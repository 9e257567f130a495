/*
 * Stores app data as small script files in the current web folder and can copy them line by line
 * to the log. Each write produces a file that declares one function returning the content as a
 * single-quoted string, so a page that loads base_data.js or protocol_data.js can call
 * getBaseData() or getProtocolData(). The folder is filesDir/NextS/<web path>/js, resolved through
 * WebPath on every call, so the data always follows whichever of the two web folders is active.
 */
package com.ixriren.animal.common.hybrid;

import android.content.Context;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.ixriren.animal.common.Loger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * web 데이터 핸들러 클래스
 */
public class WebDataHelper {

    private static final String TAG = "WebDataHelper";

    private static final String WEB_DATA_PATH = "/NextS/js";

    private static final String BASE_DATA_FILE_NAME = "base_data.js";
    private static final String PROTOCOL_DATA_FILE_NAME = "protocol_data.js";

    /********
     * 기본 데이터 write
     ********/
    public static void writeBaseData(Context context, String string) {
        write(context, string, BASE_DATA_FILE_NAME, "getBaseData");
    }

    /********
     * Protocol 데이터 write
     ********/
    public static void writeProtocolData(Context context, String string) {
        write(context, string, PROTOCOL_DATA_FILE_NAME, "getProtocolData");
    }

    /******************
     * 파일 쓰기
     ******************/
    private static void write(Context context, String content, String filename, String functionName) {
        // The folder is created on demand, and FileWriter replaces any existing file.
        String path = context.getFilesDir().getAbsolutePath() + File.separator + "NextS" + File.separator + WebPath.getWebPath(context) + WEB_DATA_PATH;
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        File file = new File(pathFile, filename);
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileWriter(file));
            pw.println("function " + functionName + "() {");
            // The content is JSON-escaped first, then every single quote gets a backslash so it
            // cannot end the literal; for example, a"b'c is written as 'a\"b\'c'.
            pw.println("\treturn '" + new String(JsonStringEncoder.getInstance().quoteAsString(content)).replaceAll("'", "\\\\'") + "';");
            pw.println("}");
            pw.flush();
        } catch (IOException e) {
            // Write failures are logged and not rethrown.
            Loger.e(TAG, "write error", e);
        } finally {
            if (pw != null) {
                try {
                    pw.close();
                } catch (Exception ig) {
                }
            }
        }
    }

    /******************
     * 기본 데이터 출력
     ******************/
    public static void printBaseData(Context context) {

        print(context, BASE_DATA_FILE_NAME);
    }

    /******************
     * 프로토콜 데이터 출력
     ******************/
    public static void printProtocolData(Context context) {
        print(context, PROTOCOL_DATA_FILE_NAME);
    }

    /******************
     * 데이터 출력
     ******************/
    public static void print(Context context, String fileName) {
        // Same path as write, so this shows what the last write in the current web folder
        // produced.
        String path = context.getFilesDir().getAbsolutePath() + File.separator + "NextS" + File.separator + WebPath.getWebPath(context) + WEB_DATA_PATH + File.separator + fileName;
        Loger.d(TAG, "------" + path);

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path));
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                Loger.d(TAG, line);
            }
        } catch (IOException e) {
            // A missing or unreadable file is logged, and nothing is thrown.
            Loger.e(TAG, "write error", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ig) {
                }
            }
        }

        Loger.d(TAG, "------" + path);
    }
}
