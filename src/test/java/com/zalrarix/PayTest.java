/*
 * Checks that UDK.pay reports each item to the game's listener as paid or unpaid. The outcome
 * follows BillingClient's static paid flag, which a billing flow reads when it answers on the main
 * looper.
 */
package com.zalrarix;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/** UDK.pay through PayManager and the billing stand-in. */
public class PayTest extends GameTestBase {
	/**
	 * freshInstall does not reset BillingClient, so a test that sets this flag to true must set it
	 * back itself.
	 */
	private static void setPaid(boolean paid) throws Exception {
		Field field = BillingClient.class.getDeclaredField("paid");
		field.setAccessible(true);
		field.setBoolean(null, paid);
	}

	@Test
	public void payReportsTheItemNotPaid() throws Exception {
		startGame(null);
		UDK.pay("coins100");
		idle(0);
		assertEquals(Arrays.asList("unpaid coins100"), received);
	}

	@Test
	public void payReportsTheItemPaidWhereTheStoreTookPayment() throws Exception {
		setPaid(true);
		try {
			startGame(null);
			UDK.pay("coins100");
			idle(0);
			UDK.onActivityDestroy();
			// No idle follows this pay, yet unpaid coins500 is expected already, so after
			// onActivityDestroy the report arrives without the looper running.
			UDK.pay("coins500");
			assertEquals(Arrays.asList("paid coins100", "unpaid coins500"), received);
		} finally {
			setPaid(false);
		}
	}
}
