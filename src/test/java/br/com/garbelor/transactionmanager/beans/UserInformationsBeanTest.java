/*
 * Checks how UserInformationsBean splits a bar-separated string into its four user parameters.
 * Fields map to parameters in order, and empty or absent fields become empty strings. A string
 * made only of bars is refused with InvalidParameterException.
 */
package br.com.garbelor.transactionmanager.beans;

import static org.junit.Assert.assertEquals;

import java.security.InvalidParameterException;

import org.junit.Test;

public class UserInformationsBeanTest {

	@Test
	public void splitsFourFieldsOnBars() {
		UserInformationsBean bean = new UserInformationsBean("a|b|c|d");
		assertEquals("a", bean.getUserParam1());
		assertEquals("b", bean.getUserParam2());
		assertEquals("c", bean.getUserParam3());
		assertEquals("d", bean.getUserParam4());
	}

	@Test
	public void missingFieldsStayEmpty() {
		// Only three fields are given: the empty second field and the absent fourth both read as
		// "".
		UserInformationsBean bean = new UserInformationsBean("a||c");
		assertEquals("a", bean.getUserParam1());
		assertEquals("", bean.getUserParam2());
		assertEquals("c", bean.getUserParam3());
		assertEquals("", bean.getUserParam4());
	}

	@Test(expected = InvalidParameterException.class)
	public void onlyBarsAreRejected() {
		new UserInformationsBean("|||");
	}
}
