// Stand-in for the platform: its languages.
package kd.bos.lang;

public enum Lang {
    zh_CN, en_US;

    public static Lang defaultLang() {
        return zh_CN;
    }
}
