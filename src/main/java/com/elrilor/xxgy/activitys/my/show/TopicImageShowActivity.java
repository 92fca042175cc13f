/*
 * Shows a topic's images full screen in a swipeable ViewFlow with a circle position indicator. The
 * images arrive as a serialized list in the IMAGE_LIST extra; if it is missing, nothing is set up
 * and the screen stays empty. TopicImageAdapter loads each picture URL through the Universal Image
 * Loader. Its progress listener shows the activity's loading dialog when a download starts and
 * dismisses it when it completes. Tapping an image closes the screen.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.entitys.TopicImage;
import com.elrilor.xxgy.general.Global;

import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class TopicImageShowActivity extends AbstractAsyncActivity {
	private List<TopicImage> imageList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_show_topic_images);

		ViewFlow viewFlow = (ViewFlow) findViewById(R.id.TopicImages);
		
		imageList = (List<TopicImage>)getIntent().getSerializableExtra("IMAGE_LIST");
		if(imageList != null){
			viewFlow.setAdapter(new TopicImageAdapter(this, this.imageList));
			// The side buffer is set to the real number of images.
			viewFlow.setmSideBuffer(imageList.size()); // 实际的图片张数
			CircleFlowIndicator indic = (CircleFlowIndicator) this.findViewById(R.id.TopicImagePosition);
			viewFlow.setFlowIndicator(indic);
			viewFlow.setSelection(0);
		}
	}

	class TopicImageAdapter extends ArrayAdapter<TopicImage> {
		private List<TopicImage> imageItems = null;		
		private Activity activity;

		public TopicImageAdapter(Activity activity, List<TopicImage> imageItems) {
			super(activity, 0, imageItems);
			this.activity = activity;
			this.imageItems = imageItems;
		}

		@Override
		public int getCount() {
			// The count comes straight from the list held here, not from the ArrayAdapter's own
			// count.
			return imageItems.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_my_show_viewflow_image, null);
			}
			if (imageItems != null && imageItems.size() > 0) {
				final int length = imageItems.size();
				// The modulo maps any position back into the list, e.g. with 3 images position 4
				// shows index 1.
				int realPosition = position % length;
				TopicImage item = imageItems.get(realPosition);
				ImageView imageView = (ImageView)convertView.findViewById(R.id.imgView);
				final IProgressDialog dialog = TopicImageShowActivity.this;
				ImageLoader.getInstance().displayImage(item.TopicPictureUrl, imageView, Global.UIL.NoDefaultImageOptions, Global.UIL.AnimateFirstListener,
						new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current,
							int total) {
						// The dialog opens when no bytes have arrived yet (current 0) and closes
						// once current reaches total.
						if (current == 0) {
							dialog.showLoadingProgressDialog();
						} else if (current == total) {
							dialog.dismissProgressDialog();
						}
					}
				});

				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TopicImageShowActivity.this.finish();
					}
				});
			}
			return convertView;
		}
	} // TopicImageAdapter
}
