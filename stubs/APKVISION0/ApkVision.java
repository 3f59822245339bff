// Stand-in for the packer's and obfuscator's runtime (hidden code): it decodes nothing; see README.
package APKVISION0;

public final class ApkVision {
    /** Would bind the packed native bodies of the class: they are hidden, so nothing is bound. */
    public static void registerNativesForClass(int index, Class<?> type) {
        throw new UnsupportedOperationException("hidden code: the packer's natives are not here");
    }
}
