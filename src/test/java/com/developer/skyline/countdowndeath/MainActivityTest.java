/*
 * Robolectric tests that start MainActivity from the package's launcher entry and check its
 * countdown against the "SETTINGS" preferences. Most tests first seed a saved countdown with
 * saved(), launch, and then check counter texts and colours, the saved values after pause, toasts,
 * billing log lines, alarms or notifications. Timing tests sleep on the real clock and then idle
 * the main looper, so that the activity's posted ticks run before the assertions. The billing
 * tests either register UnpaidStore for the store's bind intent or leave it unregistered.
 */
package com.developer.skyline.countdowndeath;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.vending.billing.UnpaidStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        // The same preference file the tests expect the activity to read and write; Robolectric
        // gives each test a fresh application, so nothing carries over.
        prefs = app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
    }

    /** Starts the app as Android does: the activity of the package's launcher entry. */
    private ActivityController<MainActivity> launch()
    {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher entry does not name MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Runs the tasks the activity posted to the main looper during setup.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /** A countdown saved by an earlier onPause, secondsAgo seconds ago. */
    private void saved(int years, int days, int hours, int minutes, int seconds, long secondsAgo)
    {
        // Setting FirstStart true stands for a start that already happened; only
        // firstStartHidesCountersAndShowsTerms launches with empty preferences. Time is the pause
        // moment; for example, secondsAgo 20 stores now minus 20000 ms. commit() writes
        // synchronously, so the values are on disk before launch.
        prefs.edit().putBoolean("FirstStart", true).putInt("Years", years).putInt("Days", days).putInt("Hours", hours)
                .putInt("Minutes", minutes).putInt("Seconds", seconds)
                .putLong("Time", System.currentTimeMillis() - secondsAgo * 1000).commit();
    }

    private TextView[] counters(MainActivity a)
    {
        return new TextView[] {a.yearsText, a.yearsText2, a.daysText, a.daysText2, a.hoursText, a.hoursText2,
                a.minutesText, a.minutesText2, a.secondsText, a.secondsText2};
    }

    private void assertColor(int colorRes, TextView... views)
    {
        // The view's resource entry name is the failure message, so a wrong colour names its view.
        for(TextView view : views)
            assertEquals(view.getResources().getResourceEntryName(view.getId()), ContextCompat.getColor(app, colorRes), view.getCurrentTextColor());
    }

    private boolean logged(String message)
    {
        // "iabv3" is the tag that BillingProcessor.l and the signature check log under; the
        // message must match exactly, for example "Billing error 6".
        for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("iabv3"))
            if(item.msg.equals(message)) return true;
        return false;
    }

    @Test
    public void firstStartHidesCountersAndShowsTerms()
    {
        MainActivity activity = launch().get();
        // With no saved state, all ten counters stay INVISIBLE until the terms are accepted.
        for(TextView counter : counters(activity))
            assertEquals(View.INVISIBLE, counter.getVisibility());
        assertEquals(View.VISIBLE, activity.termsScroll.getVisibility());
        // A new countdown is expected to start with at least one hour and one minute.
        assertTrue(activity.hours >= 1 && activity.minutes >= 1);
    }

    private void scrollTermsToBottom(MainActivity activity)
    {
        // Moving to the top first means the jump to the bottom is a real scroll change, even if
        // the view was already there.
        activity.termsScroll.scrollTo(0, 0);
        // The bottom offset is the content height minus the visible height; for example, 3000
        // minus 1800 gives 1800.
        int bottom = activity.termsScroll.getChildAt(0).getMeasuredHeight() - activity.termsScroll.getMeasuredHeight();
        // If the content fits in the view, no scroll can reach a bottom, and the dialog would
        // never open.
        assertTrue("the terms must scroll", bottom > 0);
        activity.termsScroll.scrollTo(0, bottom);
    }

    @Test
    public void termsDialogOpensOnceAtTheBottomAndAcceptShowsCounters()
    {
        MainActivity activity = launch().get();
        scrollTermsToBottom(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.accept).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, activity.termsScroll.getVisibility());
        for(TextView counter : counters(activity))
            assertEquals(View.VISIBLE, counter.getVisibility());
        // Reaching the bottom a second time after Accept must not show another dialog, so the
        // count stays 1.
        scrollTermsToBottom(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelInTheTermsDialogClosesTheApp()
    {
        MainActivity activity = launch().get();
        scrollTermsToBottom(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Cancel ends the activity instead of leaving it open without accepted terms.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tickBorrowsAndReddensUnitsThatRanOut() throws InterruptedException
    {
        // Exactly one hour left, saved just now.
        saved(0, 0, 1, 0, 0, 0);
        MainActivity activity = launch().get();
        // At least one tick passes on the real clock before the queued ticks run.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals("00", activity.yearsText.getText().toString());
        assertEquals("00", activity.daysText.getText().toString());
        assertEquals("00", activity.hoursText.getText().toString());
        // Hours borrowed: 0:01:00:00 becomes 0:00:59:5x, so minutes read 59 and seconds 50 to 59.
        assertEquals("59", activity.minutesText.getText().toString());
        assertTrue(activity.secondsText.getText().toString().matches("5\\d"));
        // Units that reached zero (years, days, hours) turn red, while minutes and seconds still
        // count and stay white.
        assertColor(R.color.Red, activity.yearsText, activity.yearsText2, activity.daysText, activity.daysText2, activity.hoursText, activity.hoursText2);
        assertColor(R.color.White, activity.minutesText, activity.minutesText2, activity.secondsText, activity.secondsText2);
    }

    @Test
    public void pauseSavesTheCountdownAndTheNextStartSubtractsTheTimeGone() throws InterruptedException
    {
        // 30 seconds saved 20 seconds ago leaves 10; ticks during launch may take a few more,
        // hence the range 5 to 10.
        saved(1, 2, 3, 4, 30, 20);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertEquals(1, activity.years);
        assertEquals(2, activity.days);
        assertEquals(3, activity.hours);
        assertEquals(4, activity.minutes);
        assertTrue(activity.seconds > 4 && activity.seconds <= 10);
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
        // Pausing must write the current countdown and set Time to now.
        controller.pause();
        assertEquals(3, prefs.getInt("Hours", -1));
        assertEquals(4, prefs.getInt("Minutes", -1));
        assertTrue(System.currentTimeMillis() - prefs.getLong("Time", 0) < 1000);
    }

    @Test
    public void finishedCountdownStartsAsRedZeros()
    {
        // 10 seconds saved 60 seconds ago would fall below zero; every unit is expected to stop at
        // 00 instead.
        saved(0, 0, 0, 0, 10, 60);
        MainActivity activity = launch().get();
        for(TextView number : new TextView[] {activity.yearsText, activity.daysText, activity.hoursText, activity.minutesText, activity.secondsText})
            assertEquals("00", number.getText().toString());
        // All ten views turn red, including the second view of each unit.
        assertColor(R.color.Red, counters(activity));
    }

    @Test
    public void offlineShowsTheNoInternetToastAtStartAndOnATap()
    {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Removing the mobile and Wi-Fi network info leaves the device offline.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        MainActivity activity = launch().get();
        // The toast uses a custom layout, so its text is read from its textToast view.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.textToast);
        assertEquals(app.getString(R.string.no_internet), text.getText().toString());
        activity.daysText.performClick();
        // Tapping a counter while offline shows the toast again, for two in all.
        assertEquals(2, ShadowToast.shownToastCount());
        // No BillingProcessor is created while offline.
        assertEquals(null, activity.billingProcessor);
    }

    /** Registers the store's stand-in for the billing service's intent; the app never does this itself. */
    private UnpaidStore registerStore()
    {
        UnpaidStore store = new UnpaidStore();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // A ResolveInfo makes queryIntentServices non-empty, so BillingProcessor.e binds instead
        // of logging "No billing service to bind".
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        // Binding the intent hands back the store binder, whose local interface Stub.asInterface
        // then finds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.android.vending", "BillingService"), store);
        return store;
    }

    @Test
    public void buyingYearsIsRefusedUnpaidAndDestroyUnbindsTheStoreAndStopsTheTimer() throws InterruptedException
    {
        UnpaidStore store = registerStore();
        saved(5, 0, 3, 0, 0, 0);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // UnpaidStore.d returns 0, so IabServiceConnection marks billing as supported.
        assertTrue(activity.billingSupported);
        activity.yearsText.performClick();
        assertEquals("1000years", store.lastProductId);
        // The store refuses with NOT_PAID, so BillingProcessor.k logs it through l, and no years
        // are added.
        assertTrue(logged("Billing error " + UnpaidStore.NOT_PAID));
        assertEquals(5, activity.years);
        controller.pause().stop().destroy();
        // Two connections are unbound: the one IabHelper bound and BillingProcessor's.
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(null, activity.iabHelper);
        // The pause lets any tick that is already running finish before the seconds are sampled.
        Thread.sleep(50);
        long seconds = activity.seconds;
        Thread.sleep(1100);
        // After destroy, no tick may change the seconds, even across more than one second.
        assertEquals(seconds, activity.seconds);
    }

    @Test
    public void purchaseResultsThatFailAreReportedAndAddNothing()
    {
        saved(0, 0, 0, 0, 0, 0);
        MainActivity activity = launch().get();
        // No store is registered here, so billing setup never succeeds.
        assertFalse(activity.billingSupported);
        Intent unsigned = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"10years\"}").putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // 32459 is the request code BillingProcessor.k uses, so these results go to its purchase
        // handling.
        activity.onActivityResult(32459, Activity.RESULT_OK, unsigned);
        assertTrue(logged("Billing error 102"));
        activity.onActivityResult(32459, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
        assertTrue(logged("Billing error 110"));
        // A cancelled result logs its RESPONSE_CODE; 1 is "User Canceled" in IabHelper's table.
        activity.onActivityResult(32459, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertTrue(logged("Billing error 1"));
        // None of the three failed results adds years.
        assertEquals(0, activity.years);
    }

    @Test
    public void purchasedYearsAreAddedAndWhitenTheCountersAndTickAfterAFinishedStart() throws InterruptedException
    {
        saved(0, 0, 0, 0, 0, 0);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        activity.onProductPurchased("100years", null);
        // "100years" adds 100 to a finished countdown, and all counters turn white again.
        assertEquals(100, activity.years);
        assertColor(R.color.White, counters(activity));
        // After at least one tick, 100y 0d 0h 0m 0s borrows from years, so pause saves 99 years.
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        controller.pause();
        assertEquals(99, prefs.getInt("Years", -1));
    }

    @Test
    public void remindersPostNotificationsThatOpenTheApp() throws Exception
    {
        // With three hours left, two alarms are expected.
        saved(0, 0, 3, 0, 0, 0);
        launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        for(ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            alarm.operation.send();
        shadowOf(getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The two notifications have different ids, so both remain posted.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }
}
