/*
 * Holds public static mutable values that any class in the process can read or overwrite.
 */
package cn.tormerio.base.utilities;

public final class SharedValues {

    public static String cameraPhotoPath;

    public static int photoFieldIndex;

    public static String uploadImagePath;

    public static String thirdValue;

}
