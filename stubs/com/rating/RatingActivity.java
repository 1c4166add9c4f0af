// Stand-in for the rating prompt com.rating.RatingActivity: init counts the app's launches, show
// opens the prompt (at most once a launch, from the given launch count on, until the user has
// rated), five stars lead to the store page of the app (rate), "Not now" asks again later.
package com.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Prompt state lives in static fields for the current process, and in shared preferences for the
 * launch count and the rated flag.
 */
public class RatingActivity extends Activity {
    private static final String PREFS = "rating_prompt";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_RATED = "rated";
    private static final String EXTRA_SUBJECT = "subject";

    private static int minLaunches = 1;
    private static boolean shownThisLaunch;
    private static OnRatingListener listener;

    public interface OnRatingListener {
        void onFiveStars();

        void onNoStars();
    }

    /** Counts this launch; the prompt may show from the given launch on. */
    public static void init(Context context, int launches) {
        minLaunches = launches;
        shownThisLaunch = false;
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1).apply();
    }

    public static void setOnRatingListener(OnRatingListener onRatingListener) {
        listener = onRatingListener;
    }

    /**
     * Opens the prompt about subject when it is due; host is the activity to open it from (else
     * context opens it in a new task). Returns whether it opened.
     */
    public static boolean show(Context context, Object host, String subject) {
        SharedPreferences prefs = prefs(context);
        // For example, init(context, 3) on the second launch stores a count of 2, so show returns
        // false until the third launch, and a second show in one launch also returns false.
        if (shownThisLaunch || prefs.getBoolean(KEY_RATED, false)
                || prefs.getInt(KEY_LAUNCHES, 0) < minLaunches) {
            return false;
        }
        shownThisLaunch = true;
        Context starter = host instanceof Activity ? (Activity) host : context;
        Intent intent = new Intent(starter, RatingActivity.class).putExtra(EXTRA_SUBJECT, subject);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
        return true;
    }

    /** Opens the app's store page; the prompt does not come back. */
    public static void rate(Context context) {
        prefs(context).edit().putBoolean(KEY_RATED, true).apply();
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String subject = getIntent().getStringExtra(EXTRA_SUBJECT);
        setTitle("Rate this app");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(this);
        message.setText(subject == null || subject.isEmpty()
                ? "Do you enjoy this app? Please rate it."
                : "Do you enjoy " + subject + "? Please rate the app.");
        root.addView(message);

        final RatingBar stars = new RatingBar(this);
        stars.setNumStars(5);
        stars.setStepSize(1);
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(stars, wrap);

        final Button rate = new Button(this);
        rate.setText("Rate");
        rate.setEnabled(false);
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rate.setEnabled(rating > 0);
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stars.getRating() >= 5) {
                    if (listener != null) {
                        listener.onFiveStars();
                    }
                    rate(RatingActivity.this);
                } else {
                    // Fewer than five stars still marks the app rated, so the prompt stops without
                    // calling the listener.
                    prefs(RatingActivity.this).edit().putBoolean(KEY_RATED, true).apply();
                }
                finish();
            }
        });
        root.addView(rate);

        Button later = new Button(this);
        later.setText("Not now");
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoStars();
                }
                finish();
            }
        });
        root.addView(later);
        setContentView(root);
    }
}
