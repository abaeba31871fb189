/*
 * Declares the contract for a pull-down refresh header view: four state codes, and methods to
 * switch state, set arrow, last-update and progress visibility, set texts, report height and run
 * animations.
 */
package com.telvemex.pro.common.view;

import android.view.View;
import android.view.animation.Animation;

public interface IPullDownElastic {

  /**
   * State codes expected by changeElasticState; they are plain ints with no ordering between them.
   */
  public final static int PULL_To_REFRESH = 1;
  public final static int RELEASE_To_REFRESH = 0;
  public final static int REFRESHING = 2;
  public final static int DONE = 3;


  public void changeElasticState(int state, boolean highlightUpArrow);

  public View getElasticLayout();

  public void showArrow(int visibility);

  public void showLastUpdate(int visibility);

  public void showProgressBar(int visibility);

  public void setTips(String tips);

  public void setLastUpdateText(String time);

  public int getElasticHeight();

  public void startAnimation(Animation animation);

  public void clearAnimation();

}
