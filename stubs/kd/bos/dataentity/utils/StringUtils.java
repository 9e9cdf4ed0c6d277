// Stand-in for the platform: string checks.
package kd.bos.dataentity.utils;

public class StringUtils {

    public static boolean isNumeric(String text) {
        return text != null && !text.isEmpty() && text.chars().allMatch(Character::isDigit);
    }
}
