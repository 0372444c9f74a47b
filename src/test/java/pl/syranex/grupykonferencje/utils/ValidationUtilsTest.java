package pl.syranex.grupykonferencje.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules behind the pilot's contact edit (HomeFragment): a phone of digits and + * # ( ), and a
 * mail with an @ and a dot after it.
 */
public class ValidationUtilsTest {

    @Test
    public void phoneTakesDigitsAndDialSymbolsOnly() {
        assertTrue(ValidationUtils.isPhoneValid("+48(22)123456#"));
        assertFalse(ValidationUtils.isPhoneValid("123 456"));
        assertFalse(ValidationUtils.isPhoneValid("123-456"));
        assertFalse(ValidationUtils.isPhoneValid(""));
    }

    @Test
    public void mailNeedsAtAndDomainWithDot() {
        assertTrue(ValidationUtils.isMailValid("pilot@biuro.pl"));
        assertFalse(ValidationUtils.isMailValid("pilot@biuro"));
        assertFalse(ValidationUtils.isMailValid("pilot.biuro.pl"));
    }
}
