/*
 * Shared constants and mutable static values: a log tag, a debug flag, a temp-file extension,
 * three distinct int codes for camera, album and crop, and screen dimensions.
 */
package com.fenrotix.uncleserver.Common;

public class Settings {

    public static final String TAG = "biaoshuyun";

    public final static boolean DEBUG = true;

    public static final String PICTURE_TEMP_EXTENSION = ".tmp";

    /**
     * Not final and start empty, so any code reading them before they are assigned gets an empty
     * string.
     */
    public static String PIC_PATH = "";
    public static String TEMP_PATH = "";
    public static String APK_PATH = "";

    public final static int CAMERA = 777; // 拍照
    public final static int ALBUM = 888; // 相册
    public final static int CROP = 999; // 截取

    /**
     * Unassigned static ints, so each reads 0 until set.
     */
    public static int DISPLAY_WIDTH; // 屏幕宽度
    public static int DISPLAY_HEIGHT; // 屏幕高度
    public static int STATUS_BAR_HEIGHT; // 状态栏高度

}
