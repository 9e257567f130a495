package com.ixriren.animal.common.utils;

import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * File 에 대한 기능 클래스
 */
public class FileUtils {

	/**
	 * 폴더를 삭제 한다. 폴더 하위의 파일 또한 삭제 처리.
	 * 
	 * @param filePath
	 * @param isDeleteMainDir true 일 경우 기존 폴더 삭제.
	 * @return 1:삭제성공 0:삭제실패
	 */
	public static int deleteDir(String filePath, boolean isDeleteMainDir) {
		File file = new File(filePath);
		return deleteDir(file, isDeleteMainDir);
	}

	/**
	 * 폴더를 삭제 한다. 폴더 하위의 파일 또한 삭제 처리.
	 * 
	 * @param file
	 * @param isDeleteMainDir true 일 경우 기존 폴더 삭제.
	 * @return 1:삭제성공 0:삭제실패
	 */
	public static int deleteDir(File file, boolean isDeleteMainDir) {
		// Returns 1 whenever the path exists and is not a plain file, even if some deletes failed,
		// because the results of delete() are ignored.
		boolean success = false;
		if (file.exists() && !file.isFile()) {
			File[] fileList = file.listFiles();
			// A folder that cannot be listed has no children to delete here.
			if (fileList == null) fileList = new File[0];
			for (File childFile : fileList) {
				if (childFile.isDirectory()) {
					// Subdirectories are always removed completely. isDeleteMainDir only decides
					// whether the top folder itself is removed.
					deleteDir(childFile, true);
				} else {
					childFile.delete();
				}
			}

			if (isDeleteMainDir) {
				file.delete();
			}
			success = true;
		}
		return success ? 1 : 0;
	}

	/**
	 * 파일 복사를 수행한다.
	 * 
	 * @param i_src
	 * @param targetLocation
	 * @return
	 */
	public static boolean copy(File i_src, String targetLocation) {
		boolean isDone = false;
		if (i_src == null || !i_src.exists()) {
			return isDone;
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;

		// 복사하고자 하는 대상의 경로
		File destFile = new File(targetLocation);
		// 생성하고자 하는 디렉토리의 부모 디렉토리 객체
		File parentDir = destFile.getParentFile();

		// Missing parent folders are created first. If they cannot be made, the copy is not
		// attempted.
		if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
			return isDone;
		}

		try {
			fis = new FileInputStream(i_src);
			// FileOutputStream truncates an existing target, so the copy overwrites it.
			fos = new FileOutputStream(destFile);

			byte[] b = new byte[4096];
			int cnt = 0;

			// Copies in 4 KB chunks. read() returns -1 at end of stream, which stops the loop.
			while ((cnt = fis.read(b)) > 0) {
				fos.write(b, 0, cnt);
			}
			fos.flush();
			isDone = true;
		} catch (FileNotFoundException fne) {
			fne.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
				}
			}
		}
		return isDone;
	}

	/**
	 * 입력된 filePath에 Mime/Type을 구한다.
	 * 
	 * @param filePath 파일의 전체 경로
	 * @return String Mime/Type, 찾지 못한 경우 확장자
	 */
	public static String getMimeType(String filePath) {
		String type = null;
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String extension = getFileExt(filePath);
		if (extension == null)
			extension = "";

		type = mime.getMimeTypeFromExtension(extension.toLowerCase(Locale.getDefault()));
		// 소문자로 변경하여 한번더 가져옴.
		if (type != null) {
			type = mime.getMimeTypeFromExtension(extension.toLowerCase(Locale.getDefault()));
		}
		if (type == null) {
			// If no mapping is found, the bare extension is returned instead of a MIME type.
			// getFileView relies on this to detect the failed lookup.
			type = extension;
		}
		return type;
	}

	/**
	 * file의 확장자를 구함.<br>
	 * 마지막 .가 기준, 없을 경우 null;
	 * 
	 * @param fileName
	 * @return string 입력된 파일의 확장자 명
	 */
	public static String getFileExt(String fileName) {
		if (fileName == null || fileName.length() == 0)
			return null;
		// The result is always lower case, and only the part after the last dot counts. For
		// example, "A.TAR.GZ" gives "gz" and "name." gives an empty extension.
		fileName = fileName.toLowerCase();
		int dot = fileName.lastIndexOf('.');
		return dot >= 0 ? fileName.substring(dot + 1, fileName.length()) : null;
	}
	
	/**
	 * aPath 경로의 파일 삭제
	 * @param aPath 삭제할 파일 경로
	 */
	public static void deleteFileInDirectory(File aPath) {
		deleteFileInDirectory(aPath, true, null);
	}
	
	/**
	 * aPath 경로의 파일 삭제
	 * @param aPath 삭제할 파일 경로
	 * @param aDeleteDirectory 하위 디렉토리도 삭제할지 여부
	 */
	public static void deleteFileInDirectory(File aPath, boolean aDeleteDirectory, String[] aAllowExtension) {
		// Only the contents are removed. aPath itself is never deleted here.
		if(aPath == null) return;
		if(aPath.isDirectory()){
			File[] listFile = aPath.listFiles();

			if (listFile == null || listFile.length == 0) {
				return;
			}
			
			for (int i = 0; i < listFile.length; i++) {
				boolean isDeletePossible = true;
				// When aDeleteDirectory is false, a directory goes through the file branch, and
				// delete() removes it only if it is empty.
				if (aDeleteDirectory && listFile[i].isDirectory()) {
					deleteDirectory(listFile[i]);
				} else {
					if(aAllowExtension != null){
						// 삭제하지 않을 파일명과 동일하면 삭제 할 수 없다
						for(int j = 0; j < aAllowExtension.length; j++){
							// Compares the whole file name, not its extension. Only entries whose
							// full name equals a listed value are kept.
							if(listFile[i].getName().equals(aAllowExtension[j])){
								isDeletePossible = false;
								break;
							}
						}
					}
					
					if(isDeletePossible){
						listFile[i].delete();
					}
				}
			}
		}
	}

	/**
	 * File 객체로 넘겨진 Directory를 완전히 삭제한다.
	 * 
	 * @param aPath 완전히 삭제할 directory
	 * @return boolean success or failure
	 */
	public static boolean deleteDirectory(File aPath) {
		boolean result = false;

		if (aPath != null && aPath.isDirectory()) {

			File[] listFile = aPath.listFiles();

			if (listFile != null && listFile.length > 0) {
				for (int i = 0; i < listFile.length; i++) {

					if (listFile[i].isDirectory()) {
						deleteDirectory(listFile[i]);
					} else {
						listFile[i].delete();
					}

				}
			}
			// The result is the deletion of aPath itself. It is false if any child could not be
			// removed, since the folder is then not empty.
			result = aPath.delete();
		}
		return result;
	}
	
	/**
	 * 경로에 따라 리스트를 가져온다.
	 * @param aPath
	 * @return
	 */
	public static File[] getFileList(String aPath, final String ext) {
		File path = new File(aPath);
		File[] fileList = path.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				// dir is the listed folder, so a hidden folder yields an empty list. With no ext,
				// dot-files are skipped. With ext, the suffix match is case-sensitive and
				// dot-files can match.
				return !dir.isHidden() && (ext == null ? !filename.startsWith(".") : filename.endsWith(ext)); 
			} 
		});

		return fileList;
	}
	
	/**
	 * file List 를 소팅한다.
	 * @param aFile
	 * @param compareType 0 : 이름을 기준으로 정렬함 ( .getName() 비교함.. ) 1 : lastModified 순으로 정렬함 0L 부터 오래전 파일이 순서대로 나옴
	 * @return 소팅된 결과
	 */
	public static File[] sortFileList(File[] aFile, final int compareType) {
		File[] fileList = aFile;
		// Sorts the given array in place and returns the same array. Name order is case-sensitive.
		Arrays.sort(fileList, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				
				String s1 = "";
				String s2 = "";
				if (compareType == 0) {
					s1 = ((File) o1).getName();
					s2 = ((File) o2).getName();
				} else if (compareType == 1) {
					// Times are compared as numbers, oldest first.
					return Long.compare(((File) o1).lastModified(), ((File) o2).lastModified());
				}

				return (s1).compareTo(s2);
			}
		});

		return fileList;
	}

	/**
	 * 파일명 변경
	 * @param strSrcPath
	 * @param strTarPath
	 * @return
	 */
	public static boolean fileReNameTo(String strSrcPath, String strTarPath) {
		File srcFile = new File(strSrcPath); // 원본 파일명
		File tarFile = new File(strTarPath); // 변경할 파일명


		return srcFile.renameTo(tarFile);
	}
	/**
	 * 파일의 최종 수정일을 return 한다.
	 * @param strSrcPath
	 * @return
	 */
	public static long getFileLastModified(String strSrcPath) {
		File srcFile = new File(strSrcPath);

		return srcFile.lastModified();
	}
	
	/**
	 * 파일의 해쉬코드를 return 한다.
	 * @param strSrcPath
	 * @return
	 */
	public static long getFileHashCode(String strSrcPath) {
		File srcFile = new File(strSrcPath);

		// File.hashCode is based on the path, so the same path gives the same value whatever the
		// contents.
		return srcFile.hashCode();
	}

	/**
	 * 해당 경로에 파일이 존재하는지 여부 체크
	 * @param strFilePath
	 * @return
	 */
	public static boolean existsFile(String strFilePath) {
		File srcFile = new File(strFilePath);
		
		return srcFile.exists();
	}

	/**
	 * byte 로 파일 데이터를 반환한다.
	 * @param strFilePath 로드될 파일 경로
	 * @return 파일 로드 실패 or 에러 발생시 NULL 반환
	 */
	public static byte[] getLoadData(String strFilePath){
		byte[] saveData = null;
		if(strFilePath == null || strFilePath.length() == 0){
			return saveData;
		}

		File filePath = new File(strFilePath);
		if (filePath.isFile() == false) {
			return saveData;
		}

		// 파일에 읽어오기
		FileInputStream in = null;
		ByteArrayOutputStream out = null;

		try {

			in = new FileInputStream(filePath);
			out = new ByteArrayOutputStream();

			byte[] imgBuf = new byte[4096];

			int rc = 0;
			while ((rc = in.read(imgBuf)) > 0) {

				out.write(imgBuf, 0, rc);

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Data read before the error is not returned.
			out = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (out != null) {
				try {
					out.flush();
				} catch (Exception e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}

		// An empty file also yields null, so null does not tell an empty file from a missing one.
		if (out != null && out.size() != 0) {
			saveData = out.toByteArray();
		}
		
		return saveData;
	}


}
