/*
 * Provides a status overlay that inflates layout_image_status into itself and switches between a
 * redo text, a progress bar and a success image. The show methods make one of them visible, or
 * none in the case of hideAll. setProgress switches to the progress state on its first call. Taps
 * on the redo text are passed to the listener set through setOnButtonClickListener.
 */
package com.lormenia.zaodaifu.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;

public class ImageStatusLayout extends FrameLayout {

    private TextView redoText;
    private ProgressBar progressBar;
    private ImageView successImage;
    private OnButtonClickListener buttonListener;

    private Context context;

    public ImageStatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public ImageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        // Attaches the inflated children directly to this FrameLayout; the child lookups are done
        // in onFinishInflate.
        inflate(context, R.layout.layout_image_status, this);
    }

    /**
     * LayoutInflater calls this when the view is built from XML; the child fields stay null until
     * it has run, and every show, hide and progress method needs them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        redoText = findViewById(R.id.image_redo_tv);
        progressBar = findViewById(R.id.image_progressbar);
        successImage = findViewById(R.id.image_success_iv);

        redoText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    // The view passed on is the redo text itself, so a listener shared by several
                    // layouts can read the tag set through setRedoViewTag.
                    buttonListener.onButtonClick(v);
                }
            }
        });
    }

    public void setRedoViewTag(int tag) {
        redoText.setTag(tag);
    }

    public void hideAll() {
        redoText.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        successImage.setVisibility(GONE);
    }

    public void showRedo() {
        redoText.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        successImage.setVisibility(GONE);
    }

    public void showSuccess() {
        redoText.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        successImage.setVisibility(VISIBLE);
    }

    /**
     * Visibility is switched only while the bar is hidden, so repeated progress updates just
     * change the value. Calling showRedo or showSuccess hides the bar, and the next call switches
     * back again.
     */
    public void setProgress(int progress) {
        if (progressBar.getVisibility() != VISIBLE) {
            redoText.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            successImage.setVisibility(GONE);
        }
        progressBar.setProgress(progress);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonListener = listener;
    }

    public interface OnButtonClickListener {
        void onButtonClick(View view);
    }
}
