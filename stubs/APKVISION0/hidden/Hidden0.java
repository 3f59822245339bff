// Stand-in for the packer's and obfuscator's runtime (hidden code): it decodes nothing; see README.
package APKVISION0.hidden;

public final class Hidden0 {
    public static void special_clinit_52_00(Class<?> type) {
        throw new UnsupportedOperationException("hidden code: the packer's class initializer is not here");
    }
}
