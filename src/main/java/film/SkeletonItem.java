package film;

/**
 * A placeholder card of the explore grid while its page loads, shaped by the ratio it stands for.
 */
public class SkeletonItem {
    public float aspectRatio;

    public float getAspectRatio() {
        return aspectRatio;
    }
}
