/*
 * Switches a layout between content, empty, error and loading layers. The loading layer and
 * showErrorImmediately apply their change at once. Content, empty and plain error are applied
 * after a delay through a single pending Runnable, so a quick later request replaces an earlier
 * one. Layer changes fade by alpha, except that switching to loading skips the fade. The empty and
 * error panels are stored only by generateEmptyView and generateErrorView, and the message and
 * listener setters use those fields, so those factories must have run before the setters are
 * called.
 */
package ru.fenrivex.physical.ui.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.fenrivex.physical.R;

import spike.views.StateLayout;

public class PmLceLayout extends StateLayout {

  /**
   * Delay in milliseconds for showLayerDelayed. A new request within this window replaces the
   * pending one, so a fast load never shows a brief error or empty screen.
   */
  private static final long SHOW_DELAY = 500;

  private EmptyView empty;
  private ErrorView error;
  /**
   * The pending delayed layer switch, or null. It is cancelled when the loading layer or an
   * immediate error is shown, so a late switch cannot hide them.
   */
  private Runnable currentAction;

  public PmLceLayout ( Context context ) {
    this ( context, null );
  }

  public PmLceLayout ( Context context, AttributeSet attrs ) {
    super ( context, attrs );

    // Disables saving of this view's state, so the visible layer is not restored by the framework.
    setSaveEnabled ( false );
    // Two alpha animators with no target, one going from 0 to 1 and one from 1 to 0, handed to the
    // base layout for layer transitions.
    setTransitionAnimators (
        ObjectAnimator.ofFloat ( null, "alpha", 0f, 1f ),
        ObjectAnimator.ofFloat ( null, "alpha", 1f, 0f )
    );
  }

  @Override
  protected void startAnimations ( View fromView, Animator animOut, View toView, Animator animIn ) {
    // Loading is shown without a fade. The view is forced fully opaque and visibility is synced
    // right away, so the progress indicator appears at once.
    if ( toView != getLoadingView () ) {
      super.startAnimations ( fromView, animOut, toView, animIn );
    } else {
      toView.setAlpha ( 1f );
      syncLayerVisibility ();
    }
  }

  // Layers: 0 - content, 1 - empty, 2 - error, 3 - loading
  public void showProgress () {
    // Resets the label to the default text, because showProgress(String) may have changed it. A
    // layout without a progress_text view is tolerated.
    TextView text = getLoadingView ().findViewById ( R.id.progress_text );
    if ( text != null ) text.setText ( R.string.loading );
    // Drops any pending delayed switch. For example, a showContent posted 200 ms earlier would
    // otherwise hide the progress 300 ms after it appeared.
    if ( currentAction != null ) { removeCallbacks ( currentAction ); currentAction = null; }
    showLayer ( 3 );
  }

  public void showProgress ( String text ) {
    TextView view = getLoadingView ().findViewById ( R.id.progress_text );
    if ( view != null ) view.setText ( text );
    if ( currentAction != null ) { removeCallbacks ( currentAction ); currentAction = null; }
    showLayer ( 3 );
  }

  public void showContent () {
    // When content is already visible, nothing is scheduled and any pending switch stays in place.
    if ( getVisibleLayer () != 0 ) showLayerDelayed ( 0 );
  }

  public void showError ( CharSequence text ) {
    // The message is set right away, so an already visible error layer updates in place and no
    // delay is posted.
    error.setErrorMessage ( text );
    if ( getVisibleLayer () != 2 ) showLayerDelayed ( 2 );
  }

  public void showErrorImmediately ( CharSequence text ) {
    error.setErrorMessage ( text );
    if ( currentAction != null ) { removeCallbacks ( currentAction ); currentAction = null; }
    if ( getVisibleLayer () != 2 ) showLayer ( 2 );
  }

  public void showError ( int resId ) {
    showError ( getContext ().getString ( resId ) );
  }

  public void showEmpty ( CharSequence text ) {
    empty.setEmptyMessage ( text );
    if ( getVisibleLayer () != 1 ) showLayerDelayed ( 1 );
  }

  /**
   * removeCallbacks drops the previous Runnable, and the new lambda is stored in currentAction as
   * it is posted. For example, showError at 0 ms followed by showContent at 100 ms leaves only
   * content, shown at 600 ms. The lambda clears currentAction after running.
   */
  private void showLayerDelayed ( int layer ) {
    if ( currentAction != null ) removeCallbacks ( currentAction );
    postDelayed ( currentAction = () -> {
      showLayer ( layer );
      currentAction = null;
    }, SHOW_DELAY );
  }

  public void showEmpty ( int resId ) {
    showEmpty ( getContext ().getString ( resId ) );
  }

  /**
   * One listener serves both reload buttons. Passing null hides both buttons.
   */
  public void setOnReloadClickListener ( OnClickListener l ) {
    setOnErrorReloadClickListener ( l );
    setOnEmptyReloadClickListener ( l );
  }

  public void setOnEmptyReloadClickListener ( OnClickListener l ) {
    setOnEmptyReloadClickListener ( null, l );
  }

  /**
   * A null text keeps the button's current label.
   */
  public void setOnEmptyReloadClickListener ( CharSequence text, OnClickListener l ) {
    if ( text != null ) empty.setButtonText ( text );
    empty.setOnReloadClickListener ( l );
  }

  public void setOnErrorReloadClickListener ( OnClickListener l ) {
    error.setOnReloadClickListener ( l );
  }

  public void setOnErrorReloadClickListener ( CharSequence text, OnClickListener l ) {
    if ( text != null ) error.setButtonText ( text );
    error.setOnReloadClickListener ( l );
  }

  /**
   * The casts require all three layer views to be LinearLayouts. EmptyView and ErrorView are; the
   * loading view depends on the root of lce_progress.
   */
  public void setLayersGravity ( int gravity ) {
    ((LinearLayout) getErrorView ()).setGravity ( gravity );
    ((LinearLayout) getEmptyView ()).setGravity ( gravity );
    ((LinearLayout) getLoadingView ()).setGravity ( gravity );
  }

  @Override
  protected View generateLoadingView ( LayoutInflater inflater ) {
    // Inflated with this layout as parent for layout params but not attached, and returned
    // detached.
    return inflater.inflate ( R.layout.lce_progress, this, false );
  }

  @Override
  protected View generateEmptyView ( LayoutInflater inflater ) {
    // Keeps a reference that showEmpty and the empty-reload setters depend on.
    return empty = new EmptyView ( inflater );
  }

  @Override
  protected View generateErrorView ( LayoutInflater inflater ) {
    return error = new ErrorView ( inflater );
  }

  @Override
  protected void syncLayerVisibility () {
    // While a transition runs, visibility is left alone so the fading views are not hidden
    // mid-animation.
    if ( hasRunningAnimations () ) return;

    final int childCount = getChildCount ();
    final int layer = getVisibleLayer ();

    for ( int i = 0; i < childCount; i++ ) {
      final View child = getChildAt ( i );
      // A child matching the visible layer becomes VISIBLE and every other child becomes
      // INVISIBLE, so hidden layers keep their layout space. Every child must carry
      // StateLayout.LayoutParams or the cast fails.
      child.setVisibility ( layer == ((StateLayout.LayoutParams) child.getLayoutParams ()).layer ? VISIBLE : INVISIBLE );
    }
  }

  /**
   * Centered vertical panel holding an empty message and a reload button. It is clickable, so taps
   * on it are consumed rather than reaching views below.
   */
  static final class EmptyView extends LinearLayout {

    @BindView(R.id.text_empty)
    TextView textEmpty;
    @BindView(R.id.btn_reload)
    Button btnReload;

    public EmptyView ( LayoutInflater inflater ) {
      super ( inflater.getContext () );

      setClickable ( true );
      setGravity ( Gravity.CENTER );
      setOrientation ( VERTICAL );

      final int padding = inflater.getContext ().getResources ().getDimensionPixelSize ( R.dimen.lce_padding );
      setPadding ( padding, padding, padding, padding );

      inflater.inflate ( R.layout.lce_empty, this, true );
      // Binding must follow inflation so textEmpty and btnReload resolve to the inflated children.
      ButterKnife.bind ( this );
    }

    public void setEmptyMessage ( CharSequence text ) {
      textEmpty.setText ( text );
    }

    public void setButtonText ( CharSequence text ) {
      btnReload.setText ( text );
    }

    public void setOnReloadClickListener ( OnClickListener l ) {
      btnReload.setOnClickListener ( l );
      // With no listener the reload button is removed from layout rather than left inert.
      btnReload.setVisibility ( l == null ? GONE : VISIBLE );
    }

  }

  /**
   * Same structure as EmptyView but built from lce_error, with the message in text_error.
   */
  static final class ErrorView extends LinearLayout {

    @BindView(R.id.text_error)
    TextView textError;
    @BindView(R.id.btn_reload)
    Button btnReload;

    public ErrorView ( LayoutInflater inflater ) {
      super ( inflater.getContext () );

      setClickable ( true );
      setGravity ( Gravity.CENTER );
      setOrientation ( VERTICAL );

      final int padding = inflater.getContext ().getResources ().getDimensionPixelSize ( R.dimen.lce_padding );
      setPadding ( padding, padding, padding, padding );

      inflater.inflate ( R.layout.lce_error, this, true );
      ButterKnife.bind ( this );
    }

    public void setErrorMessage ( CharSequence text ) {
      textError.setText ( text );
    }

    public void setButtonText ( CharSequence text ) {
      btnReload.setText ( text );
    }

    public void setOnReloadClickListener ( OnClickListener l ) {
      btnReload.setOnClickListener ( l );
      btnReload.setVisibility ( l == null ? GONE : VISIBLE );
    }

  }

}
