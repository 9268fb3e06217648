/*
 * Shows long, centred toasts built from the z_custom_toast layout. Info toasts carry the launcher
 * icon and warning toasts carry the warning drawable.
 */
package com.elrinex.bestmovies.custom.View;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ombrowser.app.R;

public class ToastUtils {
	/**
	 * Looks up the string resource and shows it with the warning icon. Throws NotFoundException
	 * when resId does not exist.
	 */
	public static void showToast(Context context, int resId) throws Resources.NotFoundException {
		showWarningToast(context, context.getResources().getText(resId));
	}

	public static void showInfoToast(Context context, CharSequence text) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflated without a parent, because the Toast owns the view once setView is called.
		View layout = inflater.inflate(R.layout.z_custom_toast,null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.toast_image);
		imageView.setImageResource(R.mipmap.ic_launcher);
		TextView tv = (TextView) layout.findViewById(R.id.toast_text);
		tv.setText(text);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	public static void showWarningToast(Context context, CharSequence text) {
		LayoutInflater inflater = LayoutInflater.from(context);

		View layout = inflater.inflate(R.layout.z_custom_toast,null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.toast_image);
		imageView.setImageResource(R.drawable.ic_warning);
		TextView tv = (TextView) layout.findViewById(R.id.toast_text);
		tv.setText(text);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}
