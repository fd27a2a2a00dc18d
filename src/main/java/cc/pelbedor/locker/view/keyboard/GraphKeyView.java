/*
 * Shows a 3×3 grid of buttons that the user links by dragging, and reports the order of the
 * buttons touched as a string of indices. Layout runs lazily on the first draw: it loads the
 * button and line images from the resource path, scales them and places the nine points. Touch
 * events grow the shared path list, and each drawn frame paints the buttons plus stretched line
 * images between consecutive path points. When the finger lifts on a pattern of two or more
 * buttons, the view disables itself and calls the listener. It accepts touches again only after
 * reset(), which runs directly or from a timer task set up by scheduleReset.
 */
package cc.pelbedor.locker.view.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import cc.pelbedor.log.Logger;
import cc.pelbedor.ui.ImageLoader;

public class GraphKeyView extends android.view.View implements KeyboardView {

    private static final int TOTAL_BUTTONS = 9;
    /**
     * Set once layoutPoints has run, so the layout and images are computed only on the first draw.
     */
    private boolean ready = false;
    private boolean customResources = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private KeyPoint[] points = new KeyPoint[TOTAL_BUTTONS];
    private float buttonRadius = 0;
    /**
     * Points in the order they were touched; a point appears at most once because only state-0
     * points are added.
     */
    private List<KeyPoint> path = new ArrayList<KeyPoint>();
    private boolean tracking = false;
    private KeyboardInputListener inputListener;
    private Bitmap[] normalButtons = new Bitmap[TOTAL_BUTTONS];
    private Bitmap[] pressedButtons = new Bitmap[TOTAL_BUTTONS];
    private Bitmap lineBitmap;
    private Bitmap pressedLineBitmap;
    private boolean enabled = true;
    private Matrix matrix = new Matrix();
    /**
     * Alpha of the path lines: 50 at start, raised to 130 while a scheduled reset is pending.
     */
    private int alpha = 50;
    /**
     * When set, an extra line runs from the last path point to the finger at touchX/touchY.
     */
    private boolean drawingTail = false;
    private float touchX;
    private float touchY;
    /**
     * A java.util.Timer runs its tasks on its own thread, so ResetTimerTask redraws through
     * postInvalidate.
     */
    private Timer timer = new Timer();
    private TimerTask resetTask = null;
    private String resourcePath;
    private Context context;

    public GraphKeyView(android.content.Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public GraphKeyView(android.content.Context context) {
        this(context, null);
    }

    public GraphKeyView(android.content.Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Logger.debug("onDraw");
        // The view's size is known by draw time, and layoutPoints needs it to place the grid.
        if (!ready) {
            layoutPoints();
        }
        drawContents(canvas);
    }

    private void drawContents(Canvas canvas) {
        for (int i = 0; i < points.length; i++) {
            // State 1 draws the pressed image and 0 the normal one, with the point as the image's
            // centre.
            if (points[i].state == 1) {
                canvas.drawBitmap(pressedButtons[i], points[i].x
                        - buttonRadius, points[i].y - buttonRadius, paint);
            } else if (points[i].state == 0) {
                canvas.drawBitmap(normalButtons[i], points[i].x - buttonRadius,
                        points[i].y - buttonRadius, paint);
            }
        }
        // The path alpha applies only while lines are drawn; the previous paint alpha is restored
        // afterwards so the buttons in the next frame are unaffected.
        if (path.size() > 0) {
            int save = paint.getAlpha();
            paint.setAlpha(alpha);
            KeyPoint last = path.get(0);
            for (int j = 1; j < path.size(); j++) {
                KeyPoint point = path.get(j);
                drawSegment(canvas, last, point, false);
                last = point;
            }
            if (drawingTail) {
                drawSegment(canvas, last, new KeyPoint((int) touchX,
                        (int) touchY), true);
            }
            alpha = paint.getAlpha();
            paint.setAlpha(save);
        }
    }

    private void loadBitmaps() {
        if (customResources) {
            // If custom resources have no path, the image arrays keep their current contents.
            if (TextUtils.isEmpty(resourcePath) || resourcePath == null) {
                return;
            }
            for (int i = 0; i < TOTAL_BUTTONS; i++) {
                Drawable[] dra = new Drawable[TOTAL_BUTTONS];
                BitmapDrawable[] bd = new BitmapDrawable[TOTAL_BUTTONS];

                // Loads "<path>/graph/buttons/<i>.png" and "<i>_pressed.png"; a null result leaves
                // that slot's earlier bitmap in place.
                dra[i] = ImageLoader.loadAsset(context,
                                    getResourcePath() + "/graph/buttons/" + i + ".png");
                bd[i] = (BitmapDrawable) dra[i];
                if (bd[i] != null) {
                    normalButtons[i] = bd[i].getBitmap();
                }

                dra = new Drawable[TOTAL_BUTTONS];
                bd = new BitmapDrawable[TOTAL_BUTTONS];
                dra[i] = ImageLoader.loadAsset(context,
                        getResourcePath() + "/graph/buttons/" + i + "_pressed.png");
                bd[i] = (BitmapDrawable) dra[i];
                if (bd[i] != null) {
                    pressedButtons[i] = bd[i].getBitmap();
                }
            }


            BitmapDrawable drawable = (BitmapDrawable) ImageLoader.loadAsset(context,
                                                                    getResourcePath() + "/graph/buttons/line.png");
            lineBitmap = (drawable != null) ? drawable.getBitmap() : null;
            drawable = (BitmapDrawable) ImageLoader.loadAsset(context,
                                                                    getResourcePath() + "/graph/buttons/line.png");
            pressedLineBitmap = (drawable != null) ? drawable
                    .getBitmap() : null;
        } else {
            for (int i = 0; i < TOTAL_BUTTONS; i++) {
                Drawable[] dra = new Drawable[TOTAL_BUTTONS];
                BitmapDrawable[] bd = new BitmapDrawable[TOTAL_BUTTONS];

                dra[i] = ImageLoader.loadAsset(context,
                                    getResourcePath() + "/graph/buttons/" + i + ".png");
                bd[i] = (BitmapDrawable) dra[i];
                if (bd[i] != null) {
                    normalButtons[i] = bd[i].getBitmap();
                }

                dra = new Drawable[TOTAL_BUTTONS];
                bd = new BitmapDrawable[TOTAL_BUTTONS];
                dra[i] = ImageLoader.loadAsset(context,
                        getResourcePath() + "/graph/buttons/" + i + "_pressed.png");
                bd[i] = (BitmapDrawable) dra[i];
                if (bd[i] != null) {
                    pressedButtons[i] = bd[i].getBitmap();
                }
            }


            BitmapDrawable drawable = (BitmapDrawable) ImageLoader.loadAsset(context,
                    getResourcePath() + "/graph/buttons/line.png");
            lineBitmap = (drawable != null) ? drawable.getBitmap() : null;
            drawable = (BitmapDrawable) ImageLoader.loadAsset(context,
                    getResourcePath() + "/graph/buttons/line.png");
            pressedLineBitmap = (drawable != null) ? drawable
                    .getBitmap() : null;
        }
    }

    private void layoutPoints() {
        // The square grid area is the smaller of (width − 20) and height, centred along the longer
        // side; e.g. 500×800 gives w = 480, y = (800 − 480) / 2 = 160, h = 480.
        float w = getWidth() - 20;
        float h = getHeight();
        float x = 0;
        float y = 0;
        if (w > h) { // landscape
            x = (w - h) / 2F;
            w = h;
        } else {
            y = (h - w) / 2F;
            h = w;
        }
        loadBitmaps();
        float floorWH;
        if (w > h) {
            floorWH = h;
        } else {
            floorWH = w;
        }
        // vSpace is a quarter of the side (120 for 480), and hSpace1 doubled equals side % 16, so
        // x moves right by that remainder (e.g. 490 → 10).
        float vSpace = floorWH / 8 * 2;
        float hSpace = vSpace / 2;
        float vSpace1 = vSpace / 2;
        float hSpace1 = floorWH % (16) / 2;
        hSpace1 = hSpace1 + hSpace1;
        x = x + hSpace1;


        // Buttons wider than vSpace are first shrunk to vSpace, and vSpace1, the inset of the
        // outer rows and columns, becomes half that width.
        if ((normalButtons[0] != null ? normalButtons[0].getWidth() : 0) > vSpace) {
            float scale = vSpace * 1f / (normalButtons[0] != null ? normalButtons[0].getWidth() : 0);

            for (int i = 0; i < TOTAL_BUTTONS; i++) {
                normalButtons[i] = scaleBitmap(normalButtons[i], scale);
                pressedButtons[i] = scaleBitmap(pressedButtons[i],
                        scale);
            }
            lineBitmap = scaleBitmap(lineBitmap, scale);
            hSpace = normalButtons[0].getWidth() / 2;
            vSpace1 = normalButtons[1].getWidth() / 2;
        }
        if (normalButtons[0] != null) {
            // The final scale is 0.72 × 1.2 = 0.864 of vSpace over the current width, so buttons
            // end about 0.864 × vSpace wide; e.g. a 200 px image with vSpace 120 goes 200 → 120 →
            // about 104.
            float scale = (vSpace * 1f / (normalButtons[0] != null ? normalButtons[0].getWidth() : 0)) * 0.72F;
            scale *= 1.2F;
            for (int i = 0; i < TOTAL_BUTTONS; i++) {
                normalButtons[i] = scaleBitmap(normalButtons[i], scale);
                pressedButtons[i] = scaleBitmap(pressedButtons[i],
                        scale);
            }
        }

        float hUnit;
        // Half the side, rounded up when the side is odd, e.g. 481 → 241; this is the middle
        // column and row offset.
        if (w % 2F == 0F) {
            hUnit = w / 2F;
        } else {
            hUnit = (w + 1F) / 2F;
        }

        float vUnit;
        if (h % 2F == 0F) {
            vUnit = h / 2F;
        } else {
            vUnit = (h + 1F) / 2F;
        }

        // A value whose doubled remainder is 1 ends in .5: vSpace1 is rounded up, while x and y
        // are rounded down.
        if (2F * vSpace1 % 2F == 1F) {
            vSpace1 += 0.5;
        }
        if (2F * x % 2F == 1F) {
            x -= 0.5;
        }
        if (2F * y % 2F == 1F) {
            y -= 0.5;
        }

        // Points run row by row from the top left, so indices 0–8 read like a keypad; with x = 0,
        // y = 160, vSpace1 = 60 and hUnit = 240, the columns sit at 60, 240, 420 and the rows at
        // 220, 400, 580.
        points[0] = new KeyPoint(x + vSpace1, y + vSpace1);
        points[1] = new KeyPoint(x + hUnit, y + vSpace1);
        points[2] = new KeyPoint(x + 2F * hUnit - vSpace1, y + vSpace1);
        points[3] = new KeyPoint(x + vSpace1, y + vUnit);
        points[4] = new KeyPoint(x + hUnit, y + vUnit);
        points[5] = new KeyPoint(x + 2F * hUnit - vSpace1, y + vUnit);
        points[6] = new KeyPoint(x + vSpace1, y + 2F * vUnit - vSpace1);
        points[7] = new KeyPoint(x + hUnit, y + 2F * vUnit - vSpace1);
        points[8] = new KeyPoint(x + hUnit * 2F - vSpace1, y + vUnit * 2F - vSpace1);

        int index = 0;
        for (KeyPoint p : points) {
            p.index = index++;
        }
        if (normalButtons[0] != null) {
            // Half the scaled button height is both the drawing offset and the hit radius in
            // findPointAt.
            buttonRadius = normalButtons[0].getHeight() / 2;
        }
        ready = true;
    }


    private void drawSegment(Canvas canvas, KeyPoint p1, KeyPoint p2, boolean tail) {
        // The canvas is rotated about p1 so the line image can be drawn horizontally, stretched
        // along x to the segment length and centred vertically on p1.
        float length = (float) distance(p1.x, p1.y, p2.x, p2.y);
        float rotation = angleBetween(p1, p2);
        canvas.rotate(rotation, p1.x, p1.y);
        float bit = 0F;
        // bit nudges the line by up to 2 px across its direction, chosen by angle: 90° gives −2,
        // 270° gives 2 and multiples of 180° give 0.
        if (rotation % 180F == 0F) {
            bit = 0F;
        } else if (rotation % 360F == 90F) {
            bit = -2F;
        } else if (rotation % 360F == 270F) {
            bit = 2F;
        } else if (rotation % 180F == 45F) {
            bit = 0F;
        } else if (rotation % 360F == 135F) {
            bit = -1F;
        } else if (rotation % 360F == 315F) {
            bit = 1F;
        } else if (rotation % 360F < 180F && rotation % 360F > 45F) {
            bit = -1F;
        } else if (rotation % 360F > 180F && rotation % 180F < 360F) {
            bit = 1F;
        } else {
            bit = 1F;
        }
        // Points with state 2 use the pressed line image and any other state uses the normal one.
        if (p1.state == 2) {
            matrix.setScale(length / pressedLineBitmap.getWidth(), 1);
            matrix.postTranslate(
                    p1.x,
                    p1.y - pressedLineBitmap.getHeight() / 2F
                            + bit);
            canvas.drawBitmap(pressedLineBitmap, matrix, paint);
        } else {
            matrix.setScale(length / lineBitmap.getWidth(), 1);
            matrix.postTranslate(p1.x, p1.y - lineBitmap.getHeight() / 2F
                    + bit);
            if (tail) {
                canvas.drawBitmap(lineBitmap, matrix, paint);
            } else {
                canvas.drawBitmap(lineBitmap, matrix, paint);
            }
        }
        // Undoing the rotation keeps the buttons and later segments in normal coordinates.
        canvas.rotate(-rotation, p1.x, p1.y);
    }

    /**
     * One grid button: its centre in view pixels, its grid index 0–8 and a state of 0 (idle) or 1
     * (in the path); the tail's finger end is a temporary instance with defaults.
     */
    public class KeyPoint {
        int state = 0;
        float x;
        float y;
        int index = 0;

        KeyPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Returns the direction from pt1 to pt2 in degrees, 0 to 360, measured from +x toward +y
     * (clockwise on screen, matching canvas.rotate); e.g. a step of (−1, 3) gives 90 + atan2(1, 3)
     * ≈ 108.4°, and equal points give 0.
     */
    public float angleBetween(KeyPoint pt1, KeyPoint pt2) {
        float x1 = pt1.x;
        float y1 = pt1.y;
        float x2 = pt2.x;
        float y2 = pt2.y;
        if (x2 == x1) {
            if (y2 > y1) {
                return 90;
            } else if (y2 < y1) {
                return 270;
            }
        } else if (y2 == y1) {
            if (x2 > x1) {
                return 0;
            } else if (x2 < x1) {
                return 180;
            }
        } else {
            if (x2 > x1) {
                if (y2 > y1) {
                    return 0 + angleDegrees(Math.abs(y2 - y1), Math.abs(x2 - x1));
                } else if (y2 < y1) {
                    return 360 - angleDegrees(Math.abs(y2 - y1), Math.abs(x2 - x1));
                }
            } else if (x2 < x1) {
                if (y2 > y1) {
                    return 90 + angleDegrees(Math.abs(x2 - x1), Math.abs(y2 - y1));
                } else if (y2 < y1) {
                    return 270 - angleDegrees(Math.abs(x2 - x1), Math.abs(y2 - y1));
                }
            }
        }
        return 0;
    }

    private float angleDegrees(float opp, float adj) {
        return (float) angleDegrees((double) opp, (double) adj);
    }


    /**
     * Returns the first point whose centre lies within buttonRadius of the touch, with the touch
     * coordinates truncated to ints, or null if none does.
     */
    private KeyPoint findPointAt(float x, float y) {
        for (KeyPoint point : points) {
            if (isWithin(point.x, point.y, buttonRadius, (int) x,
                    (int) y)) {
                return point;
            }
        }
        return null;
    }

    /**
     * Clears every path point's state and the path, and re-enables touch; ResetTimerTask and touch
     * handling both call it.
     */
    final void reset() {
        for (KeyPoint point : path) {
            point.state = 0;
        }
        path.clear();
        enable();
    }

    /**
     * 0 means not in the path; 2 means already used and not the latest point once the path holds
     * more than two; 1 covers the rest. E.g. path 0,1,2 with the finger back on 0 gives 2.
     */
    private int stateOf(KeyPoint point) {
        if (path.contains(point)) {
            if (path.size() > 2
                    && path.get(path.size() - 1).index != point.index) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    private void addPoint(KeyPoint point) {
        path.add(point);
    }

    /**
     * Builds ",0,1,2" and drops the leading comma; the path must not be empty, since
     * deleteCharAt(0) on an empty builder throws.
     */
    private String pathToString() {
        StringBuilder builder = new StringBuilder();
        for (KeyPoint point : path) {
            builder.append(",").append(point.index);
        }
        return builder.deleteCharAt(0).toString();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false and does not consume events, so a finger press cannot
        // clear the current pattern.
        if (enabled) {
            // The tail is cleared on each event and drawn again only while the finger is off any
            // button or over an earlier-used one.
            drawingTail = false;
            float x = event.getX();
            float y = event.getY();
            boolean stop = false;
            KeyPoint point = null;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Cancelling the pending reset stops the timer from clearing the pattern the
                    // user is now starting.
                    if (resetTask != null) {
                        resetTask.cancel();
                        resetTask = null;
                    }
                    reset();
                    // Tracking starts only when the press lands on a button; otherwise moves are
                    // ignored until the next press.
                    point = findPointAt(x, y);
                    if (null != point) {
                        tracking = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The point under the lift is looked up but not added, because stop blocks the
                    // add step below.
                    point = findPointAt(x, y);
                    tracking = false;
                    stop = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (tracking) {
                        point = findPointAt(x, y);
                        if (point == null) {
                            drawingTail = true;
                            touchX = x;
                            touchY = y;
                        }
                    }
                    break;
            }
            // A new button (state 0) is marked and appended; an earlier-used one only draws the
            // tail toward the finger.
            if (!stop && tracking && point != null) {
                int state = stateOf(point);
                if (state == 2) {
                    drawingTail = true;
                    touchX = x;
                    touchY = y;
                } else if (state == 0) {
                    point.state = 1;
                    addPoint(point);
                }
            }
            if (stop) {
                // Patterns of zero or one button are discarded instead of being reported.
                if (path.size() <= 1) {
                    reset();
                } else {
                    // Input is disabled before the listener runs, and the commas are removed so
                    // the path 0,4,8 reaches it as "048"; with no listener, the pattern stays on
                    // screen and touch stays enabled.
                    if (inputListener != null) {
                        disable();
                        inputListener.onInput(this, pathToString().replaceAll(",", ""));
                    }
                }
            }
            postInvalidate();
            return true;
        }
        return false;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    @Override
    public void scheduleReset(long time) {
        scheduleResetAfter(time);
    }

    public void scheduleResetAfter(long time) {
        // Delays of 1 ms or less reset at once; longer ones replace any pending task, so only the
        // latest delay counts.
        if (time > 1) {
            if (resetTask != null) {
                resetTask.cancel();
            }
            // A stronger alpha makes the finished path stand out until the reset clears it.
            alpha = 130;
            postInvalidate();
            resetTask = new ResetTimerTask(this);
            timer.schedule(resetTask, time);
        } else {
            reset();
            postInvalidate();
        }
    }

    @Override
    public void setOnKeyboardInputListener(KeyboardInputListener listener) {
        this.inputListener = listener;
    }

    /**
     * Sound, vibration and password length have no effect on this view.
     */
    @Override
    public void setSoundEnabled(boolean enabled) {

    }

    @Override
    public void setVibrateEnabled(boolean enabled) {

    }

    /**
     * Returns a new filtered bitmap scaled on both axes; src must not be null.
     */
    private Bitmap scaleBitmap(Bitmap src, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    @Override
    public void setResourcePath(boolean isCustomResources, String resourcesPath) {
        this.customResources = isCustomResources;
        this.resourcePath = resourcesPath;
    }

    @Override
    public void setPasswordLength(int length) {

    }

    public String getResourcePath() {

        // An asset URL is turned into a path relative to the asset root, and the result is stored
        // back into the field; null or empty gives "".
        if (!TextUtils.isEmpty(resourcePath) && resourcePath.startsWith("file:///android_asset/")) {
            resourcePath = resourcePath.substring("file:///android_asset/".length());
        }
        return resourcePath != null && !TextUtils.isEmpty(resourcePath) ? resourcePath : "";
    }

    private double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
    }

    private double angleDegrees(double opp, double adj) {
        return Math.toDegrees(Math.atan2(opp, adj));
    }

    /**
     * The test uses a strict less-than, so a touch exactly one radius away misses.
     */
    private boolean isWithin(float x0, float y0, float radius, float x, float y) {
        return (Math.sqrt((x0 - x) * (x0 - x) + (y0 - y) * (y0 - y)) < radius);
    }

}
