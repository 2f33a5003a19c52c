package com.renrivex.lalsacademy;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renrivex.lalsacademy.DashBoard.DashBoard;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Register.OtpScreen;
import com.renrivex.lalsacademy.Register.Register;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Sms;
import in.aabhasjindal.otptextview.OtpTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering by phone and verifying the OTP, from the launcher on. */
public class SignInTest extends AppTest {

    private static Register register(String phone, boolean accept) {
        return register(start(Register.class), phone, accept);
    }

    private static Register register(Register register, String phone, boolean accept) {
        ((EditText) register.findViewById(R.id.userPhone)).setText(phone);
        ((CheckBox) register.findViewById(R.id.cbaccept)).setChecked(accept);
        click(register.findViewById(R.id.btnregister));
        return register;
    }

    private static void verify(OtpScreen screen, String otp) {
        OtpTextView otpView = screen.findViewById(R.id.otp_view);
        otpView.setText(otp);
        click(screen.findViewById(R.id.btnverify));
    }

    @Test
    public void newUserGoesFromTheLauncherThroughTheOtpToTheDashboardAndStartsThereNextTime() {
        Register register = register(start(Register.class, opened(launch(), Register.class)), newPhone(), true);
        OtpScreen otpScreen = follow(register, OtpScreen.class);
        String userId = Utility.getLoginId(RuntimeEnvironment.getApplication());
        assertFalse(userId.isEmpty());
        assertFalse(Utility.isLogin(RuntimeEnvironment.getApplication()));

        verify(otpScreen, otpScreen.getIntent().getStringExtra("otp"));
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, openedDashboard(otpScreen).getFlags() & newTask);
        assertTrue(Utility.isLogin(RuntimeEnvironment.getApplication()));
        assertEquals(userId, Utility.getLoginId(RuntimeEnvironment.getApplication()));

        opened(launch(), DashBoard.class);
    }

    private static Intent openedDashboard(OtpScreen screen) {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return opened(screen, DashBoard.class);
    }

    @Test
    public void registerRefusesUncheckedTermsEmptyAndShortNumbersAndShowsServerRefusals() {
        assertEquals("Please Accept Terms And Conditions", snackbar(register(newPhone(), false)));
        Register noPhone = register("", true);
        await(() -> snackbar(noPhone) != null);
        assertEquals("Your Phone number!", snackbar(noPhone));

        Register shortNumber = register("98765", true);
        assertEquals("Phone Number must be of 10 digit",
                ((EditText) shortNumber.findViewById(R.id.userPhone)).getError().toString());

        setDevice("");
        Register noDevice = register(newPhone(), true);
        await(() -> snackbar(noDevice) != null);
        assertEquals("Device not recognised", snackbar(noDevice));
    }

    @Test
    public void wrongOtpIsRefusedAndAResentOtpSignsIn() {
        OtpScreen otpScreen = follow(register(newPhone(), true), OtpScreen.class);
        String sent = otpScreen.getIntent().getStringExtra("otp");
        verify(otpScreen, sent.equals("0000") ? "1111" : "0000");
        await(() -> snackbar(otpScreen) != null);
        assertEquals("Invalid OTP", snackbar(otpScreen));

        click(otpScreen.findViewById(R.id.tvresendCode));
        String userId = Utility.getLoginId(RuntimeEnvironment.getApplication());
        await(() -> !latestDialog().isShowing());
        verify(otpScreen, Sms.lastOtp(backend, userId));
        openedDashboard(otpScreen);
        assertTrue(Utility.isLogin(RuntimeEnvironment.getApplication()));
    }
}
