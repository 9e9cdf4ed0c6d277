// Stand-in for the platform: one session's attributes.
package kd.bos.session;

import java.util.HashMap;
import java.util.Map;

public class SessionDAO {
    private final Map<String, String> attributes = new HashMap<>();

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }
}
