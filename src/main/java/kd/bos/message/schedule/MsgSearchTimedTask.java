/*
 * Scheduled task that ignores its request context and parameter map and only calls
 * PromoteMsgUtils.sendPromoteMsg each time it runs.
 */
package kd.bos.message.schedule;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;
import kd.bos.message.util.PromoteMsgUtils;
import kd.bos.schedule.executor.AbstractTask;

public class MsgSearchTimedTask extends AbstractTask {

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        PromoteMsgUtils.sendPromoteMsg();
    }
}
