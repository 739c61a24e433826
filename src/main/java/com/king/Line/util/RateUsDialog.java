/*
 * Counts app launches in the "apprater" preferences and, once enough launches and days have
 * passed, shows a rate prompt with three buttons. countLaunchAndPrompt hands its uncommitted
 * editor to showRateDialog. The launch count, the first-launch time and, when that button is
 * pressed, the don't-show-again flag are all written through that one editor. Each button reports
 * a click event through MyApplication before it dismisses the dialog.
 */
package com.king.Line.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.king.Line.R;
import com.king.Line.activities.MyApplication;

public class RateUsDialog {
	
	public static void countLaunchAndPrompt(final Context ctx) {
		
		final SharedPreferences prefs = ctx.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once the user has chosen not to be asked again, launches are no longer counted.
		if(prefs.getBoolean("dontshowagain", false)) { 
			return ; 
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// A stored 0 means no first launch has been recorded yet, so the current time becomes the
		// first launch.
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			 date_firstLaunch = System.currentTimeMillis();
			 editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		/* show from the 3rd launch on, once at least 3 days have passed since the first launch */
		if (launch_count  >= 3 && (System.currentTimeMillis() >= date_firstLaunch + ( 3 * 24 * 60 * 60 * 1000) )) { 
			// The window is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms. A 5th launch 2 days after
			// the first shows nothing; a 3rd launch 4 days after the first shows the dialog.
			showRateDialog(ctx, editor);
		}
		// show() returns without waiting for the user, so this commit stores the count at once;
		// nothing here resets it, so after "Remind me later" the prompt appears again on the next
		// launch.
		editor.commit();
	}
	
	public static void showRateDialog(final  Context ctx, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rate_us_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button rate = (Button) dialog.findViewById(R.id.dlg_rate);
		rate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MyApplication.getInstance().trackEvent("Click", "Rate Us Dialog", "Rate");
				try {
					// If no app handles the market: link, startActivity throws, and the web page
					// for the same listing is opened instead.
					ctx.startActivity(new Intent(Intent.ACTION_VIEW ,  Uri.parse("market://details?id=com.king.Line")));
				} catch (Exception e) {
					ctx.startActivity(new Intent(Intent.ACTION_VIEW ,  Uri.parse("https://play.google.com/store/apps/details?id=com.king.Line")));
				}
				dialog.dismiss();
			}
		});
		Button remind = (Button) dialog.findViewById(R.id.dlg_remind);
		remind.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MyApplication.getInstance().trackEvent("Click", "Rate Us Dialog", "Remind me later");
				dialog.dismiss();
			}
		});
		Button no_thanks = (Button) dialog.findViewById(R.id.dlg_no_thanks);
		no_thanks.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MyApplication.getInstance().trackEvent("Click", "Rate Us Dialog", "Don't show again");
				// With a null editor, this button only dismisses the dialog and the flag is not
				// saved.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
