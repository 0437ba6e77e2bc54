package ai.ixtero.caption.ai.film.view;

public class SkeletonView extends android.view.View {
    public SkeletonView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
