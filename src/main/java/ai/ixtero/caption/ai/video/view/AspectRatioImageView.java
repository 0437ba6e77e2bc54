package ai.ixtero.caption.ai.video.view;

public class AspectRatioImageView extends androidx.appcompat.widget.AppCompatImageView {
    public AspectRatioImageView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
