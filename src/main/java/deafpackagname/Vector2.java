package deafpackagname;

/**
 * A 2-D float vector.
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        set(x, y);
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void add(Vector2 other) {
        x += other.x;
        y += other.y;
    }

    public float length() {
        return (float) Math.hypot(x, y);
    }

    /**
     * The signed angle in radians that turns from to to, clockwise positive with y up. Screen y
     * points down, so a clockwise turn on screen gives a negative angle.
     */
    public static float angleBetween(Vector2 from, Vector2 to) {
        return (float) Math.atan2(from.y * to.x - from.x * to.y, from.x * to.x + from.y * to.y);
    }
}
