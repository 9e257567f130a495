/*
 * Extracts every entry of a zip archive into a target directory with Apache Ant's ZipFile, and
 * separately reads a gzip-compressed file fully into memory before deleting it. unzip creates the
 * target directory, checks that each entry's canonical path stays under it, skips Thumbs.db
 * entries, and then makes directories or copies file bytes. Each entry's streams are closed right
 * after copying, and the finally block closes anything left open when an exception cuts a copy
 * short. unZipGetByteData reports failure as a null result rather than an exception.
 */
package com.ixriren.animal.common.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipUtils
{

    /**
     * Matched anywhere in the entry name, so a directory part containing it is skipped too.
     */
    private static final String THUMBS_DB = "Thumbs.db";






    /**
     * 압축풀기
     *
     * @param zipFile       압축 파일
     * @param targetDir     압축 풀 경로
     * @param zipEncoding   압축 파일 Encoding
     *
     * @throws IOException
     */
    public static void unzip(File zipFile, File targetDir, String zipEncoding)
            throws IOException
    {
        final int BUFFER = 4096;

        InputStream is = null;
        BufferedOutputStream os = null;
        ZipFile zf = null;

        try {

            // 압축을 풀 대상 경로(디렉토리)가 없으면 생성
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            // Runs after the target directory is created, so a missing archive can still leave
            // that directory behind.
            if (!zipFile.exists() || zipFile.isFile() == false) {
                throw new FileNotFoundException( zipFile+" not found");
            }

            // With no encoding, entry names are decoded with ZipFile's default.
            if (zipEncoding == null) {
                zf = new ZipFile(zipFile);
            }
            else {
                zf = new ZipFile(zipFile, zipEncoding);
            }

            String targetDirPath = targetDir.getCanonicalPath();
            // The trailing separator stops a sibling from passing the prefix test: for
            // "/data/out/", "/data/outside/x" is rejected.
            if (!targetDirPath.endsWith(File.separator)) {
                targetDirPath += File.separator;
            }

            // 압축 해제작업 시작
            Enumeration<ZipEntry> zipEnum = zf.getEntries();

            // 목록을 가져와서 반복문 수행
            while (zipEnum.hasMoreElements()) {
                ZipEntry entry = zipEnum.nextElement();
                String zipName = entry.getName();

                File targetFile = new File(targetDir, zipName);

                String targetFilePath = targetFile.getCanonicalPath();
                // An entry like "../x" throws, ending the loop with earlier entries already
                // written; the second clause accepts an entry such as "./" that resolves to the
                // target directory itself.
                if (!targetFilePath.startsWith(targetDirPath)
                        && !(targetFilePath + File.separator).equals(targetDirPath)) {
                    throw new IOException("Entry is outside of the target dir: " + zipName);
                }

                // The path check runs first, so an escaping Thumbs.db entry still throws.
                if (zipName.indexOf(THUMBS_DB)!=-1) {
                    continue;
                }

                if (entry.isDirectory()) {
                    // 디렉토리일 경우 해당 경로에 풀 디렉토리 만듦
                    if (!targetFile.exists()) {
                        targetFile.mkdirs();
                    }
                }
                else { // 파일일 경우 지정된 파일명으로 해당 경로에 압축 해제작업
                    File dir = targetFile.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    is = zf.getInputStream(entry); // Zipfile은 엔트리 입력 스트림을 반환해줌
                    os = new BufferedOutputStream(new FileOutputStream(
                            targetFile));

                    byte[] buffer = new byte[BUFFER];
                    int len = 0;
                    // read returns -1 at end of entry, which ends the copy.
                    while ((len = is.read(buffer)) >= 0) { // 더이상 읽어올
                                                            // 데이터가 없을때까지 파일을
                                                            // 출력
                        os.write(buffer, 0, len);
                    }
                    // Nulling each stream after closing keeps the finally block from closing it
                    // again and frees the file handle before the next entry.
                    is.close();
                    is = null;
                    os.flush();
                    os.close();
                    os = null;
                }
            }
        }
        finally {
            // Close errors are swallowed so the exception that interrupted extraction is the one
            // that propagates; a partly written file stays on disk.
            if (is != null) {
                try {
                    is.close();
                }
                catch (Exception e) {
                    ;
                }
            }

            if (os != null) {
                try {
                    os.close();
                }
                catch (Exception e) {
                    ;
                }
            }

            if (zf != null) {
                try {
                    zf.close();
                }
                catch (Exception e) {
                    ;
                }
            }
        }
    }


    /**
     * GZip 파일에서  byte를 Return 한다.
     * 파일 사용후 파일을 삭제한다.
     * @param unZipTargetFile
     * @return
     */
    public static byte[] unZipGetByteData(File unZipTargetFile) {
        byte[] datas = null;
        // A null or non-regular file returns null without deleting anything.
        if(unZipTargetFile != null && unZipTargetFile.isFile()){
            FileInputStream fileIn = null;
            GZIPInputStream gzIn = null;
            ByteArrayOutputStream fos = null;
            try {
                fileIn = new FileInputStream(unZipTargetFile);
                gzIn = new GZIPInputStream(fileIn);
                fos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024 * 10];
                int readSize = 0;

                while ((readSize = gzIn.read(buf)) > 0) {
                    fos.write(buf, 0, readSize);
                }
                datas = fos.toByteArray();
            } catch (Exception e) {
                // Any failure, including a file that is not gzip data, is only logged, so datas
                // stays null.
                e.printStackTrace();
            }finally{
                // Closing the gzip stream also closes the file stream beneath it.
                if(gzIn != null){
                    try {
                        gzIn.close();
                    } catch (Exception e2) {
                    }
                } else if(fileIn != null){
                    // Not gzip data: the file stream alone was opened.
                    try {
                        fileIn.close();
                    } catch (Exception e2) {
                    }
                }
                if(fos != null){
                    try {
                        fos.flush();
                    } catch (Exception e2) {
                    }
                    try {
                        fos.close();
                    } catch (Exception e2) {
                    }
                }

                // Runs whether or not reading succeeded, so unreadable input is removed too; if
                // deletion fails it is retried at JVM exit.
                if(unZipTargetFile.delete() == false) {
                    unZipTargetFile.deleteOnExit(); // 삭제 실패 시 종료 시점에 삭제
                }
            }

        }

        return datas;
    }
}
