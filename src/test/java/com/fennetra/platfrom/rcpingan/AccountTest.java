/*
 * Drives login, registration and password reset through the app's real activities under
 * Robolectric against a stub server, using inherited helpers such as open, next, type, click,
 * pump, dialogText and clickDialogButton. Server replies arrive asynchronously, so the tests pump
 * the main looper until a condition holds, then check dialogs, toasts, started activities and
 * LoginUtil's stored state. StubServer supplies the SMS codes and push ids the assertions expect.
 */
package com.fennetra.platfrom.rcpingan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.Zenvitor.view.CtrlSmsLayout;
import com.Zenvitor.views.AppConfirmDialog;
import com.igexin.sdk.PushManager;
import com.login.LoginUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-4: log in, register, forgotten password, from the app's own screens. */
public class AccountTest extends AppTestBase {

    /**
     * btn_next is the submit button on every page tested here and is enabled only when the input
     * passes the page's checks.
     */
    private static boolean enabled(Activity a) {
        return a.findViewById(R.id.btn_next).isEnabled();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Pumps until done holds, for up to about 10 s. */
    private static void pumpUntil(BooleanSupplier done) {
        // Stops as soon as the condition holds; it never fails by itself, so callers assert
        // afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            pump(100);
        }
    }

    /** Waits for a dialog showing this text; fails when none comes. */
    private static void awaitDialog(String part) {
        pumpUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(part));
        // The dialog text is the failure message, so a failed wait shows what appeared instead.
        assertTrue(dialogText(), dialogText().contains(part));
    }

    /** Types the credentials into the login page and submits them. */
    private static void logIn(Activity login, String phone, String pwd) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        // The previous dialog is remembered so an older refusal dialog does not end the wait at
        // once.
        Dialog before = ShadowDialog.getLatestDialog();
        click(login, R.id.btn_next);
        // && binds tighter than ||: this waits for the page to finish (accepted) or for a new
        // confirm dialog (refused).
        pumpUntil(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AppConfirmDialog);
    }

    /** On a phone + SMS page: types the phone, asks for the code, types the code the server sent. */
    private static void smsStep(Activity page, String phone) {
        type(page, R.id.et_phone, phone);
        click(page, R.id.btn_sms);
        awaitDialog("短信已发送至" + phone);
        // The confirmation has to be dismissed before the code field is typed into.
        clickDialogButton("知道了");
        // The code is read back from the stub, so the test never has to know it in advance.
        type(page, R.id.et_sms, StubServer.lastSmsCode(phone));
    }

    @Test
    public void loginFromHomeTabShowsMemberOnBothTabs() throws Exception {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        // The home tab is a child activity held by the main page's LocalActivityManager under this
        // key.
        HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("HomeActivity");
        click(home, R.id.loginClick);
        Activity login = next(main);
        assertTrue(login instanceof LoginActivity);
        logIn(login, "13800138000", "123456");
        assertTrue(login.isFinishing());
        // The push id the client holds must be the one the server has for this member.
        assertEquals(PushManager.getInstance().getClientid(login), StubServer.pushIdOf("13800138000"));
        assertTrue(LoginUtil.getinterface().isLogin());

        // Pausing and resuming the main page makes the home tab reload its data now that a member
        // is logged in.
        mc.pause().resume();
        assertEquals("粤B8K123", text(home, R.id.tv_num));
        click(main, R.id.btnMy);
        // The "my" tab becomes the app's current activity once its button is clicked.
        assertEquals("老张", text(RctdApp.getInstance().currentActivity, R.id.tv_login_tip1));
        // the next login page starts with the phone of this login
        assertEquals("13800138000", text(open(LoginActivity.class), R.id.et_phone));
    }

    @Test
    public void loginNeedsElevenDigitPhoneAndSixCharPasswordAndShowsServerRefusal() throws Exception {
        Activity login = open(LoginActivity.class);
        // With both fields empty the button is disabled; a ten-digit phone or a five-character
        // password also keeps it disabled.
        assertFalse(enabled(login));
        type(login, R.id.et_phone, "1380013800");
        type(login, R.id.et_pwd, "123456");
        assertFalse(enabled(login));
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_pwd, "12345");
        assertFalse(enabled(login));
        type(login, R.id.et_pwd, "000000");
        assertTrue(enabled(login));
        click(login, R.id.btn_next);
        // The form passes the local checks, so the refusal comes from the server's reply.
        awaitDialog("密码错误，请重新输入");
        assertFalse(login.isFinishing());
        assertFalse(LoginUtil.getinterface().isLogin());
    }

    @Test
    public void registerFromLoginPageThenNewMemberLogsIn() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, R.id.btn_register);
        Activity reg = next(login);
        assertTrue(reg instanceof RegisterActivity);
        assertFalse(enabled(reg));
        smsStep(reg, "13700137000");
        Button sms = (Button) reg.findViewById(R.id.btn_sms);
        assertFalse(sms.isEnabled());
        // The button shows the seconds left; the pattern accepts one or two digits from 0 to 69.
        assertTrue(sms.getText().toString().matches("[1-6]?\\d"));
        assertTrue(enabled(reg));
        click(reg, R.id.btn_next);
        Activity pwd = next(reg);
        assertTrue(pwd instanceof RegisterPwdActivity);
        type(pwd, R.id.et_pwd, "abc123");
        type(pwd, R.id.et_pwd1, "abc123");
        click(pwd, R.id.btn_next);
        awaitDialog("注册成功！");
        clickDialogButton("知道了");
        assertTrue(pwd.isFinishing());
        // After registration the app goes back to the main page.
        assertEquals(MainActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());

        Activity again = open(LoginActivity.class);
        logIn(again, "13700137000", "abc123");
        assertTrue(again.isFinishing());
        assertTrue(LoginUtil.getinterface().isLogin());
    }

    @Test
    public void registerRefusesShortPhoneMissingCodeWrongCodeAndMismatchedPasswords() throws Exception {
        Activity reg = open(RegisterActivity.class);
        type(reg, R.id.et_phone, "1370013700");
        click(reg, R.id.btn_sms);
        assertEquals("手机号码位数不够！", ShadowToast.getTextOfLatestToast());
        // The short phone is refused locally, so no request and no progress dialog.
        assertNull(ShadowDialog.getLatestDialog()); // no request, so no progress box
        type(reg, R.id.et_phone, "13700137000");
        type(reg, R.id.et_sms, "12345");
        // Six code digits are needed to enable the button.
        assertFalse(enabled(reg));
        type(reg, R.id.et_sms, "123456");
        assertTrue(enabled(reg));
        click(reg, R.id.btn_next);
        // No code has been requested yet, so the next step is refused with a toast.
        assertEquals("请先获取短信验证码!", ShadowToast.getTextOfLatestToast());
        // a phone that is already a member is refused by the server
        type(reg, R.id.et_phone, "13800138000");
        click(reg, R.id.btn_sms);
        awaitDialog("该手机号码已注册");
        clickDialogButton("知道了");
        // a wrong code is refused; the countdown ends with a new request allowed
        smsStep(reg, "13700137000");
        String code = StubServer.lastSmsCode("13700137000");
        // Picks a code certain to differ from the one the server sent.
        type(reg, R.id.et_sms, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.btn_next);
        awaitDialog("短信验证码错误");
        assertNull(shadowOf(reg).getNextStartedActivity());
        // Advancing the virtual clock past the countdown re-enables the SMS button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Button sms = (Button) reg.findViewById(R.id.btn_sms);
        assertTrue(sms.isEnabled());
        assertEquals("重新获取", sms.getText().toString());

        // Opens the password page directly with the extras the previous page would pass.
        Intent i = new Intent().putExtra("type", "register").putExtra("tempKey", "RK0");
        Activity pwd = open(RegisterPwdActivity.class, i);
        type(pwd, R.id.et_pwd, "abc123");
        type(pwd, R.id.et_pwd1, "abc12");
        assertFalse(enabled(pwd));
        type(pwd, R.id.et_pwd1, "abc124");
        click(pwd, R.id.btn_next);
        assertEquals("两次输入密码不一致!", ShadowToast.getTextOfLatestToast());
    }

    /** An SMS reply without a key, or one that comes after the SMS field was released, starts no countdown. */
    @Test
    public void smsReplyWithoutKeyOrAfterReleaseStartsNoCountdown() throws Exception {
        RegisterActivity reg = open(RegisterActivity.class);
        // An empty reply map carries no key, so the button must stay enabled.
        reg.updateView_success("sms-code", new HashMap<String, Object>());
        assertTrue(reg.findViewById(R.id.btn_sms).isEnabled());
        ForgetActivity forget = open(ForgetActivity.class);
        forget.updateView_success("sms-code", new HashMap<String, Object>());
        assertTrue(forget.findViewById(R.id.btn_sms).isEnabled());

        type(reg, R.id.et_phone, "13700137000");
        click(reg, R.id.btn_sms);
        ((CtrlSmsLayout) reg.findViewById(R.id.layout_sms)).destroy();
        awaitDialog("短信已发送至13700137000");
        assertTrue(reg.findViewById(R.id.btn_sms).isEnabled());
    }

    @Test
    public void forgottenPasswordFromLoginPageReplacesOldPassword() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, R.id.btn_forget);
        Activity forget = next(login);
        assertTrue(forget instanceof ForgetActivity);
        smsStep(forget, "13900139000");
        // The countdown is running after the SMS step, so the button is disabled.
        assertFalse(forget.findViewById(R.id.btn_sms).isEnabled());
        click(forget, R.id.btn_next);
        Activity reset = next(forget);
        assertTrue(reset instanceof ResetPwdActivity);
        type(reset, R.id.et_pwd, "new654");
        type(reset, R.id.et_pwd1, "new654");
        click(reset, R.id.btn_next);
        awaitDialog("密码设置成功！");
        clickDialogButton("知道了");
        assertTrue(reset.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        Activity old = open(LoginActivity.class);
        // The old password is refused after the reset; the new one is then accepted.
        logIn(old, "13900139000", "654321");
        assertTrue(dialogText().contains("密码错误"));
        assertFalse(old.isFinishing());
        logIn(old, "13900139000", "new654");
        assertTrue(old.isFinishing());
    }

    @Test
    public void forgottenPasswordRefusesUnknownPhoneMissingCodeAndMismatchedPasswords() throws Exception {
        Activity forget = open(ForgetActivity.class);
        type(forget, R.id.et_phone, "1390013900");
        click(forget, R.id.btn_sms);
        assertEquals("手机号码位数不够！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        type(forget, R.id.et_phone, "13700137000");
        click(forget, R.id.btn_sms);
        awaitDialog("该手机号码尚未注册");
        // A refused phone starts no countdown, so the button stays enabled.
        assertTrue(forget.findViewById(R.id.btn_sms).isEnabled());
        type(forget, R.id.et_sms, "123456");
        click(forget, R.id.btn_next);
        assertEquals("请先获取短信验证码!", ShadowToast.getTextOfLatestToast());

        Intent i = new Intent().putExtra("type", "reset").putExtra("tempKey", "PK0");
        Activity reset = open(ResetPwdActivity.class, i);
        type(reset, R.id.et_pwd, "new654");
        type(reset, R.id.et_pwd1, "new65");
        assertFalse(enabled(reset));
        type(reset, R.id.et_pwd1, "new655");
        click(reset, R.id.btn_next);
        assertEquals("两次输入密码不一致!", ShadowToast.getTextOfLatestToast());
    }
}
