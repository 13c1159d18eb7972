// Stand-in for the ad SDK's banner and interstitial, written from the app's ActionHandler.
package ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdStandIn {
    public static View createBanner(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFEEEEEE);
        view.setTextColor(0xFF333333);
        view.setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    public static void showInterstitial(Runnable onClosed) {
        // Calls onClosed at once, not after a shown ad is dismissed.
        onClosed.run();
    }
}
