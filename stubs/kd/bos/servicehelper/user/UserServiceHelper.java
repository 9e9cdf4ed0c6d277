// Stand-in for the platform: user look-ups.
package kd.bos.servicehelper.user;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class UserServiceHelper {

    public static Set<Long> getAllUsersOfOrg(int type, List<Long> orgIds, boolean includeSub, boolean includeDisabled) {
        return Arrays.stream(BusinessDataServiceHelper.load("bos_user", "id", new QFilter[]{new QFilter("org", "in", orgIds)}))
                .map(user -> user.getLong("id"))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }
}
