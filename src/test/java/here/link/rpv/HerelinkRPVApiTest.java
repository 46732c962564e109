/*
 * Drives the real-person verification that HerelinkRPVApi.goRPVerify opens, stepping the app's
 * screens through a ReactHost and, for two tests, answering its requests from a PlatformServer. A
 * run goes from the ID form (a SimpleBackActivity with a submit button and a confirm dialog)
 * through a waiting dialog, and then on to the face screen, which can hand over to a fail screen.
 * Every result passed to the goRPVerify callback lands in answers, so an empty list shows the flow
 * reported nothing. The server-backed tests call signedInHost before goRPVerify, and each wait
 * goes through stepUntil, which steps the host until a condition holds.
 */
package here.link.rpv;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import here.link.common.base.SimpleBackActivity;
import here.link.common.dialog.BounceLoadingDialog;
import here.link.rpv.activity.FailActivity;
import here.link.rpv.activity.HerelinkFaceActivity;
import stubs.platform.PlatformServer;
import stubs.runner.PhoneCamera;
import stubs.runner.ReactHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The face and ID verification that HereLinkV2Module.authenCtid opens, on screen. */
@RunWith(RobolectricTestRunner.class)
public class HerelinkRPVApiTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One string per callback call; JUnit makes a new test instance for each test method, so the
     * list starts empty in every test.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void theIdFormRefusesAnEmptyNameAndTheCheckRefusesABadIdNumber() {
        PlatformServer server = new PlatformServer(0);
        try {
            ReactHost host = signedInHost(server);
            HerelinkRPVApi.goRPVerify(app, (code, message, bean) -> answers.add(code + " " + message + " " + (bean != null)));
            // The form is the first screen opened; the next assertion checks that the face screen
            // has not opened ahead of it.
            stepUntil(host, () -> host.activity(SimpleBackActivity.class) != null);
            SimpleBackActivity form = host.activity(SimpleBackActivity.class);
            assertEquals(null, host.activity(HerelinkFaceActivity.class));
            // The form already shows a face image when it opens, so the face has been captured
            // before the ID details are asked for.
            assertNotNull(((ImageView) form.findViewById(R.id.iv_face)).getDrawable());

            EditText name = form.findViewById(R.id.et_name);
            EditText idNo = form.findViewById(R.id.et_cardnumber);
            // Only the ID number is filled in, so the submit is turned down by the form itself
            // with a toast, and no confirm dialog opens.
            idNo.setText("11010519491231002X");
            form.findViewById(R.id.btn_submit).performClick();
            assertEquals("名字不能为空。", ShadowToast.getTextOfLatestToast());

            name.setText("张三");
            // This number differs only in its last character from the one the next test gets
            // accepted, so the check turns it down and the flow shows that toast.
            idNo.setText("110105194912310021");
            submitAndConfirm(host, form);
            stepUntil(host, () -> "ID number invalid".equals(ShadowToast.getTextOfLatestToast()));
            // A refused ID number leaves the flow open, and the callback is not called.
            assertTrue(answers.isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theWaitingDialogShowsAgainAfterTheBackKeyAndGoesWithTheFormLeftBeforeTheAnswer() {
        PlatformServer server = new PlatformServer(0);
        try {
            ReactHost host = signedInHost(server);
            HerelinkRPVApi.goRPVerify(app, (code, message, bean) -> answers.add(code + " " + message));
            stepUntil(host, () -> host.activity(SimpleBackActivity.class) != null);
            SimpleBackActivity form = host.activity(SimpleBackActivity.class);
            ((EditText) form.findViewById(R.id.et_name)).setText("张三");
            ((EditText) form.findViewById(R.id.et_cardnumber)).setText("11010519491231002X");
            Dialog waiting;
            // The server answers no request until the person has left the form.
            synchronized (server) {
                submitAndConfirm(host, form);
                // The back key closes the first waiting dialog, but the request it stood for stays
                // pending and is still answered later.
                ShadowDialog.getLatestDialog().onBackPressed();
                host.step();
                // A second submit shows a waiting dialog again, so closing it with the back key
                // does not stop the form from waiting a second time.
                submitAndConfirm(host, form);
                waiting = ShadowDialog.getLatestDialog();
                assertTrue(waiting instanceof BounceLoadingDialog && waiting.isShowing());
                // Finishing the form while a request is still pending must also close its waiting
                // dialog, which is checked before any answer arrives.
                form.finish();
                host.step();
                assertFalse(waiting.isShowing());
            }
            // Each of the two submissions gets its own callback, even though the form has already
            // finished; the first is a success with code 1.
            stepUntil(host, () -> answers.size() == 2);
            assertEquals("1 success", answers.get(0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anActionNotDoneInTimeOpensTheFailScreenWhoseRetryStartsAgain() {
        ReactHost host = new ReactHost();
        // The camera shows a person who never moves, so the action the face screen asks for is
        // never done.
        host.person = PhoneCamera.Person.STILL;
        HerelinkRPVApi.goRPVerify(app, (code, message, bean) -> answers.add(code + " " + message));
        // The face is taken and the first action asked (its guide shows); the person keeps still.
        stepUntil(host, () -> host.activity(HerelinkFaceActivity.class) != null
                && ((ImageView) host.activity(HerelinkFaceActivity.class).findViewById(R.id.imageValify)).getDrawable() != null);
        HerelinkFaceActivity face = host.activity(HerelinkFaceActivity.class);

        // Advancing the main looper's clock by 10 seconds runs past the action's time limit; the
        // following step lets the fail screen start.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        host.step();
        FailActivity fail = host.activity(FailActivity.class);
        assertNotNull(fail);
        assertEquals(null, host.activity(HerelinkFaceActivity.class));

        // The fail screen's retry button closes that screen and opens a new face screen, a
        // different instance from the one that timed out.
        fail.findViewById(R.id.abfl_widget_dar_btn).performClick();
        host.step();
        assertEquals(null, host.activity(FailActivity.class));
        assertNotSame(face, host.activity(HerelinkFaceActivity.class));
        assertNotNull(host.activity(HerelinkFaceActivity.class));
        // Neither the timeout nor the retry calls the callback; in this test the flow only ever
        // reports nothing.
        assertTrue(answers.isEmpty());
    }

    /** Starts the server with user t1 = u1 signed in on the app, which probes the server. */
    private static ReactHost signedInHost(PlatformServer server) {
        server.addUser("t1", "u1");
        server.start();
        // The server's base URL is read only after start, and the probe URL property must be set
        // before the host is created so the app probes this server.
        System.setProperty("herelink.probeUrl", server.baseUrl());
        ReactHost host = new ReactHost();
        // The ticket and huid match the user added above, and businessHost points the app's
        // platform calls at the same server.
        host.call("LoginModule", "syncLoginInfo",
                "{\"ticket\":\"t1\",\"huid\":\"u1\",\"businessHost\":\"" + server.baseUrl() + "\"}");
        return host;
    }

    /**
     * The latest dialog must be the confirm AlertDialog opened by the submit; if the form refuses
     * the input locally, the cast or getButton fails. The single step lets the confirmed request
     * start.
     */
    private static void submitAndConfirm(ReactHost host, SimpleBackActivity form) {
        form.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
    }

    /**
     * The condition is checked before each step, so no step is taken if it already holds;
     * otherwise the host is stepped until it holds, or 30000 ms of wall-clock time pass and an
     * AssertionError is thrown.
     */
    private static void stepUntil(ReactHost host, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not within 30 s");
            }
            host.step();
        }
    }
}
