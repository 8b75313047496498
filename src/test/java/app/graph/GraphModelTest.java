/*
 * Checks that loading the class KeyHolder fails while its static initializer runs.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class GraphModelTest {

	@Test
	void licenceCheckStillFails() {
		assertThrows(ExceptionInInitializerError.class, () -> Class.forName("com.intellij.crypto.KeyHolder"));
	}
}
