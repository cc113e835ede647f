/*
 * Full-screen image fragment. It reads a "url" argument, loads the image with Glide center-cropped
 * and, once the image is loaded, enables pinch-to-zoom on it. A close area pops MainActivity's
 * fragment back stack.
 */
package com.synerex.luminariegaeta;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImmagineGrandeFragment extends Fragment{

	View mainView;
	ImageView image;
	RelativeLayout viewChiudi;
	String URL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mainView =  inflater.inflate(R.layout.immagine_layout,container, false);

		image = (ImageView)mainView.findViewById(R.id.imageGrande);
		viewChiudi = (RelativeLayout)mainView.findViewById(R.id.viewChiudi);

		// The arguments must contain a non-null url; an empty string shows the errore_foto toast
		// instead of loading anything.
		URL = getArguments().getString("url");

		if(!URL.equals("")){
			// Glide is bound to MainActivity rather than to this fragment, so the request follows
			// that activity's lifecycle.
			Glide.with(MainActivity.getInstance())
					.load(URL)
					.centerCrop()
					.into(new SimpleTarget<GlideDrawable>() {
						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
							// The background is cleared and the zoom touch handler attached only
							// after the drawable arrives, so the placeholder view can't be zoomed.
							image.setBackgroundResource(0);
							image.setImageDrawable(resource);
							image.setOnTouchListener(new ImageMatrixTouchHandler(MainActivity.getInstance()));
						}
					});
		}else{
			MainActivity.getInstance().showToast(getResources().getString(R.string.errore_foto));
		}


		viewChiudi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing undoes the top entry of MainActivity's back stack rather than removing
				// this fragment directly.
				MainActivity.getInstance().getSupportFragmentManager().popBackStack();
			}
		});

		return mainView;
	}
}
