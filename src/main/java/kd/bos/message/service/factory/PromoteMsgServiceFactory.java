/*
 * Picks the IPromoteMsgService to use. It takes the first plugin registered for the extension
 * point, or creates a new PromoteMsgService when there is no plugin or the lookup fails. Nothing
 * is cached, so each fallback call builds a fresh default instance.
 */
package kd.bos.message.service.factory;

import java.util.List;

import kd.bos.extplugin.PluginProxy;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.message.service.IPromoteMsgService;
import kd.bos.message.service.impl.PromoteMsgService;
import kd.bos.orm.util.CollectionUtils;

public class PromoteMsgServiceFactory {
    private static final Log logger = LogFactory.getLog(PromoteMsgServiceFactory.class);

    public static IPromoteMsgService getPromoteMsgService() {
        IPromoteMsgService promoteMsgService = getPromoteMsgServiceExt();
        if (promoteMsgService == null){
            promoteMsgService = new PromoteMsgService();
        }
        return promoteMsgService;
    }

    private static IPromoteMsgService getPromoteMsgServiceExt(){
        IPromoteMsgService promoteMsgService = null;
        try {
            PluginProxy<IPromoteMsgService> pluginProxy = PluginProxy.create(null, IPromoteMsgService.class, "BOS_SVC_PORTAL_MSG_POSITION", null);
            List<IPromoteMsgService> plugins = pluginProxy.getPlugins();
            if (!CollectionUtils.isEmpty(plugins)){
                promoteMsgService = plugins.get(0);
            }
        } catch (Exception e) {
            // Any exception is logged at info level and swallowed, so a failed plugin lookup falls
            // back to the default service instead of failing the caller.
            logger.info("getPromoteMsgService error", e);
        }
        return promoteMsgService;
    }
}
