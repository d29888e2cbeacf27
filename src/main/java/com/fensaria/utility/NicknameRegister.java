/*
 * Sends a nickname registration request on a background thread and parses the tagged reply by
 * plain index search. The result is kept as a success flag and a suggested name, which callers
 * read later through the static getters. A MESSAGE element is shown as an alert, a STATE of 0
 * marks success, and a NICKNAME element becomes the suggestion. InitNicknameRegister resets both
 * results, and m_isNicknameSend makes a request started during another one return without sending.
 */
package com.fensaria.utility;

import android.app.Activity;

public class NicknameRegister {
	private static final String LogTag = "NicknameRegister";
	// Instance
	private static NicknameRegister g_nicknameRegister = null;
	private Activity m_activity = null;
	
	private boolean m_isNicknameRigsterSuccess = false;	
	private ConnectHttps m_httpsHandler = null;
	private boolean m_isNicknameSend = false;
	private String m_suggestName = "";
	
	private NicknameRegister(){
		m_httpsHandler = new ConnectHttps();
	}
	
	public static NicknameRegister GetInstance() {
		if (g_nicknameRegister == null) {
			synchronized (NicknameRegister.class) {
				if (g_nicknameRegister == null) {
					g_nicknameRegister = new NicknameRegister();
					g_nicknameRegister.Init();
				}
			}
		}
		return g_nicknameRegister;
	}
	
	private void Init() {
		LogMgr.LogDebug(LogTag, "Init");
		m_isNicknameRigsterSuccess = false;
		m_suggestName = "";
	}
	
	public void SetActivity(Activity activity) {
		m_activity = activity;
	}
	
	public boolean IsNicknameRigsterSuccess() {
		return m_isNicknameRigsterSuccess;
	}
	
	public String GetSuggestNickName() {
		return m_suggestName;
	}
	
	public void SendNicknameForRegister(final String lc, final String nickname, final int zodiac) {
		
		new Thread(new Runnable() {
			public void run() {
				// The busy flag is set before the request and cleared only after the reply has
				// been parsed.
				if(!m_isNicknameSend) {
					m_isNicknameSend = true;
					String NicknameBack = m_httpsHandler.GetHttpNicknameForRegister(lc, nickname, zodiac);
					if(!NicknameBack.equals("")) {
						// indexOf gives -1 for a missing tag, so a start offset becomes -1+7 = 6.
						// For example, with no <STATE> tag iSTf is 6 and iSTb is -1, so the > 0
						// test fails and the unknown-error alert is shown.
						int iSTf = NicknameBack.indexOf("<STATE>") + 7;
						int iSTb = NicknameBack.indexOf("</STATE>");
						int iMSGf = NicknameBack.indexOf("<MESSAGE>") + 9;
						int iMSGb = NicknameBack.indexOf("</MESSAGE>");
						int iNICKNAMEf = NicknameBack.indexOf("<NICKNAME>") + 10;
						int iNICKNAMEb = NicknameBack.indexOf("</NICKNAME>");
						if(iMSGf > 0 && iMSGb > 0) {
							String Message = NicknameRegister.GetInstance().dealTheMessage(NicknameBack.substring(iMSGf, iMSGb));
							UrlConnect.ShowAlert(Message, MultiLanguage.GetInstance().GetLocalizedString("STRING_SYSTEM_INFO", "CommonResource/Locale/SystemInfo"));
						}
						if(iSTf > 0 && iSTb > 0) {
							String State = NicknameBack.substring(iSTf, iSTb);
							// Any state other than the string 0 leaves the flag at its current
							// value.
							if(State.equals("0")) {
								m_isNicknameRigsterSuccess = true;
							}
						} else {
							UrlConnect.ShowAlert("Unknown Error!", MultiLanguage.GetInstance().GetLocalizedString("STRING_SYSTEM_INFO", "CommonResource/Locale/SystemInfo"));
						}
						if(iNICKNAMEf > 0 && iNICKNAMEb > 0) {
							// The trailing space is appended to whatever dealTheMessage returns,
							// including its error text.
							m_suggestName = NicknameRegister.GetInstance().dealTheMessage(NicknameBack.substring(iNICKNAMEf, iNICKNAMEb))  + " ";
						}
					}
					m_isNicknameSend = false;
				}
			}
		}).start();
	}
	
	// Extracts the CDATA content and strips any markup tags from it
	private String dealTheMessage(String Message) {
		
		String Aftermessage = "";
		
		// The +8 skips the marker's length. A missing marker gives -1+8 = 7, which the > 7 test
		// below rejects.
		int iCDATAf = Message.indexOf("![CDATA[") + 8;
		int iCDATAb = Message.indexOf("]]");
		int iAngleBracketf = -1;
		int iAngleBracketb = -1;
			
		if(Message.length() > 0 && iCDATAf > 7 && iCDATAb > 0) {
			
			Aftermessage = Message.substring(iCDATAf, iCDATAb);
			
			iAngleBracketf = Aftermessage.indexOf("<");
			iAngleBracketb = Aftermessage.indexOf(">");
			
			// Each pass removes the first <...> span, along with every identical copy through
			// replace, then searches again. The loop stops once no '<' comes before a '>'. For
			// example, a<b>c</b> becomes ac after two passes.
			while(iAngleBracketf > -1 && iAngleBracketb > -1 && iAngleBracketb > iAngleBracketf && Aftermessage.length() > iAngleBracketb) {
				String Tempstr = Aftermessage.substring(iAngleBracketf, iAngleBracketb + 1);
				Aftermessage = Aftermessage.replace(Tempstr, "");
				iAngleBracketf = Aftermessage.indexOf("<");
				iAngleBracketb = Aftermessage.indexOf(">");
			}
		} else {
			// Returned when the message is empty or the CDATA markers are missing; it is a fixed
			// Chinese data-error text.
			Aftermessage = "資料錯誤";
		}
		
		return Aftermessage;
	}
	
	
	private static native void nativeCallNotifyRegisterNicknameResult(boolean success);
	
	public static void SendNicknameForRegisterByJava(String lc, String nickname, int zodiac) {
		GetInstance().SendNicknameForRegister(lc, nickname, zodiac);
		
	}
	
	public static boolean GetIsRegisterSuccess() {
		return GetInstance().IsNicknameRigsterSuccess();
	}
	
	/**
	 * Resets success and suggestion but not the busy flag.
	 */
	public static void InitNicknameRegister() {
		LogMgr.LogDebug(LogTag, "InitNicknameRegister");
		GetInstance().Init();
	}
	
	public static String GetSuggestNickNameByJava() {
		LogMgr.LogDebug(LogTag, "GetSuggestNickNameByJava");
		return GetInstance().GetSuggestNickName();
	}
	
}
