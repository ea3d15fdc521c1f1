/*
 * Shared by the ad stand-ins in stubs/ (MMU, Domob, SmartMAD, JallaTix, Baidu), which are not the
 * real ad services: the network check they answer from, and the plain views and dialogs they show
 * in place of an ad.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdScreens {

    /**
     * Why a request for an ad fails, or null when it can be served: the device must be online and
     * every key given.
     */
    public static String refusal(Context context, String... keys) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "network";
        }
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                return "key";
            }
        }
        return null;
    }

    /** A plain labelled block that stands where an ad would show; a click runs onClick. */
    public static TextView label(Context context, String text, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x5E, 0x35, 0xB1));
        view.setMinHeight(100);
        if (onClick != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onClick.run();
                }
            });
        }
        return view;
    }

    /**
     * Shows a full-screen or sized dialog in place of an interstitial; a click on it runs onClick
     * and its dismissal runs onClose.
     */
    public static Dialog show(Activity activity, String text, int width, int height, Runnable onClick,
                              final Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(label(activity, text, onClick));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                if (onClose != null) {
                    onClose.run();
                }
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(width, height);
        return dialog;
    }

    public static Dialog show(Activity activity, String text, Runnable onClick, Runnable onClose) {
        return show(activity, text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                onClick, onClose);
    }
}
