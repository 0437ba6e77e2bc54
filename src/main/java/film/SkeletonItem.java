package film;

public class SkeletonItem {
}
