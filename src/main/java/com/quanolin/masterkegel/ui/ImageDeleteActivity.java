/*
 * Shows image paths handed in by a caller in a swipeable full-screen pager, lets the user delete
 * the current one after confirming, and hands the remaining list back as the result when leaving.
 * onCreate must read the intent first, because initViews builds the pager from the list and start
 * index, and setListeners needs the pager and adapter that initViews creates. A title bar shows
 * position and total, slides away once the opening image loads, and toggles on each tap of a page.
 */
package com.quanolin.masterkegel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.ui.base.BaseActivity2;

import java.util.ArrayList;
import java.util.Locale;

import tech.norvifen.imagepicker.widget.PreviewViewPager;
import tech.norvifen.imagepicker.widget.LargeImageView;
import tech.norvifen.imagepicker.widget.subscaleview.ImageSource;
import tech.norvifen.imagepicker.widget.subscaleview.OnImageEventListener;

public class ImageDeleteActivity extends BaseActivity2 implements View.OnClickListener {

	private static final int STATE_SHOWN = 1;
	private static final int STATE_HIDDEN = 0;
	private static final String KEY_IMAGES = "mImages";
	private static final String KEY_CURRENT = "current";

	private int currentPosition;
	/**
	 * Starts as shown, matching the bar's untranslated position.
	 */
	private int titleState = STATE_SHOWN;

	private PreviewViewPager viewPager;
	private ImagePagerAdapter imagePagerAdapter;

	private ConstraintLayout titleLayout;
	private ImageView ivBack;
	private ImageView ivRight;
	private TextView tvTitle;

	private ArrayList<String> images;


	/**
	 * 适配器的类
	 */
	public class ImagePagerAdapter extends PagerAdapter {
		/**
		 * Lets the title bar hide automatically only once per adapter, on the first load of the
		 * page the pager opened on.
		 */
		private boolean firstLoad = true;
		private View.OnClickListener pageClickListener;

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Each page object is the view itself, as instantiateItem returns it.
			return o == view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final LargeImageView imageView = new LargeImageView(container.getContext());
			imageView.setMaxScale(15.0f);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pageClickListener != null)
						pageClickListener.onClick(v);
				}
			});

			// 原始图片加载完毕的监听
			imageView.getOriginImageView().setOnImageEventListener(new OnImageEventListener() {
				@Override
				public void onImageLoaded(int sourceWidth, int sourceHeight) {
					// Skips the toggle when an image finishes loading while the activity is
					// closing.
					if (isFinishing())
						return;
					// Pages next to the current one are created too, so the position check keeps
					// their loads from toggling the bar.
					if (position == currentPosition && firstLoad) {
						toggleTitleBar();
						firstLoad = false;
					}
				}
			});

			imageView.setOriginImage(ImageSource.uri(images.get(position)));
			imageView.setBackgroundColor(Color.TRANSPARENT);

			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setTag(position);
			return imageView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// so after a deletion each page is bound again to its shifted index and path.
			return POSITION_NONE;
		}

		public void setOnPageClickListener(View.OnClickListener onPageViewClickListener) {
			this.pageClickListener = onPageViewClickListener;
		}
	}

	private void hideTitleBar() {
		// Moves the bar up by its own height, fully out of view; showTitleBar moves it back to
		// zero.
		titleLayout.animate()
				.translationY(-titleLayout.getHeight())
				.setInterpolator(new AccelerateInterpolator(2));
	}

	private void showTitleBar() {
		titleLayout.animate()
				.translationY(0)
				.setInterpolator(new DecelerateInterpolator(2));
	}

	private void toggleTitleBar() {
		if (titleState == STATE_SHOWN) {
			hideTitleBar();
			titleState = STATE_HIDDEN;
		} else {
			showTitleBar();
			titleState = STATE_SHOWN;
		}
	}

	/**
	 * 更新 tvTitle的显示
	 */
	private void updateTitle() {
		// Example: index 0 of three images shows 1/3; Locale.US keeps the digits in ASCII.
		String title = String.format(Locale.US, "%d/%d", currentPosition + 1, images.size());
		tvTitle.setText(title);
	}

	/**
	 * @param activity
	 * @param selectedImgs image paths
	 * @param position index
	 * @param requestCode
	 */
	public static void start(BaseActivity2 activity, ArrayList<String> selectedImgs, int position, int requestCode) {
		Intent intent = new Intent(activity, ImageDeleteActivity.class);
		intent.putExtra(KEY_IMAGES, selectedImgs);
		intent.putExtra(KEY_CURRENT, position);
		// Started for a result so the caller receives the edited list through the result intent
		// set in onBackPressed.
		activity.startActivityForResult(intent, requestCode);
	}

	protected void readIntent() {
		images = (ArrayList<String>) getIntent().getSerializableExtra(KEY_IMAGES);
		// Without a position extra the pager opens on the first image.
		currentPosition = getIntent().getIntExtra(KEY_CURRENT, 0);
	}

	protected void setListeners() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				updateTitle();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		imagePagerAdapter.setOnPageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleTitleBar();
			}
		});
	}
	protected void initViews(@Nullable Bundle savedInstanceState) {
		titleLayout = findViewById(R.id.title_layout);
		ivBack = findViewById(R.id.iv_back);
		ivRight = findViewById(R.id.iv_right);
		tvTitle = findViewById(R.id.tv_title);
		viewPager = findViewById(R.id.view_pager);

		ivRight.setVisibility(View.VISIBLE);

		ivRight.setImageResource(R.mipmap.icon_trash);

		ivRight.setColorFilter(getResources().getColor(R.color.green_text_color));

		ivBack.setOnClickListener(this);
		ivRight.setOnClickListener(this);

		imagePagerAdapter = new ImagePagerAdapter();
		viewPager.setAdapter(imagePagerAdapter);
		// Needs currentPosition from readIntent already set, or the pager opens on the first
		// image.
		viewPager.setCurrentItem(currentPosition);

		updateTitle();
	}

	@Override
	public void onBackPressed() {
		// return the remaining images to the caller
		Intent intent = new Intent();
		// The list sent back under the key result is the one this screen edits, so it reflects
		// every deletion, and may be empty.
		intent.putExtra("result", images);
		setResult(RESULT_OK, intent);

		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.iv_right:
				new AlertDialog.Builder(this)
						.setTitle(R.string.photoDeleteTitle)
						.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Removes the image on screen, whose index onPageSelected keeps in
								// currentPosition.
								images.remove(currentPosition);
								imagePagerAdapter.notifyDataSetChanged();

								// After the data change the pager clamps its current item into
								// range. Example: deleting the last of three at index 2 leaves two
								// images, the pager moves to index 1 and the title reads 2/2.
								currentPosition = viewPager.getCurrentItem();
								updateTitle();

								// delete to empty , back to previous page
								if (images.isEmpty())
									onBackPressed();
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_delete);

		// Read params to image delete
		readIntent();

		initViews(savedInstanceState);

		setListeners();
	}
}
