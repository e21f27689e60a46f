/*
 * Runs a countdown of years, days, hours, minutes and seconds that ticks once a second, carries
 * over between launches and can be lengthened through in-app purchases. onCreate restores the
 * saved values minus the time spent away, or draws random ones on first start and shows a terms
 * scroll. When the device is online it also sets up billing, then starts a one-second Timer and
 * schedules notification alarms. CountdownTask lowers the shared fields on the timer thread and
 * redraws them on the UI thread, while onPause writes the displayed values and the current time to
 * SharedPreferences. Tapping a number passes a product id to the billing processor, and
 * onProductPurchased adds the bought years.
 */
package com.developer.skyline.countdowndeath;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import androidx.appcompat.app.AppCompatActivity;
import b.e.b.f;

import c.b.a.a.a.BillingProcessor;
import c.b.a.a.a.e;
import c.b.a.a.a.g;

import com.developer.skyline.countdowndeath.billing.IabHelper;
import com.developer.skyline.countdowndeath.billing.IabServiceConnection;

import c.a.b.a.a_2;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the ten number views and as the billing processor's callback,
 * so purchase results come back through onProductPurchased.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, BillingProcessor.c_3
{
    /**
     * Views come in pairs. Only the first of each pair gets its text set here; both get click
     * handling, visibility changes and the color calls.
     */
    public TextView     yearsText;
    public TextView     yearsText2;
    public TextView     daysText;
    public TextView     daysText2;
    public TextView     hoursText;
    public TextView     hoursText2;
    public TextView     minutesText;
    public TextView     minutesText2;
    public TextView     secondsText;
    public TextView     secondsText2;
    public NestedScrollView termsScroll;
    /**
     * Countdown state shared by onCreate, the timer thread, onPause and onProductPurchased. A year
     * counts as 365 days (31536000 seconds) wherever these are converted.
     */
    public long         years;
    public long         days;
    public long         hours;
    public long         minutes;
    public long         seconds;
    public Random       random    = new Random();
    /**
     * Set once the terms dialog has been shown, so scrolling to the bottom again does not open a
     * second dialog.
     */
    public boolean      termsShown;
    public IabHelper    iabHelper;
    /**
     * Both onClick and onDestroy test this flag, and only in the shown code does it get a value,
     * starting at false.
     */
    public Boolean      billingSupported = false;
    public SharedPreferences prefs;
    public BillingProcessor billingProcessor;
    /**
     * Created in onCreate and cancelled in onDestroy; it drives CountdownTask.
     */
    public Timer        timer;

    // Handles the result of the purchase flow started by the billing processor
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Becomes true for any result with request code 32459 and non-null data, so only other
        // results, or a null data intent, reach the superclass.
        boolean handled = false;
        if(requestCode == 32459)
        {
            if(data == null)
                Log.e("iabv3", "handleActivityResult: data is null!");
            else
            {
                // A missing RESPONSE_CODE extra reads as 0, which is the success value checked
                // together with RESULT_OK.
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                Log.d("iabv3", String.format("resultCode = %d, responseCode = %d", resultCode, responseCode));
                if(resultCode == RESULT_OK && responseCode == 0)
                {
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    try
                    {
                        JSONObject purchase = new JSONObject(purchaseData);
                        String productId = purchase.getString("productId");
                        boolean verified = false;
                        try
                        {
                            // The purchase counts as verified only if billingProcessor.d is
                            // non-empty and f.X returns true. Any exception thrown while checking
                            // leaves verified false, which sends the purchase to the mismatch
                            // branch below.
                            verified = !TextUtils.isEmpty(billingProcessor.d) && f.X(productId, billingProcessor.d, purchaseData, dataSignature);
                        }
                        catch(Exception ignored) {}

                        if(verified)
                        {
                            // Reads the last stored purchase entry under the processor's key
                            // prefix to help decide whether this product is a subscription.
                            String lastPurchase = billingProcessor.c(billingProcessor.b() + ".purchase.last.v2_6", null);
                            // "subs" is chosen if that stored entry starts with "subs" or the
                            // purchase JSON has an autoRenewing field; otherwise "inapp". The
                            // choice selects which of billingProcessor.f or billingProcessor.e
                            // records the purchase.
                            String purchaseType = (!TextUtils.isEmpty(lastPurchase) && lastPurchase.startsWith("subs")) || purchase.has("autoRenewing") ? "subs" : "inapp";
                            (purchaseType.equals("subs") ? billingProcessor.f : billingProcessor.e).i(productId, purchaseData, dataSignature);
                            // The listener is this activity, so a verified purchase ends in
                            // onProductPurchased with the product id.
                            if(billingProcessor.g != null)
                                billingProcessor.g.onProductPurchased(productId, new g(new e(purchaseData, dataSignature)));
                        }
                        else
                        {
                            Log.e("iabv3", "Public key signature doesn't match!");
                            // Code 102 is reported for a failed signature check and 110 for a
                            // parse or recording error.
                            billingProcessor.l(102, null);
                        }
                    }
                    catch(Exception ex)
                    {
                        Log.e("iabv3", "Error in handleActivityResult", ex);
                        billingProcessor.l(110, ex);
                    }
                    // Runs after both the verified and the failed path once the result itself was
                    // OK.
                    billingProcessor.m(null);
                }
                else billingProcessor.l(responseCode, null);
                handled = true;
            }
        }
    	if(!handled) super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Network is checked first, then support for one-time purchases; only then is the tapped view
     * mapped to a product id. Any exception, including one from a billingProcessor that onCreate
     * left unset while offline, is printed and the tap is ignored.
     */
    @Override
    public void onClick(View v)
    {
        try
    	{
            ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo mobile = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Counts as offline only when neither mobile nor Wi-Fi is connected or connecting; a
            // null NetworkInfo counts as not connected.
            if(!((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting())))
            {
                View    view =  LayoutInflater.from(this).inflate(R.layout.toast, null);
                ImageView toastImage = view.findViewById(R.id.imageToast);
                toastImage.setImageResource(R.drawable.ic_internet);
                TextView    text = view.findViewById(R.id.textToast);
                text.setText(getString(R.string.no_internet));
                Toast toast = new Toast(this);
                toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
                return;
            }

            // Checks whether one-time in-app purchases are supported, caching the answer in the processor
            boolean purchaseSupported = true;
            // The support answer is cached in billingProcessor.h, so the remote query runs only
            // while that field is still false.
            if(!billingProcessor.h())
            {
                Log.e("iabv3", "Make sure BillingProcessor was initialized before calling isOneTimePurchaseSupported()");
                purchaseSupported = false;
            }
            else if(!billingProcessor.h)
            {
                try
                {
                    // Any result other than 0 from the query marks one-time purchases as
                    // unsupported.
                    if(billingProcessor.b.d(3, billingProcessor.c_4, "inapp") != 0) purchaseSupported = false;
                    billingProcessor.h = purchaseSupported;
                }
                catch(RemoteException e)
                {
                    e.printStackTrace();
                }
                // If the query threw RemoteException, the cached field stays false, so
                // purchaseSupported ends up false as well.
                purchaseSupported = billingProcessor.h;
            }

            // Both the processor's answer and this activity's billingSupported flag must be true
            // before any product id is sent.
            if(!(purchaseSupported && billingSupported)) return;
        	
        	// Years views map to "1000years", days views to "100years", and hours, minutes or
        	// seconds views to "10years"; the ids must match those checked in onProductPurchased.
        	if(v.getId() == R.id.textYears || v.getId() == R.id.textYears2) billingProcessor.k(this, "1000years");
        	if(v.getId() == R.id.textDays || v.getId() == R.id.textDays2)  billingProcessor.k(this, "100years");
            if(v.getId() == R.id.textHours || v.getId() == R.id.textHours2 || v.getId() == R.id.textMinutes || v.getId() == R.id.textMinutes2 || v.getId() == R.id.textSeconds || v.getId() == R.id.textSeconds2) billingProcessor.k(this, "10years");
    	} 
    	catch (Exception e) 
    	{
            e.printStackTrace();
    	}
    }

    /**
     * Restores or creates the countdown, wires the views, sets up billing when online, starts the
     * timer and schedules alarms. The order matters because the timer and alarm checks read the
     * countdown fields set first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Holds FirstStart, the five countdown parts and Time, all written by onPause.
        prefs = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        
        termsScroll = findViewById(R.id.scrollAgreement);
        
    	yearsText 	= findViewById(R.id.textYears);
    	yearsText2 	= findViewById(R.id.textYears2);
    	daysText  	= findViewById(R.id.textDays);
    	daysText2 	= findViewById(R.id.textDays2);
    	hoursText 	= findViewById(R.id.textHours);
    	hoursText2 	= findViewById(R.id.textHours2);
    	minutesText = findViewById(R.id.textMinutes);
    	minutesText2 = findViewById(R.id.textMinutes2);
    	secondsText = findViewById(R.id.textSeconds);
    	secondsText2 = findViewById(R.id.textSeconds2);
    	
    	yearsText.setOnClickListener(this);
    	yearsText2.setOnClickListener(this);
    	daysText.setOnClickListener(this);
    	daysText2.setOnClickListener(this);
    	hoursText.setOnClickListener(this);
    	hoursText2.setOnClickListener(this);
    	minutesText.setOnClickListener(this);
    	minutesText2.setOnClickListener(this);
    	secondsText.setOnClickListener(this);
    	secondsText2.setOnClickListener(this);
    	
    	// FirstStart is written as true by every onPause, so this branch runs on every launch
    	// after the first pause.
    	if(prefs.getBoolean("FirstStart", false))
    	{
            years = prefs.getInt("Years", 0);
    	    days = prefs.getInt("Days", 0);
            hours = prefs.getInt("Hours", 0);
            minutes = prefs.getInt("Minutes", 0);
            seconds = prefs.getInt("Seconds", 0);

            // Subtracts the seconds elapsed since the last pause from the saved countdown
            long total = years * 31536000 + days * 86400L + hours * 3600L + minutes * 60L + seconds;
            long amount = (new Date().getTime() - prefs.getLong("Time", 0)) / 1000L;

            // Example: a saved 0d 1d 2h 3m 4s is 93784 seconds, and 60 seconds away leaves 93724,
            // which splits into 1 day, 2 hours, 2 minutes and 4 seconds. If the time away is equal
            // to or greater than the total, everything becomes zero.
            if(total > amount)
            {
                total -= amount;
                years = (int) (total / 31536000L);
                days = (int) ((total - Math.floor(years) * 31536000) / 86400L);
                hours = (int) ((total - Math.floor(years) * 31536000 - Math.floor(days) * 86400) / 3600L);
                minutes = (int) ((total - Math.floor(years) * 31536000 - Math.floor(days) * 86400 - Math.floor(hours) * 3600) / 60L);
                seconds = (int) (total - Math.floor(years) * 31536000 - Math.floor(days) * 86400 - Math.floor(hours) * 3600 - Math.floor(minutes) * 60);
            }
            else
            {
                years = 0;
                days = 0;
                hours = 0;
                minutes = 0;
                seconds = 0;
            }
    	}
    	else
        {
	        // The number views start hidden on first start; the shown code does not make them
	        // visible again.
	        yearsText.setVisibility(View.INVISIBLE);
	        yearsText2.setVisibility(View.INVISIBLE);
	        daysText.setVisibility(View.INVISIBLE);
	        daysText2.setVisibility(View.INVISIBLE);
	        hoursText.setVisibility(View.INVISIBLE);
	        hoursText2.setVisibility(View.INVISIBLE);
	        minutesText.setVisibility(View.INVISIBLE);
	        minutesText2.setVisibility(View.INVISIBLE);
	        secondsText.setVisibility(View.INVISIBLE);
	        secondsText2.setVisibility(View.INVISIBLE);

            // First start: a random countdown, where years and days may each be zero
            years = 1 + random.nextInt(50);
            // Years starts as 1 to 50, and days = years times 0 or 1 is only used to feed the next
            // line. Years then keeps that value only if both coin flips give 1, so 17 survives as
            // 17 or becomes 0. Days is then 1 to 364 times 0 or 1, hours 1 to 23, and minutes and
            // seconds each 1 to 59.
            days = years * random.nextInt(2);
            years = days * random.nextInt(2);
            days = 1 + random.nextInt(364);
            days = days * random.nextInt(2);
            hours = random.nextInt(23) + 1;
            minutes = random.nextInt(59) + 1;
            seconds = random.nextInt(59) + 1;

            termsScroll.setVisibility(View.VISIBLE);

            termsScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
            {
                @Override
                public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                {
                    // Fires when the scroll position equals the content height minus the viewport
                    // height, that is, at the very bottom.
                    if(scrollY == (view.getChildAt(0).getMeasuredHeight()-view.getMeasuredHeight()) && !termsShown)
                    {
                        termsShown = true;
                        Dialog dialog = new Dialog(MainActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.terms_of_use);
                        // The dialog cannot be dismissed by back or an outside touch, so it closes
                        // only through its own buttons' listeners.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                        Button cancel = dialog.findViewById(R.id.cancel);
                        Button accept = dialog.findViewById(R.id.accept);

                        if(cancel != null) cancel.setOnClickListener(new CancelClickListener(MainActivity.this));
                        if(accept != null) accept.setOnClickListener(new AcceptClickListener(MainActivity.this, dialog));
                    }
                }
            });
        }

        ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Billing is set up only when mobile or Wi-Fi is connected or connecting; offline,
        // billingProcessor and iabHelper stay null and only the toast is shown.
        if((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting()))
        {
            iabHelper = new IabHelper(this, "YOUR_BASE64_PUBLIC_KEY");

            billingProcessor = new BillingProcessor(this, "YOUR_BASE64_PUBLIC_KEY", this);

            // Called right after construction and before the helper is bound.
            billingProcessor.e();

            // Binds the in-app billing service for the helper
            IabHelper.IabListener setupListener = new IabHelper.IabListener() {};
            // checkNotDisposed runs first, and a helper that is already set up throws
            // IllegalStateException, so this sequence must run only once per helper.
            iabHelper.checkNotDisposed();
            if(iabHelper.setupDone) throw new IllegalStateException("IAB helper is already set up.");
            iabHelper.serviceConnection = new IabServiceConnection(iabHelper, setupListener);
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            // Binding happens only if some service answers the billing bind intent; otherwise only
            // IabHelper.describeResponse(3) is called and nothing is bound.
            List<ResolveInfo> services = iabHelper.context.getPackageManager().queryIntentServices(serviceIntent, 0);
            if(services != null && !services.isEmpty())
                iabHelper.context.bindService(serviceIntent, iabHelper.serviceConnection, BIND_AUTO_CREATE);
            else
                IabHelper.describeResponse(3);
        }
        else
        {
            View    view =  LayoutInflater.from(this).inflate(R.layout.toast, null);
            ImageView toastImage = view.findViewById(R.id.imageToast);
            toastImage.setImageResource(R.drawable.ic_internet);
            TextView    text = view.findViewById(R.id.textToast);
            text.setText(getString(R.string.no_internet));
            Toast toast = new Toast(this);
            toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }

    	timer = new Timer();

        // A finished countdown is drawn in red as zeros. The timer ticks in either case, so that
        // years bought later count down and are shown.
        if(years <= 0 && days <= 0 && hours <= 0 && minutes <= 0 && seconds <= 0)
        {
            // Each pair of views gets R.color.Red, and the zeros are written as two digits, for
            // example "00".
            a_2.d(this, R.color.Red, yearsText);
            a_2.d(this, R.color.Red, yearsText2);
            yearsText.setText(String.format("%02d", years));

            a_2.d(this, R.color.Red, daysText);
            a_2.d(this, R.color.Red, daysText2);
            daysText.setText(String.format("%02d", days));

            a_2.d(this, R.color.Red, hoursText);
            a_2.d(this, R.color.Red, hoursText2);
            hoursText.setText(String.format("%02d", hours));

            a_2.d(this, R.color.Red, minutesText);
            a_2.d(this, R.color.Red, minutesText2);
            minutesText.setText(String.format("%02d", minutes));

            a_2.d(this, R.color.Red, secondsText);
            a_2.d(this, R.color.Red, secondsText2);
            secondsText.setText(String.format("%02d", seconds));
        }
        // First tick at delay 0, then every 1000 ms on the Timer's background thread.
        timer.schedule(new CountdownTask(), 0, 1000);

        // Sets today's date at 22:00:00 as the first trigger of the daily alarm.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent(this, TimeNotification.class);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Both PendingIntents use request code 0 but target different receiver classes, so they
        // stay distinct and each can be replaced on later launches through FLAG_UPDATE_CURRENT.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent intentFew = new Intent(this, TimeNotificationFew.class);
        intentFew.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent pIntentFew = PendingIntent.getBroadcast(this, 0, intentFew, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent);

        // Uses the values as they stand at creation. The hourly alarm is set with 0 years, 0 days
        // and 1 to 11 hours left; with only minutes left, the same intent repeats every 300000 ms
        // (5 minutes). The two conditions never hold together.
        if(years == 0 && days == 0 && hours < 12 && hours > 0)
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, pIntentFew);
        if(years == 0 && days == 0 && hours == 0 && minutes > 0)
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 300000, pIntentFew);
    }

    /**
     * Releases the billing helper and the processor's service binding, then stops the timer so no
     * more ticks post UI updates.
     */
    @Override
    public void onDestroy()
    {
        // Only runs when billingSupported is true; otherwise iabHelper is left as it is.
        if(iabHelper != null && billingSupported)
        {
            // Disposes the helper now, or once its running operation has finished
            synchronized(iabHelper.operationLock)
            {
                // Under operationLock, an operation still running only sets disposeAfterOperation;
                // otherwise dispose runs now and an OperationInProgressException from it is
                // ignored.
                if(iabHelper.operationInProgress) iabHelper.disposeAfterOperation = true;
                else
                {
                    try
                    {
                        iabHelper.dispose();
                    }
                    catch(IabHelper.OperationInProgressException ignored) {}
                }
            }
    	    iabHelper = null;
        }

        // Unbinds only when billingProcessor.h() is true and a connection exists, then clears
        // billingProcessor.b. An unbind failure is logged and b is still cleared.
        if(billingProcessor != null && billingProcessor.h())
        {
            ServiceConnection connection = billingProcessor.i;
            if(connection != null)
            {
                try
                {
                    billingProcessor.a.unbindService(connection);
                }
                catch(Exception e)
                {
                    Log.e("iabv3", "Error in release", e);
                }
                billingProcessor.b = null;
            }
        }

        timer.cancel();

    	super.onDestroy();
    }

    /**
     * Saves the countdown for the next onCreate, which subtracts the time between this Time value
     * and the restart.
     */
    @Override
    public void onPause()
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FirstStart", true);
        try
        {
            // Values are parsed from the displayed text rather than read from the fields. A parse
            // failure skips the remaining puts, yet FirstStart and Time are still saved.
            editor.putInt("Years", Integer.valueOf(yearsText.getText().toString()));
            editor.putInt("Days", Integer.valueOf(daysText.getText().toString()));
            editor.putInt("Hours", Integer.valueOf(hoursText.getText().toString()));
            editor.putInt("Minutes", Integer.valueOf(minutesText.getText().toString()));
            editor.putInt("Seconds", Integer.valueOf(secondsText.getText().toString()));
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
        editor.putLong("Time", new Date().getTime());
        editor.apply();

    	super.onPause();
    }

    /**
     * Each product id adds its years and passes R.color.White for all ten views, undoing the red
     * from a finished countdown; other ids change nothing. Because the timer keeps ticking, the
     * added years count down from the next tick.
     */
    public void onProductPurchased(String productId, g details)
    {
        if(productId.equals("1000years"))
        {
            years = years + 1000;
            a_2.d(this, R.color.White, yearsText);
            a_2.d(this, R.color.White, yearsText2);
            a_2.d(this, R.color.White, daysText);
            a_2.d(this, R.color.White, daysText2);
            a_2.d(this, R.color.White, hoursText);
            a_2.d(this, R.color.White, hoursText2);
            a_2.d(this, R.color.White, minutesText);
            a_2.d(this, R.color.White, minutesText2);
            a_2.d(this, R.color.White, secondsText);
            a_2.d(this, R.color.White, secondsText2);
        }
        if(productId.equals("100years"))
        {
            years = years + 100;
            a_2.d(this, R.color.White, yearsText);
            a_2.d(this, R.color.White, yearsText2);
            a_2.d(this, R.color.White, daysText);
            a_2.d(this, R.color.White, daysText2);
            a_2.d(this, R.color.White, hoursText);
            a_2.d(this, R.color.White, hoursText2);
            a_2.d(this, R.color.White, minutesText);
            a_2.d(this, R.color.White, minutesText2);
            a_2.d(this, R.color.White, secondsText);
            a_2.d(this, R.color.White, secondsText2);
        }
        if(productId.equals("10years"))
        {
            years = years + 10;
            a_2.d(this, R.color.White, yearsText);
            a_2.d(this, R.color.White, yearsText2);
            a_2.d(this, R.color.White, daysText);
            a_2.d(this, R.color.White, daysText2);
            a_2.d(this, R.color.White, hoursText);
            a_2.d(this, R.color.White, hoursText2);
            a_2.d(this, R.color.White, minutesText);
            a_2.d(this, R.color.White, minutesText2);
            a_2.d(this, R.color.White, secondsText);
            a_2.d(this, R.color.White, secondsText2);
        }
    }

    /**
     * Lowers the countdown by one second per run, borrowing from the next larger unit, then posts
     * the redraw to the UI thread since the Timer thread cannot touch views.
     */
    public class CountdownTask extends TimerTask 
    {
        @Override
        public void run()
        {
        	// Borrowing example: 1y 0d 0h 0m 0s becomes 0y 364d 23h 59m 59s, which together with
        	// the one second used is a full 365-day year. When every part is zero nothing changes,
        	// so the countdown stays at zero.
        	if(seconds > 0)
        		seconds--;
        	else 
            {
    			if(minutes > 0)
    			{
                    minutes--;
                    seconds = 59;
    			}
                else
                {
                    if(hours > 0)
                    {
                        hours--;
                        minutes = 59;
                        seconds = 59;
                    }
                    else
                    {
                        if(days > 0)
                        {
                            days--;
                            hours = 23;
                            minutes = 59;
                            seconds = 59;
                        }
                        else
                        {
                            if(years > 0)
                            {
                                years--;
                                days = 364;
                                hours = 23;
                                minutes = 59;
                                seconds = 59;
                            }
                        }
                    }
                }
            }
        	
        	// Reads the fields after this tick's change; the text is written from the UI thread.
        	runOnUiThread(new Runnable() 
            {
                @Override
                public void run() 
                {
                    	// Years and days of 10 or more are shown as they are, and smaller values
                    	// are padded to two digits, so 3 shows as "03". Hours, minutes and seconds
                    	// are always padded.
                    	if(years >= 10)
                        	yearsText.setText(String.valueOf(years));
                    	if(years < 10)
                        	yearsText.setText(String.format("%02d", years));
                    	if(days >= 10)
                        	daysText.setText(String.valueOf(days));
                		if(days < 10)
                        	daysText.setText(String.format("%02d", days));
                    	hoursText.setText(String.format("%02d", hours));
                    	minutesText.setText(String.format("%02d", minutes));
                    	secondsText.setText(String.format("%02d", seconds));
                    	// Red spreads from the largest unit down: each pair gets R.color.Red once
                    	// it and every larger unit are zero, and the seconds pair last, when all
                    	// parts are zero.
                    	if(years == 0)
                        {
                    		a_2.d(MainActivity.this, R.color.Red, yearsText);
                    		a_2.d(MainActivity.this, R.color.Red, yearsText2);
                        }
                    	if(years == 0 && days == 0)
                        {
                    		a_2.d(MainActivity.this, R.color.Red, daysText);
                    		a_2.d(MainActivity.this, R.color.Red, daysText2);
                        }
                    	if(years == 0 && days == 0 && hours == 0)
                        {
                    		a_2.d(MainActivity.this, R.color.Red, hoursText);
                    		a_2.d(MainActivity.this, R.color.Red, hoursText2);
                        }
                    	if(years == 0 && days == 0 && hours == 0 && minutes == 0)
                        {
                    		a_2.d(MainActivity.this, R.color.Red, minutesText);
                    		a_2.d(MainActivity.this, R.color.Red, minutesText2);
                        }
                    	if(years == 0 && days == 0 && hours == 0 && minutes == 0 && seconds == 0)
                        {
                    		a_2.d(MainActivity.this, R.color.Red, secondsText);
                    		a_2.d(MainActivity.this, R.color.Red, secondsText2);
                        }
                }
            });
        }
    }
}
