/*
 * Runs real SIP logins and calls through the app's screens against a local SIP server. A fresh
 * I22CallMiniService is created for each test. The screens are filled in and clicked the way a
 * user would. Because the core answers asynchronously, await polls a condition while running the
 * main looper. Server-side effects are checked by counting matching lines in the server's log file
 * before and after an action. Every screen opened through show is recorded in a list so that
 * tearDown can destroy it before the service.
 */
package com.calriza.l22callsip.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calriza.easeandroid.custom.LoadingDialog;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.activity.ConverseActivity;
import com.calriza.l22callsip.activity.DialerActivity;
import com.calriza.l22callsip.activity.LoginActivity;
import com.calriza.l22callsip.activity.SubscribeActivity;
import com.calriza.l22callsip.db.DBAccountBean;
import com.calriza.l22callsip.db.DBRecordBean;
import com.calriza.l22callsip.manger.AccountManage;
import com.calriza.l22callsip.manger.RecordManage;
import com.calriza.l22callsip.manger.SubscribeManage;
import com.calriza.l22callsip.utils.DateUtils;
import com.calriza.l22callsip.utils.SPUtils;
import com.flyco.tablayout.SegmentTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.NatPolicy;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Login, calls, DTMF and hang-up through the screens against the SIP server on 127.0.0.1
 * (start it first: stubs/sip-server.sh start).
 */
@RunWith(RobolectricTestRunner.class)
public class SipServiceTest {
    /**
     * The log directory comes from the SIP_STATE_DIR environment variable, with a temporary
     * directory as the fallback.
     */
    private static final File SERVER_LOG = new File(System.getenv().getOrDefault("SIP_STATE_DIR", "/tmp/l22callsip-sip"),
            "kamailio.log");

    /**
     * A new service is created per test. getLC exposes its core, whose NAT policy and current call
     * are checked.
     */
    private ServiceController<I22CallMiniService> service;
    /**
     * Every activity opened through show, kept so that tearDown can destroy it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // Robolectric does not create the service the app starts; the host's part.
        service = Robolectric.buildService(I22CallMiniService.class).create();
    }

    @After
    public void tearDown() {
        // Screens are torn down before the service they talk to.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        service.destroy();
    }

    @Test
    public void loginOverEachTransportOpensNextScreenAndStoresAccount() throws Exception {
        // Each row holds user, port and transport. The row index is also the transport tab index
        // and the expected stored agreement: 0 for UDP, 1 for TCP, 2 for TLS on port 5061.
        String[][] logins = {{"1001", "5060", "udp"}, {"1002", "5060", "tcp"}, {"1003", "5061", "tls"}};
        // The STUN/TURN switch is turned on before any login, so the NAT policy checked after the
        // loop reflects it.
        SPUtils.putBoolean("key_stun_status", true);
        for (int tab = 0; tab < logins.length; tab++) {
            String user = logins[tab][0];
            String answered = "answered REGISTER sip:127.0.0.1:" + logins[tab][1];
            String fromUser = "from " + user + " (" + logins[tab][2] + "): 200 OK";
            // Matching lines are counted before the login, so only a new line proves that this
            // login reached the server.
            int registered = serverLog(answered, fromUser);

            LoginActivity login = login(user, user + "pass", logins[tab][1], tab);
            // A successful login finishes the login screen and starts SubscribeActivity.
            await(login::isFinishing);
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());
            DBAccountBean account = AccountManage.getInstance().inquireAccount(user);
            // The stored agreement equals the selected tab index, and the port is stored as a
            // number.
            assertEquals(tab, account.getConnectAgreement());
            assertEquals(Integer.parseInt(logins[tab][1]), account.getPort());
            // The server saw the REGISTER over the chosen transport.
            await(() -> serverLog(answered, fromUser) > registered);
        }
        // The TURN switch was on: the default TURN server with the login credentials is the core's policy.
        NatPolicy natPolicy = service.get().getLC().getNatPolicy();
        // The policy comes from the last login in the loop, so its username is 1003.
        assertEquals("stun.callserver.example", natPolicy.getStunServer());
        assertEquals("1003", natPolicy.getStunServerUsername());
        assertTrue(natPolicy.turnEnabled());
    }

    @Test
    public void wrongPasswordToastsForbiddenAndHidesLoading() throws Exception {
        // The server rejects this password with Forbidden.
        LoginActivity login = login("1001", "wrong", "5060", 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is showing right after the click, before any answer arrives.
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());

        // The toast carries the server's reason phrase.
        await(() -> "Forbidden".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        assertFalse(login.isFinishing());
        // A rejected login stores no account.
        assertNull(AccountManage.getInstance().inquireAccount("1001"));
    }

    @Test
    public void failedLoginHidesLoadingAndSaysWhy() throws Exception {
        // No server address: the registration cannot be set up.
        login("1001", "1001pass", "", "5060", 0);
        // With an empty host, the failure happens during the click. The loading dialog is either
        // never shown or already hidden, and the toast is checked without waiting.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading != null && loading.isShowing());
        assertEquals(service.get().getString(R.string.str_login_failed), ShadowToast.getTextOfLatestToast());

        // Nothing listens on this port: a failure other than Forbidden.
        int toasts = ShadowToast.shownToastCount();
        // Port 5070 over TCP has no listener, so the attempt fails with some reason other than
        // Forbidden.
        LoginActivity login = login("1001", "1001pass", "127.0.0.1", "5070", 1);
        // The dialog is captured now, because later dialogs would replace what getLatestDialog
        // returns.
        Dialog shown = ShadowDialog.getLatestDialog();
        await(() -> !shown.isShowing());
        // Any new toast counts, since the wording of this failure is not fixed.
        assertTrue(ShadowToast.shownToastCount() > toasts);
        assertFalse(login.isFinishing());
        assertNull(AccountManage.getInstance().inquireAccount("1001"));
    }

    @Test
    public void callConnectsSendsDtmfAndHangsUp() throws Exception {
        // Subscribing first means the dialer shows no unsubscribed notice before calling.
        SubscribeManage.getInstance().subscription(SubscribeManage.ONE_MONTH);
        // The number typed with spaces and dashes must reach the server as the compact user part
        // +8613800000000 over UDP.
        String invite = "answered INVITE sip:+8613800000000@127.0.0.1:5060 from 1001 (udp): 200 OK";
        int invited = serverLog(invite);
        ConverseActivity converse = call("+86 138-0000 0000");
        TextView timing = converse.findViewById(R.id.tv_timing);

        // "Connected" starts the timer; the number as displayed was dialled as a SIP user part.
        await(() -> DateUtils.getMSTime(1000).equals(timing.getText().toString()));
        // Exactly one new INVITE was answered for this call.
        assertEquals(invited + 1, serverLog(invite));

        String info = "answered INFO sip:+8613800000000@";
        // A DTMF 5 is sent as an INFO request whose log line carries Signal=5. The count is taken
        // before the key is pressed.
        int infos = serverLog(info, "Signal=5: 200 OK");
        converse.findViewById(R.id.five).performClick();
        await(() -> serverLog(info, "Signal=5: 200 OK") == infos + 1);

        // Mute and speaker follow the AudioManager.
        converse.findViewById(R.id.v_mute).performClick();
        // Each toggle both marks its view as selected and changes the service's AudioManager
        // state.
        converse.findViewById(R.id.v_horn).performClick();
        assertTrue(converse.findViewById(R.id.v_mute).isSelected());
        assertTrue(service.get().getAudioManager().isMicrophoneMute());
        assertTrue(converse.findViewById(R.id.v_horn).isSelected());
        assertTrue(service.get().getAudioManager().isSpeakerphoneOn());

        // Hanging up closes the call screen. The call record then gets its end time, and the core
        // has no current call.
        converse.findViewById(R.id.v_hang_up).performClick();
        await(converse::isFinishing);
        List<DBRecordBean> records = RecordManage.getInstance().inquireMainRecord();
        DBRecordBean record = records.get(records.size() - 1);
        // The record keeps the number exactly as it was typed in the dialer.
        assertEquals("+86 138-0000 0000", record.getNumber());
        assertTrue(record.getEndTiming() >= record.getCallTiming());
        assertNull(service.get().getLC().getCurrentCall());
    }

    @Test
    public void busyNumberClosesScreen() throws Exception {
        SubscribeManage.getInstance().subscription(SubscribeManage.ONE_MONTH);
        // The server answers an INVITE to user 486 with 486 Busy Here.
        int busy = serverLog("answered INVITE sip:486@", "486 Busy Here");
        ConverseActivity converse = call("486");
        TextView timing = converse.findViewById(R.id.tv_timing);
        CharSequence before = timing.getText().toString();

        await(converse::isFinishing);
        assertEquals(busy + 1, serverLog("answered INVITE sip:486@", "486 Busy Here"));
        // The timer text never changes, because the call never connected.
        assertEquals(before, timing.getText().toString());
    }

    @Test
    public void unsubscribedCallHangsUpAfterTwoMinutes() throws Exception {
        // There is no subscription here, so call() confirms the notice dialog first.
        ConverseActivity converse = call("1002");
        TextView timing = converse.findViewById(R.id.tv_timing);
        await(() -> DateUtils.getMSTime(1000).equals(timing.getText().toString()));

        // The timer has just shown one second. After 118 more seconds of looper time the call is
        // still up, and 2 seconds more reach the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(118));
        assertFalse(converse.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(converse::isFinishing);
    }

    /** Fills and submits the login form, both agreements ticked. */
    private LoginActivity login(String user, String pwd, String port, int tab) {
        // Uses the local host as the server address.
        return login(user, pwd, "127.0.0.1", port, tab);
    }

    private LoginActivity login(String user, String pwd, String host, String port, int tab) {
        // A null intent opens the login screen on its own.
        LoginActivity login = show(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_account)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) login.findViewById(R.id.et_ip)).setText(host);
        ((EditText) login.findViewById(R.id.et_port)).setText(port);
        ((SegmentTabLayout) login.findViewById(R.id.stl_agreement)).setCurrentTab(tab);
        // Both agreement boxes are clicked so that the login is allowed to proceed.
        login.findViewById(R.id.cb_agreement).performClick();
        login.findViewById(R.id.cb_terms_of_use).performClick();
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /** Logs in as 1001 over UDP, dials the number from the dialer and shows the call screen it opens. */
    private ConverseActivity call(String number) throws Exception {
        // Waits for the login screen to finish before the dialer is opened.
        await(login("1001", "1001pass", "5060", 0)::isFinishing);
        DialerActivity dialer = show(DialerActivity.class, null);
        ((EditText) dialer.findViewById(R.id.et_number)).setText(number);
        dialer.findViewById(R.id.v_calling).performClick();
        // Without a subscription, the dialer shows a notice that must be confirmed before the call
        // goes out.
        if (!SubscribeManage.getInstance().isSubscribe()) {
            // The unsubscribed notice must be confirmed before the call goes out.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        }
        // The call screen is built from the intent the dialer started, so it receives the dialled
        // number.
        return show(ConverseActivity.class, shadowOf(dialer).getNextStartedActivity());
    }

    private <T extends Activity> T show(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Runs the main looper while the server answers, up to 10 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s in all. Each round idles the main looper so that
        // callbacks posted from the core run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserting once more turns a timeout into a test failure.
        assertTrue(condition.getAsBoolean());
    }

    /** Lines of the server's log that hold all the fragments. */
    private static int serverLog(String... fragments) {
        try {
            int count = 0;
            // The whole log is reread on every call. ISO-8859-1 decodes any byte sequence without
            // error. A line counts only if it contains every fragment.
            for (String line : Files.readAllLines(SERVER_LOG.toPath(), StandardCharsets.ISO_8859_1)) {
                boolean all = true;
                for (String fragment : fragments) all &= line.contains(fragment);
                if (all) count++;
            }
            return count;
        } catch (java.io.IOException e) {
            // A missing log means the server was not started, and the error names the script that
            // starts it.
            throw new AssertionError("no SIP server log; run stubs/sip-server.sh start", e);
        }
    }
}
