/*
 * Custom drawing view that paints finger strokes into a shared off-screen bitmap, drawing each
 * path twice: once with a paint that tiles a background texture and once with a narrower, tinted,
 * blurred line, both sized by the current brush. setupDrawing needs onSizeChanged to have recorded
 * the size and the view to be laid out, because it creates the bitmaps and scales the texture and
 * overlay to that width. Touches build currentPath and store it as a Stroke on lift. onDraw then
 * either adds the live path to the bitmap or, after undo/redo, clears the bitmap and replays every
 * stroke.
 */
package apps.ee.drawon.sand.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import apps.ee.drawon.sand.R;
import apps.ee.drawon.sand.activity.DrawActivity;

import deafpackagname.AppState;
import deafpackagname.Stroke;

import java.util.ArrayList;

public class Draw extends View{

  public ArrayList<Pair<Path, Paint>> savedPaths = new ArrayList<Pair<Path, Paint>>();
  public ArrayList<Pair<Path, Paint>> undonePaths = new ArrayList<Pair<Path, Paint>>();
  public Paint shaderPaint = new Paint();
  public Paint strokePaint = new Paint();
  public Paint bitmapPaint;
  public Paint highlightPaint;
  public Path currentPath = new Path();
  public Context context;
  public GestureDetector gestureDetector;
  /**
   * Off-screen bitmap that finished strokes accumulate in; it and canvas are static and created
   * only while null, so they are shared by all instances and a later setupDrawing keeps their
   * content.
   */
  public static Bitmap drawing;
  public static Bitmap texture;
  public BitmapShader textureShader;
  public static Bitmap overlay;
  public static Bitmap tempBitmap;
  /**
   * Finished strokes in drawing order, each keeping the brush type it was drawn with; undo and
   * redo move the last element between this list and redoStrokes.
   */
  public static ArrayList<Stroke> strokes = new ArrayList<Stroke>();
  public static ArrayList<Stroke> redoStrokes = new ArrayList<Stroke>();
  public int viewWidth;
  public int viewHeight;
  public static Canvas canvas;
  public int displayWidth;
  public int backgroundType;
  public static Bitmap layerBitmap;
  public static int brushType;

  public boolean needsRedraw = true;
  public SizeListener listener;

  public interface SizeListener {
    void onSizeChanged();
  }

  public Draw(Context context, AttributeSet attrs){
    super(context, attrs);
    this.context = context;
  }

  public Draw(Context context, AttributeSet attrs, int defStyle){
    super(context, attrs, defStyle);
    this.context = context;
  }

  public Draw(Context context) {
    super(context);
    this.context = context;
  }

  public void setupDrawing(Bitmap layer, Integer changeBackground) {
    gestureDetector = new GestureDetector(getContext(), new DoubleTapListener());
    bitmapPaint = new Paint(Paint.DITHER_FLAG);
    if(drawing == null) {
      // Sizes come from getWidth and getHeight, so this has to run after layout; a zero width or
      // height makes createBitmap throw.
      drawing = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
      canvas = new Canvas(drawing);
    }
    if(layerBitmap == null){
      layerBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    }
    if(tempBitmap == null){
      tempBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    }
    // Pairs with the restore at the top of onDraw, which ends with its own save for the next
    // frame.
    canvas.save();
    backgroundType = changeBackground;


    // Cases 1 to 12 each pick a texture and a matching tint, and any other value falls back to the
    // case 1 texture and tint; a null changeBackground fails when unboxed above. Each texture is
    // scaled to the view width, keeping its aspect ratio, and tiled by textureShader.
    switch (changeBackground){

      case 1:
        texture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_regular_bitmap);
        texture = scaleBitmap(texture, viewWidth, viewHeight, texture.getWidth(), texture.getHeight());
        strokePaint.setColor(Color.argb(220, 144, 135, 120));
        break;
      case 2:
        texture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_crispy_bitmap);
        texture = scaleBitmap(texture, viewWidth, viewHeight, texture.getWidth(), texture.getHeight());
        strokePaint.setColor(Color.rgb(134, 52, 18));
        break;
      case 3:
        texture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_smooth_bitmap);
        texture = scaleBitmap(texture, viewWidth, viewHeight, texture.getWidth(), texture.getHeight());
        strokePaint.setColor(Color.rgb(196, 159, 113));
        break;
      case 4:
        texture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_white_bitmap);
        texture = scaleBitmap(texture, viewWidth, viewHeight, texture.getWidth(), texture.getHeight());
        strokePaint.setColor(Color.rgb(91, 91, 91));
        break;
      case 5:
        texture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_desert_bitmap);
        texture = scaleBitmap(texture, viewWidth, viewHeight, texture.getWidth(), texture.getHeight());
        strokePaint.setColor(Color.rgb(121, 26, 12));
        break;
      case 6:
        texture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_moon_bitmap);
        texture = scaleBitmap(texture, viewWidth, viewHeight, texture.getWidth(), texture.getHeight());
        strokePaint.setColor(Color.rgb(102, 109, 126));
        break;
      case 7:
        texture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cracked_bitmap);
        texture = scaleBitmap(texture, viewWidth, viewHeight, texture.getWidth(), texture.getHeight());
        strokePaint.setColor(Color.rgb(87, 42, 4));
        break;
      case 8:
        texture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_grass_bitmap);
        texture = scaleBitmap(texture, viewWidth, viewHeight, texture.getWidth(), texture.getHeight());
        strokePaint.setColor(Color.rgb(52, 73, 12));
        break;
      case 9:
        texture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mars_bitmap);
        texture = scaleBitmap(texture, viewWidth, viewHeight, texture.getWidth(), texture.getHeight());
        strokePaint.setColor(Color.rgb(115, 59, 21));
        break;
      case 10:
        texture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stoney_bitmap);
        texture = scaleBitmap(texture, viewWidth, viewHeight, texture.getWidth(), texture.getHeight());
        strokePaint.setColor(Color.rgb(137, 130, 120));
        break;
      case 11:
        texture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dead_sea_bitmap);
        texture = scaleBitmap(texture, viewWidth, viewHeight, texture.getWidth(), texture.getHeight());
        strokePaint.setColor(Color.rgb(50, 24, 0));
        break;
      case 12:
        texture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_lava_bitmap);
        texture = scaleBitmap(texture, viewWidth, viewHeight, texture.getWidth(), texture.getHeight());
        strokePaint.setColor(Color.rgb(252, 0, 0));
        break;

      default:
        texture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_regular_bitmap);
        texture = scaleBitmap(texture, viewWidth, viewHeight, texture.getWidth(), texture.getHeight());
        strokePaint.setColor(Color.argb(220, 144, 135, 120));
    }

    // displayWidth has to be set before setBrushType below, because every brush size is scaled by
    // displayWidth / 1600.
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    displayWidth = display.getWidth();

    overlay = layer;
    // The overlay is rescaled to the view width like the texture, so layer must not be null.
    overlay = scaleBitmap(overlay, viewWidth, viewHeight, overlay.getWidth(), overlay.getHeight());
    textureShader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

    setBrushType(AppState.selectedBrush);
    shaderPaint.setStyle(Paint.Style.STROKE);
    shaderPaint.setShader(textureShader);
    shaderPaint.setFilterBitmap(true);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setFilterBitmap(true);
  }

  /**
   * Scales to newWidth and takes the height from the source aspect ratio in integer arithmetic:
   * 800x600 scaled to width 1080 gives a height of 600*1080/800 = 810.
   */
  private Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight, int realWidth, int realHeight){

    int scaledHeight = (realHeight * newWidth) / realWidth;
    return Bitmap.createScaledBitmap(bitmapToScale, newWidth, scaledHeight, true);
  }

  /**
   * Wipes the shared drawing bitmap to transparent; canvas exists only after setupDrawing has run.
   */
  public static void clearCanvas() {
    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
  }

  /**
   * Returns a new bitmap with the size and config of bmp1 and bmp2 drawn over it at the top-left
   * corner; any part of bmp2 beyond bmp1's bounds is cut off.
   */
  public Bitmap mergeBitmaps(Bitmap bmp1, Bitmap bmp2) {
    Bitmap result = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
    Canvas canvas = new Canvas(result);
    Matrix matrix = new Matrix();
    canvas.drawBitmap(bmp1, matrix, null);
    canvas.drawBitmap(bmp2, 0, 0, null);
    return result;
  }

  /**
   * Sets widths and blur radii for brush types 1 to 6 relative to a 1600 px wide display and
   * records the type in the static brushType. Terms with whole-number constants are computed in
   * int arithmetic before being stored as floats: on a 1080 px display, type 1 gets 40*1080/1600 =
   * 27 and 9*1080/1600 = 6, not 6.075. Any other type sets both widths to 0 and leaves brushType
   * and the path effect unchanged.
   */
  public void setBrushType(int type){

    float width = 0;
    float lineWidth = 0;
    float blurPrecise = 0;
    float blurNarrow = 0;

    if(type == 1) {
      width = 40 * displayWidth / 1600;
      lineWidth = 9 * displayWidth / 1600;
      blurPrecise = 2 * displayWidth / 1600;
      blurNarrow = 5 * displayWidth / 1600;
      strokePaint.setPathEffect(null);
      brushType = 1;
    }

    if(type == 2) {
      width = 50 * displayWidth / 1600;
      lineWidth = 11.5f * displayWidth / 1600;
      blurPrecise = 3f * displayWidth / 1600;
      blurNarrow = 6.5f * displayWidth / 1600;
      strokePaint.setPathEffect(null);
      brushType = 2;
    }

    if(type == 3) {
      width = 80 * displayWidth / 1600;
      lineWidth = 18 * displayWidth / 1600;
      blurPrecise = 4 * displayWidth / 1600;
      blurNarrow = 10 * displayWidth / 1600;
      strokePaint.setPathEffect(null);
      brushType = 3;
    }

    if(type == 4) {
      width = 100 * displayWidth / 1600;
      lineWidth = 22.5f * displayWidth / 1600;
      blurPrecise = 5.5f * displayWidth / 1600;
      blurNarrow = 12.5f * displayWidth / 1600;
      strokePaint.setPathEffect(null);
      brushType = 4;
    }

    // The dash types stamp the two-bar shape every 12 units along the stroke, bent to follow its
    // curve, so the tinted line becomes a double dashed track.
    if(type == 5) { //small dash
      width = 70 * displayWidth / 1600;
      lineWidth = 13.5f * displayWidth / 1600;
      blurPrecise = 4.5f * displayWidth / 1600;
      blurNarrow = 3.8f * displayWidth / 1600;
      strokePaint.setPathEffect(new PathDashPathEffect(createSmallDashPath(), 12.0f, 3.0f, PathDashPathEffect.Style.MORPH));
      brushType = 5;
    }

    if(type == 6) { //large dash
      width = 90 * displayWidth / 1600;
      lineWidth = 13.5f * displayWidth / 1600;
      blurPrecise = 4.5f * displayWidth / 1600;
      blurNarrow = 4.8f * displayWidth / 1600;
      strokePaint.setPathEffect(new PathDashPathEffect(createLargeDashPath(), 12.0f, 3.0f, PathDashPathEffect.Style.MORPH));
      brushType = 6;
    }

    // Clamping keeps both radii at least 1, since BlurMaskFilter needs a positive radius; type 1
    // on a 700 px display gives blurPrecise 2*700/1600 = 0, which is raised to 1.
    if(blurNarrow < 1){
      blurNarrow = 1;
    }
    if(blurPrecise < 1){
      blurPrecise = 1;
    }
    shaderPaint.setStrokeWidth(width);
    strokePaint.setStrokeWidth(lineWidth);
    shaderPaint.setMaskFilter(new BlurMaskFilter(blurPrecise, BlurMaskFilter.Blur.NORMAL));
    strokePaint.setMaskFilter(new BlurMaskFilter(blurNarrow, BlurMaskFilter.Blur.NORMAL));


  }

  /**
   * Stamp for the small dash brush: two 12 by 4 bars lying 3 to 7 units either side of the
   * stroke's centre line.
   */
  private Path createSmallDashPath() {
    Path p = new Path();
    p.moveTo(-6,7);
    p.lineTo(6,7);
    p.lineTo(6,3);
    p.lineTo(-6,3);
    p.close();

    p.moveTo(-6,-7);
    p.lineTo(6,-7);
    p.lineTo(6,-3);
    p.lineTo(-6,-3);
    return p;
  }

  /**
   * Same layout as the small dash, with taller 12 by 7 bars lying 3 to 10 units from the centre
   * line.
   */
  private Path createLargeDashPath() {
    Path p = new Path();
    p.moveTo(-6,10);
    p.lineTo(6,10);
    p.lineTo(6,3);
    p.lineTo(-6,3);
    p.close();

    p.moveTo(-6,-10);
    p.lineTo(6,-10);
    p.lineTo(6,-3);
    p.lineTo(-6,-3);
    return p;
  }



  /**
   * Records the new size that setupDrawing scales to, then calls the listener if one was set with
   * setListener.
   */
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    viewHeight = h;

        /* Notify listener that the view size was changed. */
    if(listener != null)
      listener.onSizeChanged();
  }

  /**
   * The removed stroke is already painted into the bitmap, so redrawAll makes the next onDraw
   * clear the bitmap and replay the remaining strokes. Both flags are set even when there is
   * nothing to undo.
   */
  public void undo(){
    AppState.redrawAll = true;
    AppState.modified = true;
    int strokeCount = strokes.size();
    if(strokeCount != 0) {
      redoStrokes.add(strokes.get(strokeCount - 1));
      strokes.remove(strokeCount - 1);
      invalidate();
    }
  }

  /**
   * Mirror of undo: moves the last redoStrokes entry back onto strokes and relies on the full
   * replay to paint it again.
   */
  public void redo(){
    AppState.redrawAll = true;
    AppState.modified = true;
    int strokeCount = redoStrokes.size();
    if(strokeCount != 0) {
      strokes.add(redoStrokes.get(strokeCount - 1));
      redoStrokes.remove(strokeCount - 1);
      invalidate();
    }
  }

  /**
   * this.canvas draws into the shared bitmap, while the parameter is the screen canvas; each
   * branch ends by copying the bitmap onto the cleared screen.
   */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    this.canvas.restore();
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

    if(AppState.redrawAll) { //so second layer can be drawn after undo/redo

      // Clears the bitmap, redraws each stored stroke with its own brush, restores the current
      // brush, then adds the live path.
      this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

      AppState.redrawAll = false;

      int currentBrush = brushType;

      for (int i = 0; i < strokes.size(); i++) {
        setBrushType(strokes.get(i).getBrushType());
        this.canvas.drawPath(strokes.get(i).getPath(), shaderPaint);
        this.canvas.drawPath(strokes.get(i).getPath(), strokePaint);
      }

      setBrushType(currentBrush);

      this.canvas.drawPath(currentPath, shaderPaint);
      this.canvas.drawPath(currentPath, strokePaint);

      canvas.drawBitmap(drawing, 0, 0, bitmapPaint);

    } else {


      // Earlier strokes are already in the bitmap, so only the live path is painted into it;
      // because the bitmap persists, the growing path is painted again on each frame over its
      // earlier copies.
      setBrushType(brushType);
      this.canvas.drawPath(currentPath, shaderPaint);
      this.canvas.drawPath(currentPath, strokePaint);

      canvas.drawBitmap(drawing, 0, 0, bitmapPaint);
    }


    this.canvas.save();
  }

  /**
   * A double tap unlocks DrawActivity's sticker view and disables this view.
   */
  private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener{

    @Override
    public boolean onDown(MotionEvent e){
      return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
      DrawActivity.stickerView.setLocked(false);
      DrawActivity.drawView.setEnabled(false);

      return true;
    }
  }

  /**
   * Every event first goes to the double-tap detector. Any action other than move or up, including
   * down, starts a new subpath at the touch point; move extends it, and up stores it.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    gestureDetector.onTouchEvent(event);

    switch (event.getAction()) {

      default:

        currentPath.moveTo(x, y);

        break;
      case MotionEvent.ACTION_MOVE:

        currentPath.lineTo(x, y);
        break;
      // The path is copied because currentPath is reset and reused for the next stroke; the stroke
      // keeps the current brush so a replay draws it the same way.
      case MotionEvent.ACTION_UP:
        needsRedraw = true;

        Stroke pathStroke = new Stroke();
        pathStroke.setPath(new Path(currentPath));
        pathStroke.setBrushType(brushType);
        strokes.add(pathStroke);

        currentPath.reset();

        if(strokes.size() > 0){
          DrawActivity.drawModeIcon.setAlpha(1f);
        }

        DrawActivity.undoHistory.add(1);
        DrawActivity.undoIcon.setAlpha(1f);

        break;
    }

    // On every event, drawLayer's drawing cache is dropped and disabled, and this view is redrawn.
    // If this returns false on a down event while AppState.touchDisabled is set, the view gets no
    // further events from that gesture.
    DrawActivity.drawLayer.destroyDrawingCache();
    DrawActivity.drawLayer.setDrawingCacheEnabled(false);
    invalidate();
    return !AppState.touchDisabled;
  }


  public void setListener(SizeListener listener) {
    this.listener = listener;
  }

  /**
   * Empties only the stroke list; redoStrokes and the drawing bitmap stay as they are until a
   * replay or clearCanvas changes them.
   */
  public void clearStrokes(){
    strokes.removeAll(strokes);
    invalidate();
  }

}
