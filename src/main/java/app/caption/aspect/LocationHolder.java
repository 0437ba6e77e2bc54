package app.caption.aspect;

/**
 * Contract for objects that store and report an x/y location.
 */
public interface LocationHolder {
    void update(int x, float y);

    int getLocationX();

    int getLocationY();
}
