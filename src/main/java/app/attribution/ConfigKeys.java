/*
 * Defines nineteen string constants, each produced by StringCipher.decrypt when the class is first
 * initialised. Every key is decoded once and then shared.
 */
package app.attribution;

public class ConfigKeys {
    /**
     * All constants are computed during class initialisation. An exception from decrypt would
     * surface as an ExceptionInInitializerError on first access to any key in this class.
     */
    public static final String KEY_1 = StringCipher.decrypt(
        "");

    public static final String KEY_2 = StringCipher.decrypt(
        "");

    public static final String KEY_3 = StringCipher.decrypt(
        "");

    public static final String KEY_4 = StringCipher.decrypt(
        "");

    public static final String KEY_5 = StringCipher.decrypt(
        "");

    public static final String KEY_6 = StringCipher.decrypt(
        "");

    public static final String KEY_7 = StringCipher.decrypt(
        "");

    public static final String KEY_8 = StringCipher.decrypt(
        "");

    public static final String KEY_9 = StringCipher.decrypt(
        "");

    public static final String KEY_10 = StringCipher.decrypt(
        "");

    public static final String KEY_11 = StringCipher.decrypt(
        "");

    public static final String KEY_12 = StringCipher.decrypt(
        "");

    public static final String KEY_13 = StringCipher.decrypt(
        "");

    public static final String KEY_14 = StringCipher.decrypt(
        "");

    public static final String KEY_15 = StringCipher.decrypt(
        "");

    public static final String KEY_16 = StringCipher.decrypt(
        "");

    public static final String KEY_17 = StringCipher.decrypt(
        "");

    public static final String KEY_18 = StringCipher.decrypt(
        "");

    public static final String KEY_19 = StringCipher.decrypt(
        "");
}
