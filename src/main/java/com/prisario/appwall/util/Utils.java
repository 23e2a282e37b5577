/*
 * Static helpers for Android code: screen orientation, network and package checks, status bar
 * height, stream copying and reading, file creation and recursive deletion, and MD5 hex digests of
 * strings. The methods are independent of one another, except that readStream and XmlParser
 * release their streams through close. createFile holds the lock of the AppWallBitmapLoader class,
 * so it never runs at the same time as other code that synchronizes on that class.
 */
package com.prisario.appwall.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.TypedValue;

import com.prisario.appwall.image.AppWallBitmapLoader;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;

public class Utils {

    /**
     * Any orientation other than landscape, including an undefined one, gives false.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A null stream is ignored and an IOException is printed rather than thrown, so callers can
     * use this inside finally blocks without another try.
     */
    public static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Neither stream is closed here; that stays with the caller. If either stream is null, nothing
     * is copied and no exception is raised.
     */
    public static void writeStream(InputStream istream, OutputStream ostream) throws IOException {
        if (istream == null || ostream == null) return;
        byte[] buffer = new byte[1024];
        int count;
        // A read may return fewer than 1024 bytes, so only count bytes are written each time.
        while ((count = istream.read(buffer)) != -1) {
            ostream.write(buffer, 0, count);
        }
        ostream.flush();
    }

    /**
     * 创建文件，/mnt/sdcard/gift/test/div.xml
     *
     * @param filePath 创建的文件路径
     */
    public static void createFile(String filePath, boolean covered) {
        synchronized (AppWallBitmapLoader.class) {
            File destFile = new File(filePath);
            // A trailing separator asks for a directory: "a/b/" creates directory b under a, while
            // "a/b" creates an empty file b.
            boolean createDir = filePath.endsWith(File.separator);
            if (destFile.exists()) {
                // An existing path is left alone unless covered is true, in which case it is
                // removed and created again.
                if (!covered) return;
                destFile.delete();
            }
            File file = destFile.getParentFile();
            // Missing parent directories are made first so that createNewFile or mkdir has
            // somewhere to create the entry.
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                if (createDir) {
                    destFile.mkdir();
                } else {
                    destFile.createNewFile();
                }
            } catch (IOException e) {
                // Failures are only printed; callers can check the result with exists.
                e.printStackTrace();
            }

        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        // Null, missing or unwritable files are skipped. Directories are emptied depth first, so
        // each directory's own delete comes after its children.
        if (file == null || !file.exists() || !file.canWrite()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, which is treated as having no children.
            if (files != null) {
                for (File file2 : files) {
                    deleteFile(file2);
                }
            }
        }
        file.delete();
    }

    /**
     * Hashes the string's bytes in the platform default charset. The result is 32 uppercase hex
     * characters, or an empty string if hashing throws.
     */
    public static String getMD5(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(url.getBytes());
            return bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns each byte into two uppercase hex digits, so the output is twice as long as the input:
     * byte -1 gives "FF" and byte 10 gives "0A".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255.
            if (digital < 0) {
                digital += 256;
            }
            // Values 0..15 give only one hex digit, so a leading zero keeps every byte at two
            // characters.
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase();
    }

    /**
     * 从流中读取字符
     */
    public static String readStream(InputStream istream) {
        // Decodes with the default charset and returns null on an IOException. Closing the reader
        // in finally also closes the stream that was passed in.
        BufferedReader in = null;
        try {
            StringBuilder data = new StringBuilder();
            in = new BufferedReader(new InputStreamReader(istream));
            String line = null;
            // readLine strips line terminators, so "a\nb" comes back as "ab".
            while ((line = in.readLine()) != null) {
                data.append(line);
            }
            return data.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        return null;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isConnected(Context context) {
        // With no connectivity service or no active network, the result is false.
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            // The active network must pass both isConnected and a CONNECTED state check.
            if (netInfo != null && netInfo.isConnected() && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }


    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // The app's own package always counts as installed, without asking PackageManager.
            if (context.getPackageName().equals(packageName)) {
                return true;
            }
            // getPackageInfo throws NameNotFoundException for a missing package, and the catch
            // turns that into false.
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 根据文件路径获取文件名称，不含有后缀
     *
     * @param filePath 文件路径
     */
    public static String getFileName(String filePath) {
        // A null or empty path is returned as it is.
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        // For "/a/b/c.txt", lastIndex is 4 and the dot is at 6, which gives "c".
        int lastIndex = filePath.lastIndexOf(File.separator);
        // A path that ends with a separator names its last folder.
        if (lastIndex == filePath.length() - 1) {
            // For example, "/a/dir/" becomes "/a/dir" with lastIndex 2, which gives "dir".
            filePath = filePath.substring(0, lastIndex);
            lastIndex = filePath.lastIndexOf(File.separator);
        }
        int endIndex = filePath.lastIndexOf(".");
        // A dot that is missing (-1) or comes before the last separator is not an extension:
        // "/a/b.d/c" gives "c". With no separator, lastIndex is -1 and the name starts at 0, so
        // "file.txt" gives "file".
        if (endIndex <= lastIndex) {
            endIndex = filePath.length();
        }
        return filePath.substring(lastIndex + 1, endIndex);
    }

    /**
     * 获取rom中状态栏的高度
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        try {
            // Reads the internal dimen resource id by reflection and resolves it to pixels for the
            // current density.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, or a non-positive size, falls back to 24dp in pixels: 72 px at density 3.0.
        if (statusHeight <= 0)
            statusHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        return statusHeight;
    }

}
