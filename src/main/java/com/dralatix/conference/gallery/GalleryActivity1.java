/*
 * Gallery landing screen with two buttons. onCreate inflates the gallery1 layout, then
 * setupActivity finds the buttons and bindContents wires them. The upload button shows managed
 * dialog 0, and the gallery button opens GalleryDetails with an empty bundle.
 */
package com.dralatix.conference.gallery;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dralatix.conference.redhat.summit2012.R;

public class GalleryActivity1 extends ParentActivity{
	private static final String TAG = GalleryActivity1.class.getSimpleName(); 
	
	private Button mUploadButton;
	private Button mGalleryButton;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	
    	setContentView(R.layout.gallery1);
    	// setupActivity must run before bindContents, which dereferences the buttons it looks up.
    	setupActivity();   	
    	bindContents();
    }
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		mUploadButton = (Button)findViewById(R.id.uploadButton);
		mGalleryButton = (Button)findViewById(R.id.galleryButton);	
	}
	
	@Override
	protected void bindContents(){
		
		mUploadButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showDialog(0);
			}
			
		});
		
		mGalleryButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				launchDetailsActivity(
						new Bundle(), "GalleryDetails");
			}
			
		});
		
	}
}
