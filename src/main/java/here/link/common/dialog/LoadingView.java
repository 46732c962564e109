/*
 * Inflates load_view into itself and starts an endless bounce on the child shapeLoadingView during
 * construction; nothing here stops it, so it runs for as long as the view exists.
 */
package here.link.common.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import here.link.common.utils.UIUtils;
import here.link.rpv.R;

/**
 * 加载动画：一个上下跳动的图形，下面是影子和提示文字
 */
public class LoadingView extends RelativeLayout {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.load_view, this);
        // Rises 20 dp (negative y is up), and REVERSE makes each repeat come back down, 400 ms
        // each way.
        Animation bounce = new TranslateAnimation(0, 0, 0, -UIUtils.dp2px(20));
        bounce.setDuration(400);
        bounce.setRepeatMode(Animation.REVERSE);
        bounce.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.shapeLoadingView).startAnimation(bounce);
    }
}
