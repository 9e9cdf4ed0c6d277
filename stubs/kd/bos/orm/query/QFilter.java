// Stand-in for the platform: a condition: "=", "!=" or "in".
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String compare;
    private final Object value;

    public QFilter(String property, String compare, Object value) {
        this.property = property;
        this.compare = compare;
        this.value = value;
    }

    public boolean test(DynamicObject record) {
        Object actual = record.get(property);
        if ("in".equals(compare)) {
            return ((Collection<?>) value).contains(actual);
        }
        // Other operators act as "!=" here; the platform's QFilter supports more.
        return "=".equals(compare) == Objects.equals(actual, value);
    }
}
