/*
 * Subclasses Android's ProgressDialog with no added behavior; its constructor only forwards the
 * context.
 */
package net.lantevo.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class Waiting_Dialog extends ProgressDialog{

	public Waiting_Dialog(Context context) {
		super(context);
	}

}
