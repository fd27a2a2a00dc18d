/*
 * Checks LockService's lifecycle against broadcasts. refresh starts the service when the locker is
 * enabled and stops it when disabled. Screen off adds the lock window; a ringing call hides it and
 * blocks new locking, and an idle call state brings it back. After destroy, no receiver remains.
 * broadcast() idles the main looper after sending so receivers have run before each assertion.
 */
package cc.pelbedor.locker.lock.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.reflect.Reflector;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<LockService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        Reflector.forClass(Glide.class).invokeNoArgs("tearDown");
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffLocksExceptDuringCallsAndStopRemovesReceivers() {
        // Granted before the service is created, since the call-state part of the test depends on
        // phone state broadcasts being handled.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LockerSettings.setLockerEnabled(app, true);
        LockService.refresh(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), started.getComponent().getClassName());
        // Start flags 0 and start id 1, as the system would pass on a first start.
        service = Robolectric.buildService(LockService.class, started).create().startCommand(0, 1);

        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(1, windows().size());
        assertTrue(windows().get(0).isAttachedToWindow());

        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Ringing removes the window, and a screen off during the call adds none.
        broadcast("android.intent.action.PHONE_STATE");
        assertTrue(windows().isEmpty());
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(windows().isEmpty());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Back to idle, the window returns without a new screen-off broadcast.
        broadcast("android.intent.action.PHONE_STATE");
        assertEquals(1, windows().size());

        LockerSettings.setLockerEnabled(app, false);
        // Disabling removes the window at once, before refresh is called.
        assertTrue(windows().isEmpty());
        LockService.refresh(app);
        // refresh with the locker off asks for the service to stop. The shadow only records that
        // request, so the test destroys the service itself.
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        service = null;
        // After destroy, neither action has a receiver, and a further screen off shows nothing.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("android.intent.action.PHONE_STATE")));
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(windows().isEmpty());
    }
}
