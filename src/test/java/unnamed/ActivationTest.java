/*
 * Exercises AspireActivation's order flow against BillingGateway: before each test the loop is
 * stopped, the stored record set unpaid and the gateway's answer chosen, then order() walks the
 * state machine from the store check through the purchase prompt until the order leaves state 2.
 * State 4 with record byte 0 means unpaid, state 3 with byte 1 means paid.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import GALSADEX.Host;
import stubs.BillingGateway;

public class ActivationTest
{
	@Before
	public void unpaid() throws Exception
	{
		Host.stopLoop();
		Host.unpaidRecord();
		BillingGateway.answerPaid(false);
	}

	/**
	 * Checks the store, confirms the purchase and waits for the order's answer; returns the state
	 * that the order left.
	 */
	private static int order(AspireActivation a) throws Exception
	{
		a.resetState();
		assertEquals(0, a.handleKey(0));
		assertEquals("the purchase is asked for", 1, state(a));
		// Key 0x10 then key 0 confirm the purchase; the loop below waits up to 100 times 50 ms,
		// five seconds, while the state stays 2.
		a.handleKey(0x10);
		a.handleKey(0);
		for (int i = 0; i < 100 && state(a) == 2; ++i)
		{
			Thread.sleep(50);
		}
		return state(a);
	}

	private static int state(AspireActivation a) throws Exception
	{
		// Reads the field named state through Host.get and unboxes it.
		return ((Integer) Host.get(a, "state")).intValue();
	}

	private static int record() throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore("Aspire", false);
		byte[] b = rs.getRecord(1);
		rs.closeRecordStore();
		// Returns the first byte of record 1 in the Aspire store, 0 while unpaid and 1 after a
		// paid order, as the tests expect.
		return b[0];
	}

	@Test
	public void unpaidShowsTheTablesMessageLeavesTheRecordUnsetAndAsksAgain() throws Exception
	{
		AspireActivation a = new AspireActivation();

		assertEquals(4, order(a));
		assertEquals("激活未完成|您尚未支付本游戏|请确认后重试", Host.get(a, "message"));
		assertEquals(0, record());

		// Dismissing the failure and checking again returns 0 and puts the state back to 1, so the
		// purchase is asked for anew.
		a.handleKey(0x10);
		assertEquals(0, a.handleKey(0));
		assertEquals(1, state(a));
	}

	@Test
	public void paidShowsSuccessSavesTheRecordAndTheNextCheckPassesStraightOn() throws Exception
	{
		BillingGateway.answerPaid(true);
		AspireActivation a = new AspireActivation();

		assertEquals(3, order(a));
		assertEquals(1, record());

		a.handleKey(0x10);
		// After payment a check returns 2 at once, and so does a fresh instance, since the answer
		// now comes from the saved record.
		assertEquals(2, a.handleKey(0));
		assertEquals(2, new AspireActivation().handleKey(0));
	}

	@Test
	public void aStatusMissingFromTheTableGivesTheDefaultFailureText() throws Exception
	{
		String failure = AspireActivation.resolveMessage(null, "fail");

		// The status 1999, absent from the table, gets the same text as "fail", while the unpaid
		// status has its own entry.
		assertEquals(failure, AspireActivation.resolveMessage(null, "1999"));
		assertFalse(failure.equals(AspireActivation.resolveMessage(null, BillingGateway.UNPAID)));
	}
}
