/*
 * Keeps a running total, in MB, of an image cache folder's size in AppsConfig under
 * "LocalCachedImageSize", where -1 marks a total that was reset. appendCachedSize adds each
 * downloaded file's length to that total. checkCacheSpaceLimit empties the folder and stores -1
 * again when the total is -1 or above a capacity, and clearAllCache forces that reset. Folders
 * resolve under the external storage root when it is mounted and otherwise under a path built from
 * the package name. The class also reads the telephony device ID and checks free external storage.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 对有关设备信息工具类
 * 
 */
public final class DeviceUtil {

    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static DeviceUtil instance;

    private DeviceUtil() {
    }

    public static DeviceUtil getInstance() {
        // String literals are interned, so every call locks the same object and only one instance
        // is ever created.
        synchronized ("AppsDeviceUtil") {
            if (instance == null)
                instance = new DeviceUtil();
            return instance;
        }
    }

    /**
     * The path string is returned even if neither mkdir nor mkdirs succeeds. mkdirs is the
     * fallback because it also creates missing parent folders.
     */
    private static String resolveStorageDir(Context context, String path) {
        String fullPath;
        boolean externalStorageAvailable = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (externalStorageAvailable)
            fullPath = Environment.getExternalStorageDirectory().getPath() + "/" + path;
        else
            fullPath = "data/data/" + context.getPackageName() + "/" + path;

        File destDir = new File(fullPath);
        if (!destDir.exists()) {
            if (!destDir.mkdir()) {
                destDir.mkdirs();
            }
        }
        return fullPath;
    }

    /**
     * 每次下载图片完成后将缓冲区空间增加
     * 
     * @param context
     * @param projectId
     * @param file
     * @param path
     */
    public final void appendCachedSize(Context context, String projectId, String file, String path) {
        synchronized ("appendCachedSize") {
            // A null or empty name leaves the stored total unchanged.
            if (file != null && !file.equals("")) {
                // Keeps only the text after the last '/', so "a/b/img.png" becomes "img.png". With
                // no slash, lastIndexOf gives -1 and the whole name is kept.
                String fileName = file.substring(file.lastIndexOf("/") + 1);
                float size = (Float) AppsConfig.readConfig(context, projectId,
                        "LocalCachedImageSize", -1f, 3);
                // The -1 reset marker, or the -1 default when nothing is saved, counts as 0, so
                // the first file starts a fresh total.
                size = size <= -1 ? 0 : size;
                String filePath = resolveStorageDir(context, context.getPackageName() + "/" + path)
                        + "/" + fileName;
                // File.length is 0 for a missing file, which leaves the total unchanged. A
                // 524288-byte file adds 0.5.
                size += new File(filePath).length() * 1f / 1048576; // MB为单位
                AppsConfig.saveConfig(context, projectId, "LocalCachedImageSize", size,
                        3, true);
            }
        }
    }

    /**
     * 每次下载图片完成后将缓冲区空间增加
     * 
     * @param context
     * @param projectId
     * @param file
     * @param path
     * @param capacity
     *            缓冲区大小
     */
    public final void appendCachedSize(Context context, String projectId, String file,
            String path, float capacity) {
        synchronized ("appendCachedSize") {
            if (file != null && !file.equals("")) {
                String fileName = file.substring(file.lastIndexOf("/") + 1);
                // Runs before the total is read, so a cache over capacity is emptied and reset to
                // -1 first, and this file is then counted from 0.
                checkCacheSpaceLimit(context, projectId, path, capacity);
                float size = (Float) AppsConfig.readConfig(context, projectId,
                        "LocalCachedImageSize", -1f, 3);
                size = size <= -1 ? 0 : size;
                String destDirPath = resolveStorageDir(context, context.getPackageName() + "/"
                        + path);
                String filePath = destDirPath + "/" + fileName;
                float fileSize = new File(filePath).length() * 1f / 1048576; // MB为单位
                float total = size + fileSize;
                AppsLog.e("size", total + " = " + size + " + " + fileSize);
                AppsConfig.saveConfig(context, projectId, "LocalCachedImageSize", total,
                        3, true);
            }
        }

    }

    /**
     * 检查缓冲区占用量是否超过设定值
     * 
     * @param context
     * @param path
     */
    public final void checkCacheSpaceLimit(Context context, String projectId, String path,
            float totalCapacity) {
        // Gives the -1 default when no total has been saved yet.
        float progressSizeSave = (Float) AppsConfig.readConfig(context, projectId,
                "LocalCachedImageSize", -1f, 3);
        AppsLog.e("checkCacheSpaceLimit", progressSizeSave + " |");
        // Only plain files are deleted: the recursive calls pass containCurDir as false, so the
        // folder and its subfolders stay.
        if (progressSizeSave <= -1) {
            String destDirPath = resolveStorageDir(context, context.getPackageName() + "/" + path);
            File f = new File(destDirPath);
            if (f.exists()) {
                deleteFolderFile(destDirPath, true, false);
            }
            f.mkdirs();
            progressSizeSave = -1f;
            AppsConfig.saveConfig(context, projectId, "LocalCachedImageSize",
                    progressSizeSave, 3, true);
            AppsLog.e("== -1", "删除缓冲区");
        } else if (progressSizeSave > totalCapacity) {
            String destDirPath = resolveStorageDir(context, context.getPackageName() + "/" + path);
            File f = new File(destDirPath);
            if (f.exists()) {
                deleteFolderFile(destDirPath, true, false);
            }
            f.mkdirs();
            progressSizeSave = -1f;
            AppsConfig.saveConfig(context, projectId, "LocalCachedImageSize",
                    progressSizeSave, 3, true);
            AppsLog.e(">> " + totalCapacity, "删除缓冲区");
        }
    }

    public final void clearAllCache(Context context, String projectId, String path) {
        float progressSizeSave = -1f;
        AppsConfig.saveConfig(context, projectId, "LocalCachedImageSize",
                progressSizeSave, 3, true);
        // The total was just set to -1, so the first branch of checkCacheSpaceLimit always runs
        // and the capacity of 1 is never compared.
        checkCacheSpaceLimit(context, projectId, path, 1);
    }

    /**
     * 删除文件夹及文件
     * 
     * @param directory
     */
    public final void deleteFolderFile(String directory, boolean isDeleteDirectly,
            boolean containCurDir) {
        if (!HtmlTextUtils.stringIsEmpty(directory)) {
            File file = new File(directory);
            // Each child is handled first with deletion on, so a folder can become empty before
            // the emptiness check below.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFolderFile(files[i].getAbsolutePath(), true, containCurDir);
                }
            }
            // When false, nothing at this level is removed, although children were already deleted
            // above.
            if (isDeleteDirectly) {
                if (!file.isDirectory()) {
                    AppsLog.e("delete", file.getAbsolutePath() + " |");
                    file.delete();
                } else {
                    // A folder is removed only once it is empty and containCurDir is true.
                    if (file.listFiles().length == 0) {
                        if (containCurDir)
                            file.delete();
                    }
                }
            }
        }
    }

    /**
     * 获取设备序列号
     * 
     * @param context
     * @return
     */
    public final String getIMEI(Context context) {
        // An empty string is returned when the service reports null or any exception is thrown.
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();

            if (deviceId == null) {
                deviceId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 判断手机存储卡是否有足够的空间，(存储卡剩余空间大于 maxAvaiableSpare MB)
     * 
     * @return 如果有足够空间存储返回true
     */
    public final boolean isAvaiableSpace(int maxAvaiableSpare) {
        boolean ishasSpace = false;
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcard);
            long size = statFs.getBlockSize();
            long available = statFs.getAvailableBlocks();
            // 计算SDCARD剩余大小MB
            long availableSpare = (available * size) / (1024 * 1024);
            AppsLog.d("剩余空间", "availableSpare = " + availableSpare);
            // The test is strictly greater, and the result stays false when external storage is
            // not mounted.
            if (availableSpare > maxAvaiableSpare) {
                ishasSpace = true;
            }
        }
        return ishasSpace;
    }

}
