/*
 * Registers nicknames against the local game server and waits for each answer the game shows,
 * checking the success flag and the suggested name.
 */
package com.fensaria.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NicknameRegisterTest extends RunningGame {
	private void register(final String nickname, final String expectedMessage) throws Exception {
		NicknameRegister.InitNicknameRegister();
		NicknameRegister.SendNicknameForRegisterByJava("lc1", nickname, 3);
		// Done only when the expected alert is printed and the private m_isNicknameSend flag, read
		// by reflection, is false again.
		await(() -> printed().contains("[game] UrlConnect.ShowAlert(" + expectedMessage + ", STRING_SYSTEM_INFO)")
				&& !field(NicknameRegister.class, "m_isNicknameSend").getBoolean(NicknameRegister.GetInstance()));
	}

	@Test
	public void registersAFreeNameAndRefusesATakenOrEmptyOne() throws Exception {
		try (GameServerProcess server = new GameServerProcess()) {
			// a request with no reply must not hold back the next one
			System.setProperty("NicknameRegisterUrl", "");
			NicknameRegister.SendNicknameForRegisterByJava("lc1", "小明", 3);
			Thread.sleep(500);
			System.setProperty("NicknameRegisterUrl", server.url + "/nickname");
			register("小明", "暱稱註冊成功");
			assertTrue(NicknameRegister.GetIsRegisterSuccess());

			register("小明", "此暱稱已被使用");
			assertFalse(NicknameRegister.GetIsRegisterSuccess());
			// A taken name comes back with a suggestion: the same name with 1 appended, once
			// trimmed.
			assertEquals("小明1", NicknameRegister.GetSuggestNickNameByJava().trim());

			register("", "請輸入暱稱");
			assertFalse(NicknameRegister.GetIsRegisterSuccess());
		}
	}
}
