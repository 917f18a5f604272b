// Stand-in for the draggable panel library's DraggablePanel, not the real library: no dragging,
// it shows a top and a bottom fragment and keeps the maximized / minimized / closed state.
package com.github.pedrovgs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class DraggablePanel extends FrameLayout {

    private static final int MAXIMIZED = 0;
    private static final int MINIMIZED = 1;
    private static final int CLOSED_LEFT = 2;
    private static final int CLOSED_RIGHT = 3;

    private FragmentManager mFragmentManager;
    private Fragment mTopFragment;
    private Fragment mBottomFragment;
    private DraggableListener mListener;
    private int mTopMarginBottom;
    private int mTopMarginRight;
    private int mState = MAXIMIZED;
    private FrameLayout mBottomContainer;

    public DraggablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setTopFragment(Fragment fragment) {
        mTopFragment = fragment;
    }

    public void setBottomFragment(Fragment fragment) {
        mBottomFragment = fragment;
    }

    public void setDraggableListener(DraggableListener listener) {
        mListener = listener;
    }

    /**
     * Margins are only stored and returned here and affect no layout, whereas the real panel uses
     * them to place its minimized top view.
     */
    public void setTopFragmentMarginBottom(int margin) {
        mTopMarginBottom = margin;
    }

    public void setTopFragmentMarginRight(int margin) {
        mTopMarginRight = margin;
    }

    public int getTopViewMarginBottom() {
        return mTopMarginBottom;
    }

    public int getTopViewMarginRight() {
        return mTopMarginRight;
    }

    /** Puts the top and the bottom fragment into two containers of the panel's own. */
    public void initializeView() {
        final LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        final FrameLayout topContainer = new FrameLayout(getContext());
        topContainer.setId(View.generateViewId());
        mBottomContainer = new FrameLayout(getContext());
        mBottomContainer.setId(View.generateViewId());
        column.addView(topContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        column.addView(mBottomContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFragmentManager.beginTransaction()
                .add(topContainer.getId(), mTopFragment)
                .add(mBottomContainer.getId(), mBottomFragment)
                .commit();
        mFragmentManager.executePendingTransactions();
        mState = MAXIMIZED;
        updateView();
    }

    /** Shows the panel as its state says. */
    public void updateView() {
        setVisibility(mState == CLOSED_LEFT || mState == CLOSED_RIGHT ? GONE : VISIBLE);
        if (mBottomContainer != null) {
            mBottomContainer.setVisibility(mState == MAXIMIZED ? VISIBLE : GONE);
        }
    }

    public void maximize() {
        changeState(MAXIMIZED);
    }

    public void minimize() {
        changeState(MINIMIZED);
    }

    public void closeToLeft() {
        changeState(CLOSED_LEFT);
    }

    public void closeToRight() {
        changeState(CLOSED_RIGHT);
    }

    public boolean isMaximized() {
        return mState == MAXIMIZED;
    }

    public boolean isMinimized() {
        return mState == MINIMIZED;
    }

    public boolean isClosedAtLeft() {
        return mState == CLOSED_LEFT;
    }

    public boolean isClosedAtRight() {
        return mState == CLOSED_RIGHT;
    }

    /**
     * The state changes at once and the listener is told within the same call, with no drag or
     * animation as in the real panel; asking for the current state again does nothing and reports
     * nothing.
     */
    private void changeState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        updateView();
        if (mListener == null) {
            return;
        }
        switch (state) {
            case MAXIMIZED:
                mListener.onMaximized();
                break;
            case MINIMIZED:
                mListener.onMinimized();
                break;
            case CLOSED_LEFT:
                mListener.onClosedToLeft();
                break;
            default:
                mListener.onClosedToRight();
                break;
        }
    }
}
