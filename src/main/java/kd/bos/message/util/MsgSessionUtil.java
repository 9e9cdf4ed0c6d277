/*
 * Helpers for web socket pushes. They serialize a front-end action into a JSON list, list the
 * online user ids of the current account's sessions, and group users' web socket session ids by
 * session language and then by user. The methods share no state; the last two read the current
 * account from RequestContext.
 */
package kd.bos.message.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.lang.Lang;
import kd.bos.pushservice.WebSocketIdReader;
import kd.bos.session.SessionDAO;
import kd.bos.session.SessionDAOFactory;
import kd.bos.session.SessionQuery;

public class MsgSessionUtil {

	/**
	 * Flat record of one web socket session, used only as grouping input in
	 * getUserSessionLangGroupInfo.
	 */
	private static class UserSessionInfo{

		private String userId;

		private String sessionId;

		private String lang;

		UserSessionInfo(String userId, String sessionId, String lang){
			this.userId = userId;
			this.sessionId = sessionId;
			this.lang = lang;
		}

		public String getUserId() {
			return userId;
		}
		public String getSessionId() {
			return sessionId;
		}
		public String getLang() {
			return lang;
		}
	}



    	/**
	 * 构造发送给web socket方式连接的前端的动作字符串。
	 *
	 * @param actionName  方法名称，定义于前端。
	 * @param param   方法参数，列表时逐项作为参数。
	 */
	public static String buildWebSocketAction(String actionName, Object param){
		// 构造data字符串
		List<Object> acts = new ArrayList<Object>(10);
		Map<String, Object> action = new HashMap<String, Object>(16);
		action.put("a", actionName);
		List<Object> paras = new ArrayList<Object>(10);
		action.put("p", paras);
		// A List param is spread into separate arguments; any other value, null included, becomes
		// one argument. For example, ("x", [1, 2]) serializes to a one-element array holding an
		// action with a "x" and p [1, 2].
		if(param instanceof List){
			@SuppressWarnings("unchecked")
			List<Object> p = (List<Object>)param;
			paras.addAll(p);
		}
		else{
			paras.add(param);
		}

		acts.add(action);
		return SerializationUtils.toJsonString(acts);
	}

	public static List<Long> getOnLineUserIds(){
		long userId = RequestContext.get().getCurrUserId();
		Set<Long> userIds = new HashSet<>(10);
		// The current user is always included even if no session lists them; userId values that
		// are not numeric are skipped, and the set drops duplicates.
		userIds.add(userId);
		List<Map<String, String>> sessions = SessionQuery.getAllSessions(RequestContext.get().getAccountId(), new String[] { "userId" });
		for(Map<String, String> entity : sessions){
			String v = entity.get("userId");
			if(StringUtils.isNumeric(v)){
				userIds.add(Long.valueOf(v));
			}
		}
		return new ArrayList<Long>(userIds);
	}

	public static Map<String, Map<String, List<String>>> getUserSessionLangGroupInfo(List<Long> userList, boolean isToAll){
		List<UserSessionInfo> sessionList = new ArrayList<>(10);
		String accountId = RequestContext.get().getAccountId();
		// Users with no web socket session appear in no group. The result maps lang to user id
		// string to session ids, e.g. two sessions s1, s2 of user 1 in language L give {L: {1:
		// [s1, s2]}}.
		for (Long userId : userList) {
			String[] sessionIds = WebSocketIdReader.getWSSessionIdByUser(accountId, userId.toString());
			if (sessionIds != null && sessionIds.length > 0) {
				for (String sessionId : sessionIds) {
					SessionDAO sessionDAO = SessionDAOFactory.getSessionDAO(sessionId);
					String lang = sessionDAO.getAttribute("language");
					// A session with no language attribute is grouped under the default language's
					// name.
					if(lang == null){
						lang = Lang.defaultLang().name();
					}
					UserSessionInfo sessionInfo = new UserSessionInfo(userId + "", sessionId,  lang);
					sessionList.add(sessionInfo);
				}
			}
		}

		// 先用语种分组
		return sessionList.stream().collect(Collectors.groupingBy(
				UserSessionInfo::getLang,
				Collectors.groupingBy(UserSessionInfo::getUserId,
						Collectors.mapping(UserSessionInfo::getSessionId, Collectors.toList()))
		));
	}

}
