/*
 * Submits the contact form again and again, filling one more field each time, and checks that the
 * toast names the first field still empty, in the order name, number, email, message; once all
 * four are set, no toast may appear.
 */
package com.renrivex.lalsacademy;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The contact form refuses each empty field, in order. */
public class ContactUsTest extends AppTest {

    @Test
    public void submitRefusesEachEmptyFieldInOrder() {
        ContactUs contact = start(ContactUs.class);
        submit(contact);
        assertEquals("Enter Your Name", ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.etname)).setText("Asha");
        submit(contact);
        assertEquals("Enter Your Number", ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.etnumber)).setText("9876543210");
        submit(contact);
        assertEquals("Enter Your Email", ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.etemail)).setText("asha@example.com");
        submit(contact);
        assertEquals("Enter Your Message", ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.etmessage)).setText("Please call me back.");
        submit(contact);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * The toast record is reset before each tap, so each check sees only what that submit raised.
     * Without the reset, the previous step's toast would still be reported and the final null
     * check could not pass.
     */
    private static void submit(ContactUs contact) {
        ShadowToast.reset();
        click(contact.findViewById(R.id.btnSubmit));
    }
}
