/*
 * Static helpers: a screen-size check, loading a remote image into an ImageView with Picasso, and
 * reading a stream into a string.
 */
package net.lantevo.service;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SatelliteUtils {

	public static boolean isTablet(Context context) {
		// Masks out the size bits, so large and xlarge both compare at or above LARGE and both
		// count as a tablet.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void setImageFromURL(ImageView image, String image_URL, Context context) {
		// Null, empty or the literal text "null" hides the view entirely instead of loading
		// anything.
		if (image_URL == null || image_URL.equals("") || image_URL.equals("null")) {
			image.setVisibility(View.GONE);
			return;
		}
		image.setVisibility(View.VISIBLE);
		// The given path is appended to ConstantService.HOST_IMAGE to form the full URL.
		Picasso.with(context).load(ConstantService.HOST_IMAGE + image_URL).into(image);
	}

	public static String GetStringFromInputStream(InputStream is) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		try {
			br = new BufferedReader(new InputStreamReader(is));
			String line;
			// readLine drops line terminators, so lines are joined with no separator; on
			// IOException the text read so far is returned.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
}
