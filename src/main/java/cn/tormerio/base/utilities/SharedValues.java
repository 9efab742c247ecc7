package cn.tormerio.base.utilities;

public final class SharedValues {

    public static String firstValue;

    public static int intValue;

    public static String secondValue;

    public static String thirdValue;

}
