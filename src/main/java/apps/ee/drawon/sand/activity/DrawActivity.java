/*
 * Runs the sand drawing screen. It reads a sand type from the launching intent, shows that sand as
 * the background and hands its bitmap to the Draw view once Draw reports a size, then routes every
 * toolbar tap through onClick. Strokes and placed sticker views share one undo/redo history kept
 * in static lists, where 1 marks a stroke and 2 a sticker view, and undo, redo, the wave reset and
 * clearHistory must keep those lists and removedViews in step. Saving and sharing go through
 * captureDrawing, which paints the sand onto drawLayer, captures it as a bitmap, writes a JPEG and
 * opens FullScreenImageActivity. Much of the state is static, so it survives from one instance of
 * the activity to the next until it is cleared.
 */
package apps.ee.drawon.sand.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.ee.drawon.sand.R;
import apps.ee.drawon.sand.StickerView.StickerView;
import apps.ee.drawon.sand.draw.Draw;
import apps.ee.drawon.sand.draw.ViewSizeStick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import deafpackagname.DelayedResetTask;
import deafpackagname.StickerDialogCancelListener;
import deafpackagname.StickerPickListener;
import deafpackagname.StickerType1Listener;
import deafpackagname.StickerAdapter;
import deafpackagname.StickerType2Listener;
import deafpackagname.AppState;
import deafpackagname.StickerType3Listener;
import deafpackagname.StickerType4Listener;
import deafpackagname.BitmapCapturer;
import deafpackagname.StickerType5Listener;
import deafpackagname.StickerDialogCloseListener;
import deafpackagname.SaveConfirmListener;
import deafpackagname.BackButtonListener;
import deafpackagname.SaveCancelListener;
import deafpackagname.MediaScanListener;
import deafpackagname.ExitConfirmListener;
import deafpackagname.ExitCancelListener;
import deafpackagname.ActionHelper;
import deafpackagname.DrawListener;
import deafpackagname.AdStatusListener;
import deafpackagname.BrushDialogCloseListener;
import deafpackagname.SingleMiniBrushListener;
import deafpackagname.SingleMediumBrushListener;
import deafpackagname.SingleBigBrushListener;
import deafpackagname.DoubleSmallBrushListener;
import deafpackagname.DoubleBigBrushListener;
import deafpackagname.BottomDownAnimationListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DrawActivity extends AppCompatActivity
		implements View.OnClickListener, DrawListener, Draw.SizeListener {

	/**
	 * Static cache of drawables shared across instances; the choose-sand and wave actions empty
	 * it.
	 */
	public static List<Drawable> drawableCache = new ArrayList<Drawable>();
	public FrameLayout rootLayout;
	/**
	 * Frame animation of the latest wave reset, taken from animationView's drawable.
	 */
	public AnimationDrawable animation;
	/**
	 * Static container for placed sticker views above the drawing. Undo and redo of sticker steps
	 * remove and re-add its last child, and captureDrawing renders it as the saved image.
	 */
	public static RelativeLayout drawLayer;

	/**
	 * Redo stack of step kinds. Undo moves the top entry of undoHistory here, and redo
	 * moves it back. A value of 1 goes with drawView.redo(). A value of 2 stands for a sticker
	 * view that undo took off drawLayer and parked in removedViews.
	 */
	public static ArrayList<Integer> redoHistory = new ArrayList<>();

	/**
	 * Undo stack of step kinds, newest last. Draw pushes 1 for each finished stroke, this class
	 * pushes 2 when a sticker is confirmed with iv_ok, and redo pushes entries back. Both lists
	 * are static, so they outlive one activity instance until clearHistory or the wave reset
	 * empties them.
	 */
	public static ArrayList<Integer> undoHistory = new ArrayList<>();
	public ImageView moreIcon, saveIcon, stickerIcon, shareIcon, singleMiniIcon,
			singleMediumIcon, singleBigIcon, doubleSmallIcon, doubleBigIcon,
			singleMiniSelectedIcon, singleMediumSelectedIcon,
			singleBigSelectedIcon, doubleSmallSelectedIcon,
			doubleBigSelectedIcon, chooseSandIcon, waveIcon,
			redoIcon, brushIcon, cancelIcon, okIcon, brushDialogCloseIcon,backButton;
	public static ImageView undoIcon;
	/**
	 * Set true when captureDrawing starts and set false only after saveBitmap has written the file
	 * and moved on. It therefore stays true after a failed or skipped save, which is how
	 * captureDrawing and shareDrawing tell whether the save went through.
	 */
	public static boolean capturing = false;
	public static Draw drawView;
	public static StickerView stickerView;
	public LinearLayout moreMenu;
	public static TextView modeText;
	public static ImageView drawModeIcon, drawModeSelectedIcon, stickerModeIcon,
			stickerModeSelectedIcon;
	/**
	 * Sand type read from the "sand_type" extra, defaulting to 1. It selects the background in
	 * loadSandBackground and captureDrawing and is passed to drawView.setupDrawing.
	 */
	public int sandType;

	public ActionHelper helper;
	public String savedFileName;

	/**
	 * Static list of sticker records, created anew by each initViews. iv_cancel compares its head
	 * entry's label with a view tag, and clearHistory and ClearStateTask empty it, so it is null
	 * until the first initViews.
	 */
	public static  ArrayList<StickerEntry> stickerEntries;


	/**
	 * Request code sent with the permission request from the save and share actions.
	 */
	public int permissionRequestCode = 23;
	public List<String> permissions = new ArrayList<>();


	// Lets the dialog listeners trigger capturing and saving the drawing.
	public static void saveDrawing(DrawActivity activity) {
		activity.captureDrawing();
	}

	/**
	 * Record of a sticker with its list position, its view and a label that iv_cancel compares
	 * with the top view's tag. As an inner class, each instance keeps a reference to its activity.
	 */
	public class StickerEntry {
		public int position;
		public ViewSizeStick sticker;
		public String label;


		public int getPosition() {
			return position;
		}

		public ViewSizeStick getSticker() {
			return this.sticker;
		}

		public String getLabel() {
			return this.label;
		}

		public void setPosition(int position) {
			this.position = position;
		}



	}

	/**
	 * Builds and shows the sticker picker: five sets of sticker drawables, one selector icon per
	 * set, and a two-column grid that starts on the first set. Each selector listener gets all ten
	 * icons, the grid, its own set and the dialog, and the pick listener gets the first set's
	 * icons and the dialog.
	 */
	private void showStickerDialog() {

		try {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dlg_sticker);

			Window window = dialog.getWindow();
			int width = this.getResources().getDisplayMetrics().widthPixels;
			int height = this.getResources().getDisplayMetrics().heightPixels;

			// The dialog takes the full screen width and 77% of its height; on a 1920-pixel-high
			// screen 0.77 * 1920 = 1478.4, which the cast truncates to 1478.
			height = (int) (0.77 * height);


			window.setLayout(width, height);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();

			// Five sticker sets of 8, 7, 9, 27 and 4 resources in order, shown one set at a time
			// in the grid.
			final int resIds1[] = {

					R.drawable.stricker_1,
					R.drawable.stricker_2, R.drawable.stricker_3,
					R.drawable.stricker_4, R.drawable.stricker_5,
					R.drawable.stricker_6, R.drawable.stricker_7,
					R.drawable.stricker_8};

			final int resIds2[] = { R.drawable.stricker_9,
					R.drawable.stricker_10, R.drawable.stricker_11,
					R.drawable.stricker_12, R.drawable.stricker_13,
					R.drawable.stricker_14, R.drawable.stricker_15 };

			final int resIds3[] = { R.drawable.stricker_16,
					R.drawable.stricker_17, R.drawable.stricker_18,
					R.drawable.stricker_19, R.drawable.stricker_20,
					R.drawable.stricker_21, R.drawable.stricker_22,
					R.drawable.stricker_23, R.drawable.stricker_24 };

			final int resIds4[] = { R.drawable.stricker_25,
					R.drawable.stricker_26, R.drawable.stricker_27,
					R.drawable.stricker_28, R.drawable.stricker_29,
					R.drawable.stricker_30, R.drawable.stricker_31,
					R.drawable.stricker_32, R.drawable.stricker_33,
					R.drawable.stricker_34, R.drawable.stricker_35,
					R.drawable.stricker_36, R.drawable.stricker_37,
					R.drawable.stricker_38, R.drawable.stricker_39,
					R.drawable.stricker_40, R.drawable.stricker_41,
					R.drawable.stricker_42, R.drawable.stricker_43,
					R.drawable.stricker_44, R.drawable.stricker_45,
					R.drawable.stricker_46, R.drawable.stricker_47,
					R.drawable.stricker_48, R.drawable.stricker_49,
					R.drawable.stricker_50, R.drawable.stricker_51 };

			final int resIds5[] = { R.drawable.stricker_52,
					R.drawable.stricker_53, R.drawable.stricker_54,
					R.drawable.stricker_55 };

			final ImageView stickerType1Icon = dialog.findViewById(R.id.iv_sticker_type1);
			final ImageView stickerType2Icon = dialog.findViewById(R.id.iv_sticker_type2);
			final ImageView stickerType3Icon = dialog.findViewById(R.id.iv_sticker_type3);
			final ImageView stickerType4Icon = dialog.findViewById(R.id.iv_sticker_type4);
			final ImageView stickerType5Icon = dialog.findViewById(R.id.iv_sticker_type5);
			final ImageView stickerType1SelectedIcon = dialog.findViewById(R.id.iv_sticker_type1_selected);
			final ImageView stickerType2SelectedIcon = dialog.findViewById(R.id.iv_sticker_type2_selected);
			final ImageView stickerType3SelectedIcon = dialog.findViewById(R.id.iv_sticker_type3_selected);
			final ImageView stickerType4SelectedIcon = dialog.findViewById(R.id.iv_sticker_type4_selected);
			final ImageView stickerType5SelectedIcon = dialog.findViewById(R.id.iv_sticker_type5_selected);

			final ImageView dialogCloseIcon = dialog.findViewById(R.id.iv_dialog_close);
			final View mainLayout = dialog.findViewById(R.id.fl_main);
			mainLayout.setBackgroundColor(getResources().getColor(R.color.diag_bg1));

			final RecyclerView recyclerViewStickers = dialog.findViewById(R.id.card_recycler_view);

			recyclerViewStickers.setHasFixedSize(true);
			// Two columns; with setHasFixedSize the RecyclerView's own size is taken as
			// independent of the adapter's contents.
			final GridLayoutManager llm = new GridLayoutManager(getApplicationContext(), 2);

			recyclerViewStickers.setLayoutManager(llm);
			StickerDialogCancelListener listener = new StickerDialogCancelListener(DrawActivity.this);
			// Cancelling, as with the back key, goes to StickerDialogCancelListener; touches
			// outside the dialog do not cancel it.
			dialog.setOnCancelListener(listener);

			// The grid first shows set 1, and picks from it are handled with set 1's icons and the
			// dialog.
			RecyclerView.Adapter cardAdapter = new StickerAdapter(getApplicationContext(), resIds1, new StickerPickListener(DrawActivity.this, stickerType1SelectedIcon, stickerType1Icon, dialog));
			recyclerViewStickers.setAdapter(cardAdapter);
			android.view.View.OnClickListener onStickerType1IconClickListener = new StickerType1Listener(DrawActivity.this, stickerType1SelectedIcon, stickerType2SelectedIcon, stickerType3SelectedIcon,stickerType4SelectedIcon, stickerType5SelectedIcon,stickerType1Icon,stickerType2Icon,stickerType3Icon,stickerType4Icon,stickerType5Icon, recyclerViewStickers, resIds1, dialog);
			stickerType1Icon.setOnClickListener(onStickerType1IconClickListener);
			android.view.View.OnClickListener onStickerType2IconClickListener = new StickerType2Listener(DrawActivity.this, stickerType1SelectedIcon, stickerType2SelectedIcon, stickerType3SelectedIcon,stickerType4SelectedIcon, stickerType5SelectedIcon,stickerType1Icon,stickerType2Icon,stickerType3Icon,stickerType4Icon,stickerType5Icon, recyclerViewStickers, resIds2, dialog);
			stickerType2Icon.setOnClickListener(onStickerType2IconClickListener);
			android.view.View.OnClickListener onStickerType3IconClickListener = new StickerType3Listener(DrawActivity.this, stickerType1SelectedIcon, stickerType2SelectedIcon, stickerType3SelectedIcon,stickerType4SelectedIcon, stickerType5SelectedIcon,stickerType1Icon,stickerType2Icon,stickerType3Icon,stickerType4Icon,stickerType5Icon, recyclerViewStickers, resIds3, dialog);
			stickerType3Icon.setOnClickListener(onStickerType3IconClickListener);
			android.view.View.OnClickListener onStickerType4IconClickListener = new StickerType4Listener(DrawActivity.this, stickerType1SelectedIcon, stickerType2SelectedIcon, stickerType3SelectedIcon,stickerType4SelectedIcon, stickerType5SelectedIcon,stickerType1Icon,stickerType2Icon,stickerType3Icon,stickerType4Icon,stickerType5Icon, recyclerViewStickers, resIds4, dialog);
			stickerType4Icon.setOnClickListener(onStickerType4IconClickListener);
			android.view.View.OnClickListener onStickerType5IconClickListener = new StickerType5Listener(DrawActivity.this, stickerType1SelectedIcon, stickerType2SelectedIcon, stickerType3SelectedIcon,stickerType4SelectedIcon, stickerType5SelectedIcon,stickerType1Icon,stickerType2Icon,stickerType3Icon,stickerType4Icon,stickerType5Icon, recyclerViewStickers, resIds5, dialog);
			stickerType5Icon.setOnClickListener(onStickerType5IconClickListener);
			android.view.View.OnClickListener onStickerCloseIconClickListener = new StickerDialogCloseListener(DrawActivity.this, dialog);
			dialogCloseIcon.setOnClickListener(onStickerCloseIconClickListener);
		}catch (Exception ex){
			ex.getMessage();
		}
	}



	/**
	 * Sand bitmap taken in loadSandBackground and passed to drawView in onSizeChanged.
	 */
	public Bitmap background;




	/**
	 * Asks before leaving; the dialog cannot be dismissed with back or an outside touch, so one of
	 * the two buttons must be chosen.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage("Do you want to exit?");
		DialogInterface.OnClickListener dialogClickListener = new ExitConfirmListener(DrawActivity.this);
		builder.setPositiveButton("Yes", dialogClickListener);
		DialogInterface.OnClickListener dialogClickListener1 = new ExitCancelListener(DrawActivity.this);
		builder.setNegativeButton("No", dialogClickListener1);
		builder.show();
	}

	/**
	 * Returns false when there is no active network, including when getActiveNetworkInfo returns
	 * null, and true while that network is connected or connecting.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}



	/**
	 * One click handler for every toolbar icon registered in initViews, chosen by view id; ids
	 * with no case return without doing anything.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_cancel: {
				// The top child is treated as the sticker being placed, when it is a sticker. The
				// head of stickerEntries is dropped only when its label differs from that view's
				// tag. The view itself is removed whenever stickerEntries is not empty.
				int count = drawLayer.getChildCount();
				ViewSizeStick viewSizeStick = null;
				if (count > 0 && drawLayer.getChildAt(count - 1) instanceof ViewSizeStick) {
					viewSizeStick = (ViewSizeStick) drawLayer.getChildAt(count - 1);
				}
				if (viewSizeStick != null && stickerEntries.size() > 0) {
					if (!viewSizeStick.getTag().equals(stickerEntries.get(0).getLabel())) {
						stickerEntries.remove(0);
					}
					drawLayer.removeViewAt(count - 1);
				}
				break;
			}

			case R.id.iv_ok: {
				// Confirms the sticker just placed: drawLayer and every child after the first stop
				// taking input, while the first child keeps its enabled state, and a sticker step
				// 2 goes onto the undo stack.
				drawLayer.setEnabled(false);
				for (int i = 1; i < drawLayer.getChildCount(); i++) {
					drawLayer.getChildAt(i).setEnabled(false);
				}
				undoHistory.add(2);
				undoIcon.setAlpha(1.0f);
				break;
			}
			case R.id.iv_more: {
				// This branch closes an open menu. It does not change the visibility itself.
				if (moreMenu.getVisibility() == View.VISIBLE) {
					final Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
					moreMenu.startAnimation(bottomDown);
					bottomDown.setAnimationListener(new BottomDownAnimationListener(DrawActivity.this));
					moreIcon.animate().rotation(0.0f).setInterpolator(new LinearInterpolator()).setDuration(200);
				} else {
					// Opening: the menu slides up and becomes visible at once while the icon turns
					// to -45 degrees over 500 ms; closing turns it back to 0 over 200 ms.
					moreMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up));
					moreIcon.animate().rotation(-45.0f).setInterpolator(new LinearInterpolator()).setDuration(500);
					moreMenu.setVisibility(View.VISIBLE);
				}
				break;
			}

			// Switches to draw mode: highlights the draw icon, dims the sticker icon to 70%, lets
			// drawView take input and locks the sticker view.
			case R.id.iv_draw_mode: {
				drawModeSelectedIcon.setVisibility(View.VISIBLE);
				drawModeIcon.setVisibility(View.GONE);
				stickerModeSelectedIcon.setVisibility(View.GONE);
				stickerModeIcon.setVisibility(View.VISIBLE);
				stickerModeIcon.setAlpha(0.7f);
				modeText.setText(getResources().getString(R.string.draw_mode_on));
				AppState.stickerMode = false;
				drawView.setActivated(true);
				drawView.setEnabled(true);
				stickerView.setLocked(true);
				break;
			}

			// Leaves for MainActivity so another sand can be picked. The static history, canvas,
			// drawable cache and sticker list are emptied first, because static state otherwise
			// carries over into the next DrawActivity.
			case R.id.iv_choose_sand:
				// Runtime.gc only asks the VM to collect; it does not promise that memory is
				// freed.
				Runtime.getRuntime().gc();
				resetState();
				clearHistory();
				StickerView.setControlItemsHidden();
				// clearCanvas is called statically on Draw, so it needs no Draw instance.
				Draw.clearCanvas();
				drawableCache.clear();
				StickerView.stickers.clear();
				Draw.clearCanvas();

				startActivity(new Intent(this, MainActivity.class));
				finish();
				break;

			// Redo pops the top step kind and replays it: 1 calls drawView.redo, 2 re-adds the
			// most recently removed sticker view, and either way the kind goes back onto
			// undoHistory. Example: with undoHistory [1, 2], one undo leaves [1] and redoHistory
			// [2]; redo then re-adds that view and restores [1, 2].
			case R.id.iv_redo: {
				if (redoHistory.isEmpty()) {
					redoIcon.setAlpha(0.7f);
				} else {
					if (redoHistory.get(redoHistory.size() - 1) == 1) {
						if (redoHistory.size() > 0) {
							drawView.redo();
							int last = redoHistory.size() - 1;
							undoHistory.add(redoHistory.get(last));
							redoHistory.remove(last);
						}
					} else if (redoHistory.get(redoHistory.size() - 1) == 2) {
						// The re-added view goes to the end of drawLayer, on top, which is where
						// the next undo of a 2 looks for it.
						drawLayer.addView(removedViews.get(removedViews.size() - 1));
						removedViews.remove(removedViews.size() - 1);
						undoHistory.add(2);
						redoHistory.remove(redoHistory.size() - 1);
					}
					undoIcon.setAlpha(1.0f);
					// The redo icon dims once its stack is empty; the undo icon is bright after
					// any redo press on a non-empty stack.
					if (redoHistory.size() == 0) {
						redoIcon.setAlpha(0.7f);
					}
				}
				break;
			}

			// Switches to sticker mode, the reverse of iv_draw_mode: drawView stops taking input,
			// the sticker view is unlocked and the picker opens.
			case R.id.iv_sticker_mode:
				drawModeSelectedIcon.setVisibility(View.GONE);
				drawModeIcon.setVisibility(View.VISIBLE);
				stickerModeSelectedIcon.setVisibility(View.VISIBLE);
				stickerModeIcon.setVisibility(View.GONE);
				modeText.setText(getResources().getString(R.string.sticker_mode_on));
				AppState.stickerMode = true;
				drawView.setEnabled(false);
				drawView.setActivated(false);
				stickerView.setLocked(false);
				showStickerDialog();
				break;

			// Tapping the already selected sticker mode reopens the picker without changing any
			// mode state.
			case R.id.iv_sticker_mode_selected:
				showStickerDialog();
				break;

			case R.id.iv_undo: {
				// These counters change on every press, before the history checks, so they move
				// even when both stacks are empty. Only a stroke step takes a stroke away.
				AppState.undoCount++;
				AppState.actionCount--;
				if (undoHistory.size() > 0) {
					int lastUndo = undoHistory.size() - 1;
					if (undoHistory.get(lastUndo) == 1) {
						drawView.undo();
						redoHistory.add(undoHistory.get(lastUndo));
						undoHistory.remove(lastUndo);
					} else if (undoHistory.get(lastUndo) == 2) {
						// A sticker step takes the top child of drawLayer as the view that step
						// added; it is parked in removedViews so redo can put back that same view.
						removedViews.add(drawLayer.getChildAt(drawLayer.getChildCount() - 1));
						drawLayer.removeViewAt(drawLayer.getChildCount() - 1);
						redoHistory.add(undoHistory.get(lastUndo));
						undoHistory.remove(lastUndo);
					}
					// Redo is brightened after any press on a non-empty undo stack, and the undo
					// icon dims when that stack runs out.
					redoIcon.setAlpha(1.0f);
					if (undoHistory.size() == 0) {
						undoIcon.setAlpha(0.7f);
					}
				}
				break;
			}

			// Opens the brush picker at 90% of the screen width and 40% of its height; a 1080 x
			// 1920 screen gives 972 x 768. The icon for the current Draw.brushType shows its
			// selected variant.
			case R.id.iv_brush: {
				Dialog dialog = new Dialog(this);
				// The no-title feature must be requested before setContentView.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dlg_brush_select);
				Window window = dialog.getWindow();
				int width = (int) (0.9d * this.getResources().getDisplayMetrics().widthPixels);
				int height = (int) (0.4d * this.getResources().getDisplayMetrics().heightPixels);
				window.setLayout(width, height);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				// A fully transparent window background lets only the layout's own background
				// show.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();
				// These fields are overwritten on each open, so they refer to the most recent
				// brush dialog's views.
				singleMiniIcon = dialog.findViewById(R.id.iv_single_mini);
				singleMediumIcon = dialog.findViewById(R.id.iv_single_mediaum);
				singleBigIcon = dialog.findViewById(R.id.iv_single_big);
				doubleSmallIcon = dialog.findViewById(R.id.iv_double_small);
				doubleBigIcon = dialog.findViewById(R.id.iv_double_big);
				singleMiniSelectedIcon = dialog.findViewById(R.id.iv_single_mini_selected);
				singleMediumSelectedIcon = dialog.findViewById(R.id.iv_single_mediaum_selected);
				singleBigSelectedIcon = dialog.findViewById(R.id.iv_single_big_selected);
				doubleSmallSelectedIcon = dialog.findViewById(R.id.iv_double_small_selected);
				doubleBigSelectedIcon = dialog.findViewById(R.id.iv_double_big_selected);
				brushDialogCloseIcon = dialog.findViewById(R.id.iv_dialog_close);
				// All five brushes start unselected; the switch below then swaps in the selected
				// icon for the current brush.
				singleMiniSelectedIcon.setVisibility(View.GONE);
				singleBigSelectedIcon.setVisibility(View.GONE);
				singleMediumSelectedIcon.setVisibility(View.GONE);
				doubleSmallSelectedIcon.setVisibility(View.GONE);
				doubleBigSelectedIcon.setVisibility(View.GONE);
				singleMiniIcon.setVisibility(View.VISIBLE);
				singleBigIcon.setVisibility(View.VISIBLE);
				singleMediumIcon.setVisibility(View.VISIBLE);
				doubleSmallIcon.setVisibility(View.VISIBLE);
				doubleBigIcon.setVisibility(View.VISIBLE);

				// Brush types map as 2 single mini, 3 single medium, 4 single big, 5 double small
				// and 6 double big; any other value leaves all five shown unselected.
				int brushType = Draw.brushType;
				if (brushType != 2) {
					switch (brushType) {
						case 4:
							singleBigSelectedIcon.setVisibility(View.VISIBLE);
							singleBigIcon.setVisibility(View.GONE);
							break;
						case 3:
							singleMediumSelectedIcon.setVisibility(View.VISIBLE);
							singleMediumIcon.setVisibility(View.GONE);
							break;
						case 5:
							doubleSmallSelectedIcon.setVisibility(View.VISIBLE);
							doubleSmallIcon.setVisibility(View.GONE);
							break;
						case 6:
							doubleBigSelectedIcon.setVisibility((View.VISIBLE));
							doubleBigIcon.setVisibility((View.GONE));
							break;
					}
				} else {
					singleMiniSelectedIcon.setVisibility(View.VISIBLE);
					singleMiniIcon.setVisibility(View.GONE);
				}

				// Each brush icon gets its own listener built with this activity; only the close
				// listener also receives the dialog.
				BrushDialogCloseListener onBrushDialogListener = new BrushDialogCloseListener(DrawActivity.this, dialog);
				brushDialogCloseIcon.setOnClickListener(onBrushDialogListener);
				SingleMiniBrushListener onSingleMiniListener = new SingleMiniBrushListener(DrawActivity.this);
				singleMiniIcon.setOnClickListener(onSingleMiniListener);
				SingleMediumBrushListener onSingleMediumListener = new SingleMediumBrushListener(DrawActivity.this);
				singleMediumIcon.setOnClickListener(onSingleMediumListener);
				SingleBigBrushListener onSingleBigListener = new SingleBigBrushListener(DrawActivity.this);
				singleBigIcon.setOnClickListener(onSingleBigListener);
				DoubleSmallBrushListener onDoubleSmallListener = new DoubleSmallBrushListener(DrawActivity.this);
				doubleSmallIcon.setOnClickListener(onDoubleSmallListener);
				DoubleBigBrushListener onDoubleBigListener = new DoubleBigBrushListener(DrawActivity.this);
				doubleBigIcon.setOnClickListener(onDoubleBigListener);
				break;
			}

			// Save needs at least one stroke or sticker; with neither, a toast explains and
			// nothing is captured. When AppState.hasPermissions fails, the permissions are
			// requested instead of showing the dialog on that tap.
			case R.id.iv_save:
				if (Draw.strokes.size() == 0 && StickerView.stickers.size() == 0) {
					Toast.makeText(this, getResources().getString(R.string.save_toast), Toast.LENGTH_SHORT).show();
				} else if (!AppState.hasPermissions(this, permissions)) {
					ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), permissionRequestCode);
				} else {
					showSaveDialog();
				}
				break;

			// Share makes the same checks as save, then captures, saves and shares in one step
			// without a confirmation dialog.
			case R.id.iv_share:
				if (Draw.strokes.size() == 0 && StickerView.stickers.size() == 0) {
					Toast.makeText(this, getResources().getString(R.string.share_text), Toast.LENGTH_SHORT).show();
				} else if (!AppState.hasPermissions(this, permissions)) {
					ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), permissionRequestCode);
				} else {
					shareDrawing();
				}
				break;

			case R.id.iv_sticker:
				showStickerDialog();
				break;

			// Wave reset: returns to draw mode, clears canvas, stickers, drawable cache and both
			// history stacks at once, disables the wave icon and plays the frame animation in
			// start_animation2. Two tasks follow on a handler: ClearStateTask after 800 ms and
			// DelayedResetTask after 2550 ms.
			case R.id.iv_wave: {
				modeText.setText(getResources().getString(R.string.draw_mode_on));
				drawModeSelectedIcon.setVisibility(View.VISIBLE);
				drawModeIcon.setVisibility(View.GONE);
				stickerModeSelectedIcon.setVisibility(View.GONE);
				stickerModeIcon.setVisibility(View.VISIBLE);
				stickerModeIcon.setAlpha(0.7f);
				AppState.stickerMode = false;
				Draw.clearCanvas();
				StickerView.stickers.clear();
				drawableCache.clear();
				StickerView.setControlItemsHidden();
				stickerView.invalidate();
				stickerView.setLocked(true);
				waveIcon.setAlpha(0.7f);
				waveIcon.setEnabled(false);
				redoIcon.setAlpha(0.7f);
				undoIcon.setAlpha(0.7f);
				redoHistory.clear();
				undoHistory.clear();
				animationView = findViewById(R.id.start_animation2);
				animationView.setImageResource(R.drawable.anim);
				animationView.setVisibility(View.VISIBLE);
				// The cast requires R.drawable.anim to be an animation-list drawable, or it throws
				// ClassCastException.
				animation = (AnimationDrawable) animationView.getDrawable();
				animation.start();
				// new Handler() binds to the current thread's looper, the main thread inside
				// onClick, so both delayed tasks run on the UI thread.
				final Handler handler = new Handler();
				handler.postDelayed(new ClearStateTask(),800);
				final Handler handler1 = new Handler();
				handler1.postDelayed(new DelayedResetTask(DrawActivity.this),2550);
				break;
			}
			default:
				return;
		}
	}

	/**
	 * Runnable posted by the wave reset; it empties stickerEntries and drawView's strokes after
	 * the animation has started.
	 */
	class ClearStateTask implements Runnable {

		public ClearStateTask() {
		}

		@Override
		public void run() {
			stickerEntries.clear();
			drawView.clearStrokes();
		}

	}

	public static void resetState() {
	}

	public AdView adView;
	public String title = "Draw Activity";

	/**
	 * Sets up a full-screen, title-less window, which must be requested before setContentView,
	 * then binds and initialises the views and starts the banner ad.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_draw);
		// bindViews must come first, because initViews registers listeners on the views it finds
		// and loadSandBackground sets rootLayout's background.
		bindViews();
		initViews();
		adView = findViewById(R.id.adView);
		backButton = findViewById(R.id.btn_back);

		backButton.setOnClickListener(new BackButtonListener(this));

		// An ad is requested only when a network is present; the ad listener is attached either
		// way.
		if (isNetworkAvailable()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		adView.setAdListener(new AdStatusListener(DrawActivity.this));
	}


	/**
	 * Looks up the layout's views into fields; several are static, so the latest DrawActivity
	 * created sets them for every user of the class. The unselected sticker mode icon starts
	 * dimmed to 70%.
	 */
	private void bindViews() {
		stickerView = findViewById(R.id.sticker_view);
		rootLayout = findViewById(R.id.fl_main);
		drawView = findViewById(R.id.drawclass);
		moreMenu = findViewById(R.id.ll_more);
		drawLayer = findViewById(R.id.framelayout_items);
		brushIcon = findViewById(R.id.iv_brush);
		undoIcon = findViewById(R.id.iv_undo);
		redoIcon = findViewById(R.id.iv_redo);
		waveIcon = findViewById(R.id.iv_wave);
		chooseSandIcon = findViewById(R.id.iv_choose_sand);
		stickerIcon = findViewById(R.id.iv_sticker);
		shareIcon = findViewById(R.id.iv_share);
		saveIcon = findViewById(R.id.iv_save);
		moreIcon = findViewById(R.id.iv_more);
		okIcon = findViewById(R.id.iv_ok);
		cancelIcon = findViewById(R.id.iv_cancel);
		modeText = findViewById(R.id.tv_mode_text);

		drawModeIcon = findViewById(R.id.iv_draw_mode);
		stickerModeIcon = findViewById(R.id.iv_sticker_mode);
		stickerModeIcon.setAlpha(0.7f);
		drawModeSelectedIcon = findViewById(R.id.iv_draw_mode_selected);
		stickerModeSelectedIcon = findViewById(R.id.iv_sticker_mode_selected);
	}

	/**
	 * Confirms the save; SaveConfirmListener handles yes and SaveCancelListener no, and the dialog
	 * cannot be dismissed any other way.
	 */
	private void showSaveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage("Do you want to save drawing?");
		SaveConfirmListener onPositiveButtonListener = new SaveConfirmListener(DrawActivity.this);
		builder.setPositiveButton("Yes", onPositiveButtonListener);
		SaveCancelListener onNegativeButtonListener = new SaveCancelListener(DrawActivity.this);
		builder.setNegativeButton("No", onNegativeButtonListener);
		builder.show();
	}

	/**
	 * Wires this activity as Draw's listener and as click handler of every toolbar icon, loads the
	 * sand, and starts in draw mode with the sticker view locked. Undo and redo icons start dimmed
	 * only when their static stacks are empty, since history may survive from an earlier instance.
	 */
	private void initViews() {
		helper = new ActionHelper(this);
		drawView.setListener(this);
		// drawView renders without hardware acceleration.
		drawView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// A fresh list on each call, replacing the static list any earlier instance held.
		stickerEntries = new ArrayList();
		loadSandBackground();
		brushIcon.setOnClickListener(this);
		undoIcon.setOnClickListener(this);
		redoIcon.setOnClickListener(this);
		waveIcon.setOnClickListener(this);
		chooseSandIcon.setOnClickListener(this);
		stickerIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		saveIcon.setOnClickListener(this);
		moreIcon.setOnClickListener(this);
		okIcon.setOnClickListener(this);
		cancelIcon.setOnClickListener(this);
		drawModeIcon.setOnClickListener(this);
		stickerModeIcon.setOnClickListener(this);
		stickerModeSelectedIcon.setOnClickListener(this);
		if (redoHistory.size() == 0) {
			redoIcon.setAlpha(0.7f);
		}
		if (DrawActivity.undoHistory.size() == 0) {
			undoIcon.setAlpha(0.7f);
		}
		stickerView.setLocked(true);
		AppState.stickerMode = false;
		stickerModeSelectedIcon.setVisibility(View.GONE);
		stickerModeIcon.setVisibility(View.VISIBLE);
		drawModeSelectedIcon.setVisibility(View.VISIBLE);
		drawModeIcon.setVisibility(View.GONE);
	}

	/**
	 * Maps sandType 2 to 12 to one sand resource each, used both as the root background and as the
	 * bitmap for drawView; 1 and every value outside 2 to 12 fall back to sand_regular. Example:
	 * an intent without the extra gives 1 and so sand_regular.
	 */
	private void loadSandBackground() {
		Drawable drawable;
		sandType = getIntent().getIntExtra("sand_type", 1);
		switch (sandType) {
			case 2:
				drawable = getResources().getDrawable(R.drawable.sand_crispy);
				rootLayout.setBackgroundResource(R.drawable.sand_crispy);
				break;
			case 3:
				drawable = getResources().getDrawable(R.drawable.sand_smooth);
				rootLayout.setBackgroundResource(R.drawable.sand_smooth);
				break;
			case 4:
				drawable = getResources().getDrawable(R.drawable.sand_white);
				rootLayout.setBackgroundResource(R.drawable.sand_white);
				break;
			case 5:
				drawable = getResources().getDrawable(R.drawable.ic_desert);
				rootLayout.setBackgroundResource(R.drawable.ic_desert);
				break;
			case 6:
				drawable = getResources().getDrawable(R.drawable.sand_moon);
				rootLayout.setBackgroundResource(R.drawable.sand_moon);
				break;
			case 7:

				drawable = getResources().getDrawable(R.drawable.sand_cracked);
				rootLayout.setBackgroundResource(R.drawable.sand_cracked);
				break;
			case 8:
				drawable = getResources().getDrawable(R.drawable.sand_grass);
				rootLayout.setBackgroundResource(R.drawable.sand_grass);
				break;
			case 9:
				drawable = getResources().getDrawable(R.drawable.sand_mars);
				rootLayout.setBackgroundResource(R.drawable.sand_mars);
				break;
			case 10:

				drawable = getResources().getDrawable(R.drawable.ic_stoney);
				rootLayout.setBackgroundResource(R.drawable.ic_stoney);
				break;
			case 11:
				drawable = getResources().getDrawable(R.drawable.sand_deadsea);
				rootLayout.setBackgroundResource(R.drawable.sand_deadsea);
				break;
			case 12:
				drawable = getResources().getDrawable(R.drawable.sand_lava);
				rootLayout.setBackgroundResource(R.drawable.sand_lava);
				break;
			default:
				drawable = getResources().getDrawable(R.drawable.sand_regular);
				rootLayout.setBackgroundResource(R.drawable.sand_regular);
				break;
		}
		// Every sand resource must be a BitmapDrawable, or this cast throws. The bitmap is handed
		// to drawView in onSizeChanged().
		background = ((BitmapDrawable) drawable).getBitmap();
	}

	/**
	 * Static result of the latest capture, kept between calls.
	 */
	public static Bitmap drawnBitmap;
	public BitmapCapturer capturer;

	/**
	 * Renders drawLayer with the sand under it into a bitmap and saves it. Types 1 to 12 set the
	 * matching sand on drawLayer; other values leave drawLayer's background as it was, unlike
	 * loadSandBackground, which falls back to regular sand. Sticker controls are hidden first so
	 * they stay out of the image.
	 */
	private void captureDrawing() {
		capturing = true;
		try{
			switch (sandType) {
				case 1:
					drawLayer.setBackgroundResource(R.drawable.sand_regular);
					break;
				case 2:
					drawLayer.setBackgroundResource(R.drawable.sand_crispy);
					break;
				case 3:

					drawLayer.setBackgroundResource(R.drawable.sand_smooth);
					break;
				case 4:
					drawLayer.setBackgroundResource(R.drawable.sand_white);
					break;
				case 5:
					drawLayer.setBackgroundResource(R.drawable.ic_desert);
					break;
				case 6:
					drawLayer.setBackgroundResource(R.drawable.sand_moon);
					break;
				case 7:
					drawLayer.setBackgroundResource(R.drawable.sand_cracked);
					break;
				case 8:
					drawLayer.setBackgroundResource(R.drawable.sand_grass);
					break;
				case 9:
					drawLayer.setBackgroundResource(R.drawable.sand_mars);
					break;
				case 10:
					drawLayer.setBackgroundResource(R.drawable.ic_stoney);
					break;
				case 11:
					drawLayer.setBackgroundResource(R.drawable.sand_deadsea);
					break;
				case 12:
					drawLayer.setBackgroundResource(R.drawable.sand_lava);
					break;
				default:
					break;
			}
			StickerView.setControlItemsHidden();
			capturer = new BitmapCapturer(this, drawLayer);
			drawnBitmap = capturer.capture();
			// After the capture the screen returns to draw mode with the sticker view locked,
			// matching the icon states iv_draw_mode sets.
			AppState.stickerMode = false;
			stickerView.setLocked(true);
			stickerModeSelectedIcon.setVisibility(View.GONE);
			stickerModeIcon.setVisibility(View.VISIBLE);
			drawModeIcon.setVisibility(View.GONE);
			drawModeSelectedIcon.setVisibility(View.VISIBLE);
		}catch (Exception e){
			e.printStackTrace();
		}
		// saveBitmap runs even after an exception above; drawnBitmap then still holds what the
		// previous capture left, and a null bitmap skips writing and leaves capturing true.
		saveBitmap(drawnBitmap);
		// History is cleared after saving, so the saved drawing cannot be undone afterwards. A
		// failed save keeps it, so the drawing can be saved again.
		if (!capturing) {
			resetState();
			clearHistory();
		}
	}

	/**
	 * Saves the drawing and shares the written JPEG through the system chooser.
	 */
	private void shareDrawing() {
		// captureDrawing saves the file and sets savedFileName, so the path below points at the
		// image just written. saveBitmap also starts FullScreenImageActivity and finishes this
		// activity before the chooser is started. A failed save leaves no file to share.
		captureDrawing();
		if (capturing) {
			return;
		}
		// The message text is the share_text_msg string followed on a new line by a store-page
		// address built from this app's package name.
		Intent share = new Intent("android.intent.action.SEND");
		share.setAction("android.intent.action.SEND");
		share.setType("image/*");
		share.putExtra("android.intent.extra.SUBJECT", "Draw On Sand");
		StringBuilder sb = new StringBuilder(getResources().getString(R.string.share_text_msg));
		sb.append("\n");
		sb.append(" https://play.google.com/store/apps/details?id=");
		sb.append(getPackageName());
		share.putExtra("android.intent.extra.TEXT", sb.toString());
		// This path must name the same folder and .jpeg file that saveBitmap writes, or the stream
		// points at no file.
		StringBuilder sb2 = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
		sb2.append("/Draw On Sand/");
		sb2.append("/Images/");
		sb2.append(savedFileName);
		sb2.append(".jpeg");
		share.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(sb2.toString())));
		startActivity(Intent.createChooser(share, "Share"));
		resetState();
		clearHistory();
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 into an Images folder under external storage,
	 * named by the current time, then has the media scanner index it, clears the canvas and opens
	 * FullScreenImageActivity with the base name under the "avairy" extra before finishing this
	 * activity.
	 */
	@SuppressLint({"WrongConstant"})
	private void saveBitmap(Bitmap bitmap) {
		FileOutputStream outputStream;
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getPath());
		sb.append(File.separator);
		sb.append("Draw On Sand");
		sb.append(File.separator);
		sb.append("Images");
		File folder = new File(sb.toString());
		// mkdirs creates every missing parent folder; its result is not checked, so a failure
		// shows up only when the file is opened.
		if (!folder.exists()) {
			folder.mkdirs();
		}
		StringBuilder sb2 = new StringBuilder();
		// The name has second precision in the pattern yyyyMMdd_HHmmss, so two saves in the same
		// second share one name and the later one overwrites the earlier file. savedFileName is
		// set even when bitmap is null.
		sb2.append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
		savedFileName = sb2.toString();
		// A null bitmap writes nothing, shows no toast and leaves capturing true.
		if (bitmap != null) {
			try {
				sb2 = new StringBuilder();
				sb2.append(savedFileName);
				sb2.append(".jpeg");
				File file = new File(folder, sb2.toString());
				if (!file.exists()) {
					file.createNewFile();
				}
				outputStream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.close();
				MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScanListener(DrawActivity.this));
				Toast.makeText(getApplicationContext(), R.string.save_image, Toast.LENGTH_SHORT).show();
				drawLayer.destroyDrawingCache();
				drawLayer.setDrawingCacheEnabled(false);
				Draw.clearCanvas();
				Intent intent = new Intent(this, FullScreenImageActivity.class);
				intent.putExtra("avairy", savedFileName);
				AppState.currentFragment = "MyPhotosFragment";
				startActivity(intent);
				finish();
				// capturing becomes false only here, after the file is written and the next screen
				// started; any exception before this line keeps it true and shows save_failed.
				capturing = false;
				outputStream.flush();
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * DrawListener callback; it only shows the position in a toast.
	 */
	@Override
	public void onItemClick(View view, int position) {
		Toast.makeText(this, "position" + position, Toast.LENGTH_SHORT).show();
	}

	@Override
	@SuppressLint("LongLogTag")
	public void onSizeChanged() {
		// Called back through Draw.SizeListener. background and sandType are set only by
		// loadSandBackground, so that must have run first.
		drawView.setupDrawing(background, sandType);
	}

	/**
	 * Empties all history in one place: sticker records, both step stacks, the parked sticker
	 * views, and Draw's stroke and redo-stroke lists. stickerEntries is null until the first
	 * initViews, so this must not run before then.
	 */
	public static void clearHistory() {
		stickerEntries.clear();
		undoHistory.clear();
		redoHistory.clear();
		removedViews.clear();
		Draw.strokes.clear();
		Draw.redoStrokes.clear();
	}

	/**
	 * View holding the wave frame animation, looked up again on each wave tap.
	 */
	public ImageView animationView;
	/**
	 * Sticker views removed by undo, newest last. Each 2 that undo moves onto redoHistory is
	 * paired with one view added here. Redo pops both together, so the view it re-adds is the one
	 * most recently removed.
	 */
	public static ArrayList<View> removedViews = new ArrayList();
}
