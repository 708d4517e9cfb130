/*
 * Keeps InMemoryLogger's message and timer-tick lists, saves them to a private app file and builds
 * a shareable report from them. read() loads the file back into the lists through log and
 * logTimerTick, and write() replaces the file with the current lists. getReport() wraps the lists
 * with a note to the user, system details, the battery optimisation state, and the notification
 * and widget state. Because the lists are capped, write() stores at most 20 messages and 100
 * ticks.
 */
package com.re.planetaryhours4.support.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.re.planetaryhours4.presentation.widget.CurrentHourAppWidgetProvider;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.MyPreference;
import com.re.planetaryhours4.support.Support;

import java.time.format.DateTimeFormatter;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileLogger extends InMemoryLogger implements PersistentLogger {

    public static final String LOG_FILE_NAME = "planetaryhours.log";

    private static final String TAG = "FileLogger";

    private final String filename;
    private final Context context;

    public FileLogger(Context context, String filename) {
        this.context = context;
        this.filename = filename;
    }

    /**
     * The notification preference and widget presence are read when the report is built, so they
     * show the state at that moment.
     */
    private String getApplicationInfo() {
        boolean isAnyWidgetActive = CurrentHourAppWidgetProvider.areWidgetsPresent(context);

        return "Permanent notification enabled: " + MyPreference.Notification.isOn(PreferenceManager.getDefaultSharedPreferences(context))
                + "\nWidgets present: " + isAnyWidgetActive;
    }

    private String getBatteryOptimisedDescription() {
        // A null result is written as undeterminable rather than as true or false.
        Boolean isAppBatteryOptimised = Support.isAppBatteryOptimised(context);
        if (isAppBatteryOptimised == null) {
            return "App is battery optimised: Unable to determine because API level < 23.";
        }

        return "App is battery optimised: " + isAppBatteryOptimised;

    }

    /**
     * Uses "\n" as the separator, so read() can split the file again with readLine: the messages,
     * the TIMER_TICKS_LINE on a line of its own, then the timer ticks.
     */
    private String getFileContents() {
        return String.join("\n", messages.getList())
                + "\n" + TIMER_TICKS_LINE + "\n" + String.join("\n", timerTicks.getList()) + "\n";
    }

    private String getPostamble() {
        return getMessageToUser();
    }

    private String getPreamble() {
        return "Planetary Hours Logs " + Support.formatIso(Dependencies.now()) + "\n\n" +
                getMessageToUser() + "\n" +
                getSystemInfo() + "\n" +
                getApplicationInfo() + "\n";
    }

    private String getSystemInfo() {
       return "Android SDK version " + Build.VERSION.SDK_INT +"\n" +
                "Timestamp " + Dependencies.now()
               .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "\n" +
                getBatteryOptimisedDescription();
    }

    /**
     * The report is only produced and never parsed back by read(), so it can use the platform line
     * separator while the file format keeps "\n".
     */
    @Override
    public String getReport() {
        return getPreamble() +
                String.join(System.lineSeparator(), messages.getList()) + System.lineSeparator() +
                "Timer ticks:" +
                String.join(System.lineSeparator(), timerTicks.getList()) +

                getPostamble();
    }

    @Override
    public void read() {
        // read() appends the file's lines to the current lists. Calling it when the lists already
        // hold entries, or calling it twice, places the file's entries after the existing ones and
        // repeats them. The size caps then drop the oldest entries.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(filename), StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            boolean readingMessages = true;
            while(line != null) {
                // Only a line exactly equal to TIMER_TICKS_LINE flips readingMessages: the
                // messages come before it and the timer ticks after it. Every re-read line is
                // stored with a fresh timestamp prefix.
                if (line.equals(TIMER_TICKS_LINE)) {
                    readingMessages = false;
                } else {
                    if (readingMessages) {
                        log(line);
                    } else {
                        logTimerTick(line);
                    }
                }
                line = reader.readLine();
            }

        } catch (IOException e) {
            Log.e(TAG, "write: ", e);
            log("FileLogger.read: Could not read logfile. " + e);
        }
    }

    @Override
    public void write() {

        // The lists already hold what read() loaded from the file, so the file is replaced with
        // them. A failure is only reported to Logcat.
        try (FileOutputStream file = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
            file.write(getFileContents().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "write: ", e);
        }
    }

    /**
     * The same note opens and closes the report.
     */
    private static String getMessageToUser() {
        return "\n\n" +
                "Dear user,\n" +
                "\n" +
                "Thank you for sharing your logs.\n" +
                "\n" +
                "Please add any screenshots and remarks you may have.\n" +
                "\n" +
                "Sincerely,\n" +
                "Example Studio\n" +
                "\n" +
                "\n";
    }
}
