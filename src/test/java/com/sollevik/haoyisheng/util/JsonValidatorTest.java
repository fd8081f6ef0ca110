package com.sollevik.haoyisheng.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JsonValidatorTest {

	@Test
	public void onlyWellFormedJsonPasses() {
		JsonValidator validator = new JsonValidator();
		assertTrue(validator.validate("{\"resultcode\":\"200\",\"resultvalue\":{}}"));
		assertFalse(validator.validate("<html><body>502 Bad Gateway</body></html>"));
		assertFalse(validator.validate("{resultcode:'200'}"));
		assertFalse(validator.validate("{\"resultcode\":\"200\"} trailing"));
		assertFalse(validator.validate(""));
	}
}
