/*
 * An instance keeps a loaded flag, and a static listener is shared with AdActivity. show uses up
 * the load, stores the listener and starts AdActivity. Its Close button or back hands the listener
 * true or false once, clears it and finishes.
 */
package standin.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for an ad network, which is not rebuilt here: no network and no real ads. A full-screen
 * ad is a plain activity that shows "Ad" and a close button, as real networks open their own
 * activity; its listener hears whether it was watched to the end (closed with the button) or left
 * early (back). A banner is a plain view that shows "Ad".
 */
public class Interstitial {

    public interface Listener {
        void onClosed(boolean watchedToEnd);
    }

    static Listener listener;
    private boolean loaded;

    public void load() {
        loaded = true;
    }

    /** Opens the ad if one is loaded; a shown ad has to be loaded again. */
    public void show(Activity activity, Listener onClosed) {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener = onClosed;
        activity.startActivity(new Intent(activity, AdActivity.class));
    }

    public static View banner(Context context) {
        TextView banner = label(context, "Ad");
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        return banner;
    }

    static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public static class AdActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            page.addView(label(this, "Ad"));
            Button close = new Button(this);
            close.setText("Close");
            close.setOnClickListener(v -> close(true));
            page.addView(close);
            setContentView(page);
        }

        @Override
        public void onBackPressed() {
            close(false);
        }

        private void close(boolean watchedToEnd) {
            Listener closed = listener;
            listener = null;
            if (closed != null) {
                closed.onClosed(watchedToEnd);
            }
            finish();
        }
    }
}
