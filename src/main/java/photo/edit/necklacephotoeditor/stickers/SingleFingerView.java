/*
 * Drags, turns and resizes a sticker by setting translation, rotation and scale on this whole
 * layout. Each is measured from values saved on ACTION_DOWN, so every move is relative to where
 * the touch began and not to the previous move. onLayout puts the pivot at the image child's
 * centre, so turning and sizing happen about the image. Selection goes through Editor_Activity's
 * static viewsList and selectedPos, so each sticker must be in viewsList and carry an Integer tag
 * before it is touched.
 */
package photo.edit.necklacephotoeditor.stickers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import photo.edit.necklacephotoeditor.R;
import photo.edit.necklacephotoeditor.activity.Editor_Activity;

/**
 * A sticker on the editor's frame. One finger on the sticker drags it; one finger on the push
 * handle turns and sizes it about the sticker's centre, following the finger's angle and distance.
 */
public class SingleFingerView extends LinearLayout {

	ImageView mView, mPushView;
	/**
	 * Raw screen position and translation when a drag started.
	 */
	float downX, downY, downTranslationX, downTranslationY;
	/**
	 * The sticker's screen centre, plus the finger's angle and distance and the view's rotation
	 * and scale when the handle was pressed.
	 */
	float centerX, centerY, downAngle, downDistance, downRotation, downScale;

	public SingleFingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mView = findViewById(R.id.StickerImage_Iv);
		mPushView = findViewById(R.id.StickerPush_Iv);

		mView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					select();
					downX = event.getRawX();
					downY = event.getRawY();
					downTranslationX = getTranslationX();
					downTranslationY = getTranslationY();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Raw coordinates are used because the view itself moves under the finger.
					// Down at (100,100) then a move to (130,80) gives translation +30, -20 from
					// the start.
					setTranslationX(downTranslationX + event.getRawX() - downX);
					setTranslationY(downTranslationY + event.getRawY() - downY);
				}
				// Returning true claims the gesture, so the following MOVE events reach this
				// listener.
				return true;
			}
		});

		mPushView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					select();
					// The sticker's centre on screen stays put while it turns and sizes about it.
					int[] location = new int[2];
					((View) getParent()).getLocationOnScreen(location);
					// Parent's screen position, plus layout offset, plus translation, plus pivot.
					// Rotation and scale about the pivot leave this point fixed, so it is not
					// recomputed during the move.
					centerX = location[0] + getLeft() + getTranslationX() + getPivotX();
					centerY = location[1] + getTop() + getTranslationY() + getPivotY();
					downAngle = angle(event);
					downDistance = distance(event);
					downRotation = getRotation();
					downScale = getScaleX();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Angle difference in degrees. Pressed 40 px right of centre (0°) and moved to
					// 80 px below it (90°), the sticker turns by 90.
					setRotation(downRotation + angle(event) - downAngle);
					// Ratio of current to starting distance: 80/40 doubles the scale from its
					// value at press time.
					setScaleX(downScale * distance(event) / downDistance);
					// Y copies X so the sticker keeps its aspect ratio.
					setScaleY(getScaleX());
				}
				return true;
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The pivot is the image child's centre in this layout's coordinates, so the handle's area
		// does not shift the turning point.
		setPivotX(mView.getLeft() + mView.getWidth() / 2f);
		setPivotY(mView.getTop() + mView.getHeight() / 2f);
	}

	private float angle(MotionEvent event) {
		// Because screen y grows downward, positive angles from atan2 run clockwise, the same
		// direction as a positive view rotation.
		return (float) Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
	}

	private float distance(MotionEvent event) {
		return (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
	}

	// Only the touched sticker shows its handle.
	private void select() {
		for (int i = 0; i < Editor_Activity.viewsList.size(); i++) {
			Editor_Activity.viewsList.get(i).hidePushView();
		}
		showPushView();
		// The tag must be an Integer or this cast throws.
		Editor_Activity.selectedPos = (Integer) getTag();
	}

	public void setDrawable(Drawable drawable) {
		mView.setImageDrawable(drawable);
	}

	public void hidePushView() {
		// INVISIBLE keeps the handle's space, so the layout and its pivot do not move when
		// selection changes.
		mPushView.setVisibility(View.INVISIBLE);
	}

	public void showPushView() {
		mPushView.setVisibility(View.VISIBLE);
	}
}
