/*
 * Adapts ViewDragHelper callbacks to a SlidingPanelLayout, reading and writing the panel's fields
 * directly. A child can be grabbed only if it is slideable and the panel is not already dragging,
 * and each position change goes to the panel's vertical or horizontal drag handler depending on
 * slideEdge. On release it chooses a resting position from the velocity and the offset and lets
 * the helper settle there. Once the helper is idle it records the panel state and fires the
 * matching notification.
 */
package ru.yandex.yandexcity.gui;

import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.View;

/**
 * Simple panel drag callback.
 */
class PanelDragCallback extends ViewDragHelper.Callback {

    final SlidingPanelLayout panel;

    PanelDragCallback(SlidingPanelLayout panel) {
        this.panel = panel;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {

        if (panel.dragging) {
            return false;
        }

        // Children must carry WeightedLayoutParams, because the cast throws for any other params
        // type; their slideable flag decides whether the child can be grabbed.
        return ((WeightedLayoutParams) child.getLayoutParams()).slideable;
    }

    @Override
    public void onViewDragStateChanged(final int state) {

        // Reads the helper's own current state instead of the state argument; the panelState
        // checks keep a notification from firing again while the panel rests in the same place.
        if (panel.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            if (panel.slideOffset == 0f) {
                if (panel.panelState != PanelState.EXPANDED) {
                    panel.notifyPanelCollapsed(panel.slidingView);
                    panel.panelState = PanelState.EXPANDED;
                }
            } else if (panel.panelState != PanelState.COLLAPSED) {
                panel.notifyPanelExpanded(panel.slidingView);
                panel.panelState = PanelState.COLLAPSED;
            }
        }

    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        // Calls the panel's restoreChildVisibility as soon as a child is captured, before any
        // position change arrives.
        panel.restoreChildVisibility();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        
        Log.w(SlidingPanelLayout.TAG, "onViewPositionChanged "+left+" "+top+" "+dx+" "+dy);
        
        // TOP and BOTTON slide vertically, so only top is passed on; LEFT and RIGHT pass left
        // instead.
        if (panel.slideEdge == SlideEdge.TOP
        || panel.slideEdge == SlideEdge.BOTTON) {
        	panel.onPanelDragged(top);        	
        } else {
        	panel.onPanelDraggedHoriz(left);
        }
        
        panel.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // Both targets start at the collapsed positions; at most one of them is then shifted by
        // slideRange, and the other axis stays collapsed.
        int target = panel.getBottomOffset();
        int targetX = panel.getRightOffset();
        Log.w(SlidingPanelLayout.TAG, "onViewPositionChanged "+xvel+" "+yvel+" "+targetX+" "+target);

        if (panel.slideEdge == SlideEdge.TOP) {
	        // trigger the flinging panel only if it has been released in a direction
	        // different from where the panel is located (i.e., stop the panel from
	        // being flung open using gravity alone)
	        if ((yvel < 0 && panel.slideOffset > panel.slideDirection && panel.slideOffset < 0) ||
	            (yvel == 0 && panel.slideOffset < -0.5f)) {
	            // the resting position is the top of the content
	            target -= panel.slideRange;
	        }
        } else if (panel.slideEdge == SlideEdge.BOTTON) {
	        // trigger the flinging panel only if it has been released in a direction
	        // different from where the panel is located (i.e., stop the panel from
	        // being flung open using gravity alone)
	        if ((yvel > 0 && panel.slideOffset < panel.slideDirection && panel.slideOffset > 0) ||
	            (yvel == 0 && panel.slideOffset > 0.5f)) {
	            // the resting position is now the crack at the bottom of the screen
	            target += panel.slideRange;
	        }        	
        } else if (panel.slideEdge == SlideEdge.LEFT) {
	        if ((xvel < 0 && panel.slideOffset > panel.slideDirection && panel.slideOffset < 0) ||
	            (xvel == 0 && panel.slideOffset < -0.5f)) {
	        	targetX -= panel.slideRange;        	
	        }        	
        } else if (panel.slideEdge == SlideEdge.RIGHT) {
	        // Example for RIGHT: a release with xvel 0 at slideOffset 0.7 passes the second test
	        // (0.7 > 0.5), so targetX becomes getRightOffset() + slideRange.
	        if ((xvel > 0 && panel.slideOffset < panel.slideDirection && panel.slideOffset > 0) ||
	            (xvel == 0 && panel.slideOffset > 0.5f)) {
	        	targetX += panel.slideRange;        	
	        }        	
        }

        // Starts the helper's animated move toward the chosen target.
        panel.dragHelper.settleCapturedViewAt(targetX, target);
        panel.invalidate();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        // Both ranges return slideRange whatever the edge, so the helper treats the child as
        // draggable on either axis.
        return panel.slideRange;
    }
    
    @Override
    public int getViewHorizontalDragRange(View child) {
        return panel.slideRange;
    }    

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // For TOP, top may only move up to collapsedTop. For BOTTON it stays within
        // collapsedTop..collapsedTop+slideRange, so with collapsedTop 100 and slideRange 300 a
        // requested 450 becomes 400. Any other edge pins the view at collapsedTop.
        final int collapsedTop = panel.getBottomOffset();
        final int expandedTop = collapsedTop+ panel.slideRange;
        int res = collapsedTop;
        
        if (panel.slideEdge == SlideEdge.TOP) {
        	res = Math.min(top, collapsedTop);
        } else if (panel.slideEdge == SlideEdge.BOTTON) {
        	res = Math.min(Math.max(top, collapsedTop),expandedTop);
        }
        
        return res;
    }
    
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dy) {
        // The same rules apply on the x axis: LEFT caps left at the collapsed position, RIGHT
        // keeps it within collapsedpos..collapsedpos+slideRange, and the vertical edges pin it.
        final int collapsedpos = panel.getRightOffset();
        final int expandedpos = collapsedpos+ panel.slideRange;
        int res = collapsedpos;
        
        if (panel.slideEdge == SlideEdge.LEFT) {
        	res = Math.min(left, collapsedpos);
        } else if (panel.slideEdge == SlideEdge.RIGHT) {
        	res = Math.min(Math.max(left, collapsedpos),expandedpos);
        }
        
        return res;
    }    
}
