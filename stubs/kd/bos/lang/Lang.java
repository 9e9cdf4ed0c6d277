// Stand-in for the platform: its languages.
package kd.bos.lang;

public enum Lang {
    zh_CN;

    public static Lang defaultLang() {
        return zh_CN;
    }
}
