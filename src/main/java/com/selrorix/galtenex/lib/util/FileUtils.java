/*
 * Gathers static file helpers for the app's external cache and download folders. The path
 * constants are built once from the application context when the class loads. The methods create
 * folders, test existence, and copy between streams, strings and files. Writes go through
 * FileOutputStream, which replaces any existing contents, and reads return null when the file is
 * absent or a read fails. I/O errors are logged and swallowed rather than thrown, so callers see
 * failure only as a null result or a missing file.
 */
package com.selrorix.galtenex.lib.util;

import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.ui.application.GaltenexApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    private static final ILogger log = LoggerFactory.getLogger(FileUtils.class);

    /**
     * Evaluated once when the class loads, so GaltenexApplication must already hold a context by
     * then; index 0 is the primary external storage.
     */
    private static final String GALTENEX_CACHE_PATH = ContextCompat.getExternalCacheDirs(GaltenexApplication.getContext())[0].getAbsolutePath();
    /**
     * Folder constants ending in "/" can have a file name appended directly. WEB_CACHE_PATH has no
     * trailing slash, so a separator must be added before a child name.
     */
    public static final String PIC_CACHE = GALTENEX_CACHE_PATH + "/pictureCache/";
    public static final String HiSTORYCACHE_PATH = GALTENEX_CACHE_PATH + "/historyCache/";
    public static final String WEB_CACHE_PATH = GALTENEX_CACHE_PATH + "/webCache";
    public static final String COLOR_LIST_FOR_TEST = GALTENEX_CACHE_PATH + "/colorListForTest/";
    public static final String PUSH_TEST_PATH = GALTENEX_CACHE_PATH + "/pushTestForTest/";
    /**
     * Also resolved at class load, from the Downloads subfolder of the primary external files dir
     * rather than the cache dir.
     */
    public static final String DOWNLOAD_PATH = ContextCompat.getExternalFilesDirs(GaltenexApplication.getContext(), Environment.DIRECTORY_DOWNLOADS)[0].getAbsolutePath() + "/";
    public static final String POSTFIX = ".apk";

    /**
     * True only for the MEDIA_MOUNTED state. A read-only mount or an unmounted card gives false.
     */
    public static boolean isHasExternalStorage(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Only wraps PIC_CACHE and does not create it; call createDirectory(PIC_CACHE) first if the
     * folder must exist.
     */
    public static File getImageCacheDirectory(){
        File directory = new File(PIC_CACHE);
        return directory;
    }

    /**
     * mkdirs also creates any missing parent folders. An existing path is left untouched, and any
     * exception is logged instead of propagated.
     */
    public static void createDirectory(String filePath){
        log.debug("[FileUtils]  createDirectory(.) filePath:{}", filePath);
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            log.error(e);
        }
    }

    public static boolean isExists(File file){
        return file == null ? false : file.exists();
    }

    /**
     * 从is读流写入到file
     * @param is
     * @param file
     */
    public static void streamToFile(InputStream is, File file){
        log.debug("-------------------streamToFile(.) start-----");
        // Both arguments are checked before the output file is opened, so a null argument throws
        // without creating or truncating the file.
        if(file == null){
            throw new NullPointerException("file can not be null");
        }
        if(is == null){
            throw new NullPointerException("is can not be null");
        }
        FileOutputStream fos = null;
        try {
            // Overwrites an existing file. The input stream is read to its end but never closed
            // here, so the caller keeps ownership of it. If an IOException occurs midway, the
            // bytes already written stay in the file.
            fos = new FileOutputStream(file);
            int len = -1;
            byte[] buffer = new byte[1024];
            while((len = is.read(buffer)) != -1){
                fos.write(buffer, 0, len);
            }

            log.debug("-------------------streamToFile(.) success-----");
        } catch (IOException e) {
            log.error("----------------streamToFile(.) failure---", e);
        } finally {
            if(fos != null){
                try {
                    log.debug("---------------copyAssestDatabaseToFile() fos-----close-----");
                    fos.close();
                } catch (IOException e) {
                    log.error(e);
                }
            }
        }

    }

    /**
     * read the file content into the string, each line prefixed
     * with its line number
     * @param filePathName
     * @return
     */
    public static String fileToStringWithLines(String filePathName){
        // Stays null for a null path or a read failure, so callers must tell that apart from an
        // empty file, which yields "".
        String result = null;
        if(filePathName != null){
            File file = new File(filePathName);
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String tempString = null;
                int line = 1;

                StringBuilder sb = new StringBuilder();
                // read line by line
                while ((tempString = reader.readLine()) != null) {
                    // Each line gets its 1-based number, " ." and a newline. For example, a file
                    // holding "abc" and "de" gives "1 .abc\n2 .de\n". readLine has already removed
                    // the original line endings.
                    sb.append(String.valueOf(line)).append(" .").append(tempString).append('\n');
                    log.error("line:{},tempString:{}", line, tempString);
                    line++;
                }
                log.error("line:{},tempString:{}", line, sb.toString());
                result = sb.toString();
            } catch (IOException e) {
                log.error(e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        log.error(e1);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 从string类型的content写入到file
     * @param content
     * @param file
     */
    public static void stringToFile(String content, File file){
        log.debug("[FileUtils] stringToFile(. .) ---start");
        if(content == null){
            throw new NullPointerException("content can not be null");
        }
        if(file == null){
            throw new NullPointerException("file can not be null");
        }
        FileOutputStream fos = null;
        try {
            // A missing parent folder makes this constructor fail with an IOException, which is
            // only logged, so no file appears.
            fos = new FileOutputStream(file);
            // getBytes uses the platform default charset, which is the same one fileToString uses
            // to decode, so a round trip through both keeps the text.
            fos.write(content.getBytes());
        } catch (IOException e) {
            log.error(e);
        } finally {
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    log.error(e);
                }
            }
        }
    }

    /**
     * @param file
     * @return
     */
    public static String fileToString(File file) {
        log.debug("[FileUtils]  fileToString(.)  file:{}", file);
        String content = null;
        // Returns null for a null or missing file without opening anything.
        if (file == null || !isExists(file)) {
            return content;
        }
        log.debug("[FileUtils]  fileToString(.)");
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        int len = -1;

        byte[] buffer = new byte[1024];
        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks into memory, so the whole file must fit in the heap.
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            content = new String(baos.toByteArray());
        } catch (IOException e) {
            log.error(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    log.error(e);
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    log.error(e);
                }
            }
        }
        return content;
    }

    /**
     * Writes content only when nothing exists at the path. An existing file keeps its contents
     * whatever they are. A null content reaches stringToFile and throws there.
     */
    public static void saveContentInFileIfEmpty(String content, String filePathName){
        File file = new File(filePathName);
        log.debug("[FileUtils]  saveContentInFileIfEmpty(. .)  file:{}", file);
        if(FileUtils.isExists(file)){
            log.debug("[FileUtils]  saveContentInFileIfEmpty(. .)  true");
        }else{
            log.debug("[FileUtils]  saveContentInFileIfEmpty(. .)  false");
            FileUtils.stringToFile(content, file);
        }
    }

    public static void deleteFile(String filePathName){
        File file = new File(filePathName);

    }
}
