/*
 * Static helpers that show a short toast or build and show an AlertDialog with a message, a title
 * and up to two buttons. A button is added only when its label is non-null and non-empty, and the
 * listener passed with it receives the click. Exceptions from building or showing a dialog are
 * caught and printed instead of reaching the caller.
 */
package com.fenrivex.showcase.android.global;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class AlertDialogs {


    public static void getToastMessage(Context ctx,String msg){
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void displayCustomAlert(Context context, String msg,final String title,
            final DialogInterface.OnClickListener positive_listener,
            final DialogInterface.OnClickListener negative_listener, final String button_positive, final String button_negative)
    {
        try {
            AlertDialog.Builder build= new AlertDialog.Builder(context);
            // The builder flag is set false, then true by the chained call, but
            // alert.setCancelable(false) after create decides the result: back presses and outside
            // taps do not close this dialog.
            build.setCancelable(false);
            build.setMessage(msg)
                    .setCancelable(true)
                    .setTitle(title);
            if(button_positive != null && !button_positive.isEmpty()){
                build.setPositiveButton(button_positive,positive_listener);
            }
            if(button_negative != null && !button_negative.isEmpty()){
                build.setNegativeButton(button_negative,negative_listener);
            }


            AlertDialog alert= build.create();
            alert.setCancelable(false);
            if(!alert.isShowing())
            alert.show();

        } catch (Exception e) {
            // Any exception here, for example from a context that can no longer host a window, is
            // printed and swallowed, so the caller carries on with no dialog.
            e.printStackTrace();
        }
    }

    public static void displaySingleAlert(Context context,String msg,final String title,
            final DialogInterface.OnClickListener positive_listener, final String button_positive)
    {
        try {
            AlertDialog.Builder build= new AlertDialog.Builder(context);
            build.setCancelable(false);
            build.setMessage(msg)
                    .setCancelable(true)
                    .setTitle(title);
            if(button_positive != null && !button_positive.isEmpty()){
                build.setPositiveButton(button_positive,positive_listener);
            }
            AlertDialog alert= build.create();
            alert.setCancelable(false);
            if(!alert.isShowing())
                alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	public  static void displayCustomAlertSingle(Context context,String title, String msg,
			final DialogInterface.OnClickListener positive_listener, final String button_positive) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			// Takes title before msg, unlike the two methods above; an empty title leaves the
			// dialog untitled, while a null title throws in length() and is caught below, so
			// nothing is shown.
			if(title.length() !=0) {   
				builder.setTitle(title);
			}
			// This variant never calls setCancelable(false), so the user can dismiss it with back.
			builder.setMessage(msg).setCancelable(true);

			if(button_positive != null && !button_positive.isEmpty()){
				builder.setPositiveButton(button_positive,positive_listener);
			}

			AlertDialog alert = builder.create();
			if(!alert.isShowing())
				alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

}
