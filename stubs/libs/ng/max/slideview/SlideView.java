// Stand-in for SlideView (ng.max.slideview): a slider with a label; dragging the thumb to the end completes the slide.
package ng.max.slideview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SlideView extends FrameLayout {

    public interface OnSlideCompleteListener {
        void onSlideComplete(SlideView slideView);
    }

    private final SeekBar seekBar;
    private final TextView textView;
    private OnSlideCompleteListener listener;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(-1, -2, Gravity.CENTER_VERTICAL));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(-1, -1));
        // Only sv_slideText is read in this stub; the library's other attributes, such as its
        // slide and button colours and its button image, have no effect here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideView);
        textView.setText(a.getString(R.styleable.SlideView_sv_slideText));
        a.recycle();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (bar.getProgress() >= bar.getMax()) {
                    slideToEnd();
                } else {
                    bar.setProgress(0);
                }
            }
        });
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        this.listener = listener;
    }

    /** What a finished drag does: the thumb sits at the end and the listener is told; nothing while disabled. */
    public void slideToEnd() {
        if (!isEnabled()) {
            return;
        }
        seekBar.setProgress(seekBar.getMax());
        if (listener != null) {
            listener.onSlideComplete(this);
        }
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }
}
