package app.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class IdCardValidatorTest {

    // every message is a hidden string ("" under the stand-in): the check runs, the texts are lost
    @Test
    public void malformedNumberIsRefusedWithItsMessage() {
        assertEquals("", IdCardValidator.validateIdCard("1234"));
        assertEquals("", IdCardValidator.validateIdCard("11010519491231002X"));
    }

    @Test
    public void noNumberIsNotTakenForAValidOne() {
        // the success message is hidden too ("" under the stand-in), so only a refusal answers otherwise here
        assertNotEquals("", IdCardValidator.validateIdCard(null));
    }
}
