// Stand-in for the platform: resource texts, one language.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resId, String system, Object... args) {
        return text;
    }
}
