/*
 * Holds one grid item's drawable id, layout type and lock state, fixed at construction; the
 * two-argument constructor sets the type to 0, so items built without a type read as landscape.
 */
package model;

/**
 * One frame or background in a grid or panel: its drawable, its type (0 landscape, 1 square,
 * 2 portrait) and its lock state (1 locked behind a rewarded ad, 0 open).
 */
public class FrameItem {
    private final int resId;
    private final int type;
    private final int lockState;

    /**
     * All three values are stored as given, with no range check, so a caller can pass a type or
     * lock state outside the documented values.
     */
    public FrameItem(int resId, int type, int lockState) {
        this.resId = resId;
        this.type = type;
        this.lockState = lockState;
    }

    public FrameItem(int resId, int lockState) {
        this(resId, 0, lockState);
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public int getLockState() {
        return lockState;
    }
}
