/*
 * Dialog whose only content is one image, shown with no title bar over a transparent window
 * background.
 */
package net.alvitix.object;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

public class TransparentProgressDialog extends Dialog {

	public TransparentProgressDialog(Context context, int image) {
		super(context);
		// Must come before setContentView, because Android throws once the window content already
		// exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		ImageView Image = new ImageView(context);
		Image.setImageResource(image);
		setContentView(Image);
	}
}
