// Stand-in for the platform: a text per locale.
package kd.bos.dataentity.entity;

import java.util.HashMap;

public class LocaleString extends HashMap<String, String> implements ILocaleString {

    public void setItem(String locale, String text) {
        put(locale, text);
    }
}
