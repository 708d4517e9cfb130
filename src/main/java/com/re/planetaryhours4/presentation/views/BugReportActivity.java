/*
 * Reads the report once when the activity is created and puts it in the description view. The OK
 * button then sends that same string as plain text, with the app name as subject.
 */
package com.re.planetaryhours4.presentation.views;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.support.Dependencies;

/**
 * Shows the logger's report and sends it through the system's share sheet.
 */
public class BugReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_report);
        // Any log written after this point is not part of what OK sends.
        String report = Dependencies.getLogger(getApplicationContext()).getReport();
        TextView reportView = findViewById(R.id.description);
        reportView.setText(report);
        findViewById(R.id.ok).setOnClickListener(v -> sendReport(report));
    }

    private void sendReport(String report) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, report);
        // The chooser lets the user pick an app each time, even when a default app for sending
        // text exists.
        startActivity(Intent.createChooser(intent, getString(R.string.send_bug_report_info)));
    }
}
