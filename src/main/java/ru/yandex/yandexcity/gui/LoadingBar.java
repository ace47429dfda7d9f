/*
 * A ProgressBar that spins by a rotate animation loaded from resources. The animation is loaded
 * once at construction and stays attached only while the bar is visible. setVisibility clears it
 * for GONE or INVISIBLE and sets it again for any other value, and every layout pass repeats this
 * rule.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import ru.yandex.yandexcity.R;

/**
 * Прогресс бар с собственной анимацией.
 */
public class LoadingBar extends ProgressBar {
    
    public LoadingBar(Context context) {
        // Delegates to the attribute constructor so the animation is still loaded.
        this(context, null);
    }
    
    public LoadingBar(Context context, AttributeSet attrs) {        
       super(context, attrs);
       loadAnimation();
    }

    public LoadingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAnimation();
    }
    
    private void loadAnimation() {
        // In the layout editor no animation is loaded, so animation stays null there.
        if (isInEditMode()) {
            return;
        }
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
     
        setAnimation(animation);
    }
    
    Animation animation;
    
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateAnimation(visibility); 
    }
    
    
    private void updateAnimation(int visibility) {
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            clearAnimation();
        } else {
            setAnimation(animation);
        }
        
    }
    
    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        updateAnimation(getVisibility());
    }

}
