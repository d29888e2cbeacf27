package com.fensaria.utility;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectHttps {
	private static final String LogTag = "ConnectHttps";
	// the game's config key of the nickname registration URL
	private static final String NICKNAME_REGISTER_URL_KEY = "NicknameRegisterUrl";

	// returns the server's reply, or "" when there is none
	public String GetHttpNicknameForRegister(String lc, String nickname, int zodiac) {
		try {
			Map<String, String> params = new LinkedHashMap<String, String>();
			// lc and nickname are URL-encoded as UTF-8. zodiac is a plain number and needs no
			// encoding.
			params.put("lc", URLEncoder.encode(lc, "UTF-8"));
			params.put("nickname", URLEncoder.encode(nickname, "UTF-8"));
			params.put("zodiac", String.valueOf(zodiac));
			// The URL is read from the game's config on every call, so a changed value applies to
			// the next request.
			return UrlConnect.post(CPlusConnect.GetInstance().CallGetConfigValue(NICKNAME_REGISTER_URL_KEY), params);
		} catch (Exception e) {
			LogMgr.LogDebug(LogTag, "GetHttpNicknameForRegister failed: " + e);
			return "";
		}
	}
}
